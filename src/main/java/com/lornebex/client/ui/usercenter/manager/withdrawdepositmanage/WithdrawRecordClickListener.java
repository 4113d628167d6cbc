/*
 * Opens WDCountDetailActivity in detail mode for a tapped withdrawal record. It copies the
 * record's time, money and wst_id entries from the activity's records list and adds the shop id
 * given at construction.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class WithdrawRecordClickListener implements AdapterView.OnItemClickListener
{
    final WDCountActivity countActivity;
    final String          buiId;

    WithdrawRecordClickListener(WDCountActivity activity, String _str)
    {
        this.countActivity = activity;
        this.buiId = _str;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int index, long row)
    {
        // The tap index picks the map directly, so records must keep the same order as the list
        // rows; a missing key puts a null extra.
        Map<String, String> _map = countActivity.records.get(index);
        Intent _intent = new Intent(countActivity, WDCountDetailActivity.class);

        _intent.putExtra("type", WDCountDetailActivity.TYPE_DETAIL);
        _intent.putExtra("time", _map.get("time"));
        _intent.putExtra("money", _map.get("money"));
        _intent.putExtra("wst_id", _map.get("wst_id"));
        _intent.putExtra("bui_id", buiId);

        countActivity.startActivity(_intent);
    }
}
