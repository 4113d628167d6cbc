/*
 * Login progress of the message service, held in MsgService.loginState.
 */
package com.lornebex.client.service;

public enum LoginState {
    UNLOGIN, LOGING, LOGINED;
}
