/*
 * Adds the videoView binding on top of the base activity's bindings. The base binding runs first
 * in the constructor and is undone last in unbind.
 */
package com.hh.wifispeed.activity;

import android.view.View;
import android.widget.VideoView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.hh.wifispeed.base.BaseActivity_ViewBinding;
import com.hh.wifispeed.huihua.R;

public class TestVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
  public TestVideoActivity activity;

  @UiThread
  public TestVideoActivity_ViewBinding(TestVideoActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    activity.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
  }

  @Override
  public void unbind() {
    TestVideoActivity activity = this.activity;
    // This class nulls its own activity reference, so a second unbind throws here before the base
    // class is called.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.videoView = null;

    super.unbind();
  }
}
