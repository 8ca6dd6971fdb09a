/*
 * Shows an AI-generated picture in one of two modes, chosen by the launching intent. If a "data"
 * extra holds an existing photo, that photo is shown at once. Otherwise the page asks the server
 * to generate an image from a description, a style and a resolution. Generation runs
 * ensureAccessToken, then createTask, then pollTaskResult, which repeats every five seconds
 * through WeakActivityHandler until a reply carries an image URL. imageUrl is the shared state:
 * either mode sets it, and saveImage, downloadImage and onBackPressed read it. Membership status
 * "1", checked in refreshResultViews on every resume and in clickView, decides which description,
 * add, lock and download actions are open.
 */
package com.hh.wifispeed.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hh.wifispeed.MyApplication;
import com.hh.wifispeed.adUtils.DpConverter;
import com.hh.wifispeed.base.BaseActivity;
import com.hh.wifispeed.bean.BaiduResultInfo;
import com.hh.wifispeed.bean.BaiduTaskInfo;
import com.hh.wifispeed.bean.ResourcePhotoInfo;
import com.hh.wifispeed.dialog.DownloadProgressDialog;
import com.hh.wifispeed.dialog.TipDialog;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.net.RequestHelper;
import com.hh.wifispeed.net.interceptors.ApiCallback;
import com.hh.wifispeed.utils.ImageLoader;
import com.hh.wifispeed.utils.ToastUtils;
import com.hh.wifispeed.widget.RoundOutlineProvider;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Photo creation result page
 */
public class PhotoResultActivity extends BaseActivity {

    @BindView(R.id.rl_loading)
    public RelativeLayout rl_loading;

    @BindView(R.id.img_loading)
    public ImageView img_loading;

    @BindView(R.id.tv_desc)
    public TextView tv_desc;

    @BindView(R.id.rl_result)
    public RelativeLayout rl_result;

    @BindView(R.id.img_bg)
    public ImageView img_bg;

    @BindView(R.id.img_front)
    public ImageView img_front;

    @BindView(R.id.tv_resultDesc)
    public TextView tv_resultDesc;

    @BindView(R.id.tv_timeTip)
    public TextView tv_timeTip;

    @BindView(R.id.ll_download)
    public LinearLayout ll_download;

    @BindView(R.id.ll_add)
    public LinearLayout ll_add;

    @BindView(R.id.ll_lock)
    public LinearLayout ll_lock;

    @BindView(R.id.rbv_overView)
    public ImageView rbv_overView;

    @BindView(R.id.ll_bottom)
    public LinearLayout ll_bottom;

    @BindView(R.id.bottomMiddle)
    public View bottomMiddle;

    @BindView(R.id.videoView)
    public VideoView videoView;

    @BindView(R.id.tv_resultDescTip)
    public TextView tv_resultDescTip;

    /**
     * Non-null only in existing-photo mode; refreshResultViews, clickView and onBackPressed branch
     * on it to tell the two modes apart.
     */
    public ResourcePhotoInfo photoInfo;
    /**
     * Id taken from the createTask reply and sent with every poll request.
     */
    public String taskId;
    /**
     * Address of the shown picture. In generation mode it stays empty until a poll returns an
     * image, and the back-press check relies on that.
     */
    public String imageUrl;

    public String description;
    public String style;
    public String resolution;
    /**
     * Created in initView before any request is sent, so poll callbacks and onDestroy can always
     * use it.
     */
    public WeakActivityHandler handler;

