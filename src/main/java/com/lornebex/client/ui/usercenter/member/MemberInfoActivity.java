/*
 * Shows a member's card for one shop and the history of member levels under it. initViews fills
 * the header from intent extras: name, level icon, spend, upgrade gap, discount and background.
 * onCreate attaches MemberLogAdapter and requests "get_member_log", and each successful reply is
 * parsed into logs before the adapter is told to redraw. parseLogs changes logs in place rather
 * than replacing the list, so any reference held to it stays current.
 */
package com.lornebex.client.ui.usercenter.member;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.MemberLogBean;
import com.lornebex.client.ui.merchant.MerchantListAdapter;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberInfoActivity extends BaseActivity
{
    private ListView        listView;
    private MemberLogAdapter     logAdapter;
    /**
     * This default is replaced by the "buiID" extra in initViews before any request uses it.
     */
    private String          buiId          = "1";
    int                     vipLevel;
    ArrayList<MemberLogBean> logs = new ArrayList<MemberLogBean>();

    private void initViews()
    {
        Bundle _extras = getIntent().getExtras();
        buiId = _extras.getString("buiID");

        TextView _nameTV = (TextView)findViewById(R.id.tv_name);
        TextView _levelTV = (TextView)findViewById(R.id.tv_lv);
        TextView _consumeTV = (TextView)findViewById(R.id.tv_consume);
        TextView _upTV = (TextView)findViewById(R.id.tv_up);
        TextView _disCountTextView = (TextView)findViewById(R.id.tv_discount);

        vipLevel = _extras.getInt("vipLv");
        // getInt gives 0 when "vipLv" is absent, so the first icon shows; only a negative value
        // skips the icon.
        if (vipLevel >= 0) {
            _levelTV.setBackgroundResource(MerchantListAdapter.vipIcons[vipLevel]);
        }

        _nameTV.setText(_extras.getString("name"));

        // The double is appended as Java prints it, so 120.5 gives the label followed by "120.5"
        // and 100 gives "100.0".
        _consumeTV.setText(this.getResources().getString(R.string.accumulative_consume_null) + _extras.getDouble("consume"));

        if(_extras.getInt("isTop",0) == 1){
            _upTV.setText(this.getResources().getString(R.string.upgrade_istop));
        }else {
            _upTV.setText(this.getResources().getString(R.string.upgrade_need_null) + _extras.getDouble("upneed"));
        }

        double _disCount = _extras.getDouble("discount");
        // A missing or zero discount hides the text; 8.5, for example, shows "8.5" followed by the
        // fold_title string.
        if (_disCount <= 0) {
            _disCountTextView.setVisibility(View.GONE);
        }
        else {
            _disCountTextView.setVisibility(View.VISIBLE);
            _disCountTextView.setText(_disCount + this.getResources().getString(R.string.fold_title));
        }

        listView = (ListView)findViewById(R.id.xlist_main);

        ImageUtil.setBackgroundImage(null, _nameTV, _extras.getString("bgUrl"), R.drawable.card_small_bg_blue, 0, 0);
    }

    /**
     * Replaces the contents of logs with one MemberLogBean per entry. Each call clears the
     * previous rows.
     */
    private void parseLogs(String json)
    {
        try {
            JSONObject _jsonObject = new JSONObject(json);
            // getJSONArray throws before logs.clear runs when the key is missing, so such a reply
            // leaves the earlier rows in place.
            JSONArray _cardArray = _jsonObject.getJSONArray("get_member_log");
            logs.clear();
            int _len = _cardArray.length();
            for (int i = 0; i < _len; i++) {
                JSONObject _item = _cardArray.getJSONObject(i);
                MemberLogBean _card = new MemberLogBean();
                _card.setMg_alert(_item.optString("mg_alert", ""));
                // Missing fields fall back to -1 for the ids, 0 for iscurrent and an empty alert.
                _card.setMg_id(_item.optInt("mg_id", -1));
                _card.setMg_level_id(_item.optInt("mg_level_id", -1));
                _card.setIscurrent(_item.optInt("iscurrent", 0));


                JSONArray _logArray = _item.optJSONArray("log_list");

                // A missing or empty log_list leaves the bean's own log list untouched.
                if(_logArray != null && _logArray.length() > 0){
                	ArrayList<MemberLogBean.MemberLogSubBean> _subBeans = new ArrayList<MemberLogBean.MemberLogSubBean>();
                	for(int j = 0; j < _logArray.length(); j++){
                		
                		// MemberLogSubBean is an inner class, so each sub-bean is created through
                		// its parent card.
                		MemberLogBean.MemberLogSubBean _subBean =  _card.new MemberLogSubBean();
                		
                		JSONObject _logObject = _logArray.getJSONObject(j);
                		_subBean.setMl_consume(_logObject.optDouble("ml_consume",0));
                		_subBean.setMl_first_time(_logObject.optString("ml_first_time", ""));
                		_subBean.setTotal_consume(_logObject.optDouble("total_consume", 0));
                		
                		_subBeans.add(_subBean);
                	}
                	
                	_card.setLog_list(_subBeans);
                }

                logs.add(_card);
            }
            // Rows show in reverse of the reply order, so A, B, C becomes C, B, A. An exception
            // mid-loop skips this step and leaves a partial, unreversed list.
            Collections.reverse(logs);

        }
        catch (Exception e) {
            LogUtil.logError("MwmberInfoAparseDatas: ", e);
        }
    }

    final void requestLogs()
    {
        HashMap<String, String> _params = new HashMap<String, String>();
        _params.put("bui_id", buiId);
        this.requestData("get_member_log", _params, true);
    }

    @Override
    public void onRequestSuccess(String apiName, String response)
    {
        if ("get_member_log".equals(apiName)) {
            this.parseLogs(response);
            // This redraw runs even after a parse failure, because parseLogs catches every
            // exception.
            logAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRetryRequests(Collection<String> names) {}

    @Override
    public void onRequestFailed(String apiName, String jsonStr)
    {
        loadingHelper.hide();
        ToastUtil.showToast(this, jsonStr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_member_info);
        // initViews must run first because it assigns listView, which the adapter is set on next.
        initViews();
        setTitle(R.string.member_detail);
        logAdapter = new MemberLogAdapter(this);
        listView.setAdapter(logAdapter);

        requestLogs();
        // The reload listener receives this activity, and showing the loading view after the
        // request is sent covers the wait.
        loadingHelper.setReloadListener(new MemberInfoCallback(this));
        loadingHelper.show();
    }
}
