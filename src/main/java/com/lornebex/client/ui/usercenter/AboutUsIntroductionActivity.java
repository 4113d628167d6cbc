/*
 * Shows the about screen, sets its title text and wires the title's left button to back navigation
 * through AboutUsBackListener.
 */
package com.lornebex.client.ui.usercenter;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.TrackedActivity;
import com.lornebex.client.util.DeviceUtil;

public class AboutUsIntroductionActivity extends TrackedActivity {
	@Override
	protected void onCreate(Bundle instance) {
		super.onCreate(instance);
		setContentView(R.layout.about_introduction);
		// The phone number view gets tappable links only when the device check passes.
		if (DeviceUtil.checkPhoneAvailable(this, false)) {
			TextView phoneView = (TextView) findViewById(R.id.tv_phone_num);
			// Linkify.ALL turns web, email, phone and map text into links, and LinkMovementMethod
			// is needed for taps on those links to be delivered.
			phoneView.setAutoLinkMask(Linkify.ALL);
			phoneView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		((TextView) findViewById(R.id.tv_title_title)).setText(R.string.about_title);
		findViewById(R.id.ibtn_title_left).setOnClickListener(new AboutUsBackListener(this));
	}
}
