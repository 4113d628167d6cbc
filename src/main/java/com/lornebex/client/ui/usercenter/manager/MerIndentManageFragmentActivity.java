/*
 * Shows a merchant's order management as two swipeable pages under a radio tab bar. The screen
 * needs a serialized business bean under "bui_id" and closes itself without one. Swiping moves the
 * tab check in onPageSelected, and reaching page 1 clears that business's news count and the red
 * dot. The title's right button opens a popup of options that onClick handles: search, refresh the
 * current page, enter an order captcha, and choose a seat. The date, time and member lists are
 * shared with other classes through getters and are sent on to the seat-choice screen.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity2;
import com.lornebex.client.dbbean.BTokenBuibean;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.widget.CaptchaDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商家中心 - 订单管理
 */
public class MerIndentManageFragmentActivity extends BaseActivity2 implements ViewPager.OnPageChangeListener,View.OnClickListener{
	
	public static final String SELECTED_PAGE_KEY = "selected_page_ding";
	
	public View merIndentManageView;
	
	ViewPager viewPager;// 页卡内容  
	private RadioGroup tabGroup;
	
	private ImageButton rightTitleButton;
	private String selectedPage = "";
	
	private TextView newsDotView;
	
	private FragmentManager fragmentManager;
	private IndentPagerAdapter pagerAdapter;
	ArrayList<Fragment> fragments;
	
	CaptchaDialog captchaDialog;
	
	private BTokenBuibean buiBean = null;
	
