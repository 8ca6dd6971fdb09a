/*
 * Runs a shorter feedback form with only a content field and a contact field, without categories
 * or photos. clickView checks both fields and sends them through UserApi.submitSuggestion. It
 * closes the screen on success and shows a failure toast on error. The two EditText fields are set
 * by the matching view binding.
 */
package com.hh.wifispeed.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hh.wifispeed.base.BaseActivity;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.net.UserApi;
import com.hh.wifispeed.net.interceptors.ApiCallback;
import com.hh.wifispeed.utils.ToastUtils;

public class SuggestionNewActivity extends BaseActivity{

    @BindView(R.id.et_contact)
    public EditText et_contact;
    @BindView(R.id.et_content)
    public EditText et_content;

    @OnClick(R.id.tv_commit)
    public void clickView(View view){
        // Text is not trimmed here, so whitespace-only input passes both checks. Content is
        // checked first, then contact, and each failure shows that field's hint. Both are passed
        // to submitSuggestion.
        String content = et_content.getText().toString();
        String contact = et_contact.getText().toString();
        if(TextUtils.isEmpty(content)){
            ToastUtils.show(this,et_content.getHint().toString());
            return;
        }
        if(TextUtils.isEmpty(contact)){
            ToastUtils.show(this,et_contact.getHint().toString());
            return;
        }
        // This call takes content and contact but no context or photos.
        UserApi.submitSuggestion(content,contact,new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                ToastUtils.show(SuggestionNewActivity.this,"提交成功！非常感谢您的意见反馈，我们会及时查阅改进！");
                // Only success closes the screen. On error both fields keep their text for another
                // try.
                finish();
            }

            @Override
            public void onError(String requestId, String errorCode, String errorMsg) {
                ToastUtils.show(SuggestionNewActivity.this, "提交失败！");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_suggestion_new;
    }

    @Override
    public void initView() {
        // No listeners are set up here, and submission goes only through the commit button's
        // click.
        setTitleText("意见反馈");
    }


}
