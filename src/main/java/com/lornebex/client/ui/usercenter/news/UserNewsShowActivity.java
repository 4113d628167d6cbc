/*
 * Shows one message passed as the "news" extra and binds its cached fields at once. If its details
 * are not yet loaded, it requests them under "get_message_info". A valid reply updates the
 * message, writes it back through FinalDb, sets RESULT_OK and rebinds the views. The action button
 * and what it opens depend on the message type, and for type 9 also on its readir value.
 */
package com.lornebex.client.ui.usercenter.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.dbbean.UserNewsBean;
import com.lornebex.client.ui.delivery.DeliveryMerchantListActivity;
import com.lornebex.client.ui.indent.DingActivity;
import com.lornebex.client.ui.merchant.MerchantListActivity;
import com.lornebex.client.ui.merchant.MerchantMainActivity;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.web.WebDisposeActivity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

public class UserNewsShowActivity extends BaseActivity {
	FinalDb db;// 数据库
	private TextView newsTitleView;// 消息标题
	private TextView contentView;// 内容
	private TextView timeView;// 时间
	private Button actionButton;// 按钮
	private final String TAG = UserNewsShowActivity.class.getSimpleName();// 标签
	/**
	 * Used both as the request tag and as the key of the response object inside the returned JSON.
	 */
	private final String messageInfoKey = "get_message_info";

	/**
	 * initData replaces this with the message from the intent extra.
	 */
	UserNewsBean news = new UserNewsBean();

	private void initData() {
		news = (UserNewsBean) this.getIntent().getSerializableExtra("news");// 该条新闻
		LogUtil.logVerbose(TAG, news.toString());
		db = FinalDb.create(this);
	}

	private void parseMessageInfo(String result) throws JSONException {
		JSONObject json = new JSONObject(result);
		JSONObject message_info = (JSONObject) json.get(messageInfoKey);

		// Both the title and the description must be present; otherwise nothing is saved and no
		// result is set.
		if (message_info.has("ms_title") && message_info.get("ms_title") != null
				&& message_info.has("ms_desc") && message_info.get("ms_desc") != null) {
			String title = message_info.get("ms_title").toString();
			// Matching is case-insensitive, so "a<BR>b<br/>c" becomes three lines "a", "b", "c"; a
			// tag written as "<br />" with a space is not matched.
			String content = message_info.get("ms_desc").toString().replaceAll("(?i)<br>", "\n")
					.replaceAll("(?i)<br/>", "\n");

			news.setTitle(title);
			news.setContent(content);
			news.setHaveChecked(true);
			news.setLoad(true);
			// With id -1 the stored row is matched by dataId instead of by its id.
			if(news.getId()==-1){
				// 转义单引号，防止拼接的条件被篡改
				db.update(news,"dataId='"+String.valueOf(news.getDataId()).replace("'", "''")+"'");
			}else{
				db.update(news);
			}
			// UserNewsActivity reloads its list when it gets RESULT_OK without a "finish" extra.
			this.setResult(RESULT_OK);
			bindNews();
		}
	}

	private void requestDetailIfNeeded() {
		// 尚未加载详情时向服务器请求
		if (!news.isLoad()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("ms_id", news.getDataId());
			requestData(messageInfoKey, map, true);
		}
	}

	private void initViews() {
		setTitle(R.string.user_news_details);
		this.newsTitleView= (TextView) findViewById(R.id.tv_news_show_tittle);
		this.contentView = (TextView) findViewById(R.id.tv_news_show_text);
		this.timeView = (TextView) findViewById(R.id.tv_news_show_time);
		this.actionButton= (Button) findViewById(R.id.btn_news_show);
	}

