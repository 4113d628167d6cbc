package com.lornebex.client.ui.merchant;

/**
 * Told when a countdown runs out.
 */
interface CountdownListener {
    void onCountdown(CountDown cdTimer);
}
