/*
 * Asks the user to watch an ad before an action, or skips the prompt. Members, as judged by
 * UserInfo.getMemberStatus, and users for whom AdUtils.isAdAllowed returns false get
 * callback.onConfirm during construction, and no dialog is shown. Otherwise the dialog appears.
 * Confirming calls onConfirm, while the close icon, an outside touch or a back press calls
 * onClose.
 */
package com.hh.wifispeed.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.hh.wifispeed.MyApplication;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.utils.AdUtils;

public class SeeAdDialog {
    public Dialog dialog;
    public View contentView;
    public LinearLayout sureLayout;
    public SeeAdCallback callback;
    public Context context;

    public SeeAdDialog(Context context, SeeAdCallback callback) {
        this.context = context;
        this.callback = callback;
        // getMemberStatus also checks the end time, so an expired member still sees the dialog.
        if ("1".equals(MyApplication.getUserInfo().getMemberStatus()) || !AdUtils.isAdAllowed(context)) { // VIP或者不需要显示广告
            callback.onConfirm();
        } else {
            showDialog();
        }
    }

    public final void showDialog() {
        dialog = new Dialog(context, R.style.dialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_see_ad, null);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(layoutParams);

        sureLayout = contentView.findViewById(R.id.ll_sure);
        // 取消
        contentView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
                dialog.dismiss();
            }
        });
        // 确认
        sureLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // onConfirm runs before dismiss, and dismissing does not fire the cancel listener,
                // so onClose is not called here.
                callback.onConfirm();
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        // Touching outside (which also lets back cancel) counts as closing.
        dialog.setCanceledOnTouchOutside(true);
        // Fires only for outside touches and back presses. The close icon dismisses instead, so
        // onClose runs once for each way of closing.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                callback.onClose();
            }
        });
        dialog.show();
    }

    /**
     * For each construction, exactly one of these runs: onConfirm for a skipped prompt or a
     * confirm, and onClose for any close.
     */
    public interface SeeAdCallback {
        void onConfirm();
        void onClose();
    }
}
