/*
 * Loads pages of account entries for the managed business id and one entry type, and shows them
 * through AccountListAdapter. newInstance stores the type in the arguments, onCreate copies it to
 * bdType, and onActivityCreated binds the layout, adapter and list and then sends the first
 * request. Replies for get_bui_account_list are parsed into accountList when they belong to the
 * current page, with page 0 replacing the list and later pages appending to it. An empty reply
 * shows the empty-state text and turns pull refresh off.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseListActivity;
import com.lornebex.client.bean.MerAccountBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.widget.ListStateHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountListFragment extends BaseListActivity {

    /**
     * Shared with the adapter and the click listener, which read it directly; created in
     * onActivityCreated.
     */
    List<MerAccountBean>  accountList;

    private AccountListAdapter   adapter;
    String                       buiId;
    /**
     * Entry type sent as bd_type; stays "0" unless the arguments carry a type.
     */
    private String               bdType = "0";
    Context                      context;

    private static final String  ACCOUNT_LIST_KEY   = "get_bui_account_list";
    public static AccountListFragment newInstance( String type ) {
        AccountListFragment fragment = new AccountListFragment();
        Bundle args = new Bundle();
        args.putString( "type", type );
        fragment.setArguments( args );
        return fragment;
    }


    private void parseAccountList( String jsonData ) {
        try {
            JSONObject jsonObject = new JSONObject( jsonData );
            if ( jsonObject.has( ACCOUNT_LIST_KEY ) ) {
                JSONArray jsonArray = jsonObject.optJSONArray( ACCOUNT_LIST_KEY );
                // A reply without the key leaves the list and views untouched; a present but empty
                // array takes the empty branch below.
                if ( jsonArray != null && jsonArray.length() > 0 ) {
                    // Page 0 replaces the list instead of appending, so a refresh does not
                    // duplicate rows.
                    if ( currentPage == 0 ) {
                        accountList.clear();
                        listView.setPullRefreshEnable( true );
                        findView( R.id.not_income_tv ).setVisibility( View.GONE );
                    }
                    // The array is turned back into JSON text and parsed by JsonUtil with the
                    // element type captured by MerAccountListTypeToken.
                    ArrayList< MerAccountBean > listOrder = (ArrayList< MerAccountBean >) JsonUtil.fromJson( jsonObject.getString( ACCOUNT_LIST_KEY ), new MerAccountListTypeToken( this ).getType() );
                    accountList.addAll( listOrder );
                    notifyAdapter();
                    // hasData is a static flag on ListStateHelper, so its value is shared beyond
                    // this list.
                    ListStateHelper.hasData = true;
                } else {
                    TextView defaultTv = (TextView) findView( R.id.not_income_tv );
                    if ( !ListStateHelper.hasData ) {
                        ListStateHelper.sayEmpty();
                    }
                    defaultTv.setVisibility( View.VISIBLE );
                    // Only type "2" swaps in the not_expend text; other types keep the layout's
                    // own text.
                    if ( bdType.equals( "2" ) ) {
                        defaultTv.setText( R.string.not_expend );
                    }
                    listView.setPullRefreshEnable( false );
                }
            }
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }

    private void setupListView() {
        Map< String, String > params = new HashMap< String, String >();
        params.put( "A", ACCOUNT_LIST_KEY );
        params.put( "bui_id", buiId );
        params.put( "bd_type", bdType );
        setParams( params );
        setRequestKey( ACCOUNT_LIST_KEY );
        // buiId must already be set, since it is read into the request parameters above.
        refreshData();
    }

    @Override
    public void onRequestSuccess( String requestKey,  String jsonData ) {
        if ( requestKey.equals( ACCOUNT_LIST_KEY ) ) {
            // Responses for any other page are not parsed, but onPageData is still called for
            // them.
            if ( currentPage == pageIndex ) {
                parseAccountList( jsonData );
            }
            onPageData( requestKey, jsonData );
        }
    }

    @Override
    public void onRetryRequests( Collection< String > c ) {
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    public void onRequestFailed( String requestKey, String jsonData ) {
        onPageError( requestKey, jsonData );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        context = getActivity();
        Bundle arguments = getArguments();
        // Expects arguments to be present, as newInstance sets them.
        if ( arguments.containsKey( "type" ) ) {
            bdType = arguments.getString( "type" );
        }
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        setBodyLayout( R.layout.f_list_withdrawdeposit );
        buiId=AppState.managedBuiId;
        adapter = new AccountListAdapter( this );
        setAdapter( adapter );
        
        accountList = new ArrayList< MerAccountBean >();
        // accountList is created before the request is sent, so parsing has a list to fill.
        setupListView();
        listView.setOnItemClickListener( new AccountItemClickListener( this ));
    }
}
