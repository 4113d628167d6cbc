/*
 * Searches one business's orders by keyword and loads the results twenty at a time. onSearchAction
 * checks the keyword, resets paging and calls requestSearch, which posts "indent_buser_list" with
 * a start offset. onRequestSuccess parses each page through parseIndentList, replaces the list on
 * page 0 and appends later pages. Scrolling to the bottom while idle asks for the next page, and
 * the loading flag ensures only one page request runs at a time. Tapping a result opens its detail
 * with request code 1, and the returned status or delete flag is applied to the list.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.MerIndentBean;
import com.lornebex.client.net.JsonParser;
import com.lornebex.client.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MerIndentSearchActivity extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private LinearLayout resultNumsLayout, successResultLayout,noResultLayout;
	private EditText keywordInput;
	private TextView resultCountView;
	private InputMethodManager inputMethodManager;	//输入法管理
	private int visibleItemCount,totalItemCount;
	private int firstVisibleItem;
	private final int PAGE_SIZE = 20;//页大小
	/**
	 * Set to false once a page comes back with fewer than PAGE_SIZE items; a new search sets it to
	 * true again.
	 */
	private boolean hasMore = true;
	private ArrayList<MerIndentBean> indentList = new ArrayList<MerIndentBean>();
	private IndentAdapter indentAdapter;
	private ListView resultListView;
	private String buiId = "";
	/**
	 * true means no next-page request is pending; it is false from the moment a scroll asks for a
	 * page until success or release resets it.
	 */
	private boolean loading = true;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.setContentView(R.layout.mer_search_result);
	    if(this.getIntent() == null || !this.getIntent().hasExtra("buiId"))
	    	finish();
	    buiId = this.getIntent().getStringExtra("buiId");
	    inputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
	    initViews();
    }
	
	/** 更新之前列表 */
	private void updateIndentStatus(String inNum,String status,boolean delete){
		for(MerIndentBean indent : indentList){
			if(indent.getInNum().equals(inNum)){
				if(delete)
					indentList.remove(indent);
				else
					indent.setInStatus(status);
				indentAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only detail results sent for request code 1 with RESULT_OK and data are applied. A
		// missing inum or status becomes "", and a missing delete flag means update, not delete.
		if(requestCode == 1 && resultCode == RESULT_OK && data != null)
			updateIndentStatus(data.hasExtra("inum")?data.getStringExtra("inum"):"",
					data.hasExtra("status")?data.getStringExtra("status"):"",
							data.getBooleanExtra("delete", false));
		super.onActivityResult(requestCode, resultCode, data);
    }
	
	private ArrayList<MerIndentBean> parseIndentList(String json){
		ArrayList<MerIndentBean> indentList = JsonParser.parseIndentList(json);
		// A short page ends paging, so 13 items on a page of 20 means there is no next page.
		if(indentList == null || indentList.size()<PAGE_SIZE)
			hasMore = false;
		try {
			JSONObject jsonobject = new JSONObject(json);
			jsonobject = jsonobject.getJSONObject("indent_buser_list");
			// The total comes from indent_buser_list.length in the response; if the JSON lacks it,
			// the error is printed and the old count stays on screen.
			totalNum = jsonobject.getInt("length");
			resultCountView.setText(totalNum+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The no-result view appears only when the first page is empty; an empty later page keeps
		// the results shown.
		if(indentList.size()<=0&&pageIndex==0){
			successResultLayout.setVisibility(View.GONE);
			noResultLayout.setVisibility(View.VISIBLE);
		}else{
			noResultLayout.setVisibility(View.GONE);
			successResultLayout.setVisibility(View.VISIBLE);
		}
		return indentList;
    }
	
	@Override
	public void onRequestSuccess(String reqType, String result) {
		if(reqType.equals("indent_buser_list")){
			// This local list is only the new page; this.indentList is the list held by the
			// adapter.
			ArrayList<MerIndentBean> indentList = parseIndentList(result);
			if(this.indentList == null)
				return;
			// Page 0 clears the old results first, so a new search replaces them instead of adding
			// to them.
			if(pageIndex == 0){
				this.indentList.clear();
				if(indentList.size()>0)
					resultNumsLayout.setVisibility(View.VISIBLE);
				else{
					successResultLayout.setVisibility(View.GONE);
					noResultLayout.setVisibility(View.VISIBLE);
				}
			}
			this.indentList.addAll(indentList);
			indentAdapter.notifyDataSetChanged();
			// Opens paging again; because this runs first, releasePage later finds loading true
			// and does not step the page back.
			loading = true;
		}
	}
	
	@Override
	public void onRetryRequests(Collection<String> reqTypes) {
	}
	
	@Override
	public void onRequestFailed(String reqType, String errorMsgString) {
		loadingHelper.dismiss();
		releasePage(reqType);
		ToastUtil.show(this, errorMsgString);
	}

	@Override
	public void onRequestFinished(String reqType) {
		super.onRequestFinished(reqType);
		releasePage(reqType);
	}

	/** A failed next page gives its page back and lets the next scroll to the bottom ask again. */
	private void releasePage(String reqType) {
		if("indent_buser_list".equals(reqType)){
			// The page is stepped back only while a next-page request is still pending. For
			// example, a scroll to page 3 that fails returns pageIndex to 2, so the next bottom
			// scroll asks for page 3 again.
			if(!loading && pageIndex > 0)
				pageIndex--;
			loading = true;
		}
	}
	
	private void initViews(){
		this.setTitle(R.string.indent_search);
		keywordInput = (EditText)this.findViewById(R.id.edt_indent_manege_search);
		resultCountView = (TextView)this.findViewById(R.id.mer_manage_search_success_number);
		successResultLayout = (LinearLayout)this.findViewById(R.id.layout_mer_search_success_result);
		noResultLayout = (LinearLayout)this.findViewById(R.id.layout_mer_search_no_result);
		resultNumsLayout = (LinearLayout)this.findViewById(R.id.layout_mer_search_success_result_nums);
		resultListView = (ListView)this.findViewById(R.id.lv_mer_manage_search);
		resultListView.setOnScrollListener(this);
		resultListView.setOnItemClickListener(this);
		indentAdapter = new IndentAdapter(this,indentList);
		resultListView.setAdapter(indentAdapter);
		//监听键盘按键事件
		keywordInput.setOnKeyListener(new SearchKeyListener(this));
	}
	
	final void onSearchAction(){
		// toString() never returns null, so in practice this is only the empty-keyword check.
		if(keywordInput.getText().toString() != null && keywordInput.getText().toString().length() > 0){
			inputMethodManager.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
			pageIndex = 0;
			hasMore = true;
			requestSearch();
		}else{
			ToastUtil.show(this, this.getResources().getString(R.string.indent_search_inllegal));
		}
	}
	
	private int totalNum = 0;
	private void requestSearch(){
		String keyword = keywordInput.getText().toString();
		try {
			// The keyword is URL-encoded as UTF-8 before it becomes a parameter. If encoding
			// throws, the raw text is sent.
			keyword = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("bui_id", buiId);
		params.put("indent_order", "0");
		params.put("indent_status", "0");
		params.put("do", "search");
		params.put("search_word", keyword);
		// The offset is counted in items: pageIndex 2 gives start 40 with size 20.
		params.put("start", pageIndex*PAGE_SIZE+"");
		params.put("size", PAGE_SIZE+"");
		this.requestData("indent_buser_list", params, true);
	}

	
	public void onClick(View view) {
		onSearchAction();
	}
	
	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// The list counts as scrolled to the end once the visible rows reach the last item,
			// for example first 15 plus 6 visible against 21 in total.
			if(firstVisibleItem+visibleItemCount>=totalItemCount) {
				// A request is already pending, so this scroll is ignored.
				if(!loading)
					return;
				if(hasMore)  {
					// The page index is raised before requestSearch so that the request uses the
					// new offset.
					pageIndex ++;
					requestSearch();
					loading = false;
				} else  {
					ToastUtil.show(this, getString(R.string.no_more_data));
				}
			}
		}
    }
	
	@Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stores the scroll position for the bottom check in onScrollStateChanged.
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
    }
	
	/**
	 * 页码从零开始
	 */
	int pageIndex = 0;
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes indentList directly, because the adapter was built on that same
		// list. Request code 1 is the one onActivityResult applies.
		Intent intent = new Intent(this,MerIndentDetailActivity.class);
		intent.putExtra("indent", indentList.get(position));
		intent.putExtra("buiID", buiId);
		startActivityForResult(intent, 1);
    }
}
