/*
 * Holds one custom permission name string as a shared constant.
 */
package com.lornebex.client;

public final class LoginPermission {
	
	public static final String NOLOGIN_PERMISSION = "com.lornebex.client.permission.NOLOGIN";
}
