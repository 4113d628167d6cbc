/*
 * Click handler for a rendered rating row: it opens MerAssessmentActivity from the host fragment's
 * activity, passing the host's buiId under "bui_id", read when the click happens.
 */
package com.lornebex.client.ui.merchant;

import android.content.Intent;
import android.view.View;

class AssessmentClickListener implements View.OnClickListener {
	final RatingsRenderer renderer;

	AssessmentClickListener(RatingsRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(renderer.host.activity,
				MerAssessmentActivity.class);
		intent.putExtra("bui_id", renderer.host.buiId);
		renderer.host.activity.startActivity(intent);
	}
}
