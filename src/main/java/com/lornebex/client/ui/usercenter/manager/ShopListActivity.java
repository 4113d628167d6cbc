/*
 * Lists the shops that the logged-in account can manage, read from the local FinalDb table of
 * BTokenBuibean rows. onCreate loads those rows into busTokens, and only when there is at least
 * one does it call initViews, which fills the header from the first row and the row count. The
 * list itself is filled by a ShopListAdapter built from this activity. onResume refreshes that
 * adapter each time the screen comes back.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.dbbean.BTokenBuibean;
import com.lornebex.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;

import net.tsz.afinal.FinalDb;

/**
 * 商家管理 */
public class ShopListActivity extends BaseActivity{

	private ListView busListView;
	// 商家适配器
	private ShopListAdapter busAdapter;
	// 商家名字
	private TextView busNameView;
	// 店铺数量
	private TextView busCountView;
	// 数据库
	private FinalDb database;
	// 所用账户(可管理商家的账户)的自身信息
	ArrayList<BTokenBuibean> busTokens =  new ArrayList<BTokenBuibean>();
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_title_left:
			onBackPressed();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_shop_list);
		try {
			database = FinalDb.create(this);
			busTokens = (ArrayList<BTokenBuibean>) database
					.findAll(BTokenBuibean.class);
			// With no stored rows, the toast separates two cases: a login with a non-empty btoken
			// gets the no-managed-shop message, and one without gets the no-rights message. Either
			// way the activity closes.
			if (null == busTokens || busTokens.size() <= 0) {
				LoginInfoBean loginInfoBean = LoginInfoBean.getInstance(this);
				if (loginInfoBean.getBtoken() != null && !loginInfoBean.getBtoken().equals("")) {
					ToastUtil.show(this, R.string.no_manager_mer);
				}else {
					ToastUtil.show(this, R.string.no_manager_rights);
				}
				finish();
			}else {
				initViews();
				
			}
		} catch (Exception e) {
			// Any failure while loading, including the cast of the query result, closes the screen
			// without a message.
			finish();
		}
		
	}
	
	/**
	 *  加载其他信息
	 */
	private void initViews(){
		setTitle(R.string.shop_list);
		busNameView = (TextView) findViewById(R.id.tv_bus_name);
		busCountView = (TextView) findViewById(R.id.tv_bus_bui_count);
		busListView = (ListView) findViewById(R.id.lv_bus_bui_list);
		
		busNameView.setText(busTokens.get(0).getBusUser());
		// Appends the row count to the label text taken from the layout, e.g. a label "Shops" with
		// 3 rows becomes "Shops(3)".
		busCountView.setText(busCountView.getText() + "(" + busTokens.size() + ")");
		busAdapter = new ShopListAdapter(this);
		busListView.setAdapter(busAdapter);
		busListView.setOnItemClickListener(new ShopItemClickListener(this));
	}
	
	@Override
	public void onRequestSuccess(String action, String json) {
		
	}
	
	@Override
	public void onRetryRequests(Collection<String> actions) {
		
	}
	
	@Override
	public void onRequestFailed(String result, String originJson) {
		loadingHelper.dismiss();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// busAdapter is still null when onCreate finished early, so there is nothing to refresh.
		if (busAdapter != null) {
			busAdapter.notifyDataSetChanged();
		}
	}
}
