/*
 * Shows a full-screen popup with a paged grid of share destinations and reports the chosen one's
 * code to a ShareTypeListener. The constructors build shareTypes from three parallel arrays of
 * icons, codes and labels, optionally leaving out SMS. The first showPopup call inflates the
 * popup, wires the cancel button and ViewPager, and fills the pages through populatePages; later
 * calls reuse them. ShareTypeGridAdapter, ShareTypePagerAdapter and ShareTypeClickListener read
 * pages, shareTypes, viewPager, listener and closeOnSelect directly from this object.
 */
package com.lornebex.client.ui.share;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.lornebex.client.R;
import com.lornebex.client.bean.ShareTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享方式选择界面
 */
public class ShareTypePopup implements OnPageChangeListener, View.OnClickListener {
	/**
	 * 每页个数
	 */
	private static final int PAGE_SIZE = 8;
	private Activity activity;
	private PopupWindow popupWindow;
	private Button cancelButton;
	ViewPager viewPager;
	private ShareTypePagerAdapter pagerAdapter;
	/**
	 * One grid adapter per page, kept in step with pages by populatePages.
	 */
	private List<ShareTypeGridAdapter> gridAdapters = new ArrayList<ShareTypeGridAdapter>();
	List<View> pages = new ArrayList<View>();
	List<ShareTypeBean> shareTypes;
	private ShareTypeBean shareType;

	/**
	 * iconIds, shareCodes and labelIds are matched by index, so entry i of each describes the same
	 * destination, and all three must stay the same length.
	 */
	private Integer[] iconIds = { R.drawable.share_sina_large_icon,
			R.drawable.share_friend_large_icon,
			R.drawable.share_wechat_large,
			R.drawable.share_sms
	};

	/**
	 * 新浪：sina 腾讯：qq QQ空间：qzone 微信：wx 朋友圈：friend 短信：sms 全部：all
	 */
	private String[] shareCodes = { SINA_CODE, FRIEND_CODE,
			WECHAT_CODE, SMS_CODE };

	private Integer[] labelIds = { R.string.share_to_sina,
			R.string.share_to_friend,
			R.string.share_to_weixin,
			R.string.share_to_sms
	};
	private int columns;
	ShareTypeListener listener;
	/**
	 * When true, picking a destination also hides the popup.
	 */
	boolean closeOnSelect;
	private boolean showSms;

	/**
	 * This constructor always includes the SMS entry.
	 */
	public ShareTypePopup(Activity activity, boolean hideOnSelect,
			ShareTypeListener listener, int numColumns) {
		this.activity = activity;
		closeOnSelect = hideOnSelect;
		this.listener = listener;
		columns = numColumns;
		showSms = true;
		buildShareTypes();
	}

	public ShareTypePopup(Activity activity, boolean hideOnSelect,
			ShareTypeListener listener, int numColumns, boolean needSms) {
		this.activity = activity;
		closeOnSelect = hideOnSelect;
		this.listener = listener;
		columns = numColumns;
		showSms = needSms;
		buildShareTypes();
	}

	private void buildShareTypes() {
		shareTypes = new ArrayList<ShareTypeBean>();
		// If the array lengths differ, no types are built and the popup shows no pages.
		if (iconIds.length != shareCodes.length
				|| shareCodes.length != labelIds.length) {

		} else {
			for (int i = 0; i < iconIds.length; i++) {
				// 短信
				if (!showSms && shareCodes[i].equals(SMS_CODE)) {
					continue;
				} else {
					shareType = new ShareTypeBean();
					shareType.setImgID(iconIds[i]);
					shareType.setsCode(shareCodes[i]);
					shareType.setsNameID(labelIds[i]);
					shareTypes.add(shareType);
				}
			}
		}
	}

	/**
	 * 填充gridView
	 */
	private void populatePages() {
		final int contentSize = shareTypes.size();
		// Rounds up: 4 types make 1 page, 9 make 2, and none make 0. ShareTypeGridAdapter splits
		// pages with its own literal 8, so PAGE_SIZE and that number must agree.
		int pageCount = (contentSize + PAGE_SIZE - 1) / PAGE_SIZE;
		// Cleared first so that a repeated call does not append duplicate pages.
		gridAdapters.clear();
		pages.clear();
		LayoutInflater inflater = LayoutInflater.from(activity);
		View page;
		GridView gridView;
		for (int i = 0; i < pageCount; i++) {
			page = inflater.inflate(R.layout.share_type_container, null);
			gridView = (GridView) page.findViewById(R.id.gv_share_type);
			gridView.setNumColumns(columns);
			ShareTypeGridAdapter adapter = new ShareTypeGridAdapter(this,
					activity, i);
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			gridAdapters.add(adapter);
			pages.add(page);
		}

		pagerAdapter = new ShareTypePagerAdapter(this);
		// viewPager must already be set, so this method runs only from showPopup after that view
		// is found.
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
	}

	public static final String SINA_CODE = "sina";
	public static final String QQ_CODE = "qq";
	public static final String QZONE_CODE = "qzone";
	public static final String WECHAT_CODE = "wx";
	public static final String FRIEND_CODE = "friend";
	public static final String SMS_CODE = "sms";
	public static final String ALL_CODE = "all";

	/**
	 * 显示popup
	 */
	public void showPopup() {
		// The popup and its pages are built once and reused on later calls.
		if (popupWindow == null) {
			View contentView = LayoutInflater.from(activity).inflate(
					R.layout.share_pop, null);
			popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
			// A background drawable lets the focusable popup close on an outside touch or the back
			// key.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setContentView(contentView);
			cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
			cancelButton.setOnClickListener(this);
			viewPager = (ViewPager) contentView
					.findViewById(R.id.type_view_pager);
			viewPager.setOnPageChangeListener(this);
			populatePages();
		}
		// Anchored at the bottom of the activity's decor view with no offset.
		popupWindow.showAtLocation(activity.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 隐藏
	 */
	public void hidePopup() {
		// Does nothing if the popup was never shown or is already hidden.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onClick(View clickView) {
		switch (clickView.getId()) {
		case R.id.btn_cancel:
			hidePopup();
			break;
		}
	}

}
