/*
 * Binds SuggestionActivity's five views and its commit button. The constructor finds each view by
 * id and casts it to the field's type, and it throws if the id is missing or the type is
 * different. Debounced clicks on tv_commit go to target.commit. unbind reverses all of this once,
 * and a second call throws.
 */
package com.hh.wifispeed.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hh.wifispeed.base.BaseActivity_ViewBinding;
import com.hh.wifispeed.huihua.R;

public class SuggestionActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null on unbind, and that null marks the binding as cleared.
     */
    public SuggestionActivity target;
    public View viewCommit;
    @UiThread
    public SuggestionActivity_ViewBinding(final SuggestionActivity target, View source) {
        super(target, source);
        this.target = target;
        target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
        target.gv_question = Utils.findRequiredViewAsType(source, R.id.gv_question, "field 'gv_question'", GridView.class);
        target.gv_photo = Utils.findRequiredViewAsType(source, R.id.gv_photo, "field 'gv_photo'", GridView.class);
        target.tv_fontSize = Utils.findRequiredViewAsType(source, R.id.tv_fontSize, "field 'tv_fontSize'", TextView.class);
        target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
        (viewCommit = Utils.findRequiredView(source, R.id.tv_commit, "method 'commit'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.commit(view);
            }
        });

    }

    @Override
    public void unbind() {
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        SuggestionActivity target = this.target;
        this.target = null;
        target.et_content = null;
        target.gv_question = null;
        target.gv_photo = null;
        target.tv_fontSize = null;
        target.ll_content = null;
        // The listener holds target, so it is removed before the base unbind runs.
        this.viewCommit.setOnClickListener(null);
        this.viewCommit = null;
        super.unbind();
    }
}
