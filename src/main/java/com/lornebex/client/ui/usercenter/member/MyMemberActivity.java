/*
 * Detail screen for one membership card, found by the bui_id passed in the intent. On each resume
 * it requests "get_member_info", parses the nested JSON into memberInfo with JsonUtil, and fills
 * the views from it in refreshUi. Clicks open the level purchase screen, the level history screen
 * or the payment screen. The first two pass along fields from memberInfo, so they need a completed
 * load. Without a bui_id extra the views are not bound and an error toast is shown.
 */
package com.lornebex.client.ui.usercenter.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.MemberInfoBean;
import com.lornebex.client.ui.merchant.MerchantListAdapter;
import com.lornebex.client.ui.pay.PayIndentFragmentActivity;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMemberActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Card id taken from the launching intent and sent with every request and outgoing intent.
	 */
	private String buiId;
	private TextView shopName, cumulative, updateNeed, discount, vipName, vipNumber, nextDiscount, cardDesc;
	private ImageButton rightButton;
	private ImageView gradeImage;
	private LinearLayout bgLayout;
	private MemberInfoBean memberInfo;

	/**
	 * Sends the action name under key "A" together with bui_id. The showDialog flag decides
	 * whether a loading dialog is shown. Any exception is only printed.
	 */
	private void loadMemberInfo(boolean showDialog) {
		try {
			Map<String, String> requestMap = new HashMap<String, String>();
			requestMap.put("A", "get_member_info");
			requestMap.put("bui_id", buiId);
			requestData("get_member_info", requestMap, showDialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		setTitle(R.string.mymembercard);
		rightButton = (ImageButton) findViewById(R.id.ibtn_title_right);
		rightButton.setOnClickListener(this);
		// The right title button is wired to the click handler but hidden at start.
		rightButton.setVisibility(View.GONE);
		rightButton.setImageResource(R.drawable.delete_nav_seletor);
		shopName = (TextView) findViewById(R.id.tv_menber_shop_name);
		cumulative = (TextView) findViewById(R.id.tv_cumulative);
		updateNeed = (TextView) findViewById(R.id.tv_update_need);
		discount = (TextView) findViewById(R.id.tv_discount);
		vipName = (TextView) findViewById(R.id.tv_vip_name);
		vipNumber = (TextView) findViewById(R.id.tv_vip_number);
		nextDiscount = (TextView) findViewById(R.id.tv_card_next_discount);
		cardDesc = (TextView) findViewById(R.id.tv_card_desc);
		gradeImage = (ImageView) findViewById(R.id.iv_vip_grade_photo);
		bgLayout = (LinearLayout) findViewById(R.id.ll_member_bg);
	}

	/**
	 * If the JSON cannot be parsed, memberInfo keeps its earlier value. The views are then
	 * refreshed from that value if it is non-null.
	 */
	private void parseMemberInfo(String result) {
		try {
			JSONObject jobj = new JSONObject(result);
			memberInfo = JsonUtil.fromJson(jobj.getString("get_member_info"),
					MemberInfoBean.class);
		} catch (JSONException e) {
			LogUtil.logError("MyMemberAct", e);
			e.printStackTrace();
		}
		if (memberInfo != null)
			refreshUi();
	}

	private void refreshUi() {
		if (memberInfo != null) {
			shopName.setText(memberInfo.getBui_name());
			cumulative.setText(getResources().getString(R.string
					.accumulative_consume_null) + memberInfo.getMb_consume());


			// A grade_istop of 0 shows the amount still needed to upgrade. Any other value shows
			// the top-level text.
			if (memberInfo.getMg_grade_istop() == 0) {
				updateNeed.setText(getResources().getString(R.string
						.upgrade_need_null) + memberInfo.getMg_consume_upgrade());
			} else {
				updateNeed.setText(R.string.upgrade_istop);
			}

			vipName.setText(memberInfo.getPus_mname());
			// The number is shown only when positive, so 0 leaves the previous text. For example,
			// 12 shows "No.12".
			if (memberInfo.getMb_number() > 0)
				vipNumber.setText("No." + memberInfo.getMb_number());

			if (memberInfo.getBui_member_desc() != null)
				cardDesc.setText(memberInfo.getBui_member_desc());
			// Discount text is set only for values above 0. A value of 8.5, for example, shows
			// "8.5" followed by the fold label.
			if (memberInfo.getMg_discount() > 0)
				discount.setText(memberInfo.getMg_discount() + getResources()
						.getString(R.string.fold_title));
			if (memberInfo.getMg_discount_upgrade() > 0)
				nextDiscount.setText(getResources().getString(R.string.next_ji_can) +
						memberInfo.getMg_discount_upgrade() + getResources().
								getString(R.string.fold_title));
			// The grade icon is set only for level ids 0 to 9. Other ids keep the previous image.
			if (memberInfo.getMg_level_id() >= 0 && memberInfo.getMg_level_id() <= 9)
				gradeImage.setImageResource(MerchantListAdapter.vipIcons[memberInfo.getMg_level_id()]);
			// Loads the card background from the given image, with kabao_blue as the fallback
			// drawable.
			ImageUtil.setBackgroundImage(null, bgLayout, memberInfo.getBui_member_bg(),
					R.drawable.kabao_blue, 0, 0);
		}
	}

	@Override
	public void onRequestSuccess(String tag, String result) {
		if (tag.equals("get_member_info")) {
			parseMemberInfo(result);
		}
	}

	@Override
	public void onRetryRequests(Collection<String> result) {
		loadMemberInfo(true);
	}

	@Override
	public void onRequestFailed(String tag, String message) {
		ToastUtil.show(this, message);
	}

	@Override
	public void onClick(View v) {
		Intent nextIntent = null;
		switch (v.getId()) {
		case R.id.ibtn_title_left:
			onBackPressed();
			break;
		case R.id.ll_more_privilege:
			// Both the parsed info and the card id are needed here, because the next screen's
			// extras come from them. Otherwise a missing-parameter toast is shown.
			if (memberInfo != null && buiId != null) {
				nextIntent = new Intent(this.getBaseContext(), MemberGradeBuyActivity.class);
				nextIntent.putExtra("bui_name", memberInfo.getBui_name());
				nextIntent.putExtra("bui_id", buiId);
				startActivity(nextIntent);
			} else {
				ToastUtil.show(this, R.string.lack_request_parameter);
			}
			break;
		case R.id.ll_vip_detail:
			if (memberInfo != null && buiId != null) {
				// The history screen receives the name, level, consumption, upgrade need, discount
				// and card id. The card id is passed under the key "buiID".
				nextIntent = new Intent(this, MemberInfoActivity.class);
				nextIntent.putExtra("name", memberInfo.getBui_name());
				nextIntent.putExtra("vipLv", memberInfo.getMg_level_id());
				nextIntent.putExtra("consume", memberInfo.getMb_consume());
				nextIntent.putExtra("upneed", memberInfo.getMg_consume_upgrade());
				nextIntent.putExtra("discount", memberInfo.getMg_discount());
				nextIntent.putExtra("buiID", buiId);
				startActivity(nextIntent);
			} else {
				ToastUtil.show(this, R.string.lack_request_parameter);
			}
			break;
		case R.id.tv_paythebil:
			nextIntent = new Intent(this, PayIndentFragmentActivity.class);
			nextIntent.putExtra("bui_id", buiId);
			startActivity(nextIntent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_member);
		// The bui_id extra must be present before the views are bound.
		if (getIntent() != null && getIntent().hasExtra("bui_id")) {
			buiId = getIntent().getStringExtra("bui_id");
			initViews();
		} else {
			ToastUtil.show(this, R.string.look_member_error);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads with a dialog on every resume, so the card reflects changes made on screens
		// opened from here.
		loadMemberInfo(true);
	}
}
