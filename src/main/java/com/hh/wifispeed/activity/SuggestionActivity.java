/*
 * Runs a feedback form where the user picks a question category from a grid, types text under a
 * live length counter, and attaches up to three photos before submitting through
 * UserApi.submitSuggestion. A photo is added in four steps: a tap on the add cell calls
 * requestStorage, the granted callback calls pickImage, the gallery result returns in
 * onActivityResult, and the returned Uri is appended to photoUris and passed back to photoAdapter.
 * photoUris and the adapter's selectedIndex hold the form state, and commit reads both of them.
 * initView uses the @BindView fields, so it needs them set before it runs.
 */
package com.hh.wifispeed.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.hh.wifispeed.adapter.PhotoGridAdapter;
import com.hh.wifispeed.adapter.SuggestionChooseAdapter;
import com.hh.wifispeed.base.BaseActivity;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.net.UserApi;
import com.hh.wifispeed.net.interceptors.ApiCallback;
import com.hh.wifispeed.utils.ContentInsetHelper;
import com.hh.wifispeed.utils.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.List;

public class SuggestionActivity extends BaseActivity{
    /**
     * Request code that onActivityResult matches to recognise a gallery result.
     */
    public static final int REQUESTPHOTO = 1;
    public SuggestionChooseAdapter questionAdapter;
    public PhotoGridAdapter photoAdapter;
    @BindView(R.id.gv_question)
    public GridView gv_question;
    @BindView(R.id.gv_photo)
    public GridView gv_photo;
    @BindView(R.id.et_content)
    public EditText et_content;
    @BindView(R.id.tv_fontSize)
    public TextView tv_fontSize;
    @BindView(R.id.ll_content)
    public LinearLayout ll_content;
    /**
     * Holds photos in the order they were picked. The same list goes to the adapter and to
     * submitSuggestion.
     */
    public ArrayList<Uri> photoUris = new ArrayList<Uri>();
    @Override
    public int getLayoutId() {
        return R.layout.activity_suggestion;
    }

    @Override
    public void initView() {
        setTitleText("意见反馈");
        questionAdapter = new SuggestionChooseAdapter(this);
        photoAdapter = new PhotoGridAdapter(this);
        gv_question.setAdapter(questionAdapter);
        gv_photo.setAdapter(photoAdapter);
        gv_question.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The selection is kept only in the adapter, and commit reads it from there.
                questionAdapter.setSelectedIndex(position);
            }
        });
        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the picker only from a cell past the last photo while fewer than three are
                // attached. With 2 photos, position 2 gives 3 > 2, so the picker opens. Position 1
                // gives 2 > 2, so nothing happens. With 3 photos, no cell opens it.
                if (photoUris.size()<3 && position+1>photoUris.size()){
                    requestStorage();
                }
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The count uses untrimmed text, so "ab " shows 3/400. The counter only shows the
                // length and does not limit input.
                if(!TextUtils.isEmpty(et_content.getText().toString())){
                    tv_fontSize.setText(et_content.getText().toString().length()+"/400");
                }else {
                    tv_fontSize.setText("0/400");
                }
            }
        });
        new ContentInsetHelper(this,ll_content).init();
    }

    @OnClick(R.id.tv_commit)
    public void commit(View view){
        // The keyboard is hidden before either the validation toast or the request.
        super.hideSoftInput();
        // Whitespace-only text counts as empty here, and the field's hint is shown as the message.
        if(TextUtils.isEmpty(et_content.getText().toString().trim())){
            ToastUtils.show(this,et_content.getHint().toString());
            return;
        }
        // A negative selectedIndex means no category was chosen, so an empty type is sent. With
        // selectedIndex 1, the label at suggestions.get(1) is sent.
        String type = questionAdapter.selectedIndex < 0 ? "" : questionAdapter.suggestions.get(questionAdapter.selectedIndex);
        // The trimmed text is sent, unlike the counter, which shows the untrimmed length.
        UserApi.submitSuggestion(this, et_content.getText().toString().trim(), type, photoUris, new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                ToastUtils.show(SuggestionActivity.this,"提交成功！非常感谢您的意见反馈，我们会及时查阅改进！");
                // The screen closes only on success. On error it stays open and keeps the text and
                // photos.
                finish();
            }

            @Override
            public void onError(String requestId, String errorCode, String errorMsg) {
                ToastUtils.show(SuggestionActivity.this, "提交失败！");
            }
        });
    }
    public final void requestStorage() {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Only the granted callback leads to pickImage. The rationale path shows the same message
        // as a denial.
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        pickImage();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        showDeniedMessage(data);
                    }
                })
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        showDeniedMessage(data);
                    }
                })
                .start();
    }
    public final void pickImage() {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        // The result returns in onActivityResult under REQUESTPHOTO.
        startActivityForResult(i, REQUESTPHOTO);
    }

    /**
     * 存储权限被拒提示用户权限的用途
     */
    public final void showDeniedMessage(List<String> permission) {
        // Builds a comma-separated list of names for the denied permissions. Only the
        // write-storage and camera permissions have names, and others add an empty string. For
        // [READ, WRITE], the first pass appends "" and permiss stays empty, so the write name is
        // then appended with no leading comma.
        if(permission != null) {
            String permissionName = "";
            StringBuilder permiss = new StringBuilder();
            for (int i = 0; i < permission.size(); i++) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission.get(i))) {
                    // 访问相册
                    permissionName = "访问相册权限";
                } else {
                    // Resets the name on each pass so a name from an earlier permission is not
                    // repeated for a later one.
                    permissionName = "";
                }
                if (Manifest.permission.CAMERA.equals(permission.get(i))) {
                    // 访问摄像权限
                    permissionName = "访问摄像头权限";
                }
                if(TextUtils.isEmpty(permiss.toString())) {
                    permiss.append(permissionName);
                }else {
                    permiss.append("," + permissionName);
                }
            }
            ToastUtils.show(this, "您未同意" + permiss.toString() + ",请到手机设置中同意权限后再试！");
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with this request code adds a photo, and a cancelled pick adds
        // nothing.
        if (requestCode == REQUESTPHOTO && resultCode == RESULT_OK){
            Uri uri = data.getData();
            photoUris.add(uri);
            // The list is passed again so the grid shows the new photo.
            photoAdapter.setPhotoUris(photoUris);
        }
    }

}
