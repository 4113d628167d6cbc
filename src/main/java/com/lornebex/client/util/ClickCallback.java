/*
 * Pair of actions that a dialog's confirm and cancel click listeners report to.
 */
package com.lornebex.client.util;

public interface ClickCallback {
    public void onConfirm();

    public void onCancel();
}
