/*
 * Paged expandable list screen. requestPage asks apiName for rows starting at currentPage ×
 * pageSize, onPageData prefetches the following page into pendingResult, and
 * ExpandableListRefreshListener hands that page over on the next pull-to-load. handleMessage
 * checks each reply for apiName, then stops the list's indicators, sets allLoaded on a short page
 * and steps currentPage back on failure. setContentView needs a layout with R.id.xlist_main, and
 * setApiName must be called, before the paging methods are used.
 */
package com.lornebex.client.base;

import android.os.Bundle;
import android.os.Message;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;

import com.lornebex.client.R;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.widget.XExpandableListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseXExpandableListFragment extends BaseActivity {

	public XExpandableListView listView;
	public int currentPage = 0;
	/**
	 * Highest page asked for, counting a prefetch; onPageData sets it one ahead of currentPage
	 * when it starts one.
	 */
	protected int requestedPage;
	private int pageSize = 20;
	/**
	 * Null when nothing is prefetched, LOADING_TAG while the prefetch request is in flight,
	 * otherwise the prefetched reply text.
	 */
	String pendingResult;
	static String LOADING_TAG = "#LOADING#";
	boolean allLoaded;
	/**
	 * Set by the load-more listener once allLoaded was seen; the next pull then shows has_no_more
	 * and turns loading off.
	 */
	boolean noMoreShown;
	BaseXExpandableListFragment self;
	String apiName;
	private BaseExpandableListAdapter adapter;
	private Map<String, String> params;
	private String lastUpdateTime;

	private void initListView() {
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setGroupIndicator(null);

		listView.setXRefreshListener(new ExpandableListRefreshListener(this));
	}

	/**
	 * Asks for the page after the current one: with pageSize 20 and requestedPage 2 it sends start
	 * 40, size 20. It writes into the same params map as requestPage and passes false for prompt
	 * and cache.
	 */
	private void loadNextPage() {
		if (apiName != null) {
			if (params == null) {
				params = new HashMap<String, String>();
			}
			params.put("start", "" + requestedPage * pageSize);
			params.put("size", "" + pageSize);
			requestData(apiName, params, false, false);
		}
	}

	protected void setPageSize(int size) {
		pageSize = size;
	}

	protected void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		// positions are shifted by one row before reaching the listener
		listView.setOnItemClickListener(new ItemClickWrapper(this,
				itemClickListener));
	}

	protected void setListAdapter(BaseExpandableListAdapter listAdapter) {
		adapter = listAdapter;
		listView.setAdapter(adapter);

	}

	protected void setParams(Map<String, String> param) {
		params = param;
	}

	protected void enablePullLoad(boolean enabled) {
		listView.setPullLoadEnable(enabled);
	}

	protected void requestPage(boolean fromCache, boolean showPrompt) {
		if (apiName != null) {
			if (params == null) {
				params = new HashMap<String, String>();
			}
			params.put("start", "" + currentPage * pageSize);
			params.put("size", "" + pageSize);
			requestData(apiName, params, showPrompt, fromCache);
		}
	}

	protected void resetPaging() {
		currentPage = 0;
		requestedPage = 0;
		pendingResult = null;
		allLoaded = false;
		noMoreShown = false;
	}

	protected void setApiName(String api) {
		apiName = api;
	}

	/**
	 * Matches apiName as a substring. Trace with pageSize 20: page 0 arrives with both counters at
	 * 0, so pendingResult becomes LOADING_TAG, requestedPage becomes 1, and rows from 20 are
	 * requested. When that reply is passed in, currentPage 0 < 1 stores it in pendingResult.
	 */
	public void onPageData(String methodName, String data) {
		if (methodName.contains(apiName)) {
			if (!allLoaded && currentPage == requestedPage) {
				pendingResult = LOADING_TAG;
				requestedPage = currentPage + 1;
				// prefetch the following page
				loadNextPage();
			} else if (currentPage < requestedPage) {
				pendingResult = data;
			}
		}
	}

	protected void enablePullRefresh(boolean enabled) {
		listView.setPullRefreshEnable(enabled);
	}

	protected void refresh() {
		requestPage(false, true);
	}

	/**
	 * Example: a prefetch of page 1 fails while page 0 is shown, so requestedPage returns to 0 and
	 * pendingResult is cleared, and the next pull requests the page itself.
	 */
	public void onRequestFailed(String methodName, String data) {
		// 如果加载更多的结果被取消或失败了，还原请求的页号
		if (methodName.contains(apiName)) {
			if (requestedPage > currentPage) {
				requestedPage--;
				pendingResult = null;
			}
		}
	}

	protected void notifyDataChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	protected int getPageSize() {
		return pageSize;
	}

	protected String getApiName() {
		return apiName;
	}

	protected Map<String, String> getPageParams() {
		return params;
	}

	/**
	 * Bundle keys: R is the status ("1" is success), methodName, and D is the body. With pageSize
	 * 20, a success with 13 rows sets allLoaded, while 20 rows turns pull-to-load on. A failure
	 * steps currentPage back, so the next pull asks for the same page. Every message still goes to
	 * super.handleMessage.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		try {
			Bundle data = msg.getData();
			if (data != null) {
				String result = data.getString("R");
				String methodName = data.getString("methodName");
				String response = data.getString("D");
				if (methodName != null && apiName != null
						&& methodName.contains(apiName)) {
					listView.stopRefresh();
					listView.stopLoadMore();
					if (result.equals("1")) {
						// The label shows the previous update time; the new time is kept for the
						// next reply.
						listView.setRefreshTime(lastUpdateTime);
						lastUpdateTime = SimpleDateFormat.getTimeInstance(
								SimpleDateFormat.MEDIUM).format(new Date());
						JSONObject json = new JSONObject(response);
						int countRetrived = json.getJSONArray(apiName).length();
						if (countRetrived < pageSize) {
							allLoaded = true;
						} else {
							listView.setPullLoadEnable(true);
						}

						if (countRetrived == 0 && currentPage > 0) {
							allLoaded = true;
						}
					} else {
						listView.setRefreshTime(lastUpdateTime);
						if (currentPage > 0) {
							currentPage--;
						}
					}
				}
			}
		} catch (JSONException e) {
			LogUtil.logError("BaseXElistActivity ", e);
			e.printStackTrace();
		}
		return super.handleMessage(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		listView = (XExpandableListView) findViewById(R.id.xlist_main);
		// Without xlist_main in the layout, listView stays null and initListView is skipped.
		if (listView != null) {
			initListView();
		}
		// Until the first reply arrives, the refresh label shows the no_updated string.
		lastUpdateTime = getResources().getString(R.string.no_updated);
	}

}
