/*
 * Wraps a cancelable themed Dialog that shows a loading layout with one message line. With a null
 * activity nothing is built, and show and dismiss do nothing. Any exception while showing or
 * dismissing drops the dialog reference, and from then on both calls do nothing.
 */
package com.lornebex.client.ui.usercenter.recommend;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lornebex.client.R;

public class LoadingDialog {
    private Dialog dialog = null;
    private TextView messageView;

    public LoadingDialog(Activity activity) {
        Window window;
        if(activity != null) {
            this.dialog = new Dialog(activity, R.style.myDialogTheme);
            window = this.dialog.getWindow();
            this.dialog.setCancelable(true);
            View view = LayoutInflater.from(activity).inflate(R.layout.loading_diaolg, null);
            this.messageView = (TextView)view.findViewById(R.id.tv_parmpts);
            window.setContentView(view);
        }

    }

    /**
     * Returns this, so a message can be set and show called in one chain.
     */
    public LoadingDialog setMessage(int resId) {
        this.messageView.setText(resId);
        return this;
    }

    public LoadingDialog setMessage(CharSequence message) {
        this.messageView.setText(message);
        return this;
    }

    public void show() {
        try {
            // The isShowing check makes repeated show calls harmless.
            if(this.dialog != null && !this.dialog.isShowing()) {
                this.dialog.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            this.dialog = null;
        }

    }

    public void dismiss() {
        try {
            // Dismissing a dialog that is not showing is skipped, so dismiss can be called from
            // several completion paths.
            if(this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            this.dialog = null;
        }

    }
}