	// 日期列表
	private ArrayList<String> dateList = new ArrayList<String>();
	// 时间列表
	private ArrayList<String> timeList = new ArrayList<String>();
	// 用餐人数列表
	private ArrayList<String> memberList = new ArrayList<String>();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    // Return straight after finish so that no layout or page setup runs without a business
	    // bean, which later code reads without a null check.
	    if(this.getIntent() == null 
	    		|| !this.getIntent().hasExtra("bui_id")){
	    	finish();
	    	return;
	    }
	    buiBean = (BTokenBuibean)this.getIntent().getSerializableExtra("bui_id");
	    if(this.getIntent().hasExtra(SELECTED_PAGE_KEY))
	    	selectedPage = this.getIntent().getStringExtra(SELECTED_PAGE_KEY);
	    // setContentView must come before initViews, because initViews looks up every view,
	    // including the ViewPager that setAdapter needs below.
	    this.setContentView(R.layout.mer_indent_manage);
	    fragmentManager = getSupportFragmentManager();
	    initViews();	
    	pagerAdapter = new IndentPagerAdapter(this,fragmentManager);
    	fragments = new ArrayList<Fragment>();
    	fragments.add(new IndentManageViewFragment());
    	fragments.add(new OrderListFragment());
    	// Page order is fixed: index 0 is IndentManageViewFragment and index 1 is
    	// OrderListFragment. onPageSelected, the refresh casts in onClick and the tab checks
    	// all rely on this order.
    	viewPager.setAdapter(pagerAdapter);
    	// selectedPage starts as "" so equals never meets null. For example, an intent with
    	// selected_page_ding "true", or a business whose getIsBooking() is 0, opens on page 1. Any
    	// other case, such as getIsBooking() 1 with no extra, opens on page 0.
    	if(selectedPage.equals("true") || buiBean.getIsBooking() == 0){
    		viewPager.setCurrentItem(1);
    	}else{
    		viewPager.setCurrentItem(0);
    	}
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews(){
		this.findViewById(R.id.ibtn_title_left).setOnClickListener(this);
		merIndentManageView = this.findViewById(R.id.v_mer_indent_manage);
		rightTitleButton = (ImageButton) this.findViewById(R.id.ibtn_title_right);
		rightTitleButton.setOnClickListener(this);
		rightTitleButton.setImageResource(R.drawable.title_option_btn_selector);
		rightTitleButton.setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.tv_title_title)).setText(R.string.indent_manage);
		this.setTitle(R.string.indent_manage);
		viewPager = (ViewPager)findViewById(R.id.vp_indent_manage);
		viewPager.setOnPageChangeListener(this);
		tabGroup = ((RadioGroup)findViewById(R.id.rg_mer_indent_manage));
		tabGroup.setOnCheckedChangeListener(new IndentTabCheckListener(MerIndentManageFragmentActivity.this));
		newsDotView = (TextView)findViewById(R.id.tv_indent_dot);
	}
	
	@Override
    protected void onResume() {
		super.onResume();
		refreshNewsDot();
	}
	
	/**
	 * 更新小红点
	 */
	private void refreshNewsDot(){
		// A positive count is shown as its number, so 3 shows "3". Zero or a negative count hides
		// the dot.
		if(MyApplication.newsCounter.merNewsNumber > 0){
			newsDotView.setVisibility(View.VISIBLE);
			newsDotView.setText(MyApplication.newsCounter.merNewsNumber + "");
		}else{
			newsDotView.setVisibility(View.GONE);
		}
	}
	
	private PopupWindow optionPopup;
	private View optionPopupView;
	/**
	 * Builds a new popup on each tap; dismissing first means at most one option popup is open at a
	 * time.
	 */
	private void showOptionPopup(){
		dismissOptionPopup();
		optionPopup = new PopupWindow(this);
		optionPopup.setHeight(LayoutParams.WRAP_CONTENT);
		optionPopup.setWidth(LayoutParams.WRAP_CONTENT);
		optionPopupView = LayoutInflater.from(this).inflate(R.layout.indent_manage_option_pop, null);
		optionPopupView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The seat-choice row is made visible only for a business that takes bookings
		// (getIsBooking() > 0); otherwise it keeps its visibility from the layout.
		if(buiBean.getIsBooking() > 0){
			optionPopupView.findViewById(R.id.layout_indent_option_choose_seat).setVisibility(View.VISIBLE);
		}
		optionPopup.setContentView(optionPopupView);
		optionPopup.setFocusable(true);
		optionPopup.setTouchable(true);
		// Focusable plus outside-touchable makes a tap outside the popup close it, and a
		// background is set so the popup handles those touches.
		optionPopup.setOutsideTouchable(true);
		optionPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.indent_option_popbg));
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The position is absolute on screen. With a 1080-pixel-wide display where px230 resolves
		// to 230, x is 850. y is px100 minus px20 plus the top of the visible frame, so the popup
		// sits below the status bar.
		optionPopup.showAtLocation(
				rightTitleButton,
				Gravity.NO_GRAVITY,
				DeviceUtil.getDisplayMetrics(this).widthPixels-(int)getResources().getDimension(R.dimen.px230),
				(int)getResources().getDimension(R.dimen.px100) + frame.top - (int)getResources().getDimension(R.dimen.px20));
	}
	
	private void dismissOptionPopup(){
		if(optionPopup != null)
			optionPopup.dismiss();
		// The reference is cleared even when nothing was shown, so a later dismiss does nothing.
		optionPopup = null;
	}
	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// Keeps the tab check in step with the page after a swipe. Only page 1 clears the merchant
		// news count and re-reads it for the dot.
		if(position == 0)
			tabGroup.check(R.id.rbt_mer_indent_manage_view);
		else if(position == 1){
			tabGroup.check(R.id.rbt_mer_indent_manage_ding);
			MyApplication.newsCounter.removeMerNewsCount(buiBean.getBuiID());
			refreshNewsDot();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ibtn_title_left://返回
			finish();
			break;
		case R.id.ibtn_title_right:
			showOptionPopup();
			break;
		case R.id.indent_option_search:
			dismissOptionPopup();
			if(buiBean != null){
				Intent search = new Intent(this,MerIndentSearchActivity.class);
				search.putExtra("buiId", buiBean.getBuiID());
				startActivity(search);
			}
			break;
		case R.id.indent_option_refresh:
			dismissOptionPopup();
			// Dispatches on the visible page: page 0 calls refreshPage and page 1 calls
			// loadIndents. Each cast matches the fixed page order.
			if(viewPager.getCurrentItem() == 0)
				((IndentManageViewFragment)(pagerAdapter.getItem(viewPager.getCurrentItem()))).refreshPage();
			else if(viewPager.getCurrentItem() == 1)
				((OrderListFragment)(pagerAdapter.getItem(viewPager.getCurrentItem()))).loadIndents();
			break;
		case R.id.indent_option_choose_check:// 订单验证码
			dismissOptionPopup();
			// The dialog posts "indent_captcha" with bui_id and the code as in_captcha, and sends
			// its result to IndentOperationCallback.
			captchaDialog = new CaptchaDialog(this, new IndentOperationCallback(this));
			// The only request parameter is bui_id; the dialog adds the entered code under the
			// captcha key set below.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("bui_id", buiBean.getBuiID());
			captchaDialog.setRequestKey("indent_captcha");
			captchaDialog.setParams(map);
			captchaDialog.setCaptchaKey("in_captcha");
			captchaDialog.show();
			break;
		case R.id.indent_option_choose_seat:// 选座选桌
			dismissOptionPopup();
			// Passes the business id and the activity's own date, time and member lists, which are
			// the same objects the getters return.
			Intent chooseSeat = new Intent(this, MerIndentChoiceActivity.class);
			chooseSeat.putExtra("buiId", buiBean.getBuiID());
			chooseSeat.putExtra("listDate", dateList);
			chooseSeat.putExtra("listTime", timeList);
			chooseSeat.putExtra("listMenber", memberList);
			startActivity(chooseSeat);
			break;
		}
	}

	// 获取显示订单的日期
		public ArrayList<String> getDateList() {
			// Returns the live list, not a copy, so changes made by a caller are what the
			// seat-choice screen receives.
			return dateList;
		}
		// 设置内容区域的底部边距
		public void setContentBottomMargin(int margin){
			// The cast needs the view's parent to be a FrameLayout. setMargins replaces all four
			// margins, so any left, top or right margin is reset to 0. With no layout params,
			// nothing changes.
			FrameLayout.LayoutParams layParams = (FrameLayout.LayoutParams)merIndentManageView.getLayoutParams();
			if(layParams != null){
				layParams.setMargins(0, 0, 0, margin);
				merIndentManageView.setLayoutParams(layParams);
			}
		}
		// 获取显示订单的时间
		public ArrayList<String> getTimeList() {
			return timeList;
		}
		// 获取显示订单的人数
		public ArrayList<String> getMemberList() {
			return memberList;
		}

		public BTokenBuibean getBuiBean() {
			return buiBean;
		}
}
