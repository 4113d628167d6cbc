/*
 * Caches the four views of a bank-card row so that BankCardAdapter skips repeated findViewById
 * lookups.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.widget.ImageButton;
import android.widget.TextView;

final class WithdrawCardViewHolder
{
    TextView    nameText;
    TextView    numberText;
    TextView    typeText;
    ImageButton selectImage;
}
