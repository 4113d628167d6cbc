/*
 * Adds paged loading with prefetch to a BaseFragment that shows an XListView. currentPage is the
 * page on screen and pageIndex the highest page requested. pendingResult holds either a prefetched
 * page's data or LOADING_MARKER while that request is in flight, and noMoreData and reachedEnd
 * stop paging at the end. loadData fetches currentPage, onPageData queues the next page,
 * handleMessage updates the list's spinners, time label and end flags, and ListRefreshListener
 * drives refresh and load-more from these fields.
 */
package com.lornebex.client.base;

import android.os.Bundle;
import android.os.Message;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lornebex.client.R;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * xlistview封装基类
 */
public abstract class BaseListActivity extends BaseFragment {

    /**
     * Sentinel for pendingResult meaning a prefetch request is in flight.
     */
    public static String LOADING_MARKER = "#LOADING#";

    private BaseAdapter adapter;

    private String refreshTime;// 刷新时间
    public int currentPage = 0;// 当前页码
    public String pendingResult;
    public int pageIndex;
    /**
     * Default page size; start offsets are the page number times this value, so page 3 starts at
     * 60.
     */
    private int pageSize = 20;

    public BaseListActivity self;

    public XListView listView;

    String requestKey;

    private Map<String, String> params;

    public boolean noMoreData;

    public boolean reachedEnd;

    private void setupListView() {
        // Load-more stays off until a response returns a full page.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        // 上下拉刷新事件回调
        listView.setXRefreshListener(new ListRefreshListener(this));
    }

    private void requestPage() {

        if (requestKey != null) {
            if (params == null) {
                params = new HashMap<String, String>();
            }
            // Uses the prefetch page, so pageIndex 2 with size 20 sends start 40, without popup or
            // message; it writes into the same params map as loadData.
            params.put("start", (pageIndex * pageSize) + "");
            params.put("size", pageSize + "");

            request(requestKey, params, false, false);
        }
    }


    /**
     * 加载布局
     *
     * @param layoutID
     */
    protected void setBodyLayout(int layoutID) {
        super.setBodyLayout(layoutID);

        listView = (XListView) findView(R.id.xlist_main);
        if (listView != null) {
            setupListView();
        }
        refreshTime = getResources().getString(R.string.no_updated);
        listView.setRefreshTime(refreshTime);
    }

    protected void setItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(new BaseListClickListener(this, onItemClickListener));
    }

    protected void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    protected void setLoadMoreEnabled(boolean enabled) {
        listView.setPullLoadEnable(enabled);
    }

    /**
     * 加载数据,刷新数据
     */
    public void loadData(boolean isShowMsg, boolean isShowPop) {
        if (requestKey != null) {
            if (params == null) {
                params = new HashMap<String, String>();
            }

            // Requests the shown page, so currentPage 0 sends start 0 and size 20.
            params.put("start", (currentPage * pageSize) + "");
            params.put("size", pageSize + "");

            request(requestKey, params, isShowPop, isShowMsg);
        }
    }

    /**
     * Returns paging to page 0, forgets any prefetched data or marker, and reopens both end flags.
     */
    public void resetPaging() {
        currentPage = 0;
        pageIndex = 0;
        pendingResult = null;
        noMoreData = false;
        reachedEnd = false;
    }

    protected void setRequestKey(String key) {
        this.requestKey = key;
    }

    // 当前页数据返回时预加载下一页，预加载的数据先缓存
    public void onPageData(String methodName, String data) {
        // Keys are matched with contains, so any methodName containing requestKey counts. When the
        // current page arrives and nothing is ahead, the next page is prefetched. When the
        // prefetch arrives, its data is cached in pendingResult.
        if (methodName.contains(requestKey)) {
            // Worked case: with currentPage and pageIndex both 0, page 0 arriving sets pageIndex
            // to 1 and requests start 20; when that answer arrives, 0 is below 1, so its data is
            // cached for the next load-more.
            if (!this.noMoreData && this.currentPage == this.pageIndex) {
                this.pendingResult = LOADING_MARKER;
                this.pageIndex = this.currentPage + 1;
                this.requestPage();
            } else if (this.currentPage < this.pageIndex) {
                this.pendingResult = data;
            }
        }

    }

    protected void setRefreshEnabled(boolean enabled) {
        listView.setPullRefreshEnable(enabled);
    }


    protected void refreshData() {
        loadData(false, true);
    }


    public void onPageError(String methodName, String data) {

        // A failed prefetch steps pageIndex back to the shown page and clears the marker, so the
        // next load-more requests the page directly.
        if (methodName.contains(this.requestKey) && this.pageIndex > this.currentPage) {
            this.pageIndex--;
            this.pendingResult = null;
        }
    }

    protected void notifyAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    protected void setPageSize(int size) {
        pageSize = size;
    }

    protected int getPageSize() {
        return pageSize;
    }

    /**
     * 得到请求key
     */

    public String getRequestKey() {
        return requestKey;
    }

    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                String status = bundle.getString("R");
                String methodName = bundle.getString("methodName");
                String data = bundle.getString("D");
                if (methodName != null && requestKey != null) {
                    if (methodName.contains(requestKey)) {
                        // Both spinners stop on any response to this key, whether it succeeded or
                        // failed, prefetch responses included.
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        if (status.equals("1")) {
                            // The label shows the time kept from the previous success, then the
                            // current time is stored for next time, so after a success it shows
                            // the success before it; the first success shows the no_updated text.
                            listView.setRefreshTime(refreshTime);
                            refreshTime = SimpleDateFormat
                                    .getTimeInstance(SimpleDateFormat.MEDIUM)
                                    .format(new Date());

                            JSONArray array = new JSONObject(
                                    data).getJSONArray(requestKey);
                            int len = array.length();
                            // A short page, such as 12 rows with size 20, marks the end; a full
                            // page of 20 turns load-more on.
                            if (len < pageSize) {
                                this.noMoreData = true;
                            } else {
                                listView.setPullLoadEnable(true);
                            }

                            if (len == 0 && this.currentPage > 0) {
                                this.noMoreData = true;
                            }
                        } else {
                            // A failed page undoes the load-more step, never going below page 0.
                            if (this.currentPage > 0) {
                                this.currentPage--;
                            }
                            listView.setRefreshTime(refreshTime);
                        }
                    }
                }

            }
        } catch (Exception e) {
            LogUtil.logError("BaseXlistActivity ", e);
            e.printStackTrace();
        }
        // Every message, matched or not, is passed on to the superclass handler.
        return super.handleMessage(msg);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // self is the object that ListRefreshListener calls onRequestSuccess on.
        self = this;
    }


}
