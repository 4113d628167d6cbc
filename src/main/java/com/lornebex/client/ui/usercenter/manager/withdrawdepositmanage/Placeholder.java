/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

class Placeholder {
}
