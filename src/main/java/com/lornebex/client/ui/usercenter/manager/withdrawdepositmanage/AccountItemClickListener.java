/*
 * Opens the detail screen for a tapped account row: the row's list position is mapped to an index
 * in the fragment's accountList, and that entry is passed with the fragment's buiId to
 * InComeExpensesDetailActivity.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
    private final AccountListFragment fragment;

    AccountItemClickListener( AccountListFragment accountListFragment ) {
        this.fragment = accountListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,  View view,  int position,  long id ) {
        // Positions above zero move down by one, so position 1 opens entry 0; position 0 also
        // opens entry 0.
        if ( position > 0 ) {
            position -= 1;
        }
        Intent intent = new Intent( fragment.context, InComeExpensesDetailActivity.class );
        intent.putExtra( "bui_id", fragment.buiId );
        intent.putExtra("mer_account", (Serializable)fragment.accountList.get( position ));
        fragment.startActivity( intent );
    }
}
