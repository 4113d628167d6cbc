/*
 * Wraps a share dialog that cannot be cancelled. Every view is looked up once in the constructor.
 * After that, chained setters change text, colors, visibility and backgrounds, and store click
 * listeners in fields. A single onClick handles every clickable view by id: close dismisses the
 * dialog, the three share buttons forward to the ShareStateListener if one is set, and the left,
 * right and coupon areas call their stored listener and then dismiss when autoDismiss is on. The
 * setters work on the views directly, so they take effect whether they are called before or after
 * show.
 */
package com.lornebex.client.ui.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.R;

public class ShareDialog implements View.OnClickListener{
	
	private Dialog dialog;
	private Activity activity;
	
	private LinearLayout contentLayout;
	private LinearLayout couponLayout;
	private ImageView successImage;
	private ImageView wifiImage;
	
	/**
	 * These two views are public, so code outside the class can change them beyond what the
	 * setters offer.
	 */
	public TextView couponView;
	private TextView moneyView;
	public TextView titleView;
	private TextView titlePromptView;
	
	private Button leftButton;
	private Button rightButton;
	private View dividerLine;
	
	private ImageButton closeButton;
	private View rootView;
	
	private ImageButton sinaButton;
	private ImageButton wxFriendButton;
	private ImageButton wechatButton;
	
	/**
	 * Stays null until setShareListener is called; until then, clicks on the share buttons do
	 * nothing.
	 */
	private ShareStateListener shareListener;

	private View.OnClickListener leftClickListener;
	private View.OnClickListener rightClickListener;
	private View.OnClickListener couponClickListener;
    /**
     * False by default, so clicks on left, right and coupon leave the dialog open unless
     * setAutoDismiss(true) was called.
     */
    private boolean autoDismiss;

	
	public ShareDialog(Activity activity){
		// Attaches to the parent activity when this one is nested; initViews reads this field, so
		// it must be set first.
		this.activity = activity.getParent()!=null?activity.getParent():activity;
		initViews();
	}
	
	
	//init views
	private void initViews(){
		
		// The window is taken from this dialog, and rootView becomes its content only after every
		// view has been found and wired.
		dialog = new Dialog(activity, R.style.myDialogTheme);
		Window window = dialog.getWindow();
		rootView = LayoutInflater.from(activity).inflate(R.layout.mer_share_dialog,null);
		// The back key and outside taps do nothing; the dialog closes only through the close
		// button, autoDismiss or a caller's dismiss.
		dialog.setCancelable(false);

		leftButton = (Button)rootView.findViewById(R.id.btn_left);
		rightButton = (Button)rootView.findViewById(R.id.btn_right);
		closeButton = (ImageButton)rootView.findViewById(R.id.ibtn_close);
		sinaButton = (ImageButton)rootView.findViewById(R.id.ibtn_share_sina);
		wxFriendButton = (ImageButton) rootView.findViewById(R.id.ibtn_share_wx_friend);
		wechatButton = (ImageButton) rootView.findViewById(R.id.ibtn_share_wechat);
		dividerLine = rootView.findViewById(R.id.view_btn_line);
		contentLayout = (LinearLayout)rootView.findViewById(R.id.ll_share_content);
		
		successImage = (ImageView)rootView.findViewById(R.id.iv_share_success);
		wifiImage = (ImageView)rootView.findViewById(R.id.iv_share_wifi);
		titleView = (TextView)rootView.findViewById(R.id.tv_share_title);
		titlePromptView = (TextView)rootView.findViewById(R.id.tv_share_title_prompt);
		couponView = (TextView)rootView.findViewById(R.id.tv_share_get_coupon);
		moneyView = (TextView)rootView.findViewById(R.id.tv_get_money);
		couponLayout = (LinearLayout)rootView.findViewById(R.id.ll_coupon);
				
		// All seven clickable views share this one listener, and onClick tells them apart by view
		// id.
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		sinaButton.setOnClickListener(this);
		wxFriendButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
		
		window.setContentView(rootView);

	}
	

	
	public ShareDialog setLeftTextRes(int res){
		leftButton.setText(res);
		return this;
	}
	
	public ShareDialog setLeftClickListener(View.OnClickListener listener){
		leftClickListener = listener;
		return this;
	}
	
	public ShareDialog setShareListener(ShareStateListener listener){
		shareListener = listener;
		return this;
	}
	
	public ShareDialog setLeftText(String text){
		leftButton.setText(text);
		return this;
	}
	
	public ShareDialog setLeftVisible(boolean visible){
		leftButton.setVisibility(visible?View.VISIBLE:View.GONE);
		return this;
	}
	
	/**
	 * If the framework throws IllegalArgumentException, it is printed and the dialog reference is
	 * dropped, after which show and dismiss do nothing.
	 */
	public void dismiss(){
		
		try{
			if(dialog!=null&&dialog.isShowing()){
				dialog.dismiss();
			}
		}catch(IllegalArgumentException e){
			e.printStackTrace();
			dialog = null;
		}
		
	}
	
