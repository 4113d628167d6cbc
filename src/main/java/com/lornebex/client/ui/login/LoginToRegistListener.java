/*
 * Click handler for LoginActivity's left button. It opens RegistActivity and finishes the login
 * screen, and LoginActivity's startActivity override adds its extras to the new intent.
 */
package com.lornebex.client.ui.login;

import android.content.Intent;
import android.view.View;

class LoginToRegistListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginToRegistListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RegistActivity.class));
        activity.finish();
    }
}
