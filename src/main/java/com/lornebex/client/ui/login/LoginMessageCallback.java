/*
 * Passes every message from LoginManager's handler to handleResponse with the stored context, and
 * returns true so the Handler treats the message as handled.
 */
package com.lornebex.client.ui.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

class LoginMessageCallback implements Handler.Callback {
    final LoginManager manager;
    final Context context;

    LoginMessageCallback(LoginManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public boolean handleMessage(Message msg) {
        manager.handleResponse(context, msg);
        return true;
    }
}
