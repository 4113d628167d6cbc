package com.lornebex.client.ui.usercenter.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseXListFragment;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * The friends the user recommended and what each brought in, paged from get_puser_spread_list.
 * Pages are parsed on the executor by RecommendListParseTask and shown by RecommendListHandler.
 */
public class MyRecommendList extends BaseXListFragment implements View.OnClickListener {
    private static final String LIST_ACTION = "get_puser_spread_list";
    private static final int BINDING_REQUEST = 1;

    /** Entries of the page just parsed; RecommendListHandler copies them into inviteList. */
    ArrayList<RecommendEntry> pendingList = new ArrayList<RecommendEntry>();
    /** Entries shown, backing recommendAdapter. */
    ArrayList<RecommendEntry> inviteList = new ArrayList<RecommendEntry>();
    Handler spreadHelper = new RecommendListHandler(this);
    View emptyView;
    RecommendAdapter recommendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myrecommend_list);
        setTitle(R.string.my_recommend);
        TextView bindingView = (TextView) findViewById(R.id.tv_title_right);
        bindingView.setText(R.string.binding_user);
        bindingView.setVisibility(View.VISIBLE);
        bindingView.setOnClickListener(this);
        findViewById(R.id.act_myrec_spread).setOnClickListener(this);
        emptyView = findViewById(R.id.act_myrec_list_empty);

        recommendAdapter = new RecommendAdapter(this, inviteList);
        setListAdapter(recommendAdapter);
        setParams(new HashMap<String, String>());
        setApiName(LIST_ACTION);
        requestPage(false, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_myrec_spread) {
            startActivity(new Intent(this, GeneralizeByContactsActivity.class));
        } else {
            startActivityForResult(new Intent(this, BindingPhoneActivity.class), BINDING_REQUEST);
        }
    }

    @Override
    public void onRequestSuccess(String method, String data) {
        // Only the page on show is parsed; a prefetched page waits in the base class until the
        // next pull.
        if (method.equals(LIST_ACTION)) {
            if (currentPage == requestedPage) {
                RequestManager.executor.execute(new RecommendListParseTask(this, data));
            }
            onPageData(method, data);
        }
    }

    @Override
    public void onRequestFailed(String method, String message) {
        super.onRequestFailed(method, message);
        ToastUtil.show(this, message);
    }

    @Override
    public void onRetryRequests(Collection<String> methods) {
        if (methods.contains(LIST_ACTION)) {
            refresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New bindings may change the list, so it is reloaded from the first page.
        if (requestCode == BINDING_REQUEST && resultCode == RESULT_OK) {
            resetPaging();
            refresh();
        }
    }
}
