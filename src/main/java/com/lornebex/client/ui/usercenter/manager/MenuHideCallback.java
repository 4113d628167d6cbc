package com.lornebex.client.ui.usercenter.manager;

import android.view.View;

import com.lornebex.client.R;

/**
 * Runs when an order menu popup closes: sets the host activity's content bottom margin to px90 and
 * hides its merIndentManageView, undoing what OrderListFragment.onMenuOpened shows.
 */
class MenuHideCallback implements Refreshable {
    final OrderListFragment fragment;

    MenuHideCallback(OrderListFragment fragment) {
        super();
        this.fragment = fragment;
    }
    @Override
    public void refresh() {
        ((MerIndentManageFragmentActivity) fragment.getActivity()).setContentBottomMargin((int) fragment.activity.getResources().getDimension(R.dimen.px90));
        ((MerIndentManageFragmentActivity) fragment.getActivity()).merIndentManageView.setVisibility(View.GONE);
    }
}
