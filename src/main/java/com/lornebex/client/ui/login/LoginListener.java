/*
 * Callbacks LoginManager uses to report the results of registration and login to a screen.
 */
package com.lornebex.client.ui.login;

public interface LoginListener {
    void onSuccess();

    void onError(String msg);

    void onLoginSuccess();

    void onPasswordNeeded(String username);
}
