package com.lornebex.client.ui.merchant;

/**
 * A countdown of one kind; type tells its listener which one ran out.
 */
class CountDown {
    static final int TYPE_SHARE = 1;

    int type;
}
