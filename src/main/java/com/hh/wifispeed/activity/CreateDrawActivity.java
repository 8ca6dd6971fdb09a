/*
 * Screen where the user builds an image-generation request from a prompt, a style and an output
 * size. initView loads example phrases from an asset and connects the three lists to their
 * adapters. It then preselects style and size from the launch extras, which hold either a bare
 * style index or an earlier TextToImage request. The commit button runs generate, which checks
 * membership and that the prompt is not empty. It then turns the adapters' selected indexes into
 * styleNames and sizeNames strings and passes them to PhotoResultActivity.
 */
package com.hh.wifispeed.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hh.wifispeed.MyApplication;
import com.hh.wifispeed.adapter.CreateSizeAdapter;
import com.hh.wifispeed.adapter.CreateStyleAdapter;
import com.hh.wifispeed.adapter.CreateTextAdapter;
import com.hh.wifispeed.base.BaseActivity;
import com.hh.wifispeed.base.recyclerviewbase.BaseQuickAdapter;
import com.hh.wifispeed.bean.TextToImage;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.utils.AssetUtils;
import com.hh.wifispeed.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateDrawActivity extends BaseActivity {

    @BindView(R.id.tv_clearText)
    public TextView tv_clearText;
    @BindView(R.id.et_content)
    public EditText et_content;
    @BindView(R.id.rv_text)
    public RecyclerView rv_text;

    @BindView(R.id.rv_style)
    public RecyclerView rv_style;

    @BindView(R.id.rv_size)
    public RecyclerView rv_size;

    @BindView(R.id.tv_length)
    public TextView tv_length;

    /**
     * Example prompt phrases filled by loadExamples. The text adapter wraps this same list, so the
     * list must be filled before the adapter is created.
     */
    public ArrayList<String> texts = new ArrayList<>();
    /**
     * Eight row entries for the style list. With two styles per row, they cover the sixteen
     * entries of styleNames.
     */
    public ArrayList<Integer> styleNumbers = new ArrayList<>(Arrays.asList(1, 2, 3, 4,
            5, 6, 7, 8));
    /**
     * generate looks these up by the style adapter's selected index. Any index from a row tap
     * (row*2 or row*2+1) or from a launch extra must therefore stay below 16.
     */
    public ArrayList<String> styleNames = new ArrayList<>(Arrays.asList("二次元",
            "古风", "像素风格", "卡通画", "概念艺术", "赛博朋克", "浮世绘", "油画",
            "写实风格", "蒸汽波艺术", "未来主义", "水彩画", "low poly", "洛丽塔风格",
            "巴洛克风格", "超现实主义"));
    /**
     * Indexed by the size adapter's selection. The resolution < 3 check in initView relies on
     * there being exactly three sizes.
     */
    public ArrayList<String> sizeNames = new ArrayList<>(Arrays.asList("1024*1024", "1024*1536", "1536*1024"));

    public CreateTextAdapter textAdapter;
    public CreateStyleAdapter styleAdapter;
    public CreateSizeAdapter sizeAdapter;

    /**
     * Style to preselect. It stays 0 unless the extras carry an index, or a TextToImage with a
     * style.
     */
    public int styleIndex = 0;

    /**
     * The earlier request travels under the "textToImage" key, so it must be a type that putExtra
     * accepts.
     */
    public static void startWithImage(Context context, TextToImage item) {
        context.startActivity(new Intent(context, CreateDrawActivity.class).putExtra("textToImage", item));
    }

    public static void startWithStyle(Context context,int styleIndex){
        context.startActivity(new Intent(context,CreateDrawActivity.class).putExtra("styleIndex",styleIndex));
    }

    /**
     * Clearing the prompt also resets the length counter, through the text watcher.
     */
    @OnClick({R.id.tv_clearText, R.id.tv_commit})
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.tv_clearText:
                et_content.setText("");
                break;
            case R.id.tv_commit:
                generate();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_draw;
    }

    /**
     * The order matters here. loadExamples runs before the text adapter wraps texts, and all three
     * adapters exist before the extras call setSelected on them.
     */
    @Override
    public void initView() {
        setTitleText("AI创作");
        loadExamples();
        LinearLayoutManager textLayoutManager = new LinearLayoutManager(this);
        textLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        LinearLayoutManager styleLayoutManager = new LinearLayoutManager(this);
        styleLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        textAdapter = new CreateTextAdapter(texts);
        styleAdapter = new CreateStyleAdapter(styleNumbers);
        sizeAdapter = new CreateSizeAdapter(sizeNames);

        rv_text.setLayoutManager(textLayoutManager);
        rv_style.setLayoutManager(styleLayoutManager);
        rv_size.setLayoutManager(gridLayoutManager);

        rv_text.setAdapter(textAdapter);
        rv_style.setAdapter(styleAdapter);
        rv_size.setAdapter(sizeAdapter);

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter is recomputed from the whole field after every edit; for example
                // "cat" shows 3/100.
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    tv_length.setText("0" + "/100");
                } else {
                    tv_length.setText(et_content.getText().toString().length() + "/100");

                }
            }
        });


        textAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Appends the tapped example to what is already typed instead of replacing it. The
                // cursor then moves to the end so that typing continues after the example.
                et_content.setText(et_content.getText().toString() + texts.get(position));
                et_content.setSelection(et_content.getText().toString().length());
            }
        });

        // Each row shows two styles, so the row position maps to two style indexes
        styleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.imageView1:
                        // For example, the first image in row 3 selects style 6 and the second
                        // selects style 7.
                        styleAdapter.setSelected(position * 2);
                        break;
                    case R.id.imageView2:
                        styleAdapter.setSelected(position * 2 + 1);
                        break;
                }
            }
        });

        sizeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                sizeAdapter.setSelected(position);
            }
        });

        // Without extras, neither style nor size is set here, so both keep the adapters' own
        // defaults.
        if (getIntent().getExtras() != null) {
            // Bundle.getInt gives 0 when the key is absent, as happens for a startWithImage
            // launch.
            styleIndex = getIntent().getExtras().getInt("styleIndex");
            TextToImage item = (TextToImage) getIntent().getExtras().get("textToImage");
            if (item!=null){
                // A stored request overrides the style extra. An empty string falls back to 0,
                // while a non-numeric value makes parseInt throw.
                styleIndex = TextUtils.isEmpty(item.style) ? 0 : Integer.parseInt(item.style);
                int resolution = TextUtils.isEmpty(item.resolution) ? 0 : Integer.parseInt(item.resolution);
                // For example, resolution "2" selects 1536*1024, while "5" falls back to the first
                // size.
                if (resolution<3){
                    sizeAdapter.setSelected(resolution);
                }else {
                    sizeAdapter.setSelected(0);
                }
                if (!TextUtils.isEmpty(item.text)) {
                    et_content.setText(item.text);
                }

            }

            styleAdapter.setSelected(styleIndex);

            // Scrolls only for indexes above 2. For example, styleIndex 7 brings row (7-2)/2 = 2
            // into view.
            if (styleIndex - 2 > 0) {
                rv_style.scrollToPosition((styleIndex - 2) / 2);
            }
        }

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake_create);
        rv_text.startAnimation(animation);
        rv_style.startAnimation(animation);

    }

    /**
     * Non-members are sent to PreVipActivity before the prompt is checked. Only memberStatus
     * "1" may generate.
     */
    public final void generate() {
        if (!"1".equals(MyApplication.getUserInfo().getMemberStatus())) {
            startActivity(new Intent(this, PreVipActivity.class));
        } else {
            if (TextUtils.isEmpty(et_content.getText().toString())) {
                ToastUtils.show(this, "请输入描述");
                return;
            }
            // The indexes come straight from the adapters and must be valid positions in
            // styleNames and sizeNames. Only the resulting strings are passed on, such as "古风" and
            // "1024*1536".
            String styleStr = styleNames.get(styleAdapter.getSelected());
            String sizeStr = sizeNames.get(sizeAdapter.getSelected());

            if (!"1".equals(MyApplication.getUserInfo().getMemberStatus())) {
                startActivity(new Intent(this, PreVipActivity.class));
            } else {
                PhotoResultActivity.startWithDetails(this, et_content.getText().toString(), styleStr, sizeStr);
            }
        }
    }

    /**
     * Reads example.json as a JSON array of objects and keeps each object's "example" string in
     * file order. Objects without that key are skipped. A JSONException stops loading and keeps
     * only the entries added before it, or none if the file does not parse.
     */
    public final void loadExamples() {
        try {
            JSONArray jsonArray = new JSONArray(AssetUtils.readAsset(this, "example.json"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                if (jsonObject != null) {
                    if (jsonObject.has("example")) {
                        texts.add(jsonObject.getString("example"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
