/*
 * Shows a full-screen camera preview with a strip of eight recognition categories and sends a
 * photo, either taken with the camera or picked from the gallery, to ResultActivity with the
 * chosen category. The lifecycle methods and the SurfaceHolder callbacks share one Camera:
 * onResume opens it when it is null, the surface callbacks start or restart its preview, and
 * onPause or surfaceDestroyed release it and set it back to null. A shutter tap saves the JPEG
 * bytes to a file before the result screen opens. The gallery pick comes back through
 * onActivityResult under request code 1. Tab selection updates selectedIndex, which is sent along
 * as the "type" extra.
 */
package com.hh.wifispeed.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.hh.wifispeed.bean.HomeMenuBean;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.utils.AmountUtils;
import com.hh.wifispeed.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 拍照页面
 */
public class TakePhotoActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    @BindView(R.id.img_tip)
    public ImageView img_tip;

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;

    /**
     * Position of the current category in categoryList. initTabs sets it from the "type" extra,
     * and showTip updates it on each tab selection.
     */
    public int selectedIndex = 0;
    /**
     * Eight categories, one per tab and in the same order, so a tab position, selectedIndex and
     * the "type" extra all index this list.
     */
    public ArrayList<HomeMenuBean> categoryList = new ArrayList<>(Arrays.asList(new HomeMenuBean(R.drawable.ic_photo_flower, "花草树木"), new HomeMenuBean(R.drawable.ic_photo_fruit, "果蔬菜品"), new HomeMenuBean(R.drawable.ic_photo_dish, "菜品识别"),
            new HomeMenuBean(R.drawable.ic_photo_guidepost, "地标识别"), new HomeMenuBean(R.drawable.ic_photo_animal, "动物识别"), new HomeMenuBean(R.drawable.ic_photo_brand, "品牌识别"), new HomeMenuBean(R.drawable.ic_photo_money, "货币识别"), new HomeMenuBean(R.drawable.ic_photo_redwine, "红酒识别")));


    public SurfaceView surfaceView;
    public Camera camera;
    public SurfaceHolder surfaceHolder;


    /**
     * Receives the JPEG bytes from takePhoto and writes them to a file in the app's external
     * "photoRecognition" folder. It opens the result screen only if the write succeeds.
     */
    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Names the file from the current time in milliseconds, so each shot gets a new name
            // unless two fall in the same millisecond, and any old file with that name is deleted
            // first.
            File file = new File(getExternalFilesDir("photoRecognition"), System.currentTimeMillis() + ".jpg");
            try {
                if (file.exists()) {
                    file.delete();
                }

                file.createNewFile();
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(data);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A photo that was not saved has nothing to recognize.
                ToastUtils.show(TakePhotoActivity.this, "照片保存失败！");
                return;
            }
            openResultActivity(file.getPath(), true);
        }
    };
    /**
     * Time of the last accepted click in clickView. Clicks less than 1000 ms after it are dropped.
     */
    public long lastClickTime = 0;

    /**
     * The facing that was asked for last. openCamera sets it even when no camera with that facing
     * exists.
     */
    public int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    public int frontFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    public int backFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Set once the surface exists. switchCamera only stops and releases the old camera while this
     * is true.
     */
    public boolean previewReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }

        setContentView(R.layout.activity_take_photo);
        ButterKnife.bind(this);

        surfaceView = findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);

        // A tap on the preview asks the camera to focus again, with no callback.
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera.autoFocus(null);
            }
        });

        initTabs();
    }

    /**
     * Shows the category's icon over the preview and hides it again 2000 ms later.
     */
    public final void showTip(int index) {
        selectedIndex = index;

        img_tip.setImageResource(categoryList.get(index).getResourceId());
        img_tip.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                img_tip.setVisibility(View.GONE);
            }
        }, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause releases the camera and sets it to null, so each resume opens a new camera with
        // the last requested facing.
        if (camera == null) {
            camera = openCamera(cameraFacing);
            if (surfaceHolder != null) {
                startCameraPreview(camera, surfaceHolder);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startCameraPreview(camera, surfaceHolder);
        previewReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Stops the preview and starts it again on the same holder after the surface changes size
        // or format.
        camera.stopPreview();
        startCameraPreview(camera, surfaceHolder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
        if (previewReady) {
            previewReady = false;
        }
    }

    @OnClick({R.id.tv_gallery, R.id.tv_change, R.id.commitView, R.id.img_back})
    public void clickView(View view) {
        // Drops a second click within one second, so double taps can't take two photos or switch
        // the camera twice.
        if (System.currentTimeMillis() - lastClickTime < 1000L) return;
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.tv_gallery:
                openGallery();
                break;
            case R.id.tv_change:
                try {
                    switchCamera();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.commitView:
                takePhoto();
                break;
        }
    }

    /**
     * Rotates the preview by 90 degrees for portrait display. If setPreviewDisplay throws, the
     * error is only logged and the preview does not start.
     */
    public final void startCameraPreview(Camera camera, SurfaceHolder surfaceHolder) {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void switchCamera() throws IOException {
        if (previewReady) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.lock();
            camera.release();
            camera = null;
        }

        // Asks for the opposite facing. openCamera then stores that facing in cameraFacing.
        if (cameraFacing == frontFacing) {
            camera = openCamera(backFacing);
        } else if (cameraFacing == backFacing) {
            camera = openCamera(frontFacing);
        }
        // A device without a camera of that facing goes back to the one it had.
        if (camera == null) {
            // Example: while on the back camera, a request for the front one returns null and
            // leaves cameraFacing as front, so this line opens the back camera again.
            camera = openCamera(cameraFacing == frontFacing ? backFacing : frontFacing);
        }
        startCameraPreview(camera, surfaceHolder);
    }

    public void takePhoto() {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureFormat(ImageFormat.JPEG);
        // A fixed-focus camera, as most front ones are, refuses auto focus.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        // Passes no shutter or raw callbacks, so only the JPEG bytes reach pictureCallback.
        camera.takePicture(null, null, pictureCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one openGallery uses. Canceled picks are ignored.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String imagePath = AmountUtils.getPathFromUri(this, data.getData());
                openResultActivity(imagePath, false);
            }
        }
    }

    /**
     * "type" carries selectedIndex, the position in categoryList.
     */
    public final void openResultActivity(String imagePath, boolean fromCamera) {
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("path", imagePath);
        intent.putExtra("type", selectedIndex);
        // True when the file came from pictureCallback and false for a gallery pick.
        intent.putExtra("fromCamera", fromCamera);
        startActivity(intent);
    }

    public final void initTabs() {
        // With no extras, selectedIndex stays 0. A "type" extra must be a valid index into
        // categoryList (0 to 7), or getTabAt below returns null.
        if (getIntent().getExtras() != null) {
            selectedIndex = getIntent().getExtras().getInt("type");
        }

        for (int i = 0; i < categoryList.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColor(R.color.white));
            if (i == selectedIndex) {
                textView.setTextSize(16);
                textView.setAlpha(1.0f);
            } else {
                textView.setTextSize(14);
                textView.setAlpha(0.8f);
            }
            textView.setText(categoryList.get(i).getName());
            tab.setCustomView(textView);

            tabLayout.addTab(tab);
        }

        // The selected tab's label is 16 sp and fully opaque, while the others are 14 sp at 0.8
        // alpha, the same styles set when the tabs are built.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                textView.setTextSize(16);
                textView.setAlpha(1.0f);

                showTip(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                textView.setTextSize(14);
                textView.setAlpha(0.8f);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // TabLayout selects the first tab it is given, so when selectedIndex is 0 this select
        // counts as a reselect, which does nothing. The showTip call after it makes sure the tip
        // shows in every case.
        tabLayout.getTabAt(selectedIndex).select();
        showTip(selectedIndex);
    }

    @SuppressLint("NewApi")
    public final Camera openCamera(int type) {
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        int frontIndex = -1;
        int backIndex = -1;
        // Records the last camera index found for each facing. For example, cameras 0 (back), 1
        // (front) and 2 (back) give backIndex 2 and frontIndex 1.
        for (int cameraIndex = 0; cameraIndex < cameraCount; cameraIndex++) {
            Camera.getCameraInfo(cameraIndex, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontIndex = cameraIndex;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backIndex = cameraIndex;
            }
        }

        cameraFacing = type;
        if (cameraFacing == frontFacing && frontIndex != -1) {
            return Camera.open(frontIndex);
        } else if (cameraFacing == backFacing && backIndex != -1) {
            return Camera.open(backIndex);
        }
        // Returns null when the device has no camera with the requested facing.
        return null;
    }

    public final void openGallery() {
        // Asks any app that handles image picks for one image. The result comes back through
        // onActivityResult with code 1.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    /**
     * Clears the preview callback and stops the preview before releasing the camera. Setting the
     * field to null lets onResume know to open it again.
     */
    public final void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

}
