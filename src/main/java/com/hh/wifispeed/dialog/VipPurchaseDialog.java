/*
 * Offers one membership package for purchase and lets the user pick WeChat Pay (0) or Alipay (1).
 * It shows the special and regular prices. The commit button passes the chosen payType to
 * listener.onPurchase, and the close icon calls onClose. Neither closes the dialog, so the caller
 * must call dismiss. setTimeText lets the caller update the time label while the dialog is open.
 */
package com.hh.wifispeed.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hh.wifispeed.bean.VipPackageBean;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.utils.AmountUtils;
import com.hh.wifispeed.utils.AssetUtils;

public class VipPurchaseDialog {
    public Dialog dialog;
    public View contentView;
    public Context context;
    public int payType = 0; // 支付方式 0-微信 1-支付宝
    public VipPackageBean vipPackage;
    public TextView timeView, priceView, commitButton, tip1View, tip2View;
    public LinearLayout wxPayLayout, aliPayLayout;
    public ImageView wxPayImage, aliPayImage, closeImage;
    public PurchaseCallback listener;

    /**
     * payType preselects the method. Any value other than 0 highlights Alipay.
     */
    public VipPurchaseDialog(Context context, int payType, VipPackageBean vipPackage, PurchaseCallback listener) {
        this.payType = payType;
        this.vipPackage = vipPackage;
        setListener(listener);
        this.context = context;
        showDialog();
    }

    public final void showDialog() {
        dialog = new Dialog(context, R.style.dialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_become_vip_back, null);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(layoutParams);
        commitButton = contentView.findViewById(R.id.tv_commit);
        tip1View = contentView.findViewById(R.id.tv_tip1);
        tip2View = contentView.findViewById(R.id.tv_tip2);
        timeView = contentView.findViewById(R.id.tv_time);
        priceView = contentView.findViewById(R.id.tv_price);
        wxPayLayout = contentView.findViewById(R.id.ll_wxPay);
        aliPayLayout = contentView.findViewById(R.id.ll_aliPay);
        wxPayImage = contentView.findViewById(R.id.img_wxPay);
        aliPayImage = contentView.findViewById(R.id.img_aliPay);
        closeImage = contentView.findViewById(R.id.img_close);
        wxPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 0;
                notifyPayTypeChanged();
            }
        });
        aliPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                notifyPayTypeChanged();
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPurchase(payType);
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });
        // Stored prices are in hundredths and are divided by 100 first, so 1990 becomes 19.9
        // before AssetUtils.formatAmount formats it.
        final String todayPrice = AssetUtils.formatAmount(AmountUtils.divide(vipPackage.getTodayPrice(), 100.0));
        String originalPrice = AssetUtils.formatAmount(AmountUtils.divide(vipPackage.getOriginalPrice(), 100.0));
        tip1View.setText("日常价\n￥" + originalPrice + "/永久");
        // Both tip labels show the same regular-price text.
        tip2View.setText(tip1View.getText().toString());
        priceView.setText("￥" + todayPrice);
        commitButton.setText("立即抢购 ￥" + todayPrice + "/永久");
        // Syncs the icons with the initial payType before the dialog is shown.
        notifyPayTypeChanged();
        dialog.show();
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        // An outside touch closes the dialog without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Exactly one icon is selected: WeChat for 0 only, Alipay for every other value.
     */
    public final void notifyPayTypeChanged() {
        wxPayImage.setSelected(payType == 0);
        aliPayImage.setSelected(payType != 0);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setListener(PurchaseCallback listener) {
        this.listener = listener;
    }

    /**
     * Empty text is ignored, so the label keeps its last value.
     */
    public void setTimeText(String timeText) {
        if (!TextUtils.isEmpty(timeText) && dialog != null) {
            timeView.setText(timeText);
        }
    }

    public interface PurchaseCallback {
        void onPurchase(int payType);
        void onClose();
    }
}
