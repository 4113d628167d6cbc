/*
 * The login paths that resolveLoginMode chooses from cached credentials for dispatchLogin.
 */
package com.lornebex.client.ui.login;

public enum LoginMode {
    USERNAME_AND_PWD,
    USERNAME,
    NOCACHE;
}
