/*
 * Clickable text span that passes taps on to the activity's onClick and draws without an
 * underline.
 */
package com.lornebex.client.ui.login;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class RegistLinkSpan extends ClickableSpan {
    final RegistActivity activity;

    RegistLinkSpan(RegistActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        this.activity.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after super, which sets the underline, so this switch-off takes effect.
        ds.setUnderlineText(false);
    }
}
