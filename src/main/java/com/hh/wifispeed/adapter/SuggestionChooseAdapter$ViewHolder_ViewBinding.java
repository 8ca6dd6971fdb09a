/*
 * Binds a SuggestionChooseAdapter.ViewHolder to its row: the constructor looks up the text,
 * check-mark and divider views by id and stores them in the holder. unbind clears those fields and
 * drops the target.
 */
package com.hh.wifispeed.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hh.wifispeed.huihua.R;

public class SuggestionChooseAdapter$ViewHolder_ViewBinding implements Unbinder {
  public SuggestionChooseAdapter.ViewHolder target;

  @UiThread
  public SuggestionChooseAdapter$ViewHolder_ViewBinding(SuggestionChooseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used in the error raised if the view is missing or has the wrong
    // type.
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.img_choose = Utils.findRequiredViewAsType(source, R.id.img_choose, "field 'img_choose'", ImageView.class);
    target.bottomLine = Utils.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestionChooseAdapter.ViewHolder target = this.target;
    // unbind works only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.img_choose = null;
    target.bottomLine = null;
  }
}
