/*
 * Lists the pay records of one bui_id page by page and lets read records be deleted by sliding.
 * initListView stores the "perpay_buser_list" parameters on the paging base and calls refresh;
 * each list reply goes through loadList, which fills items, the list that PayManageAdapter and the
 * listeners read directly. A delete goes out as "perpay_buser_update" through sendUpdate. Its
 * success, a RESULT_OK from the detail screen, or a PayManageReceiver broadcast each resets paging
 * and reloads from the first page. pendingBean and pendingAction keep the last update so a retry
 * can resend it.
 */
package com.lornebex.client.ui.usercenter.manager.paymanage;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseXListFragment;
import com.lornebex.client.bean.MerPayManageBean;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.ListEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MerPayManageListActivity extends BaseXListFragment {
    private TextView emptyView;
    private PayManageAdapter payManageAdapter;
    private PayManageReceiver receiver;
    String buiId;
    /**
     * Shared with PayManageAdapter and the click listeners; only loadList changes its contents.
     */
    ArrayList<ListEntry<MerPayManageBean>> items = new ArrayList<ListEntry<MerPayManageBean>>();

    // request id
    private static final int REQUEST_REFRESH = 1;
    /**
     * PayManageItemClickListener starts the detail screen with this request code.
     */
    static final int REQUEST_DETAIL = 2;

    /**
     * Holds the last requested update so onRetryRequests can send the same request again.
     */
    MerPayManageBean pendingBean;
    String pendingAction;

    private static final String DELETE_ACTION = "delete";

    /**
     * 发送删除
     */
    void sendUpdate(MerPayManageBean pmb, String action) {
        // A retry before any delete has null pending values, so this check turns it into a no-op.
        if (null != pmb && null != action) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("pp_num", pmb.getPp_num());
            params.put("perpay_action", action);
            requestData("perpay_buser_update", params);
        }
    }

    /**
     * 处理账期列表
     */
    private void loadList(String reply) {
        try {
            // Page 0 means a fresh load, so old rows are dropped; later pages append to what is
            // shown.
            if (currentPage == 0) {
                items.clear();
            }
            JSONArray jsonArray = new JSONObject(reply)
                    .getJSONArray("perpay_buser_list");
            int len = jsonArray.length();

            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    JSONObject jobj = jsonArray.getJSONObject(i);

                    MerPayManageBean bean = new MerPayManageBean();
                    ListEntry<MerPayManageBean> entry = new ListEntry<MerPayManageBean>();
                    bean.setName(jobj.getString("pus_rname"));
                    // Joins two string resources around the name and phone, as prefix + name + "
                    // (" + phone + ")" + suffix.
                    bean.setFrom(getResources()
                            .getString(R.string.receive_from)
                            + jobj.getString("pus_rname")
                            + " ("
                            + jobj.getString("pus_phone")
                            + ")"
                            + getResources().getString(R.string.receive_pay));
                    bean.setPp_num(jobj.getString("pp_num"));
                    bean.setIsConfirm(jobj.getInt("pp_confirm"));
                    bean.setTime(jobj.getString("pp_first_time"));
                    bean.setMoney(jobj.getString("pc_fac_money"));
                    bean.setSeat(jobj.getString("pp_reason"));
                    // optInt gives 0 when the key is absent, so such a record is styled as unread;
                    // the other keys use get and throw if missing.
                    bean.setPp_isread(jobj.optInt("pp_isread"));
                    entry.data = bean;
                    items.add(entry);
                }
                notifyDataChanged();

                if (emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.setVisibility(View.GONE);
                }
            } else if (currentPage == 0) {
                notifyDataChanged();
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtil.logError("PMLF: ", e);
            notifyDataChanged();
            if (items.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化
     */
    final void initListView() {
        // With no bui_id no request is made and the list stays empty.
        if (null != buiId && !buiId.equals("")) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("A", "perpay_buser_list");
            params.put("bui_id", buiId);
            params.put("pp_confirm", "2");
            setParams(params);
            setApiName("perpay_buser_list");
            refresh();
        }
    }

    @Override
    public void onRequestSuccess(String api, String reply) {
        if (api.equals("perpay_buser_list")) {// 账期列表
            // A reply for a page other than the one now current is not loaded into items, but
            // onPageData still receives it.
            if (currentPage == requestedPage) {
                loadList(reply);
            }
            onPageData(api, reply);
        } else {
            // 删除后刷新列表
            resetPaging();
            initListView();
        }
    }

    @Override
    public void onRetryRequests(Collection<String> apis) {
        // Any retry set without the list call is taken as the pending update being resent.
        if (apis.contains("perpay_buser_list")) {// 账期列表
            initListView();
        } else {
            sendUpdate(pendingBean, pendingAction);
        }
    }

    @Override
    public void onRequestFailed(String api, String reply) {
        super.onRequestFailed(api, reply);
        ToastUtil.show(this, reply);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (REQUEST_DETAIL == requestCode && RESULT_OK == resultCode) {
            // 返回刷新列表
            resetPaging();
            initListView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mer_pay_manage_list);
        setTitle(R.string.pay_manage);

        Intent intent = getIntent();
        buiId = intent.getStringExtra("bui_id");
        // Opening the list clears the unread count kept for this bui_id.
        MyApplication.newsCounter.setPayManage(buiId, 0);
        emptyView = (TextView) findViewById(R.id.emptyview);
        payManageAdapter = new PayManageAdapter(this);
        receiver = new PayManageReceiver(this);
        setListAdapter(payManageAdapter);
        initListView();
        listView.setOpenSlide(true);
        emptyView.setText(R.string.no_item);
        enablePullRefresh(true);
        listView.setOnItemClickListener(new PayManageItemClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause so the pair stays balanced; broadcasts are only
        // handled while the screen is in front.
        registerReceiver(receiver, new IntentFilter("receiver_paymanage"));
    }
}
