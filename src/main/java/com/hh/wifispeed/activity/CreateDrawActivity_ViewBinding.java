/*
 * Connects CreateDrawActivity to its inflated layout. The constructor finds each required view by
 * id, stores it in the activity's fields, and gives the clear and commit views debouncing click
 * listeners that forward to clickView. unbind undoes this by nulling the fields and detaching both
 * listeners, then lets the base class release its own bindings.
 */
package com.hh.wifispeed.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hh.wifispeed.base.BaseActivity_ViewBinding;
import com.hh.wifispeed.huihua.R;

public class CreateDrawActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Becomes null in unbind, so a second unbind throws.
   */
  public CreateDrawActivity target;

  public View clearTextView;

  /**
   * The activity has no field for the commit view, so this reference is the only way unbind can
   * detach its listener.
   */
  public View commitView;

  @UiThread
  public CreateDrawActivity_ViewBinding(CreateDrawActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_clearText, "field 'tv_clearText' and method 'clickView'");
    target.tv_clearText = Utils.castView(view, R.id.tv_clearText, "field 'tv_clearText'", TextView.class);
    clearTextView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not run
    // clickView twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.rv_text = Utils.findRequiredViewAsType(source, R.id.rv_text, "field 'rv_text'", RecyclerView.class);
    target.rv_style = Utils.findRequiredViewAsType(source, R.id.rv_style, "field 'rv_style'", RecyclerView.class);
    target.rv_size = Utils.findRequiredViewAsType(source, R.id.rv_size, "field 'rv_size'", RecyclerView.class);
    target.tv_length = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tv_length'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'clickView'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateDrawActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_clearText = null;
    target.et_content = null;
    target.rv_text = null;
    target.rv_style = null;
    target.rv_size = null;
    target.tv_length = null;

    clearTextView.setOnClickListener(null);
    clearTextView = null;
    commitView.setOnClickListener(null);
    commitView = null;

    super.unbind();
  }
}
