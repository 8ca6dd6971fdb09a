/*
 * Shows a consent dialog at startup whose text names the app and links to the user agreement and
 * privacy policy. The constructor builds and shows it at once. Agreeing calls listener.onStart.
 * Declining finishes the host activity and calls listener.onFinish. Both buttons then dismiss the
 * dialog. Back presses and outside touches are ignored, so one of the two buttons must be pressed.
 * The checkbox row is wired but hidden, and a notice appended to the text takes its place.
 */
package com.hh.wifispeed.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hh.wifispeed.activity.WebViewActivity;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.interceptors.LifecycleCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppStartDialog {
    public Dialog dialog;
    public View contentView;
    public Context context;
    public LifecycleCallback listener;
    public TextView sureButton, cancelButton;
    public LinearLayout agreeLayout;
    public ImageView checkedImage;

    /**
     * context must be an Activity, because declining casts it to one to finish it.
     */
    public AppStartDialog(Context context, LifecycleCallback listener) {
        this.listener = listener;
        this.context = context;
        showDialog();
    }

    public final void showDialog() {
        dialog = new Dialog(context, R.style.dialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_app_start, null);
        Window window = dialog.getWindow();
        // Zeroing the decor padding and using full-width params lets the layout span the screen
        // width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(layoutParams);

        final TextView contentText = contentView.findViewById(R.id.tv_content);
        String text = contentText.getText().toString();
        // Replaces every literal app_name in the layout's text with the app's name. replaceAll
        // reads its first argument as a regex, which matches this plain word literally.
        text = text.replaceAll("app_name", context.getResources().getString(R.string.app_name));
        contentText.setText(text);

        // 协议选择
        agreeLayout = contentView.findViewById(R.id.ll_agree);
        checkedImage = contentView.findViewById(R.id.img_checked);
        agreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the selected state, which the image's drawable can reflect.
                checkedImage.setSelected(!checkedImage.isSelected());
            }
        });

        // 取消
        cancelButton = contentView.findViewById(R.id.bt_cancel);
        // 同意
        sureButton = contentView.findViewById(R.id.bt_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onStart();
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((Activity) context).finish();
                // finish is requested before onFinish runs, so the listener is notified while the
                // activity is already finishing.
                listener.onFinish();
                dialog.dismiss();
            }
        });
        // Showing before setContentView works because every view and listener was already set up
        // on contentView.
        dialog.show();
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Hides the consent row. The sentence appended below asks for agreement through the 同意
        // button instead.
        agreeLayout.setVisibility(View.GONE);
        // 设置用户协议和隐私政策点击事件
        text = contentText.getText().toString();
        text += "\n\n点击【同意】，即表示您已阅读并同意上述协议和政策。";
        contentText.setText(text);
        setupAgreementLinks(contentText);
    }

    /**
     * 处理用户协议和隐私政策跳转
     */
    public void setupAgreementLinks(TextView contentText) {
        // Each occurrence of the literal 《用户协议》 or 《隐私政策》 becomes a coloured link that opens
        // WebViewActivity with 0 or 1. Both passes mark up the same SpannableString, so the second
        // pass keeps the first pass's links. If neither title occurs, the text stays plain and no
        // movement method is set.
        String text = contentText.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        int protocolColor = context.getResources().getColor(R.color.colorPrimary); // 协议文字颜色
        // 查找并设置《用户协议》为可点击文本
        Pattern pattern = Pattern.compile("《用户协议》");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebViewActivity.start(context, 0);
                }
            };
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing onto text inserted at its
            // edges.
            spannableString.setSpan(clickableSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(protocolColor);
            spannableString.setSpan(foregroundColorSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what makes a ClickableSpan respond to taps. It is re-applied
            // for each match along with the updated text.
            contentText.setText(spannableString);
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // 查找并设置《隐私政策》为可点击文本
        pattern = Pattern.compile("《隐私政策》");
        matcher = pattern.matcher(text);
        while (matcher.find()) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebViewActivity.start(context, 1);
                }
            };
            spannableString.setSpan(clickableSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(protocolColor);
            spannableString.setSpan(foregroundColorSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(spannableString);
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
