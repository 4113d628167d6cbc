/*
 * Enumerates four filter tab kinds: area, type, order and title.
 */
package com.lornebex.client.ui.merchant;

public enum FilterTab {
    AREA,
    TYPE,
    ORDER,
    TITLE
}
