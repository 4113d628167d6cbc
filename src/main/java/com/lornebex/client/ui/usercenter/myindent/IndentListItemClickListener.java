/*
 * Opens DingActivity for a tapped order row, passing the in_num held in the row's
 * IndentViewHolder. The fragment starts it for a result with request code 0, and a row without a
 * holder is ignored.
 */
package com.lornebex.client.ui.usercenter.myindent;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.ui.indent.DingActivity;

class IndentListItemClickListener implements AdapterView.OnItemClickListener {

    final IndentListFragment fragment;

    IndentListItemClickListener(IndentListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long i) {
        Intent intent = new Intent(fragment.getActivity(), DingActivity.class);
        IndentViewHolder holder = (IndentViewHolder) view.getTag();
        if (holder != null) {
            intent.putExtra("in_num", holder.intentId);
            fragment.startActivityForResult(intent, 0);
        }
    }
}
