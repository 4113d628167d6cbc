/*
 * Four string constants used as action identifiers.
 */
package com.lornebex.client.ui.usercenter.manager;

public class IndentActions {
    public static final String UPDATE_STATUS = "update_status";
    public static final String GUEST = "guest";
    public static final String DELETE = "delete";
    public static final String CLOSE = "close";
}
