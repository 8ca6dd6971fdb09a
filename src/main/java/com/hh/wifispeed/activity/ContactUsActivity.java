/*
 * Contact screen: shows the title bar with its title and fills tv_contact with the contact_num
 * string resource.
 */
package com.hh.wifispeed.activity;

import android.widget.TextView;

import com.hh.wifispeed.base.BaseActivity;
import com.hh.wifispeed.huihua.R;

public class ContactUsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    public void initView() {
        setTitleText("联系我们");
        ((TextView) findViewById(R.id.tv_contact)).setText(getString(R.string.contact_num));
    }
}
