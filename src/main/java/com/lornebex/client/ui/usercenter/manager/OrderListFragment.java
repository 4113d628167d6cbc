/*
 * Shows a merchant's order list with status and sort menus, kept current through requests,
 * broadcasts and results from the detail screen. onActivityCreated sets the layout, runs initView
 * and requests reject reasons; initView asks seat_setinfo for the menu options and registers the
 * new-order receiver. onRequestSuccess dispatches by method name: seat_setinfo builds both menu
 * popups and picks their first options, indent_buser_list fills the list, and indent_setinfo fills
 * the static reject reasons. The filters indentStatus, indentOrder, action and searchWord plus
 * currentPage are read by loadIndents and changed by the menu listeners, resetFilter and the
 * receiver.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseListActivity;
import com.lornebex.client.bean.MerIndentBean;
import com.lornebex.client.bean.OrderMenuItem;
import com.lornebex.client.broadcasts.ReceiverRegistry;
import com.lornebex.client.net.JsonParser;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.filter.OrderMenuPopup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订位状态订单列表,和刷新数据
 */
public class OrderListFragment extends BaseListActivity implements View.OnClickListener, AdapterView.OnItemClickListener  {

    /**
     * Static, so listeners such as DetailItemClickListener read it without a fragment reference;
     * it is replaced only when a reply carries at least one reason.
     */
    public static ArrayList<String> rejectReasons = new ArrayList<>();//拒绝原因

    /**
     * Backing list given to IndentAdapter; it is changed in place and never reassigned, so the
     * adapter keeps seeing the same list.
     */
    private ArrayList<MerIndentBean> indents;
    private IndentAdapter adapter;
    private LinearLayout menuLayout, allLayout, orderLayout;
    private OrderMenuPopup statusPopup; // 状态
    private OrderMenuPopup orderPopup; // 排序
    private List<OrderMenuItem> statusItems; // 状态选项
    private List<OrderMenuItem> orderItems; // 排序选项
    private BroadcastReceiver receiver;
    private Refreshable dismissCallback;

    /**
     * Empty until initView reads it from the host activity; loadIndents and onResume make no
     * request while it is empty.
     */
    String buiId = "";
    /**
     * Filter values for loadIndents; empty or null values are left out of the request.
     */
    String indentStatus = "";
    String indentOrder = "";
    private String action = "";
    private String searchWord = "";
    TextView selectedText;

    public OrderListFragment() {
        super();
        indents = new ArrayList<>();
        statusItems = new ArrayList<>();
    }