    /**
     * Set after a successful download so that leaving the page no longer asks for confirmation.
     */
    public boolean downloaded = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_draw_details;
    }

    /**
     * Opens the page for an existing photo. initView then shows the result directly, with no
     * generation or polling.
     */
    public static void startResult(Context context, ResourcePhotoInfo photoInfo){
        context.startActivity(new Intent(context, PhotoResultActivity.class).putExtra("data",photoInfo));
    }

    /**
     * Opens the page in generation mode. No "data" extra is set, so initView takes the branch
     * that builds an image from these three values.
     */
    public static void startWithDetails(Context context, String description, String style, String resolution){
        context.startActivity(new Intent(context, PhotoResultActivity.class).putExtra("description",description).putExtra("style",style).putExtra("resolution",resolution));
    }

    @Override
    public void initView() {
        // photoInfo stays null when there is no "data" extra, and the generation branch below runs
        // instead.
        if (getIntent().getExtras()!=null){
            photoInfo= (ResourcePhotoInfo) getIntent().getExtras().get("data");
        }
        handler = new WeakActivityHandler(this);

        if(photoInfo !=null){
            if(!TextUtils.isEmpty(photoInfo.getUserName())){
                setTitleText("@"+photoInfo.getUserName());
            }
            description = photoInfo.getDescription();
            imageUrl = photoInfo.getSourceUrl();
            // Existing photo: the loading view is skipped and the result area is shown at once.
            rl_loading.setVisibility(View.GONE);
            rl_result.setVisibility(View.VISIBLE);
            //Load the image into the background image
            ImageLoader.loadBlurred(this,15,15,photoInfo.getSourceUrl(),img_bg);
            //Load the image into the foreground image
            ImageLoader.load(this,15,photoInfo.getSourceUrl(),img_front);
            // Clips the blurred background to 15dp rounded corners.
            applyRoundedCorners();

            // Set the top and bottom margins of the result area (dp converted to pixels)
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_result.getLayoutParams();
            params.topMargin = DpConverter.dpToPx(this, 80.0F); // 80dp 转换为像素
            params.bottomMargin = DpConverter.dpToPx(this, 76.0F); // 76dp 转换为像素
            // Apply modified layout parameters
            rl_result.setLayoutParams(params);

        }else{
            // In generation mode the title shows the current user's nickname instead of a photo
            // owner's name.
            if(!TextUtils.isEmpty(MyApplication.getUserInfo().getNikeName())){
                setTitleText(MyApplication.getUserInfo().getNikeName());
            }
            description = getIntent().getExtras().getString("description");
            style = getIntent().getExtras().getString("style");
            resolution = getIntent().getExtras().getString("resolution");
            rl_loading.setVisibility(View.VISIBLE);
            rl_result.setVisibility(View.GONE);

            // The looping loading video plays behind the loading view until a poll returns an
            // image.
            setupVideo();

            // The bottom actions stay hidden until pollTaskResult reveals the finished result.
            ll_bottom.setVisibility(View.GONE);

            // Set the top and bottom margins of the result area (dp converted to pixels)
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_result.getLayoutParams();
            params.topMargin = DpConverter.dpToPx(this, 160.0F); // 160dp 转换为像素
            params.bottomMargin = DpConverter.dpToPx(this, 160.0F); // 160dp 转换为像素
            // Apply modified layout parameters
            rl_result.setLayoutParams(params);

            // Both the loading screen and the result area show the shortened, quoted prompt.
            tv_desc.setText(formatDescription(description));
            tv_resultDesc.setText(formatDescription(description));

            // Starts the request chain: token, then task creation, then polling.
            ensureAccessToken();

        }

    }

    /**
     * Uses MyApplication.accessToken. On success, polling starts even when no task info came back,
     * and taskId then keeps its previous value.
     */
    public final void createTask(){
        RequestHelper.generateImage(MyApplication.accessToken, description, style, resolution, new ApiCallback() {
            @Override
            public void onError(String code, String message, String detail) {
                // An error only shows a toast; the loading screen stays up and no retry is
                // scheduled.
                ToastUtils.show(PhotoResultActivity.this, "" + message);
            }

            @Override
            public void onSuccess(Object object) {
                BaiduTaskInfo taskInfo= (BaiduTaskInfo)object;
                if(taskInfo!=null){
                    taskId = taskInfo.getTaskId();
                }
                pollTaskResult();

            }
        });
    }

    /**
     * Download image
     */
    public final void downloadImage(){
        // The dialog downloads imageUrl. Both callbacks switch to the UI thread before they change
        // state or show a toast.
        new DownloadProgressDialog(PhotoResultActivity.this, imageUrl, new DownloadProgressDialog.DownloadCallback() {
            @Override
            public void onSuccess(String filePath) {
                runOnUiThread(() -> {
                    // Access UI elements here
                    downloaded=true;
                    ToastUtils.show(PhotoResultActivity.this,"下载成功！");
                    // Asks the system to index the saved file so it appears in gallery apps.
                    scanMediaFile(filePath);
                });
            }

            @Override
            public void error(String msg) {
                runOnUiThread(() -> {
                    // Access UI elements here
                    ToastUtils.show(PhotoResultActivity.this,"下载失败！");
                });
            }
        });
    }

    /**
     * Runs from onResume, so these views follow any membership change made while another page was
     * in front.
     */
    public final void refreshResultViews(){
        if(photoInfo!=null){
            String memberStatus= MyApplication.getUserInfo().getMemberStatus();
            // Only members see the description of an existing photo; others get empty labels.
            if("1".equals(memberStatus)){
                tv_resultDescTip.setText("描述：");
                tv_resultDesc.setText(formatDescription(photoInfo.getDescription()));
            }else{
                tv_resultDescTip.setText("");
                tv_resultDesc.setText("");
            }
            // The add action appears only for existing photos, because clickView reads the prompt
            // from photoInfo.
            ll_add.setVisibility(View.VISIBLE);
            bottomMiddle.setVisibility(View.VISIBLE);
        }else{
            ll_add.setVisibility(View.GONE);
            bottomMiddle.setVisibility(View.GONE);
        }

        String memberStatus= MyApplication.getUserInfo().getMemberStatus();
        // For members the lock overlay goes away. rbv_overView becomes INVISIBLE rather than GONE,
        // so it still keeps its layout space.
        if("1".equals(memberStatus)){
            ll_lock.setVisibility(View.GONE);
            rbv_overView.setVisibility(View.INVISIBLE);
        }else{
            ll_lock.setVisibility(View.VISIBLE);
            rbv_overView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps the text in curly quotes. At 12 characters or more it keeps the first 11 plus "...": a
     * 15-character prompt becomes its first 11 characters and an ellipsis inside quotes, while a
     * 5-character prompt is only quoted. Null or empty input gives an empty string.
     */
    public final String formatDescription(String desc){
        if(!TextUtils.isEmpty(desc)){
            if(desc.length()>=12){
                desc="“"+desc.substring(0,11)+"...”";
            }else{
                desc="“"+desc+"”";
            }
        }else{
            desc="";
        }
        return desc;
    }

    /**
     * Fetches the access token if none is stored yet, then creates the task.
     */
    public final void ensureAccessToken() {
        // The token is cached in MyApplication, so later generations in the same process skip the
        // token request.
        if( TextUtils.isEmpty( MyApplication.accessToken ) )
        {
            RequestHelper.getAccessToken( new ApiCallback() {
                @Override
                public void onError(String code, String message, String detail) {
                    ToastUtils.show(PhotoResultActivity.this,"" + message);
                }

                @Override
                public void onSuccess(Object object) {
                    try {
                        // The token reply arrives as a raw JSON string, not a parsed bean.
                        JSONObject result = new JSONObject( (String)object );
                        if( result.has( "access_token" ) ) {
                            String accessToken = result.getString( "access_token" );
                            // An empty token ends the chain with no task created and no toast
                            // shown.
                            if( !TextUtils.isEmpty( accessToken ) ) {
                                MyApplication.accessToken = accessToken;
                                createTask();
                            }
                        }else{
                            // A reply without access_token shows a generation-failed toast and
                            // stops the chain.
                            ToastUtils.show(PhotoResultActivity.this,"生成失败！");
                        }
                    } catch( JSONException e ) {
                        // A reply that is not valid JSON is only logged, and no task is created.
                        e.printStackTrace();
                    }
                }
            } );
        } else{
            createTask();
        }
    }

    public final void scanMediaFile(String fileName){
        Intent in = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(fileName));
        in.setData(uri);
        PhotoResultActivity.this.sendBroadcast(in);
    }

    public final void pollTaskResult(){
        RequestHelper.queryTaskResult(MyApplication.accessToken, taskId, new ApiCallback() {
            @Override
            public void onError(String code, String message, String detail) {
                ToastUtils.show(PhotoResultActivity.this, "" + message);
            }

            @Override
            public void onSuccess(Object object) {
                // The reply can arrive after the page has closed, so views are touched only while
                // the activity is not destroyed.
                if(PhotoResultActivity.this!=null && !PhotoResultActivity.this.isDestroyed()){
                    BaiduResultInfo resultInfo= (BaiduResultInfo)object;
                    if(resultInfo!=null){
                        // Every reply, finished or not, updates the time tip with the server's
                        // waiting value.
                        tv_timeTip.setText("AI创作中，预计需要7-"+resultInfo.getWaiting()+"…");
                        // A non-empty image URL means the job is done: the loading animation
                        // stops, the result area replaces the loading view and the bottom actions
                        // appear.
                        if(!TextUtils.isEmpty(resultInfo.getImg())){
                            img_loading.clearAnimation();
                            rl_loading.setVisibility(View.GONE);
                            rl_result.setVisibility(View.VISIBLE);
                            ll_bottom.setVisibility(View.VISIBLE);
                            //Load the image into the background image
                            imageUrl = resultInfo.getImg();
                            ImageLoader.loadBlurred(PhotoResultActivity.this,15,15,imageUrl,img_bg);

                            //Load the image into the foreground image
                            ImageLoader.load(PhotoResultActivity.this,15,imageUrl,img_front);

                            applyRoundedCorners();
                        }else{
                            // Not ready yet: poll again in 5 seconds
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The delayed runnable only sends message 0. handleMessage
                                    // then runs the next poll, and onDestroy removes both the
                                    // runnable and the message.
                                    handler.sendEmptyMessage(0);
                                }
                            }, 5000L);
                        }
                    }

                }
            }
        });
    }

    /**
     * Only img_bg is clipped. Outline clipping needs both the provider and setClipToOutline(true).
     */
    public final void applyRoundedCorners() {
        // Corner radius: 15dp converted to pixels
        int radius = DpConverter.dpToPx(PhotoResultActivity.this,15.0F);
        RoundOutlineProvider outlineProvider = new RoundOutlineProvider(radius);
        img_bg.setOutlineProvider(outlineProvider);
        img_bg.setClipToOutline(true);
    }

    /**
     * Inner class, so handleMessage calls this activity's pollTaskResult. The weak reference only
     * decides whether that call happens, and the message contents are ignored.
     */
    public class WeakActivityHandler extends Handler {

        public WeakReference<Activity> activityRef;

        public WeakActivityHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            if (activity != null) {
                pollTaskResult();
            }
        }
    }

    public final void setupVideo() {
        // An android.resource URI that points at the loading video bundled in the app's raw
        // resources.
        String videoPath = "android.resource://" + getPackageName() + "/" + R.raw.app_loading_video;

        // Set before the URI so that it is already in place when preparation finishes.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Start playback immediately after preparation is complete
                videoView.start();
            }
        });
        videoView.setVideoURI(Uri.parse(videoPath));
        // Seeking back to 0 and starting again on completion makes the loading video loop.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Reset video playback start position and play video
                videoView.seekTo(0);
                videoView.start();
            }
        });
    }

    /**
     * The membership status "1" gates both "add" and download. Non-members are sent to
     * PreVipActivity.
     */
    @OnClick({R.id.ll_add,R.id.ll_download,R.id.ll_lock})
    public void clickView(View view){
        switch (view.getId()){
            case R.id.ll_add:
                if("1".equals(MyApplication.getUserInfo().getMemberStatus())){
                    // Reads photoInfo, which exists only in existing-photo mode;
                    // refreshResultViews hides ll_add in the other mode.
                    CreateDrawActivity.startWithImage(PhotoResultActivity.this,photoInfo.getTxtToImage());
                }else{
                    startActivity(new Intent(PhotoResultActivity.this,PreVipActivity.class));
                }
                break;
            case R.id.ll_download:
                if(!"1".equals( MyApplication.getUserInfo().getMemberStatus())){
                    startActivity(new Intent(PhotoResultActivity.this,PreVipActivity.class));
                }else{
                    // saveImage checks the URL and storage permissions before any download starts.
                    saveImage();

                }
                break;
            case R.id.ll_lock:
                startActivity(new Intent(PhotoResultActivity.this,PreVipActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation only when a freshly generated image exists and has not been
        // downloaded. Existing photos and unfinished generations close straight away.
        if (photoInfo == null && !TextUtils.isEmpty(imageUrl) && !downloaded) {
            new TipDialog(this, "放弃保存？", "返回后将无法保存生成的图片，是否确定返回？", new TipDialog.TipCallback() {
                @Override
                public void onConfirm() {
                    PhotoResultActivity.this.finish();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            this.finish();
        }
    }

    /***
     * Handles the back key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackPressed, so the same confirmation dialog applies to it.
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            this.onBackPressed();
            return false;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the membership-dependent visibility each time the page returns to the front.
        refreshResultViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A planned poll would send one more request for a closed page.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void saveImage() {
        // Runs the base class behaviour first, then validates imageUrl before asking for
        // permissions.
        super.saveImage();
        if(TextUtils.isEmpty(imageUrl)){
            ToastUtils.show(this, "暂未生成图片地址！");
            return;
        }

        // Only addresses starting with "http" (so also https) are downloaded; any other path gets
        // an error toast.
        if(TextUtils.isEmpty(imageUrl) || !imageUrl.startsWith("http")){
            ToastUtils.show(this, "图片地址有误！");
            return;
        }

        // The download starts only after both storage permissions are granted. Denial and the
        // rationale callback only show the same toast.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        AndPermission.with(this)
                .runtime().permission(permissions).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
               downloadImage();
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                ToastUtils.show(PhotoResultActivity.this, "您已拒绝授权，请前往系统设置中同意权限后再试!");
            }
        }).rationale(new Rationale<List<String>>() {
            @Override
            public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                ToastUtils.show(PhotoResultActivity.this, "您已拒绝授权，请前往系统设置中同意权限后再试!");
            }
        }).start();
    }
}
