/*
 * Builds a dialog that cannot be cancelled, from the share_got_coupon_dialog layout, showing a
 * price line, three share buttons and a close button. The constructor inflates and wires
 * everything, so show, dismiss and the setters can be called right after construction. Each share
 * button reports to the ShareStateListener given at construction, while close only dismisses.
 */
package com.lornebex.client.ui.share;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lornebex.client.R;

/**
 * 分享优惠券界面
 */
public class CouponDialog2 implements View.OnClickListener {
    /**
     * Created once in createDialog. It is set to null if showing throws, after which both show and
     * dismiss do nothing.
     */
    private Dialog dialog;

    private TextView priceText;

    private Context context;

    private View contentView;

    private ShareStateListener optionListener;

    public CouponDialog2(Context context, ShareStateListener listener) {
        this.context = context;
        this.optionListener = listener;
        createDialog();
    }

    /**
     * The null check keeps the first dialog on repeated calls. The content view is inflated
     * without a parent and attached straight to the window.
     */
    private void createDialog() {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.myDialogTheme);
            Window window = dialog.getWindow();
            contentView = LayoutInflater.from(context).inflate(R.layout.share_got_coupon_dialog, null);
            // The back key and outside taps cannot cancel it, so it closes through the close
            // button or dismiss.
            dialog.setCancelable(false);
            priceText = (TextView) contentView.findViewById(R.id.tv_get_money);
            contentView.findViewById(R.id.ibtn_share_sina).setOnClickListener(this);
            contentView.findViewById(R.id.ibtn_share_wx_friend).setOnClickListener(this);
            contentView.findViewById(R.id.ibtn_share_wechat).setOnClickListener(this);
            contentView.findViewById(R.id.ibtn_close).setOnClickListener(this);
            window.setContentView(contentView);
        }
    }

    public void show() {
        // Any throwable from showing is printed and drops the dialog reference instead of
        // propagating.
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Throwable t) {
            dialog = null;
            t.printStackTrace();
        }
    }

    public void setPriceText(String priceText) {
        this.priceText.setText(priceText);
    }


    /**
     * Toggles only the three share buttons; the close button stays enabled.
     */
    public void setButtonsEnabled(boolean isEnabled) {
        contentView.findViewById(R.id.ibtn_share_sina).setEnabled(isEnabled);
        contentView.findViewById(R.id.ibtn_share_wx_friend).setEnabled(isEnabled);
        contentView.findViewById(R.id.ibtn_share_wechat).setEnabled(isEnabled);
    }

    /**
     * 退出
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void onClick(View view) {
        // Maps each button id to one listener method; the share cases do nothing when no listener
        // was given.
        switch (view.getId()) {
            case R.id.ibtn_share_sina:
                if (optionListener != null) {
                    optionListener.onShareSina();
                }
                break;
            case R.id.ibtn_share_wx_friend:
                if (optionListener != null) {
                    optionListener.onShareWxFriend();
                }
                break;
            case R.id.ibtn_share_wechat:
                if (optionListener != null) {
                    optionListener.onShareWeChat();
                }
                break;
            case R.id.ibtn_close:
                dismiss();
                break;
        }
    }
}
