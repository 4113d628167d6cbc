/*
 * Introduces a shop's member card: header text from intent extras, a list of levels from
 * "get_member_level_info", and a pay button shown only when the "isPay" extra is 1. The button
 * checks login first and then opens PayIndentFragmentActivity for a result. A RESULT_OK coming
 * back is passed up, and this screen closes.
 */
package com.lornebex.client.ui.usercenter.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.MemberLvInfoBean;
import com.lornebex.client.ui.pay.PayIndentFragmentActivity;
import com.lornebex.client.ui.usercenter.account.SetPasswordActivity;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

public class MemberIntroduceActivity extends BaseActivity implements View.OnClickListener
{

    private ListView               listView;
    private MemberLvAdapter          levelIntroAdapter;
    private final int              REQUEST_PAY = 2;
    private String 					buiId;
    private String 					buiName;
    int                            level;

    /**
     * parseLevels assigns a new list to this field on each reply rather than filling the existing
     * one.
     */
    ArrayList<MemberLvInfoBean> levels = new ArrayList<MemberLvInfoBean>();

    private void initViews()
    {
        listView = (ListView)findViewById(R.id.xlist_main);

        setTitle(R.string.member_card_introduce);
        Bundle _extras = getIntent().getExtras();
        buiId = _extras.getString("bui_id");
        buiName = _extras.getString("name");
        _extras.getString("bui_discount");
        
        TextView _nameTV = (TextView)findViewById(R.id.tv_name);
        TextView _extrasTV = (TextView) findViewById(R.id.tv_extras);
        
        // An empty or missing description hides its text view.
        if(TextUtils.isEmpty(_extras.getString("bui_member_desc"))){
        	 _extrasTV.setVisibility(View.GONE);
        }else {
        	 _extrasTV.setText(_extras.getString("bui_member_desc"));
        }
    	_nameTV.setText(buiName);

        Button _gotoBtn = (Button) findViewById(R.id.btn_gotopay);
        
        // Any isPay value other than 1, including a missing extra, hides the button.
        if(_extras.getInt("isPay", 0) == 1){
        	_gotoBtn.setVisibility(View.VISIBLE);
        }else {
        	_gotoBtn.setVisibility(View.GONE);
        }
    }

    private void parseLevels(String json)
    {
        try {
            JSONObject _jsonObject = new JSONObject(json);
            String _cardsJson = _jsonObject.getString("get_member_level_info");
            // Gson needs the TypeToken subclass to keep MemberLvInfoBean as the element type, and
            // the result is reversed so the last level in the reply shows first. On any exception,
            // levels keeps its previous list.
            levels = (ArrayList<MemberLvInfoBean>) JsonUtil.fromJson(_cardsJson, new MemberLvTypeToken(this).getType());
            Collections.reverse(levels);

        }
        catch (Exception e) {
            LogUtil.logError("MEMIntrAparseDatas: ", e);
        }
    }

    private void requestLevels()
    {
        HashMap<String, String> _params = new HashMap<String, String>();
        _params.put("bui_id", buiId);
        this.requestData("get_member_level_info", _params, true);
    }

    private boolean checkLogin()
    {
        // When the user is not logged in, they are sent to SetPasswordActivity with type 1 and the
        // stored mobile. The false return stops the pay flow, so the user must tap again after
        // finishing there.
        if (!LoginInfoBean.getInstance(this).isLogin()) {
            ToastUtil.showToast(this, R.string.set_pswd_first);
            Intent _intent = new Intent(this, SetPasswordActivity.class);
            _intent.putExtra("type", 1);
            _intent.putExtra("phone",
                    LoginInfoBean.getInstance(this).getMobile());
            startActivity(_intent);
            return false;
        }
        return true;
    }
    
    @Override
    public void onRequestSuccess(String apiName, String response)
    {
        // Every successful reply is parsed as a level list, whatever its api name.
        this.parseLevels(response);
        levelIntroAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRetryRequests(Collection<String> names)
    {
        // A retry only re-sends the level request and ignores the names passed in.
        requestLevels();
    }

    @Override
    public void onRequestFailed(String apiName, String jsonStr)
    {
        ToastUtil.showToast(this, jsonStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_PAY ties this check to the launch in onClick.
        if (requestCode == this.REQUEST_PAY && resultCode == RESULT_OK) {
        	setResult(RESULT_OK);
        	finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.btn_gotopay:
                if (checkLogin()) {
                    Intent _intent = new Intent(this,
                            PayIndentFragmentActivity.class);
                    _intent.putExtra("bui_id", buiId);
                    // bui_id is the only extra the pay screen receives.
                    startActivityForResult(_intent, REQUEST_PAY);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_member_introduce);
        // Overwritten by initViews, so the "bui_id" extra is the one used for requests.
        buiId = getIntent().getExtras().getString("buiID");
        initViews();
        // The adapter is created after initViews because listView is found there, and
        // loadingHelper.show follows the request.
        levelIntroAdapter = new MemberLvAdapter(this);
        listView.setAdapter(levelIntroAdapter);
        requestLevels();
        loadingHelper.show();
    }
}
