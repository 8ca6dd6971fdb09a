/*
 * Shows a confirm/cancel prompt with an optional title and message, built and displayed by the
 * constructor. The confirm button calls onConfirm. The cancel button, an outside touch or a back
 * press calls onCancel. The dialog closes in each case.
 */
package com.hh.wifispeed.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hh.wifispeed.huihua.R;

public class TipDialog {
    public Dialog dialog;
    public View contentView;
    public String message, title;
    public Context context;
    public TipCallback callback;

    public TipDialog(Context context, String title, String message, TipCallback callback) {
        this.message = message;
        this.title = title;
        setCallback(callback);
        // context must be set before showDialog, which inflates the layout with it.
        this.context = context;
        showDialog();
    }

    public void setCallback(TipCallback callback) {
        this.callback = callback;
    }

    /**
     * title stays null here, so the layout's own title text is shown.
     */
    public TipDialog(Context context, String message, TipCallback callback) {
        this.message = message;
        setCallback(callback);
        this.context = context;
        showDialog();
    }

    public final void showDialog() {
        dialog = new Dialog(context, R.style.dialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(layoutParams);

        TextView contentTextView = contentView.findViewById(R.id.tv_content);
        TextView titleTextView = contentView.findViewById(R.id.tv_title);
        // Empty or null values keep the layout's default text rather than blanking it.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            contentTextView.setText(message);
        }

        contentView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm();
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        // Touching outside (which also lets back cancel) counts as cancelling.
        dialog.setCanceledOnTouchOutside(true);
        // The buttons dismiss rather than cancel, so this listener fires only for outside touches
        // and back presses. onCancel is never called twice for one close.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                callback.onCancel();
            }
        });
    }

    /**
     * callback is called without a null check, so it must be non-null.
     */
    public interface TipCallback {
        void onCancel();
        void onConfirm();
    }
}
