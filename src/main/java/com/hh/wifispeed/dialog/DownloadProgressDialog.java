/*
 * Shows a progress dialog while getting a file for a URL, then reports a local path through
 * DownloadCallback. A value not starting with http is treated as already local and passed straight
 * to onSuccess. Otherwise DownloadManager saves the file under DCIM/Camera on external storage.
 * Progress is posted to the UI thread, and the result is reported before the dialog closes. The
 * constructor starts all of this, so context must be an Activity.
 */
package com.hh.wifispeed.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.utils.DownloadManager;

import java.io.File;

public class DownloadProgressDialog {
    public Dialog dialog;
    public View contentView;
    public String url;
    public Context context;
    public DownloadCallback callback;
    public TextView progressText;
    public ProgressBar progressBar;

    public DownloadProgressDialog(Context context, String url, DownloadCallback callback) {
        this.context = context;
        this.url = url;
        this.callback = callback;
        startDownload();
    }

    /**
     * Uses the dialog created in startDownload, which the constructor always runs first.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public final void startDownload() {
        dialog = new Dialog(context, R.style.dialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_download_progress, null);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(layoutParams);
        progressText = contentView.findViewById(R.id.tv_progress);
        progressBar = contentView.findViewById(R.id.progressBar);
        dialog.show();
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Any string starting with http, https included, takes the download branch.
        if (!url.startsWith("http")) {
            callback.onSuccess(url);
            dismiss();
        } else {
            String fileName = "";
            if (url.lastIndexOf("/") > 0) {
                fileName = url.substring(url.lastIndexOf("/") + 1);
            }
            // The path checked here puts the current time in milliseconds before the file name.
            String fullName = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + System.currentTimeMillis() + fileName;
            File file = new File(fullName);
            if (file.exists()) {
                callback.onSuccess(fullName);
                dismiss();
            } else {
                // Adds .jpg to a name with no dot, so "abc" becomes "abc.jpg". A name that has a
                // dot, or an empty name, is kept as is.
                String realName = !TextUtils.isEmpty(fileName) && !fileName.contains(".") ? fileName + ".jpg" : fileName;
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DownloadManager.getInstance().download(url,
                            Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera", realName,
                            new DownloadManager.DownloadListener() {
                                @Override
                                public void onProgress(final int progress) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressText.setText(progress + "%");
                                            progressBar.setProgress(progress);
                                        }
                                    });
                                }

                                @Override
                                public void onError(Exception e) {
                                    System.out.println("下载失败：" + e.getMessage());
                                    // The exception message passed on can be null.
                                    callback.error(e.getMessage());
                                    dismiss();
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // Reports the path of the File DownloadManager returns, then
                                    // closes the dialog.
                                    callback.onSuccess(file.getPath());
                                    dismiss();
                                }
                            });
                    }
                });
            }
        }
    }

    /**
     * Exactly one of the two methods is called per request, after which the dialog is dismissed.
     */
    public interface DownloadCallback {
        void onSuccess(String path);
        void error(String message);
    }
}