    /**
     * 解析"值=文字"形式的菜单选项
     */
    private List<OrderMenuItem> parseOrderItems(JSONArray array)
            throws JSONException {
        // Each "status=text" entry gives one item, e.g. "2=Done" gives status "2" and text "Done";
        // with more than one '=' the text is only the piece between the first and second.
        List<OrderMenuItem> orderItems = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            String pair = array.getString(i);
            // indexOf greater than 0 skips entries with no '=' or starting with '=', so status is
            // never empty.
            if (pair.indexOf("=") > 0) {
                OrderMenuItem item = new OrderMenuItem();
                // Limit -1 keeps a trailing empty piece, so "2=" still has index 1 and gets empty
                // text.
                String[] keyValues = pair.split("=", -1);
                item.text = keyValues[1];
                item.status = keyValues[0];
                orderItems.add(item);
            }
        }
        return orderItems;
    }


    /**
     * 根据删除或者拒绝状态更新列表
     */
    private void updateIndentStatus(String inum, int status, boolean delete,
                                    String reason) {

        // Takes the first order whose number equals inum; nothing changes when none matches, e.g.
        // for the empty default inum from onActivityResult.
        MerIndentBean existItem = null;
        for (MerIndentBean indent : indents) {
            if (indent.getInNum().equals(inum)) {
                existItem = indent;
                break;
            }
        }
        if (null != existItem) {
            if (delete) {
                // A delete removes the row; otherwise the status and reason returned by the detail
                // screen replace the row's values.
                indents.remove(existItem);
            } else {
                existItem.setInShowStatus(status);
                existItem.setInReason(reason);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {

        // The host activity must be a MerIndentManageFragmentActivity, or the cast throws; buiId
        // stays empty when it has no bui bean.
        if (((MerIndentManageFragmentActivity) getActivity()).getBuiBean() != null) {
            buiId = ((MerIndentManageFragmentActivity) getActivity()).getBuiBean().getBuiID();
        }

        menuLayout = (LinearLayout) findView(R.id.ll_ding_menu);
        selectedText = (TextView) findView(R.id.tv_menu_selected);

        allLayout = (LinearLayout) findView(R.id.ll_menu_all);
        allLayout.setOnClickListener(this);
        // Both menu buttons stay disabled until the seat_setinfo reply has built the popups they
        // open.
        allLayout.setEnabled(false);

        orderLayout = (LinearLayout) findView(R.id.ll_menu_order);
        orderLayout.setOnClickListener(this);
        orderLayout.setEnabled(false);
        setItemClickListener(this);

        // Runs after buiId is read above, so the menu request carries the shop id.
        loadMenuOptions();


        adapter = new IndentAdapter(getActivity(), indents, buiId);
        adapter.setPosition(-1);
        setAdapter(adapter);
        registerReceiver();

        // Given to both menu popups when they are built in onRequestSuccess.
        dismissCallback = new MenuHideCallback(this);
    }

    /**
     * 获取订位状态
     */
    private void loadMenuOptions() {
        requestSeatInfo();
    }

    /**
     * 接受新订单
     */
    private void registerReceiver() {
        // Kept so onDestroy can unregister it.
        receiver = ReceiverRegistry.registerMsgReceiver(getActivity(), new NewIndentReceiverCallback(this));
    }

    /**
     * 获取数据
     */
    final void loadIndents() {

        // Without a shop id no request is made, e.g. when the host activity had no bui bean.
        if (buiId != null && !buiId.equals("")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("bui_id", buiId);
            if (indentOrder != null && indentOrder.length() > 0)
                params.put("indent_order", indentOrder);
            if (indentStatus != null && indentStatus.length() > 0)
                params.put("indent_status", indentStatus);
            if (action != null && action.length() > 0)
                params.put("do", action);
            if (searchWord != null && searchWord.length() > 0)
                params.put("search_word", searchWord);
            // E.g. indentStatus "1" with the other filters empty sends only bui_id and
            // indent_status.
            setParams(params);
            // The request key lets onRequestSuccess tell list replies apart from other replies.
            setRequestKey("indent_buser_list");
            refreshData();
        }
    }

    /**
     * 打开下拉列表时调整布局
     */
    private void onMenuOpened() {
        ((MerIndentManageFragmentActivity) getActivity()).setContentBottomMargin((int) activity.getResources().getDimension(R.dimen.px90));
        ((MerIndentManageFragmentActivity) getActivity()).merIndentManageView.setVisibility(View.VISIBLE);
    }


    /**
     * 获取订位状态信息
     */
    private void requestSeatInfo() {
        // Asks for both menu option lists in one request; the reply is handled under seat_setinfo
        // in onRequestSuccess.
        HashMap<String, String> params = new HashMap<>();
        params.put("bui_id", buiId);
        params.put("seat_type", "indent_status,indent_order");
        request("seat_setinfo", params, false);
    }


    @Override
    public void onRequestSuccess(String methodName, String data) {
        if (methodName.equals("indent_buser_list")) {
            ArrayList<MerIndentBean> indentList = JsonParser.parseIndentList(data);
            // Page 0 replaces the rows and sets the empty-list view; later pages only append.
            if (currentPage == 0) {
                indents.clear();
                // The empty view follows the first page alone; an empty later page leaves it
                // unchanged.
                if (indentList.size() == 0) {
                    findView(R.id.user_mer_no_content).setVisibility(View.VISIBLE);
                } else {
                    findView(R.id.user_mer_no_content).setVisibility(View.GONE);
                }
            }
            indents.addAll(indentList);
            adapter.notifyDataSetChanged();
        } else if (methodName.equals("seat_setinfo")) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("seat_setinfo")) {
                    JSONObject obj = jsonObject.getJSONObject("seat_setinfo");
                    if (obj.has("indent_status")) {
                        JSONArray array = obj.getJSONArray("indent_status");
                        statusItems = parseOrderItems(array);
                        // The first option becomes the active filter, so loads after this reply
                        // use it until the user picks another.
                        if (statusItems.size() > 0)
                            indentStatus = statusItems.get(0).status;
                    }
                    if (obj.has("indent_order")) {
                        JSONArray array = obj.getJSONArray("indent_order");
                        orderItems = parseOrderItems(array);
                        if (orderItems.size() > 0)
                            indentOrder = orderItems.get(0).status;
                    }
                    // Enabled only here, since the popups these buttons open are built just below.
                    allLayout.setEnabled(true);
                    orderLayout.setEnabled(true);

                    int width = DeviceUtil.getDisplayMetrics(activity).widthPixels;
                    // Half the screen width, e.g. 1080 pixels give 540, which is passed to both
                    // popups.
                    int popWidth = width / 2;
                    statusPopup = new OrderMenuPopup(activity, 0, popWidth,
                            statusItems, menuLayout);
                    // Both popups share one MenuHideCallback, which undoes onMenuOpened when
                    // either closes.
                    statusPopup.setDismissCallback(dismissCallback);
                    statusPopup.setOnItemClickListener(new MenuTypeItemClickListener(this));
                    orderPopup = new OrderMenuPopup(activity, popWidth,
                            popWidth, orderItems, menuLayout);
                    orderPopup.setDismissCallback(dismissCallback);
                    orderPopup.setOnItemClickListener(new OrderMenuClickListener(this));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.logError("MerIndentManageDingFragAct", e);
            }
        }
        // Not part of the else-if chain, but the method names differ, so at most one branch runs
        // per reply.
        if (methodName.equals("indent_setinfo")) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(data);
                JSONObject respData = jsonObject.getJSONObject("indent_setinfo");
                JSONArray blacklistArray = respData.getJSONArray("reject");
                // A missing reject array throws and is caught, and an empty one is skipped; either
                // way the reasons loaded earlier stay.
                if (blacklistArray != null && blacklistArray.length() > 0) {
                    rejectReasons.clear();
                    for (int i = 0; i < blacklistArray.length(); i++) {
                        rejectReasons.add(blacklistArray.get(i).toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRetryRequests(Collection<String> dataList) {
        // Any retry reloads the list, whatever dataList holds.
        loadIndents();
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    public void onRequestFailed(String methodName, String message) {
        ToastUtil.show(activity, message);

    }

    /**
     * 重置筛选条件
     */
    public void resetFilter() {
        // Resets to status and order "0" rather than the first menu options; page 0 makes the
        // reload replace the rows.
        indentStatus = "0";
        indentOrder = "0";
        action = "";
        searchWord = "";
        currentPage = 0;
        loadIndents();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout must be set before initView, which looks up views in it.
        setBodyLayout(R.layout.mer_indent_manage_ding);
        initView();
        // Loads the reject reasons that the indent_setinfo branch of onRequestSuccess stores in
        // rejectReasons; buiId has already been read by initView.
        HashMap<String, String> params = new HashMap<>();
        params.put("bui_id", buiId);
        params.put("setaction", "reject");
        request("indent_setinfo", params, false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 1, as used by onItemClick, with RESULT_OK and data are
        // handled.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && null != data) {
            // refresh_all true reloads with reset filters; otherwise only the row named by inum is
            // updated or removed.
            if (data.hasExtra("refresh_all") && data.getBooleanExtra("refresh_all", false)) {
                resetFilter();
            } else {
                String inum = "";
                if (data.hasExtra("inum")) {
                    inum = data.getStringExtra("inum");
                }
                // -1 is kept when no status extra is given.
                int status = -1;
                if (data.hasExtra("status")) {
                    status = data.getIntExtra("status", -1);
                }
                boolean delete = data.getBooleanExtra("delete", false);
                String reason = "";
                if (data.hasExtra("reason")) {
                    reason = data.getStringExtra("reason");
                }
                updateIndentStatus(inum, status, delete, reason);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_menu_all:
                statusPopup.show();
                // Shows the manage view, which MenuHideCallback hides again when the popup closes.
                onMenuOpened();
                break;

            case R.id.ll_menu_order:
                orderPopup.show();
                onMenuOpened();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // The receiver is unregistered through the host activity, the same context it was
            // registered with.
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(getActivity(), MerIndentDetailActivity.class);
        // The position indexes indents directly; the detail screen's result comes back to
        // onActivityResult under request code 1.
        intent.putExtra("indent", indents.get(position));
        intent.putExtra("buiID", buiId);
        startActivityForResult(intent, 1);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the list is empty, so returning to the screen keeps existing rows; the
        // unread count is cleared with that load.
        if (indents.size() <= 0) {
            if (buiId != null && !buiId.equals("")) {
                MyApplication.newsCounter
                        .removeMerNewsCount(buiId);
                loadIndents();
            }
        }
    }

}
