/*
 * Binds the content and contact fields and the commit button for SuggestionNewActivity, and sends
 * debounced button clicks to clickView. unbind sets the two fields to null and detaches the
 * listener, then calls the base unbind. A second unbind throws because target is already null.
 */
package com.hh.wifispeed.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hh.wifispeed.base.BaseActivity_ViewBinding;
import com.hh.wifispeed.huihua.R;

public class SuggestionNewActivity_ViewBinding extends BaseActivity_ViewBinding {
    public SuggestionNewActivity target;

    public View viewCommit;

    @UiThread
    public SuggestionNewActivity_ViewBinding(final SuggestionNewActivity target, View source) {
        super(target, source);

        this.target = target;

        target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
        // Throws at bind time if et_contact is missing or is not an EditText.
        target.et_contact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'et_contact'", EditText.class);

        (viewCommit = Utils.findRequiredView(source, R.id.tv_commit, "method 'clickView'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.clickView(p0);
                    }
                });
    }

    @Override
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        SuggestionNewActivity target = this.target;
        // target is cleared first, so a repeated call is stopped by the check above.
        this.target = null;

        target.et_content = null;
        target.et_contact = null;

        // The listener holds target, so removing it lets the activity be released.
        this.viewCommit.setOnClickListener(null);
        this.viewCommit = null;

        super.unbind();
    }
}
