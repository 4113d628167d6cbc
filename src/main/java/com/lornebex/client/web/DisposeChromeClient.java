/*
 * Connects a WebView's page events to WebDisposeActivity. JavaScript alerts become app dialogs,
 * load progress drives the activity's progressBar, and each received page title becomes the
 * activity title.
 */
package com.lornebex.client.web;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lornebex.client.R;
import com.lornebex.client.widget.AlertDialogBuilder;

class DisposeChromeClient extends WebChromeClient {
    final WebDisposeActivity activity;

    DisposeChromeClient(WebDisposeActivity host) {
        activity = host;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        // The cancel button is hidden and the dialog is built with setCancelable and
        // setCanceledOnTouchOutside false, so confirm, through ConfirmClickListener, is meant to
        // be the only way to release the page's waiting alert. Returning true tells WebView the
        // app is handling the alert itself.
        new AlertDialogBuilder(activity).setConfirmText("OK").setConfirmVisible(true).setCancelText(R.string.cancel)
                .setCancelVisible(false).setCanceledOnTouchOutside(false).setTitleText(R.string.hint)
                .setTitleVisible(true).setMessage((CharSequence) message)
                .setMessageCentered(false).setCancelable(false)
                .setConfirmListener(new ConfirmClickListener(this, result)).show();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden. Any other value shows the bar again if it was hidden and then
        // sets it; for example, 40 makes the bar visible at 40, so a later load brings it back
        // after a finished one.
        if (newProgress == 100) {  // 进度
            activity.progressBar.setVisibility(View.GONE);
        } else {
            if (activity.progressBar.getVisibility() == View.GONE) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
            activity.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {  // 设置网页标题
        super.onReceivedTitle(view, title);
        activity.setTitle(title);
    }

}
