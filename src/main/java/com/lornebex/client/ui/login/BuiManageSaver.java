/*
 * Runs on a background executor after a bui_manage reply. It turns each entry of the reply's array
 * into a BTokenBuibean and passes it to MerchantHelper.saveBToken. It reads the JSON that
 * LoginManager keeps in its package-visible buiManageJson field, so it may start only after
 * handleResponse has set that field.
 */
package com.lornebex.client.ui.login;

import android.content.Context;

import com.lornebex.client.dbbean.BTokenBuibean;
import com.lornebex.client.util.MerchantHelper;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BuiManageSaver implements Runnable {
    final LoginManager manager;
    final Context context;

    BuiManageSaver(LoginManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // A JSONException, whether from this lookup or from a required field of any entry,
            // ends the whole loop in the catch. Entries saved before the bad one stay saved, and
            // entries after it are never saved.
            JSONArray result = ((JSONObject) manager.buiManageJson.get("bui_manage")).getJSONArray("");
            if (result != null && result.length() > 0) {
                for (int i = 0; i < result.length(); i++) {
                    BTokenBuibean buibean = new BTokenBuibean();
                    JSONObject object = (JSONObject) result.get(i);
                    buibean.setBusID(object.getString("bus_id"));
                    buibean.setBuiID(object.getString(""));
                    buibean.setAddress(object.getString("bui_address"));
                    buibean.setBusUser(object.getString("bus_user"));
                    buibean.setImg(object.getString(""));
                    buibean.setName(object.getString(""));
                    // Optional fields are checked with has(), so a missing one leaves the bean's
                    // default value. Fields read with getString alone are required and throw when
                    // absent.
                    if (object.has("bui_bookings")) {
                        buibean.setIsBooking(object.getInt("bui_bookings"));
                    }
                    buibean.setPhone(object.getString(""));
                    if (object.has("bui_starttime")) {
                        buibean.setStartTime(object
                                .getString("bui_starttime"));
                    }
                    if (object.has("bui_endtime")) {
                        buibean.setEndTime(object
                                .getString("bui_endtime"));
                    }
                    if (object.has("bia_money")) {
                        buibean.setBiaMoney(object.getString("bia_money"));
                    }
                    // Each bean is saved as soon as it is built, not collected and written at the
                    // end.
                    MerchantHelper.saveBToken(FinalDb.create(context),
                            buibean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
