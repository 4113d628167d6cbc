/*
 * Declares a package-private class that holds no fields and defines no methods.
 */
package com.lornebex.client.ui.merchant;

class EmptyPlaceholder {
}
