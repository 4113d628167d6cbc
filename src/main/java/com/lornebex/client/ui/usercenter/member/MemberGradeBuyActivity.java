/*
 * Lists the membership grades a shop sells, fetching them through the base list's
 * "get_member_level" request with the shop id as its parameter. onCreate needs both the "bui_id"
 * and "bui_name" extras before it loads anything, and each parsed grade carries that id and name.
 * Successful responses are parsed, handed to MemberLevelAdapter and redrawn. When a screen returns
 * RESULT_OK under REQUEST_PAY, the adapter is cleared and the grades are fetched again.
 */
package com.lornebex.client.ui.usercenter.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseXListFragment;
import com.lornebex.client.bean.MemberLevelBean;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberGradeBuyActivity extends BaseXListFragment
{
    public static final String BUI_NAME_KEY = "bui_name";
    private MemberLevelAdapter levelAdapter;
    private String             shopName;
    private String             buiId;
    private TextView           noLevelView;
    /**
     * This is the request code checked in onActivityResult; only a result with this code and
     * RESULT_OK triggers the reload.
     */
    private final int          REQUEST_PAY  = 2;
    private List<MemberLevelBean> levels    = null;

    /**
     * Turns the response into beans and switches between the list and the empty-level text. If the
     * key is missing, the JSONException is printed, the views keep their visibility and an empty
     * list is returned. If an item lacks a field, the loop stops and the beans built so far are
     * returned.
     */
    private List<MemberLevelBean> parseLevels(String json)
    {
        List<MemberLevelBean> _levels = new ArrayList<MemberLevelBean>();
        try {
            JSONObject _jsonObj = new JSONObject(json);
            JSONArray _jsonArray = (JSONArray)_jsonObj.get("get_member_level");
            // An empty array hides the list and shows tv_no_level, which onClick also treats as a
            // retry button.
            if (_jsonArray == null || _jsonArray.length() <= 0) {
                listView.setVisibility(View.GONE);
                noLevelView.setVisibility(View.VISIBLE);
            }
            else {
                listView.setVisibility(View.VISIBLE);
                noLevelView.setVisibility(View.GONE);
                LogUtil.logInfo("list", _jsonArray.length() + "length");
                for (int i = 0; i < _jsonArray.length(); i++) {
                    JSONObject _item = _jsonArray.getJSONObject(i);
                    MemberLevelBean _levelBean = new MemberLevelBean();
                    // Every bean gets the shop id and name from the intent, not from the JSON.
                    _levelBean.setBuiId(buiId);
                    _levelBean.setShopName(shopName);
                    _levelBean.setIsBuy(_item.getInt("mg_isbuy"));
                    _levelBean.setLevel(_item.getInt("mg_level_id"));
                    _levelBean.setStandard(_item.getString("mg_consume_standard"));
                    _levelBean.setDiscount(_item.getString("mg_discount"));
                    _levelBean.setPrice(_item.getString("mg_sale_price"));
                    _levelBean.setMgID(_item.getInt("mg_id"));
                    _levels.add(_levelBean);
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return _levels;
    }

    private void initListView()
    {
        noLevelView = (TextView)findViewById(R.id.tv_no_level);
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("bui_id", buiId);
        this.setParams(_params);
        // refresh sends the request with the params and api name set just above, so those must be
        // set before it runs.
        setApiName("get_member_level");
        refresh();
        levelAdapter = new MemberLevelAdapter(this);
        setListAdapter(levelAdapter);
    }

    @Override
    public void onRetryRequests(Collection<String> names)
    {
    }

    @Override
    public void onRequestFailed(String apiName, String jsonStr)
    {
        loadingHelper.hide();
        ToastUtil.showToast(this, jsonStr);
    }

    @Override
    public void onRequestSuccess(String apiName, String response)
    {
        // The levels field is replaced on each reply while the adapter receives the new beans
        // through addLevels; onActivityResult calls clearLevels before it refreshes.
        levels = parseLevels(response);
        levelAdapter.addLevels(levels);
        levelAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_grade_buy_container);
        this.setTitle(R.string.more_privilege);
        if (getIntent() != null) {
            if (getIntent().hasExtra("bui_id")
                    && getIntent().hasExtra(BUI_NAME_KEY)) {
                shopName = getIntent().getStringExtra(BUI_NAME_KEY);
                buiId = getIntent().getStringExtra("bui_id");
                initListView();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_PAY) {
            levelAdapter.clearLevels();
            refresh();
        }
    }

    public void onClick(View v)
    {
        int id = v.getId();
        switch (id) {
            case R.id.ibtn_title_left:
                finish();
                break;
            // Tapping the empty-level text retries the request.
            case R.id.tv_no_level:
                refresh();
                break;
        }
    }
}
