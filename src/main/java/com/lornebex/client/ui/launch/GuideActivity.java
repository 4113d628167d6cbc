/*
 * Shows a first-run guide with one pager page per entry of DrawableIds.DRAWABLE_IDS; every page
 * shows only an image except the last, which carries a finish button. initViews builds the pages,
 * wraps them in a non-looping GuidePagerAdapter and attaches GuidePageListener, which calls
 * updateIndicator and toggles indicatorLayout. The finish button stores the current version code
 * as the remembered version, so WelcomeHandler sends later launches of that version straight to
 * WifiSeekActivity. It then opens WifiSeekActivity and finishes.
 */
package com.lornebex.client.ui.launch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.config.DrawableIds;
import com.lornebex.client.preference.AppParameterStore;
import com.lornebex.client.util.AppVersionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager viewPager;
	private LayoutInflater inflater;
	private List<View> pageViews;
	LinearLayout indicatorLayout;

	/**
	 * Marks the dot at the position modulo the drawable count gray and every other dot white; with
	 * 4 drawables, position 2 turns child 2 gray.
	 */
	void updateIndicator(int position) {
		final int index = position % DrawableIds.DRAWABLE_IDS.length;
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			if (i == index) {
				indicatorLayout.getChildAt(i).setBackgroundResource(
						R.drawable.index_dot_gray);
			} else {
				indicatorLayout.getChildAt(i).setBackgroundResource(
						R.drawable.index_dot_white);
			}
		}
	}

	private void initViews() {
		hideTitleBar();

		inflater = LayoutInflater.from(this);
		viewPager = (ViewPager) findViewById(R.id.vp_guidepages);
		indicatorLayout = (LinearLayout) findViewById(R.id.ll_guide_index);

		// Must run before the adapter is built, because the adapter keeps the pageViews list it is
		// given.
		createPageViews();

		GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(pageViews);
		// Non-looping keeps getCount at the real page count, so the last page, the one with the
		// finish button, is an end stop.
		pagerAdapter.setLoop(false);
		viewPager.setAdapter(pagerAdapter);

		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new GuidePageListener(this));

		loadingHelper.dismiss();
	}

	private void createPageViews() {

		final int length = DrawableIds.DRAWABLE_IDS.length;
		pageViews = new ArrayList<View>();

		for (int i = 0; i < length; i++) {

			View view;
			// Earlier pages set the drawable as the image source. The last page uses another
			// layout, sets the drawable as background and routes its finish button to this
			// activity's onClick.
			if (i < length - 1) {
				view = inflater.inflate(R.layout.guide_layout_img_item, null,
						false);
				ImageView iv = (ImageView) view.findViewById(R.id.iv_guide_img);
				iv.setImageResource(DrawableIds.DRAWABLE_IDS[i]);
			} else {
				view = inflater.inflate(R.layout.guide_layout_item, null, false);
				ImageView iv = (ImageView) view.findViewById(R.id.iv_guide_img);
				iv.setBackgroundResource(DrawableIds.DRAWABLE_IDS[i]);

				view.findViewById(R.id.btn_guide_finish).setOnClickListener(this);
			}
			pageViews.add(view);
		}
	}

	@SuppressWarnings("unused")
	private void initIndicator() {
		indicatorLayout.removeAllViews();
		final int length = DrawableIds.DRAWABLE_IDS.length;
		for (int i = 0; i < length - 1; i++) {
			ImageView dotIv = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					getResources().getDimensionPixelSize(R.dimen.dot_size),
					getResources().getDimensionPixelSize(R.dimen.dot_size));
			if (i != length - 1) {
				lp.setMargins(0, 0, 10, 0);
			}

			dotIv.setLayoutParams(lp);
			if (i == 0) {
				dotIv.setBackgroundResource(R.drawable.index_dot_gray);
			} else {
				dotIv.setBackgroundResource(R.drawable.index_dot_white);
			}
			indicatorLayout.addView(dotIv);
		}
	}

	private void finishGuide() {
		AppParameterStore store = AppParameterStore.getInstance(this);
		store.setMemoryVersion(AppVersionUtil.getVersionCode(this));
		startActivity(new Intent(this, WifiSeekActivity.class));
		finish();
	}

	@Override
	public void onRequestSuccess(String error, String memo) {
	}

	@Override
	public void onRetryRequests(Collection<String> channels) {
		loadingHelper.dismiss();
	}

	@Override
	public void onRequestFailed(String channel, String result) {
		loadingHelper.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_guide_finish:
			finishGuide();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		pageViews.clear();
	}

	@Override
	public void startActivity(Intent intent) {
		// Extras of the intent that launched this screen are copied in first, then the new
		// intent's own extras are applied again, so on a key clash the new intent's value wins.
		Bundle savedBundle = intent.getExtras();
		intent.putExtras(getIntent());
		if (savedBundle != null) {
			intent.putExtras(savedBundle);
		}
		super.startActivity(intent);
	}

}
