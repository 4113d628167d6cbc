/*
 * Dismisses a page's JavaScript alert: DisposeChromeClient puts it on the dialog's confirm button,
 * and a click confirms the stored JsResult so the waiting page resumes.
 */
package com.lornebex.client.web;

import android.view.View;
import android.webkit.JsResult;

class ConfirmClickListener implements View.OnClickListener {
    final JsResult result;
    final DisposeChromeClient owner;

    ConfirmClickListener(DisposeChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        result.confirm();
    }
}
