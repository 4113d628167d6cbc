/*
 * Feeds the fragment's accountList into a list view, reading the list through the fragment on
 * every call instead of holding its own reference, so changes to accountList show once the adapter
 * is notified. Each row is an in_ex_item layout whose child views are cached in an
 * AccountItemViewHolder stored as the view's tag, and recycled rows reuse that holder.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.MerAccountBean;

class AccountListAdapter extends BaseAdapter {

    private final AccountListFragment fragment;

    AccountListAdapter( AccountListFragment accountFragment ) {
        fragment=accountFragment;
    }

    public MerAccountBean getAccount( int position ) {
        return fragment.accountList.get( position );
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which matters because the fragment creates this adapter
        // before it creates accountList.
        return fragment.accountList == null ? 0 : fragment.accountList.size();
    }

    @Override
    public Object getItem(int position) {
        return getAccount( position );
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountItemViewHolder holder = null;
        // A fresh row is inflated and its views are looked up once; a recycled row takes its
        // holder back from the tag.
        if ( convertView == null ) {
            holder = new AccountItemViewHolder();
            convertView = LayoutInflater.from( fragment.context ).inflate( R.layout.in_ex_item, null );
            holder.orderTypeTv = (TextView) convertView.findViewById( R.id.order_type_tv );
            holder.orderDateTv = (TextView) convertView.findViewById( R.id.order_data_tv );
            holder.balanceTv = (TextView) convertView.findViewById( R.id.balance_tv );
            holder.explainTv = (TextView) convertView.findViewById( R.id.explain_tv );
            holder.inExTv = (TextView) convertView.findViewById( R.id.in_ex_tv );
            convertView.setTag( holder );
        } else {
            holder = (AccountItemViewHolder) convertView.getTag();
        }
        MerAccountBean item = fragment.accountList.get( position );
        holder.orderTypeTv.setText( item.getOrder_type_alert() );
        holder.orderDateTv.setText( item.getBd_first_time() );
        holder.balanceTv.setText( "余额 ：" + item.getBd_new_money() );
        // The text is cleared otherwise because a recycled row may still show the previous entry's
        // order amount.
        if ( item.getIsshow().equals( "1" ) ) {
            holder.explainTv.setText( "( 订单" + item.getBd_fac_money() + " )" );
        } else {
            holder.explainTv.setText( "" );
        }
        // Type "1" shows the amount with a minus sign in color black_323232, type "0" with a plus
        // sign in color mff6508; only these two values set this view.
        if ( item.getBd_type().equals( "1" ) ) {// 支出
            holder.inExTv.setTextColor( fragment.activity.getResources().getColor( R.color.black_323232 ) );
            holder.inExTv.setText( "-" + item.getBd_money() );
        } else if ( item.getBd_type().equals( "0" ) ) {// 收益
            holder.inExTv.setTextColor( fragment.activity.getResources().getColor( R.color.mff6508 ) );
            holder.inExTv.setText( "+" + item.getBd_money() );
        }
        return convertView;
    }
}