	private void goBack() {
		// With no extras at all neither branch runs, so going back does nothing.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.containsKey("type")) {// 启动这个activity时带上这个参数则不是新闻中心的，这个时候要回到新闻中心
				Intent newsListIntent = new Intent(this, UserNewsActivity.class);
				// CLEAR_TOP with SINGLE_TOP brings an existing list screen forward and removes
				// what is above it, instead of stacking a new one.
				newsListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(newsListIntent);
				this.finish();
			} else {
				super.onBackPressed();
			}
		}
	}

	private void confirmPerpayUpdate() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pp_num", news.getKeyId());
		map.put("perpay_action", "update_confirm");
		requestData("perpay_buser_update", map);
	}

	private void bindNews() {
		this.newsTitleView.setText(news.getTitle());
		this.contentView.setText(news.getContent());
		this.timeView.setText(news.getExpiryDate());
		// Only types 1, 2, 3 and 9 change the button. Other types, including 4 which onClick
		// handles, keep the layout's own visibility.
		switch (news.getType()) {
		case 9:
			actionButton.setBackgroundResource(R.drawable.blue_bg_border_noradius);
			actionButton.setText(R.string.look_cause);
			actionButton.setVisibility(View.VISIBLE);
			break;
		case 1://商户
		case 2://商户
			actionButton.setBackgroundResource(R.drawable.red_bg_border_noradius);
			actionButton.setText(R.string.user_news_check_shop);
			actionButton.setVisibility(View.VISIBLE);
			break;
		case 3:
			actionButton.setBackgroundResource(R.drawable.blue_bg_border_noradius);
			actionButton.setText(R.string.user_news_show_ding);
			actionButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestSuccess(String tag, String errorMessage) {
		// On success the errorMessage parameter carries the response body, which parseMessageInfo
		// parses; the update-confirm reply needs no handling here.
		if (tag.equals("perpay_buser_update")) {// 确定变更回调
		} else if (tag.equals(messageInfoKey)) {// 获得该条记录
			try {
				parseMessageInfo(errorMessage);
			} catch (JSONException e) {
				LogUtil.logError("UserNewsShowActivity", e);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRetryRequests(Collection<String> keys) {
		// A retry asks again only if the details are still not loaded.
		requestDetailIfNeeded();
	}

	@Override
	public void onRequestFailed(String tag, String errorMessage) {
		loadingHelper.dismiss();
		ToastUtil.show(this,errorMessage);
	}
	
	@Override
	public void onBackPressed() {
		goBack();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_title_left:
			goBack();
			break;
		case R.id.btn_news_show:
			// Types 1 and 2 replace this intent, while type 3 and the web case of type 9 reuse it
			// by setting its class.
			Intent intent = new Intent();
			switch(news.getType()) {
			case 1:
			case 2:
				intent = new Intent(context, MerchantMainActivity.class);
				intent.putExtra("bui_id", news.getKeyId());
				startActivity(intent);
				break;
			case 3://订
				intent.setClass(UserNewsShowActivity.this, DingActivity.class);
				intent.putExtra("in_num", news.getKeyId());
				startActivity(intent);
				break;
			case 4: // 更新
				confirmPerpayUpdate();
				break;
			case 9:
				String readir = news.getReadir();
				Bundle b = new Bundle();
				// For readir "6", a key that starts with "gotourl:" (8 characters, dropped by
				// substring(8)) opens the rest in an outside viewer. Any other key is loaded in
				// WebDisposeActivity as its "url".
				if (readir.equals("6")) {
					String keyId=news.getKeyId();
					if(keyId!=null&&keyId.startsWith("gotourl:")){
						String externalUrl=keyId.substring(8);
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(externalUrl)));
					}else{
						intent.setClass(this, WebDisposeActivity.class);
						b.putString("url", keyId);
						intent.putExtras(b);
						startActivity(intent);
					}
				} else if (readir.equals("7")) {
					String keyId=news.getKeyId();
					// Only the keys "takeout" and "bui_list" open a screen; any other key does
					// nothing.
					if("takeout".equals(keyId)){
						startActivity(new Intent(this, DeliveryMerchantListActivity.class));
					}
					else if ("bui_list".equals(keyId)) {
						startActivity(new Intent(this, MerchantListActivity.class));
					}
				} else if (readir.equals("8")) {
					Intent merchantIntent = new Intent(this, MerchantMainActivity.class);
					merchantIntent.putExtra("bui_id", news.getKeyId());
					startActivity(merchantIntent);
				} 
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_news_item_show);
		// Without a "news" extra the screen backs out through goBack instead of binding anything.
		// Otherwise the cached content is bound before the detail request goes out.
		if(getIntent()==null||!getIntent().hasExtra("news")){//if have no valid data
			onBackPressed();
		}else{
			initViews();
			initData();
			bindNews();
			requestDetailIfNeeded();		
		}
	}
}
