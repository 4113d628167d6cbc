/*
 * One tab of the user's order list, tied when created to an indent_type ("now" unless the
 * arguments give one). setupListView turns that type and the status and order filters into request
 * params, then reloads. List replies go to parseIndentList, which fills items page by page.
 * updateIndent sends an action for one order, and its reply reloads the tab from page 0. onSlide
 * keeps the last opened row so it can be closed when another row slides.
 */
package com.lornebex.client.ui.usercenter.myindent;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseListActivity;
import com.lornebex.client.bean.IndentBean;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.ListEntry;
import com.lornebex.client.widget.OnSlideListener;
import com.lornebex.client.widget.SlideItemView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndentListFragment extends BaseListActivity implements OnSlideListener {

  private static final String DELETE_ACTION = "delete";
  private TextView emptyView;
  private String actionType;
  private MyIndentAdapter adapter;

  /**
   * Rows the adapter shows: page 0 replaces them and later pages append.
   */
  List<ListEntry<IndentBean>> items = new ArrayList<ListEntry<IndentBean>>();
  private String menuStatus;
  private String menuIndex;
  private SlideItemView selectedView;

  /**
   * Closes the stored row only when a different row is passed.
   */
  private void selectView(View view) {
    if (selectedView != null && selectedView != view) {
      selectedView.closeSlide();
    }
  }

  public static IndentListFragment newInstance(String action) {
    IndentListFragment fragment = new IndentListFragment();
    Bundle args = new Bundle();
    args.putString("action", action);
    fragment.setArguments(args);
    return fragment;
  }

  private void parseIndentList(String result) {
    try {
      // Page 0 is cleared first, so a failed parse of page 0 leaves the list empty.
      if (this.currentPage == 0) {
        items.clear();
      }
      JSONObject json = new JSONObject(result);
      JSONArray jsonArray = json.getJSONArray("indent_puser_list");
      int len = jsonArray.length();
      // An empty later page means there is no more data: the page number steps back so the next
      // load-more asks for it again.
      if (len == 0 && currentPage > 0) {
        currentPage--;
        ToastUtil.show(getActivity(), R.string.has_no_more);
      }
      for (int i = 0; i < len; i++) {
        JSONObject temp = jsonArray.getJSONObject(i);
        IndentBean bean = new IndentBean();
        ListEntry<IndentBean> entry = new ListEntry<IndentBean>();
        // in_show_status is required: if it is missing, getInt throws and the catch runs, keeping
        // the rows already added.
        bean.setIndentState(temp.getInt("in_show_status"));
        bean.setReserveTime(temp.optString("in_btime", ""));
        bean.setMerchantName(temp.optString("bui_name", ""));
        bean.setPosition(temp.optString("bul_number", ""));
        bean.setIntentId(temp.optString("in_num", ""));
        bean.setDeposit(temp.optString("buo_price", ""));
        bean.setPerNum(temp.optInt("in_pnum", 0));
        bean.setBuiId(temp.optString("bui_id", ""));
        entry.data = bean;
        items.add(entry);
      }
      adapter.notifyDataSetChanged();

      // The empty view appears only when the first page has no rows.
      if (currentPage == 0 && adapter.getCount() == 0) {
        emptyView.setVisibility(View.VISIBLE);
      } else {
        emptyView.setVisibility(View.GONE);
      }

    } catch (JSONException e) {
      LogUtil.logError("MyindentListFragmentparseJSON ", e);
      adapter.notifyDataSetChanged();
      // A failed later page steps back; page 0 never goes below zero.
      if (currentPage > 0) {
        currentPage--;
      }
    }
  }

  /**
   * 操作订单
   *
   * @param actionType 操作类型
   * @param inNum 订单id
   */
  final void updateIndent(String actionType, String inNum) {
    // On a successful reply, onRequestSuccess reloads this tab from page 0.
    Map<String, String> params = new HashMap<String, String>();
    params.put("A", "indent_puser_update");
    params.put("in_num", inNum);
    params.put("indent_action", actionType);
    // onRequestSuccess matches this request key to reload the tab.
    request("indent_puser_update", params);
  }

  @Override
  public void onSlide(View view, int state) {
    // For state 2 this row is stored first, so selectView closes nothing; any other state from a
    // different row closes the stored row.
    if (state == 2) {
      selectedView = (SlideItemView) view;
    }
    selectView(view);
  }

  @Override public void onRequestSuccess(String requestId, String result) {
    if (requestId.equals("indent_puser_list")){
      parseIndentList(result);
    } else if (requestId.equals("indent_puser_update")) {
      currentPage=0;
      setupListView();
    }
  }

  @Override public void onRetryRequests(Collection<String> results) {
    // Sends the current list request again, with the params that setupListView set.
    refreshData();
  }

  @Override protected boolean hasTitleBar() {
    return false;
  }

  public void onRequestFailed(String requestId, String result) {
    ToastUtil.show(activity,result);
  }

  /**
   * Resets to page 0 before reloading, so new filters never carry on an old page count.
   */
  protected void setMenuFilter(String status, String index) {
    currentPage = 0;
    this.menuStatus = status;
    this.menuIndex = index;
    setupListView();
  }

  protected void setupListView() {
    Map<String, String> params = new HashMap<String, String>();
    // menuIndex and menuStatus are null until setMenuFilter first runs, and they go into the
    // params as null.
    params.put("pus_order", menuIndex);
    params.put("pus_status", menuStatus);
    params.put("indent_type", actionType);
    setParams(params);
    setRequestKey("indent_puser_list");
    refreshData();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setBodyLayout(R.layout.f_list_myindent);
    listView.setOpenSlide(true);
    emptyView = (TextView) findView(R.id.emptyview);
    setItemClickListener(new IndentListItemClickListener(this));
    adapter = new MyIndentAdapter(this);
    setAdapter(adapter);
    setupListView();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    // Instances made by newInstance always carry the action; without one the tab uses "now".
    if(args.containsKey("action")){
      actionType = args.getString("action");
    }else{
      actionType = "now";
    }
  }
}