	/**
	 * Any exception during show also nulls the dialog, so after one failed show every later call
	 * to show or dismiss does nothing.
	 */
	public void show(){
		try{
			if(dialog!=null&&!dialog.isShowing()){
				dialog.show();
			}
		}catch(Exception e){
			dialog =null;
			e.printStackTrace();
		}
		
	}
	
	public View getRootView(){
		return rootView;
	}
	
	public ShareDialog setRightTextRes(int res){
		rightButton.setText(res);
		return this;
	}
	
	public ShareDialog setRightClickListener(View.OnClickListener listener){
		rightClickListener = listener;
		return this;
	}
	
	public ShareDialog setRightText(String text){
		rightButton.setText(text);
		return this;
	}
	
	public ShareDialog setRightVisible(boolean visible){
		rightButton.setVisibility(visible?View.VISIBLE:View.GONE);
		return this;
	}
	
	public ShareDialog setLeftTextColor(int color){
		leftButton.setTextColor(color);
		return this;
	}
	
	public ShareDialog setCouponClickListener(View.OnClickListener listener){
		couponClickListener = listener;
		return this;
	}
	
	public ShareDialog setMoneyText(String text){
		moneyView.setText(text);
		return this;
	}
	
	public ShareDialog setDividerVisible(boolean visible){
		dividerLine.setVisibility(visible?View.VISIBLE:View.GONE);
		return this;
	}
	
	public ShareDialog setRightTextColor(int color){
		rightButton.setTextColor(color);
		return this;
	}
	
	public ShareDialog setAutoDismiss(boolean autoDismiss){
		this.autoDismiss = autoDismiss;
		return this;
	}
	
	public ShareDialog setTitleTextRes(int res){
		titleView.setText(res);
		return this;
	}
	
	public ShareDialog setContentVisible(boolean visible){
		// Hides with INVISIBLE rather than GONE, so the content keeps its space in the layout.
		contentLayout.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
		return this;
	}
	
	public ShareDialog setTitlePromptText(int textId){
		// Setting a prompt also makes it visible; nothing in this class hides it again.
		titlePromptView.setVisibility(View.VISIBLE);
		titlePromptView.setText(textId);
		return this;
	}
	
	/**
	 * Success shows the success image, applies the success background and restyles the title.
	 * Failure hides the image but keeps its space and switches to the other background; it does
	 * not undo a title style set earlier.
	 */
	public ShareDialog setSuccessState(boolean success){
		successImage.setVisibility(success?View.VISIBLE:View.INVISIBLE);
		if(success){
			couponLayout.setBackgroundResource(R.drawable.share_success_bg);
			titleView.setTextAppearance(activity, R.style.text_color_red_size48);
		}else{
			couponLayout.setBackgroundResource(R.drawable.wifi_conn_bg);
		}
		return this;
	}
	
	public ShareDialog setCouponBackground(boolean get){
		// Switches between the same two backgrounds as setSuccessState without touching the image
		// or the title.
		couponLayout.setBackgroundResource(get?R.drawable.share_success_bg:R.drawable.wifi_conn_bg);
		return this;
	}
	
	public ShareDialog setWifiState(boolean connect){
		// When hidden, the wifi image keeps its space, while the coupon text collapses with GONE.
		wifiImage.setVisibility(connect?View.VISIBLE:View.INVISIBLE);
		couponView.setVisibility(connect?View.VISIBLE:View.GONE);
		return this;
	}
	
	public ShareDialog setTitleVisible(boolean visible){
		titleView.setVisibility(visible?View.VISIBLE:View.GONE);
		return this;
	}

	/**
	 * Finds the share buttons again by id instead of using the fields, and returns void, so it
	 * cannot be chained.
	 */
	public void setShareButtonsEnabled(boolean enabled){
		rootView.findViewById(R.id.ibtn_share_sina).setEnabled(enabled);
		rootView.findViewById(R.id.ibtn_share_wx_friend).setEnabled(enabled);
		rootView.findViewById(R.id.ibtn_share_wechat).setEnabled(enabled);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ibtn_close:
			dismiss();
			break;
		case R.id.ibtn_share_sina:
			if(shareListener!=null){
				shareListener.onShareSina();
			}
			break;
		case R.id.ibtn_share_wx_friend:
			if(shareListener!=null){
				shareListener.onShareWxFriend();
			}
			break;
		case R.id.ibtn_share_wechat:
			if(shareListener!=null){
				shareListener.onShareWeChat();
			}
			break;
		// The caller's listener runs before the optional dismiss, so it sees the dialog still open
		// and receives the clicked button.
		case R.id.btn_left:
			if(leftClickListener!=null){
				leftClickListener.onClick(v);
			}
			if(autoDismiss){
				dismiss();
			}
			break;
		case R.id.btn_right:
			if(rightClickListener!=null){
				rightClickListener.onClick(v);
			}
			if(autoDismiss){
				dismiss();
			}
			break;
		case R.id.ll_coupon:
			if(couponClickListener!=null){
				couponClickListener.onClick(v);
			}
			if(autoDismiss){
				dismiss();
			}
			break;
		}
		
	}

}
