/*
 * Lets the user pick a city and returns it to the caller as city_name and city_id extras with
 * RESULT_OK. It shows the list cached in AppState.itemList and the current city from
 * AppState.selectedItem. When the list is empty or no current city is known, it fetches both with
 * the get_search_condition request. City names are shown with the 市 character removed.
 */
package com.lornebex.client.ui.delivery.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.config.AppState;
import com.lornebex.client.ui.merchant.CityListAdapter;
import com.lornebex.client.util.AppVersionUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.filter.CascadeItem;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView currentCityView;
	private ListView cityListView;
	private CityListAdapter cityAdapter;
	private List<CascadeItem> cityList;
	/**
	 * The same object as AppState.selectedItem once set, so updating it in place also updates that
	 * global.
	 */
	private CascadeItem currentCity;

	private void initViews() {
		setTitle(R.string.city_list);
		currentCityView = (TextView) findViewById(R.id.tv_current_city);
		cityListView = (ListView) findViewById(R.id.list_city);
		// The same list object as AppState.itemList, so parsing fills the global cache and the
		// adapter's data at once.
		cityList = AppState.itemList;
		currentCity = AppState.selectedItem;
		cityAdapter = new CityListAdapter(this, cityList);
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnItemClickListener(this);
	}

	/**
	 * Clears the list first so a retry does not duplicate entries. It reads
	 * get_search_condition.city: current_city overwrites the shared currentCity, and each
	 * city_list entry becomes a CascadeItem with id, code and name.
	 */
	private void parseCityList(String data) {
		cityList.clear();
		try {
			JSONArray city_list = null;
			JSONObject JsonObject = new JSONObject(data);
			JSONObject list = (JSONObject) JsonObject.get("get_search_condition");
			if (list != null) {
				city_list = ((JSONObject) list.get("city")).optJSONArray("city_list");
				// A missing currentCity is created first, because its fields are overwritten in place.
				if (currentCity == null) {
					currentCity = new CascadeItem();
					AppState.selectedItem = currentCity;
				}
				currentCity.setCode(((JSONObject) ((JSONObject) list.get("city")).get("current_city")).optString("ar_code"));
				currentCity.setId(((JSONObject) ((JSONObject) list.get("city")).get("current_city")).optString("ar_id"));
				currentCity.setName(((JSONObject) ((JSONObject) list.get("city")).get("current_city")).optString("ar_name"));
				currentCityView.setText(currentCity.getName().replace("市", ""));
				currentCityView.setVisibility(View.VISIBLE);
			}
			// A missing or empty city_list leaves the list empty after the clear above.
			if (city_list != null && city_list.length() > 0) {
				for (int i = 0; i < city_list.length(); i++) {
					CascadeItem item = new CascadeItem();
					item.setId(((JSONObject) city_list.get(i)).optString("ar_id"));
					String name = ((JSONObject) city_list.get(i)).optString("ar_name");
					item.setCode(((JSONObject) city_list.get(i)).optString("ar_code"));
					item.setName(name != null ? name.replace("市", "") : name);
					cityList.add(item);
					cityAdapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			LogUtil.logError("SelectCityActivity", e);
			e.printStackTrace();
		}
	}

	/**
	 * Asks for the city condition list and sends the app's version code as a string.
	 */
	private void requestCityList() {
		Map<String, String> params = new HashMap<String, String>();
		int versionCode = AppVersionUtil.getVersionCode(this);
		params.put("type", "city");
		params.put("version", "" + versionCode);
		
		requestData("get_search_condition", params, true);
	}

	@Override
	public void onRequestSuccess(String action, String response) {
		if (action.equals("get_search_condition")) {
			parseCityList(response);
		}
	}

	@Override
	public void onRetryRequests(Collection<String> values) {
		requestCityList();
	}

	@Override
	public void onRequestFailed(String action, String error) {
		// Every failed request shows its error text as a toast.
		ToastUtil.showToast(this, error);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Returns the current city, with its string id parsed to an int, e.g. "12" becomes 12.
		case R.id.tv_current_city:
			if (currentCity != null) {
				Intent intent = new Intent();
				intent.putExtra("city_name", currentCity.getName().replace("市", ""));
				intent.putExtra("city_id", Integer.parseInt(currentCity.getId()));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_container);
		initViews();
		// The cached list is reused only when it has entries and a current city is known;
		// otherwise the list is fetched.
		if (cityList != null && cityList.size() > 0 && currentCity != null) {
			currentCityView.setText(currentCity.getName().replace("市", ""));
			currentCityView.setVisibility(View.VISIBLE);
			cityAdapter.notifyDataSetChanged();
		} else {
			requestCityList();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Returns the tapped city the same way as the current-city tap, with the name stripped of
		// 市 and the id parsed to an int.
		Intent intent = new Intent();
		intent.putExtra("city_name", cityList.get(position).getName().replace("市", ""));
		intent.putExtra("city_id", Integer.parseInt(cityList.get(position).getId()));
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
