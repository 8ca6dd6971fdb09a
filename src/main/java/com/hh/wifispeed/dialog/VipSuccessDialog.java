/*
 * Congratulates the user after a membership purchase, showing the level name and an expiry date.
 * It shows 永久会员 instead when the expiry lies more than ten 365-day years ahead. The constructor
 * builds and shows the dialog. It closes on the sure button, which calls the callback, or on an
 * outside touch.
 */
package com.hh.wifispeed.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hh.wifispeed.huihua.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VipSuccessDialog {
    public Dialog dialog;
    public View contentView;
    public Context context;
    public String levelName; // 会员等级名称
    public long expireTime = 0; // 过期时间
    public VipSuccessCallback callback;

    public VipSuccessDialog(Context context, String levelName, long expireTime, VipSuccessCallback callback) {
        this.levelName = levelName;
        this.expireTime = expireTime;
        setCallback(callback);
        this.context = context;
        showDialog();
    }

    public final void showDialog() {
        dialog = new Dialog(context, R.style.dialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_login_out, null);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(layoutParams);

        TextView contentTextView = contentView.findViewById(R.id.tv_content);
        TextView titleTextView = contentView.findViewById(R.id.tv_title);
        titleTextView.setText("恭喜您成为" + levelName + "！");
        // The ten-year bound uses long arithmetic (1000L first), so it does not overflow int. An
        // expiry twenty years away shows 永久会员, and one a year away shows its yyyy-MM-dd date in
        // the device's default time zone.
        contentTextView.setText("已成功开通AI绘画专家会员，会员到期时间：" + (expireTime > System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 365 * 10 ? "永久会员"
            : new SimpleDateFormat("yyyy-MM-dd").format(new Date(expireTime))));

        contentView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm();
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAcknowledge();
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        // An outside touch closes the dialog without calling the callback.
        dialog.setCanceledOnTouchOutside(true);
    }

    public void setCallback(VipSuccessCallback callback) {
        this.callback = callback;
    }

    public interface VipSuccessCallback {
        void onAcknowledge();
        void onConfirm();
    }
}
