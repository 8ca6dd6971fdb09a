/*
 * Plays a video bundled in the app's raw resources on a loop. Playback starts once the player
 * reports it is prepared, and on completion it seeks back to the start and plays again.
 */
package com.hh.wifispeed.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import butterknife.BindView;

import com.hh.wifispeed.base.BaseActivity;
import com.hh.wifispeed.huihua.R;

public class TestVideoActivity extends BaseActivity {
    @BindView(R.id.videoView)
    public VideoView videoView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_video;
    }

    @Override
    public void initView() {
        // Builds an android.resource URI from the package name and the raw resource id.
        String uri = "android.resource://" + getPackageName() + "/" + R.raw.video_advertisement;

        // The prepared listener is set before the URI, so start runs only after loading finishes.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });
        videoView.setVideoURI(Uri.parse(uri));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.seekTo(0);
                videoView.start();
            }
        });
    }

}
