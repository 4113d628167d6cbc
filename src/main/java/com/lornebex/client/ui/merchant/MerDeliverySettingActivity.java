/*
 * Edit screen for a business's delivery terms: payment methods, invoice flag, minimum order,
 * delivery fee, radius, free-delivery threshold and notice. onCreate requires a bui_id extra,
 * builds the views with the commit button disabled and requests get_bui_takeout_info. The reply
 * fills the form and enables the button. commit validates the form and sends
 * bui_takeout_info_update. The reply to that opens DeliveryOpenSuccess when launched with comeFrom
 * set to open, otherwise it shows a toast; either way the screen then closes. Retries and failures
 * are routed by API name.
 */
package com.lornebex.client.ui.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.DeliverySettingBean;
import com.lornebex.client.ui.delivery.DeliveryOpenSuccess;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MerDeliverySettingActivity extends BaseActivity {
	
	private static String TAG = MerDeliverySettingActivity.class.getSimpleName();
	
	/**
	 * Intent extra key; only the value OPEN changes what happens after a successful save, and any
	 * other value or none acts as OTHER.
	 */
	public final static String COME_FROM = "comeFrom";
	public final static String OPEN = "open";
	public final static String OTHER = "other";
	//来自哪里
	private String comeFrom = OTHER;
			
	//商家id
	private String buiId;
	
	//现金
	private CheckBox cashCheckBox;
	//在线
	private CheckBox onlineCheckBox;
	//是否有发票
	private RadioButton hasInvoiceRadio;
	//否发票
	private RadioButton noInvoiceRadio;
	//起送价
	private EditText priceEdit;
	//配送费
	private EditText postageEdit;
	//配送半径
	private EditText radiusEdit;
	//免配送费
	private EditText excuseMoneyEdit;
	//配送公告
	private EditText noticeEdit;
	//确定按钮
	private Button commitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		
		if(intent.hasExtra("bui_id")){
			buiId = intent.getStringExtra("bui_id");
			//来自注册流程 开启配送
			if(intent.hasExtra(COME_FROM) && intent.getStringExtra(COME_FROM).equals(OPEN)){
				comeFrom = OPEN;
			}
		}else{
			ToastUtil.show(this, R.string.init_data_error);
			finish();
			return;
		}
		
		setContentView(R.layout.delivery_setting);
		
		//初始化
		initViews();
		requestTakeoutInfo();
	}
	
	/**
	 * 初始化 
	 */
	private void initViews() {
		
		setTitle(R.string.delivery_setting);
		cashCheckBox = (CheckBox) findViewById(R.id.cb_pay_cach);
		onlineCheckBox = (CheckBox) findViewById(R.id.cb_pay_on);
		hasInvoiceRadio = (RadioButton) findViewById(R.id.rb_have);
		noInvoiceRadio = (RadioButton) findViewById(R.id.rb_not_have);
		priceEdit = (EditText) findViewById(R.id.et_price);
		postageEdit = (EditText) findViewById(R.id.et_postage);
		radiusEdit = (EditText) findViewById(R.id.et_delivery_radius);
		excuseMoneyEdit = (EditText) findViewById(R.id.et_excuse_money);
		noticeEdit = (EditText) findViewById(R.id.et_notice);
		commitButton = (Button) findViewById(R.id.btn_commit);
		
		//先不让点击
		commitButton.setEnabled(false);
		
	}
	
	/**
	 * 获取配送信息
	 */
	private void requestTakeoutInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bui_id", buiId);
		requestData("get_bui_takeout_info", params);
	}
	@Override
	public void onRequestSuccess(String api, String result) {
		if(api.equals("get_bui_takeout_info")){
			try {
				JSONObject json = new JSONObject(result);
				DeliverySettingBean deliverySettingBean = JsonUtil.fromJson(json.getString(api), DeliverySettingBean.class);
				
				if(deliverySettingBean != null){
					//设置支付方式
					switch(deliverySettingBean.getBui_pay()){
					//现金
					case 0:
						cashCheckBox.setChecked(true);
						onlineCheckBox.setChecked(false);
						break;
					
					//在线
					case 1:
						onlineCheckBox.setChecked(true);
						cashCheckBox.setChecked(false);
						break;
					
					//现金、在线
					case 2:
						cashCheckBox.setChecked(true);
						onlineCheckBox.setChecked(true);
						break;
					}
					//配送半径
					radiusEdit.setText(""+String.format("%.1f", deliverySettingBean.getBui_takeout_distance()/1000.0));
					//免配送费
					excuseMoneyEdit.setText(""+deliverySettingBean.getBui_takeout_free());
					//外卖notice
					String notice = deliverySettingBean.getBui_takeout_notes();
					if(notice != null && notice.length() > 0){
						noticeEdit.setText(notice);
					}else{
						noticeEdit.setText("");
					}
					//配送费
					if(deliverySettingBean.getBui_takeout_money() != 0.0f){	//配送费为0的时候，不要设置
						// A zero fee leaves the field empty, and commit then sends "0" for it.
						postageEdit.setText(""+deliverySettingBean.getBui_takeout_money());
					}
					//起送价
					priceEdit.setText(""+deliverySettingBean.getBui_takeout_ship());
					//是否有发票(0.没有  1.有)
					if(deliverySettingBean.getBui_isinvoice() == 0){
						noInvoiceRadio.setChecked(true);
					}else{
						// Any nonzero bui_isinvoice, not only 1, selects this option.
						hasInvoiceRadio.setChecked(true);
					}
					//可以点击
					commitButton.setEnabled(true);
					
				}else{
					// With no bean the commit button stays disabled, so the form cannot be saved.
					ToastUtil.show(this, R.string.get_data_fail);
				}
			} catch (JSONException e) {
				// As with a null bean, the commit button stays disabled.
				LogUtil.logError(TAG, e);
				ToastUtil.show(this, R.string.get_data_fail);
			}
		}else if(api.equals("bui_takeout_info_update")){
			if(comeFrom.equals(OPEN)){
				Intent intent = new Intent(this, DeliveryOpenSuccess.class);
				intent.putExtra("bui_id", buiId);
				startActivity(intent);
				// The caller receives RESULT_OK only in the open flow; otherwise no result is set.
				setResult(RESULT_OK);
			}else{
				ToastUtil.show(this, R.string.operation_succeed);
			}
			finish();
		}
		
	}

	@Override
	public void onRetryRequests(Collection<String> datas) {
		// Each pending API name is replayed: a failed load is requested again, and a failed save
		// resubmits the current form through commit.
		for(String data : datas){
			if(data.equals("get_bui_takeout_info")){
				requestTakeoutInfo();
			}else if(data.equals("bui_takeout_info_update")){
				commit(commitButton);
			}
		}
	}
	
	

	/**
	 * 提交
	 */
	public void commit(View view){
		//至少选一项
		if(cashCheckBox.isChecked() || onlineCheckBox.isChecked()){
			
			// Disabled at once so the form cannot be sent twice while a request is pending; every
			// early return below re-enables it.
			commitButton.setEnabled(false);
			Map<String, String> params = new HashMap<String, String>();
			
			//商家id
			params.put("bui_id", buiId);
			//配送费
			String flavourStr = postageEdit.getText().toString();
			// An empty fee or a lone "." is sent as "0" and written back to the field; any other
			// text is sent as typed, without parsing.
			if(flavourStr.length()==0 || (flavourStr.length()==1 && flavourStr.equals("."))){
				flavourStr="0";
				postageEdit.setText("0");
			}
			params.put("flavour", flavourStr);
			
			//外卖起送价
			double minOrderPrice = 0;
			// Text that is not a number leaves 0 and is refused like an explicit zero; a valid
			// entry is sent as a double, e.g. "12" becomes "12.0".
			try{minOrderPrice=Double.parseDouble(priceEdit.getText().toString());}catch(NumberFormatException e){}
			if (minOrderPrice == 0) { 
				priceEdit.requestFocus();
				ToastUtil.show(this, R.string.send_the_price_warn);
				commitButton.setEnabled(true);
				return ;
			}
			params.put("bui_takeout_ship", ""+minOrderPrice);
			
			//配送半径
			double deliveryRadius = 0;
			// Text that is not a number is refused like zero. The radius is typed in kilometres
			// and sent in metres, e.g. 2.5 becomes "2500.0". The load reply's metres are shown
			// back in kilometres to one decimal, so 2500 reads "2.5".
			try{deliveryRadius = Double.parseDouble(radiusEdit.getText().toString());} catch(NumberFormatException e){}
			if (deliveryRadius == 0) {
				radiusEdit.requestFocus();
				ToastUtil.show(this, R.string.delivery_radius_warn);
				commitButton.setEnabled(true);
				return ;
			}
			//传入到服务器的是米为单位
			params.put("bui_takeout_distance", ""+deliveryRadius*1000);
			
			//免配送费
			String excuseString = excuseMoneyEdit.getText().toString();
			// An empty threshold is sent as "0". A non-empty one must parse to a nonzero number
			// and is then sent as typed, not as the parsed value.
			if (excuseString.length() == 0){
				excuseString ="0";
			}else{
				double excuseMoney = 0;
				try{
					excuseMoney = Double.parseDouble(excuseMoneyEdit.getText().toString());
				}catch(NumberFormatException e){}
				if (excuseMoney == 0) {
					excuseMoneyEdit.requestFocus();
					ToastUtil.show(this, R.string.excuse_delivery_money_warn);
					commitButton.setEnabled(true);
					return;
				}
			}
			params.put("bui_takeout_free", excuseString);
			
			//付款方式 0.现金 1.在线  2.在线+现金
			int pay = 0;
			// Cash only gives 0, online only 1 and both 2; the check at the top guarantees at
			// least one box is ticked.
			if(onlineCheckBox.isChecked()){
				pay = cashCheckBox.isChecked() ? 2 : 1;
			}
			params.put("bui_pay", ""+pay);
			
			//是否有发票(0.没有  1.有)
			params.put("bui_isinvoice", hasInvoiceRadio.isChecked()?"1":"0");
			
			//配送公告
			params.put("bui_takeout_notes", noticeEdit.getText().toString().trim());
			
			
			requestData("bui_takeout_info_update", params);

		}else{
			ToastUtil.show(this, R.string.at_least_pay_type);
		}
	}

	@Override
	public void onRequestFailed(String api, String result) {
		ToastUtil.show(this, result);
		// A failed load keeps the button disabled; only a failed save re-enables it, so the
		// merchant can submit again.
		if(api.equals("bui_takeout_info_update")){
			commitButton.setEnabled(true);
		}
	}
}
