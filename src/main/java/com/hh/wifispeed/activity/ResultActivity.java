/*
 * Shows a picture with its recognition results, either recognizing a newly supplied image or
 * replaying a saved record. For a new image, confirming the ad dialog displays the picture and
 * makes sure an access token exists. A worker thread then decodes and scales the image, Base64-
 * and URL-encodes it, and hands the text to ResultHandler, which calls recognize on the main
 * thread. RecognitionCallback parses the reply by type, stamps and saves it, and showResults
 * builds one pager page per result item. The collect icons of all pages share one state, held in
 * collectViews and written to local storage by setAllCollected.
 */
package com.hh.wifispeed.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hh.wifispeed.MyApplication;
import com.hh.wifispeed.adUtils.AdHelper;
import com.hh.wifispeed.adapter.ResultViewPagerAdapter;
import com.hh.wifispeed.bean.BaiduTokenResult;
import com.hh.wifispeed.bean.RecognitionData;
import com.hh.wifispeed.dialog.SeeAdDialog;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.interceptors.LoadCallback;
import com.hh.wifispeed.net.RequestHelper;
import com.hh.wifispeed.net.interceptors.ApiCallback;
import com.hh.wifispeed.utils.AmountUtils;
import com.hh.wifispeed.utils.ImageLoader;
import com.hh.wifispeed.utils.JsonUtils;
import com.hh.wifispeed.utils.LocalStorage;
import com.hh.wifispeed.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ResultActivity extends AppCompatActivity {
    /**
     * When true, displayImage rotates the picture by 90 degrees; it is read from the intent and
     * later overwritten by the parsed result's own flag.
     */
    public boolean fromCamera = false;
    @BindView(R.id.imageView)
    public ImageView imageView;
    /**
     * Path of the shown image; it comes from the "path" extra or, when replaying, from the saved
     * record, and is copied into each new result before saving.
     */
    public String imagePath;
    /**
     * Current result set; it stays null until loaded from the "data" extra or parsed from a reply,
     * and showResults hides the pager while it is null or empty.
     */
    public RecognitionData recognitionData;
    @BindView(R.id.ll_count)
    public LinearLayout ll_count;
    /**
     * The three page-indicator labels in layout order: index 0 stands for the first page, index 2
     * for the last, and index 1 is used only with three or more items.
     */
    @BindViews({R.id.tv_num1, R.id.tv_num2, R.id.tv_num3})
    public List<TextView> textViews;
    public ResultViewPagerAdapter pagerAdapter;
    @BindView(R.id.viewpager)
    public ViewPager viewPager;
    /**
     * Created in onCreate on the main thread, so messages posted from the worker thread in
     * encodeAndSend are handled on the main thread.
     */
    public ResultHandler handler;
    /**
     * Selects the endpoint in recognize and the parser in AmountUtils; it is 0 when the intent has
     * no "type" extra.
     */
    public int type = 0;
    public long lastClickTime = 0L;

    @OnClick({R.id.img_back})
    public void clickView(View v) {
        // Ignores taps within one second of the last accepted one; for example, a tap 400 ms after
        // the previous one returns here without going back.
        if ((System.currentTimeMillis() - lastClickTime) < 1000L)
            return;
        lastClickTime = System.currentTimeMillis();
        int resId = v.getId();
        if (resId == R.id.img_back) {
            onBackPressed();
        }
    }

    /**
     * Shows only the label for the selected page. With two items the middle label stays GONE and
     * page 1 maps to label 2, so "2/2" appears; with three or more, page n maps to label n.
     * Positions above 2 change nothing.
     */
    private void updateIndicator(int position) {
        switch (position) {
            case 0:
                textViews.get(0).setVisibility(View.VISIBLE);
                textViews.get(2).setVisibility(View.INVISIBLE);
                if (recognitionData.list.size() == 2) {
                    textViews.get(1).setVisibility(View.GONE);
                } else {
                    textViews.get(1).setVisibility(View.INVISIBLE);
                }
                break;
            case 1:
                textViews.get(0).setVisibility(View.INVISIBLE);
                if (recognitionData.list.size() == 2) {
                    textViews.get(1).setVisibility(View.GONE);
                    textViews.get(2).setVisibility(View.VISIBLE);
                } else {
                    textViews.get(1).setVisibility(View.VISIBLE);
                    textViews.get(2).setVisibility(View.INVISIBLE);

                }

                break;
            case 2:
                textViews.get(0).setVisibility(View.INVISIBLE);
                textViews.get(2).setVisibility(View.VISIBLE);
                if (recognitionData.list.size() == 2) {
                    textViews.get(1).setVisibility(View.GONE);
                } else {
                    textViews.get(1).setVisibility(View.INVISIBLE);

                }
                break;
        }

    }

    /**
     * 缩放
     */
    Bitmap scaleBitmap(Bitmap origin) {
        Matrix matrix = new Matrix();
        // Scales the shorter side to 600 pixels and the other side in proportion; 1200x1800 gives
        // scale 0.5 and a 600x900 result, while a 300-pixel short side is enlarged by 2.0.
        int value = origin.getWidth() > origin.getHeight() ? origin.getHeight() : origin.getWidth();
        float scale = (float) (600.0 / value);
        matrix.setScale(scale, scale);
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
                origin.getHeight(), matrix, true);
    }

    /**
     * 对图片做Base64编码
     */
    void encodeAndSend(Bitmap origin) {
        // Runs on the worker thread started by recognizeInBackground; the scaled image is
        // compressed to JPEG at quality 100 and Base64-encoded without line wrapping.
        try {
            // 对bitmap做缩放
            Bitmap bitmap = scaleBitmap(origin);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bytes = baos.toByteArray();
            String result = Base64.encodeToString(bytes, Base64.NO_WRAP);

            // 去掉前缀和换行
            result = result.replaceAll("data:image/jpg;base64,", "");
            result = result.replaceAll("\r\n", "");

            // 发送，并且对urlencode编码
            Message msg = new Message();
            msg.obj = URLEncoder.encode(result, "UTF-8");
            // The URL-encoded text travels in msg.obj, and sending it through handler moves the
            // request call from this worker thread to the main thread.
            handler.sendMessage(msg);
        } catch (UnsupportedEncodingException e) {
            // Only the UTF-8 lookup can throw here; in that case nothing is sent and no result
            // appears.
            e.printStackTrace();
        }
    }

    /**
     * Picks one endpoint for each type value from 0 to 7, each called with the cached token and a
     * fresh RecognitionCallback; any other type sends no request.
     */
    void recognize(String imageBase64) {
        //调用接口进行图像识别
        switch (type) {
            case 0: {
                RequestHelper.recognizePlant(MyApplication.accessToken, imageBase64,3, new RecognitionCallback());
                break;
            }
            case 1: {
                RequestHelper.recognizeIngredient(MyApplication.accessToken, imageBase64,3,new RecognitionCallback());
                break;
            }
            case 2: {
                RequestHelper.recognizeDish(MyApplication.accessToken, imageBase64,3,new RecognitionCallback());
                break;
            }
            case 3: {
                RequestHelper.recognizeLandmark(MyApplication.accessToken, imageBase64,3,new RecognitionCallback());
                break;
            }
            case 4: {
                RequestHelper.recognizeAnimal(MyApplication.accessToken, imageBase64,3,new RecognitionCallback());
                break;
            }
            case 5: {
                RequestHelper.recognizeLogo(MyApplication.accessToken, imageBase64,3,new RecognitionCallback());
                break;
            }
            case 6: {
                RequestHelper.recognizeCurrency(MyApplication.accessToken, imageBase64,3,new RecognitionCallback());
                break;
            }
            case 7: {
                RequestHelper.recognizeRedWine(MyApplication.accessToken, imageBase64,3,new RecognitionCallback());
                break;
            }
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and above the layout extends under a status bar made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.activity_result);
        // Binding must follow setContentView so that the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        // The handler is created before loadIntentData because the recognition chain started from
        // there posts to it.
        handler = new ResultHandler(this);
        loadIntentData();

    }

    private void loadIntentData() {
        // Reads "path", "fromCamera" and "type"; a non-empty path means a new image to recognize.
        if (getIntent().getExtras() != null) {
            imagePath = (String) getIntent().getExtras().get("path");
            fromCamera = getIntent().getExtras().getBoolean("fromCamera");
            type = getIntent().getExtras().getInt("type");
        }
        if (TextUtils.isEmpty(imagePath)) {
            // Without a path, the activity replays a saved record from the "data" extra and takes
            // the image path from it.
            this.recognitionData = (RecognitionData) getIntent().getExtras().get("data");
            if (this.recognitionData != null) {
                imagePath = this.recognitionData.path;
                File file = new File(imagePath);
                // A missing file only shows a toast; the stored results can still be shown after
                // the ad step.
                if (!file.exists()) {
                    ToastUtils.show(this, "该图片已不存在");
                } else {
                    displayImage(this.recognitionData.path);
                }
                // Confirming the ad dialog loads an ad and shows the stored results on either its
                // success or onStart callback; closing the dialog finishes the activity.
                new SeeAdDialog(this,new SeeAdDialog.SeeAdCallback() {
                    @Override
                    public void onConfirm() {
                        new AdHelper(ResultActivity.this).loadAd(new LoadCallback() {

                            @Override
                            public void success() {
                                showResults();
                            }

                            @Override
                            public void onStart() {
                                // 展示结果
                                showResults();
                            }
                        });
                    }

                    @Override public void onClose() {
                        finish();
                    }
                });
            }
        } else {

            File file = new File(imagePath);
            // For a new image, a missing file stops here with a toast and no dialog; otherwise the
            // ad step gates both displaying and recognizing it.
            if (!file.exists()) {
                ToastUtils.show(this, "该图片已不存在");
            } else {
                    new SeeAdDialog(this,new SeeAdDialog.SeeAdCallback() {
                        @Override
                        public void onConfirm() {
                            new AdHelper(ResultActivity.this).loadAd(new LoadCallback() {

                                @Override
                                public void success() {
                                    displayImage(imagePath);
                                    ensureTokenAndRecognize();
                                }

                                @Override
                                public void onStart() {
                                    // 展示图片并识别
                                    displayImage(imagePath);
                                    ensureTokenAndRecognize();
                                }
                            });
                        }

                        @Override public void onClose() {
                           finish();
                        }
                    });

            }
        }
    }

    /** 确保token正确 */
    private void ensureTokenAndRecognize() {
        // The token is cached in MyApplication.accessToken and fetched only while it is null; if
        // fetching fails, a toast is shown and no recognition runs.
        if (MyApplication.accessToken == null) {
            RequestHelper.getAccessToken(new ApiCallback() {
                @Override
                public void onSuccess(Object responseData) {
                    // The reply is JSON text parsed into BaiduTokenResult; the token is stored
                    // before recognition starts so that recognize reads it.
                    BaiduTokenResult tokenResult = JsonUtils.fromJson((String) responseData, BaiduTokenResult.class);
                    MyApplication.accessToken = tokenResult.getAccessToken();
                    recognizeInBackground();
                }

                @Override
                public void onError(String type, String code, String msg) {
                    ToastUtils.show(ResultActivity.this, "获取百度Token失败");
                }
            });

        } else {
            ResultActivity.this.recognizeInBackground();
        }
    }

    /**
     * Receives the encoded image from encodeAndSend and starts the request; through the weak
     * reference it drops messages once the activity has been collected.
     */
    class ResultHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public ResultHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            if (activity == null) return;
            // 这里调用图片识别接口，拿到识别结果，比如是猫，或者是狗
            String base64Image = (String) msg.obj;
            recognize(base64Image);
        }
    }

    /**
     * Handles every recognition reply; errors are ignored, so the screen keeps showing only the
     * image.
     */
    class RecognitionCallback implements ApiCallback {

        @Override
        public void onSuccess(Object responseData) {
            String data = (String) responseData;
            // Parsing depends on type, and a null result means nothing usable was found.
            recognitionData = AmountUtils.parseRecognition(data, type);
            if (recognitionData != null) {
                fromCamera = recognitionData.isFromCamera;
                // The record is completed with the image path, the type and today's date in a
                // year-month-day pattern, then saved and shown.
                recognitionData.path = imagePath;
                recognitionData.type = type;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                recognitionData.time = sdf.format(new Date());
                LocalStorage.saveRecognition(ResultActivity.this, recognitionData);
                showResults();
            } else {
                ToastUtils.show(ResultActivity.this, "请换一张照片识别！");
            }

        }

        @Override
        public void onError(String type, String code, String msg) {

        }
    }

    /**
     * Collect icons of every page in page order; their indexes match recognitionData.list so that
     * setAllCollected can update both.
     */
    public ArrayList<ImageView> collectViews = new ArrayList<ImageView>();

    private void showResults() {
        // An absent or empty list hides both the indicator and the pager.
        if (recognitionData == null || recognitionData.list == null || recognitionData.list.size() == 0) {
            ll_count.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            return;
        }
        ll_count.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);

        // One item needs no indicator. Two items use labels 0 and 2 with fixed texts and drop
        // label 1 from the layout. Three or more start with only label 0 visible.
        if (recognitionData.list.size() == 1) {
            ll_count.setVisibility(View.GONE);
        } else if (recognitionData.list.size() == 2) {
            textViews.get(0).setText("1/2");
            textViews.get(0).setVisibility(View.VISIBLE);
            textViews.get(1).setVisibility(View.GONE);
            textViews.get(2).setVisibility(View.INVISIBLE);
            textViews.get(2).setText("2/2");
        } else {
            textViews.get(0).setVisibility(View.VISIBLE);
            textViews.get(1).setVisibility(View.INVISIBLE);
            textViews.get(2).setVisibility(View.INVISIBLE);
        }
        List<View> views = new ArrayList<>(recognitionData.list.size());
        for (int i = 0; i < recognitionData.list.size(); i++) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.layout_recognition_result, null);
            ImageView imageView = itemView.findViewById(R.id.imageView);
            // The item's own image is preferred; otherwise the page shows the recognized photo
            // itself.
            if (!TextUtils.isEmpty(recognitionData.list.get(i).getPath())) {
                ImageLoader.load(this, 5, recognitionData.list.get(i).getPath(), imageView);
            } else {
                ImageLoader.load(this, 5, recognitionData.path, imageView);
            }
            TextView tv_item_group_name = itemView.findViewById(R.id.tv_name);
            TextView tv_score = itemView.findViewById(R.id.tv_score);
            TextView tv_desc = itemView.findViewById(R.id.tv_desc);
            ImageView img_collect = itemView.findViewById(R.id.img_collect);
            if (!TextUtils.isEmpty(recognitionData.list.get(i).getName())) {
                tv_item_group_name.setText(recognitionData.list.get(i).getName());
            }
            if (!TextUtils.isEmpty(recognitionData.list.get(i).getDesc())) {
                tv_desc.setText(recognitionData.list.get(i).getDesc());
            }
            // A score of exactly 0.0 leaves the score text as laid out; any other score is shown
            // through AmountUtils.percentOf with a percent sign.
            if (recognitionData.list.get(i).getScore() != 0.0) {
                tv_score.setText(AmountUtils.percentOf(recognitionData.list.get(i).getScore(), 100.0) + "%");
            }

            img_collect.setSelected(recognitionData.list.get(i).isCollect());
            // Tapping any page's icon flips it and applies the new state to all pages and items,
            // so collecting works on the whole record at once.
            img_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_collect.setSelected(!img_collect.isSelected());
                    setAllCollected(img_collect.isSelected());

                }
            });
            collectViews.add(img_collect);
            views.add(itemView);
        }

        pagerAdapter = new ResultViewPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only selection events update the labels; scroll progress is ignored.
                updateIndicator(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sets each icon and the matching item flag, and the bounds check skips icons beyond the list.
     * Collecting saves the whole record, and uncollecting removes it from local storage.
     */
    private void setAllCollected(boolean isCollected) {
        for (int i = 0; i < collectViews.size(); i++) {
            collectViews.get(i).setSelected(isCollected);
            if (recognitionData.list != null && i < recognitionData.list.size()) {
                recognitionData.list.get(i).setCollect(isCollected);
            }
        }
        if (isCollected) {
            LocalStorage.saveRecognition(this, recognitionData);
        } else {
            LocalStorage.removeRecognition(this, recognitionData);
        }

    }

    private void displayImage(String path) {
        Matrix matrix = new Matrix();
        int rotateAngle = 0;
        // Camera images are rotated 90 degrees for display; other images get a zero rotation,
        // which keeps their orientation.
        if (fromCamera) {
            rotateAngle = 90;
        }
        matrix.setRotate(rotateAngle);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        //展示要识别的图片
        imageView.setImageBitmap(newBitmap);
    }

    private void recognizeInBackground() {
        // Decoding the file and the JPEG work in encodeAndSend run on a new thread, off the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                encodeAndSend(bitmap);
            }
        }).start();
    }

}
