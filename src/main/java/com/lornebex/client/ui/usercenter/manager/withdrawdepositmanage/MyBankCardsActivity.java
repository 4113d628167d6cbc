/*
 * Shows the user's bank cards for the bui_id passed in the intent, lets the user add a card
 * through AddBankCardActivity, and applies the set-default and delete results returned by the
 * server. Every network reply comes back through onRequestSuccess, which routes it by API name to
 * one of three handlers that update the cards list and refresh cardAdapter. Setting a default and
 * deleting rely on pendingPosition and deletePosition holding the list index of the card involved
 * when the reply arrives. onCreate must build the list view before loadNextPage attaches the
 * adapter, and buiId must be read before the first loadCards call builds its parameters.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseXListFragment;
import com.lornebex.client.bean.BankCardBean;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的银行卡列表
 * 
 */
public class MyBankCardsActivity extends BaseXListFragment implements
		View.OnClickListener {

	/**
	 * These keys are both the API names passed to requestData and the top-level JSON keys the
	 * handlers look for in each reply.
	 */
	private static final String KEY_CARD_LIST = "get_bui_idcard_list";
	private static final String KEY_DELETE = "bui_idcard_del";
	private static final String KEY_SET_DEFAULT = "bui_idcard_chanage_default";
	private static final int REQUEST_ADD_CARD = 99;

	private ListView cardListView;
	private LinearLayout footerView;
	List<BankCardBean> cards;
	String buiId;
	private BankCardListAdapter cardAdapter;
	/**
	 * Index of the card currently marked default; -1 means none is known, so the first successful
	 * set-default has no old card to clear.
	 */
	int defaultPosition = -1;
	int pendingPosition;
	int deletePosition;

	final boolean randomOdd() {
		return new Random().nextInt(100) % 2 == 1;
	}

	@Override
	public void onRequestSuccess(String apiName, String message) {
		if (apiName.equals(KEY_CARD_LIST))
			handleCardList(message);
		else if (apiName.equals(KEY_SET_DEFAULT))
			handleSetDefault(message);
		else if (apiName.equals(KEY_DELETE))
			handleDelete(message);
	}
	

	@Override
	public void onRetryRequests(Collection<String> apiNames) {
	}
	

	@Override
	public void onRequestFailed(String dataSetName, String tip) {
		// A failure from any of the three requests only shows the server tip and hides the loading
		// indicator; the list is left as it was.
		Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
		loadingHelper.dismiss();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new card was added, so the local list is emptied and fetched again with the loading
		// icon shown.
		if (requestCode == REQUEST_ADD_CARD && resultCode == RESULT_OK) {
			cards.clear();
			loadCards(true);
		}
	}

	@Override
	public void onBackPressed() {
		// Always reports RESULT_OK to the caller, whether or not anything changed.
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_title_left:
			onBackPressed();
			break;
		case R.id.btn_add_lay:
			Intent intent = new Intent(this, AddBankCardActivity.class);
			intent.putExtra("bui_id", buiId);
			startActivityForResult(intent, REQUEST_ADD_CARD);
			break;
		}
	}
	private void handleSetDefault(String message){
		try {
			JSONObject jsonObject = new JSONObject(message);
			
			if (jsonObject.has(KEY_SET_DEFAULT)) {
				String status = jsonObject.getJSONObject(KEY_SET_DEFAULT).optString(
						"status");
				// Only status "1" counts as success; any other value, or a missing set-default
				// object, leaves the list untouched. Example: the default is at 0 and
				// pendingPosition is 2, so card 0 gets "0", card 2 gets "1" and defaultPosition
				// becomes 2.
				if (status != null && status.equals("1")) {
					if(defaultPosition != -1)
						cards.get(defaultPosition).setWsc_isdefault("0");
					cards.get(pendingPosition).setWsc_isdefault("1");
					defaultPosition = pendingPosition;
					cardAdapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	void setDefaultCard(boolean showLoadingIcon, String wsc_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bui_id", this.buiId);
		params.put("wsc_id", wsc_id);
		requestData(KEY_SET_DEFAULT, params, showLoadingIcon, false);
	}
	private void handleDelete(String message){
		try {
			JSONObject jsonObject = new JSONObject(message);
			if (jsonObject.has(KEY_DELETE)) {
				int status = jsonObject.getJSONObject(KEY_DELETE).optInt("status",
						0);
				if (status == 1) {
					// Removing the default card while other cards remain triggers a full reload,
					// with defaultPosition reset to -1. Removing a non-default card, or the only
					// card, just drops that index locally.
					if (cards.get(deletePosition).getWsc_isdefault().equals("1")
							&& cards.size() > 1) {
						defaultPosition = -1;
						loadCards(false);
						return;
					} else {
						cards.remove(deletePosition);
						cardAdapter.notifyDataSetChanged();
					}
				} else {
					ToastUtil.showToast(this, R.string.operation_fail);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@SuppressWarnings("unchecked")
	private void handleCardList(String message){
		try {
			JSONObject jsonObject = new JSONObject(message);
			if (jsonObject.has(KEY_CARD_LIST)) {
				JSONArray array = jsonObject.getJSONArray(KEY_CARD_LIST);
				if (array != null) {
					// An empty array leaves the current cards list unchanged, so a reply with no
					// cards does not clear what is shown.
					if (array.length() > 0) {
						cards = (List<BankCardBean>) JsonUtil.fromJson(jsonObject
								.optString(KEY_CARD_LIST),
								new BankCardListTypeToken(this).getType());

						cardAdapter.notifyDataSetChanged();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void loadCards(boolean showLoadingIcon) {
		requestData(KEY_CARD_LIST, buildParams(), showLoadingIcon, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_bank_card_list);
		// Order matters: initListView creates cardListView, which loadNextPage then configures.
		initListView();
		loadNextPage();
		loadCards(true);
	}

	private void initListView() {
		setTitle(R.string.my_bank_card);
		findViewById(R.id.ibtn_title_left).setOnClickListener(this);
		cardListView = (ListView) findViewById(R.id.bank_card_list_lv);
		footerView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.add_bankcard_button, null);

		cardListView.addFooterView(footerView);
	}

	private void loadNextPage() {
		// Without an intent the activity finishes. Otherwise bui_id is optional, and buiId stays
		// null if it is absent.
		if (getIntent() == null) {
			finish();
		} else {
			if (getIntent().hasExtra("bui_id")) {
				buiId = getIntent().getStringExtra("bui_id");
			}

			cards = new ArrayList<BankCardBean>();

			cardAdapter = new BankCardListAdapter(this);
			cardListView.setAdapter(cardAdapter);
			cardListView.setOnItemClickListener(new BankCardItemClickListener(
					this));
			cardListView
					.setOnItemLongClickListener(new BankCardItemLongClickListener(
							this));
		}
	}

	private Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bui_id", buiId);
		return params;
	}
}
