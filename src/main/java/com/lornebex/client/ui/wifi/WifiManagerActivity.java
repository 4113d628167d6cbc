/*
 * Screen that lists nearby Wi-Fi networks, toggles Wi-Fi, and opens connect, disconnect and forget
 * dialogs. onCreate binds the views, then creates the WifiManager, the row containers and the scan
 * receiver; onResume registers the receiver and status monitor, and onPause unregisters them.
 * onScanReceived queues WifiScanTask and ConnectStateTask on RequestManager.executor.
 * createItemView builds each row and labels it from savedConfigs, connectingBssid and
 * associatingText, storing a ViewHolder as the tag. ItemClickListener reads those tags, updates
 * connectingBssid or selectedBssid, and calls showActionDialog or showEncryptedDialog.
 */
package com.lornebex.client.ui.wifi;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.util.WifiUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class WifiManagerActivity extends BaseActivity
{
    public static final String TAG = WifiManagerActivity.class.getSimpleName();
    private static final int MAX_SIGNAL_INDEX = 4;

    public static final int ACTION_CONNECT = 1;
    public static final int ACTION_DISCONNECT = 2;
    public static final int ACTION_FORGET = 3;
    private static final int CONNECT_TIMEOUT_MS = 10000;
    WifiManager wifiManager;
    /**
     * Five buckets, so calculateSignalLevel returns 0 to 4, which are the cases setSignalIcon
     * handles.
     */
    private final int signalLevelCount = MAX_SIGNAL_INDEX + 1;
    private CheckBox wifiSwitch;
    LinearLayout seekHotLayout;
    LinearLayout freeWifiLayout;
    LinearLayout freeHotLayout;
    ScrollView wifiScrollView;
    private TextView explainText;
    /**
     * Row views for the two list sections; sortLists orders each with its own comparator.
     */
    volatile Vector<View> hotItemViews;
    volatile Vector<View> freeItemViews;
    /**
     * Maps a BSSID to its row view; ItemClickListener uses it to find the row previously marked as
     * connecting and clear its label.
     */
    Map<String, View> viewsByBssid;
    List<WifiConfiguration> savedConfigs;
    private static final int REQUEST_CODE = 291;
    private final int maxHotCount = 8;
    /**
     * BSSID of the network a direct connect was started for. createItemView shows associatingText
     * on the row whose BSSID matches, ignoring case.
     */
    String connectingBssid;
    String associatingText;
    private WifiStatusController statusMonitor;
    private ItemClickListener itemClickListener;
    private BroadcastReceiver scanReceiver;
    ProgressBar progressBar;
    String selectedBssid;

    public static final int ACTION_OPEN_CONNECT = 1;
    public static final int ACTION_SHOW_PASSWORD = 2;
    public static final int ACTION_SAVE_CONNECT = 3;

    Handler handler;

    public WifiManagerActivity()
    {
        // Handler(Callback) binds to the Looper of the thread constructing the activity and hands
        // messages to WifiManagerHandler. onStop removes pending message 3, which
        // ItemClickListener queues.
        handler = new Handler(new WifiManagerHandler(this));
    }

    public static int levelToPercent(int level)
    {
        // Maps a 0..4 level to a percentage by float division, e.g. level 3 gives 3/4*100 = 75.
        // Levels outside 0..4 give values outside 0..100.
        return (int) (((float) level / MAX_SIGNAL_INDEX) * 100.0F);
    }

    View createItemView(ScanResult scanResult)
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View itemView = inflater.inflate(R.layout.wifi_hot_item, null, false);
        ViewHolder viewHolder = createViewHolder(scanResult, itemView);

        int signalLevel = WifiManager.calculateSignalLevel(scanResult.level, signalLevelCount);
        viewHolder.labelView.setVisibility(View.VISIBLE);
        viewHolder.isSaved = false;
        // The current connection is marked saved and connected and takes its networkId from the
        // live connection info, or -1. Clearing connectingBssid here means rows built later no
        // longer show the associating label.
        if (WifiUtils.isConnectedTo(this, viewHolder.ssid, viewHolder.bssid))
        {
            viewHolder.connectingView.setVisibility(View.VISIBLE);
            viewHolder.labelView.setText(R.string.connected);
            WifiInfo connectionInfo = WifiUtils.getConnectionInfo(this);
            if (connectionInfo != null)
            {
                viewHolder.networkId = connectionInfo.getNetworkId();
            } else {
                viewHolder.networkId = -1;
            }
            viewHolder.isSaved = true;
            viewHolder.isConnected = true;
            connectingBssid = null;
            selectedBssid = null;
        } else {
            viewHolder.connectingView.setVisibility(View.GONE);
            viewHolder.isConnected = false;
            if ((savedConfigs != null) && (savedConfigs.size() > 0))
            {
                Iterator iter = savedConfigs.iterator();
                for (;;)
                {
                    if (!iter.hasNext())
                        break;
                    WifiConfiguration wifiConfig = (WifiConfiguration) iter.next();

                    // Saved configurations hold the SSID in double quotes, so the scan SSID is
                    // wrapped before comparing, e.g. scan SSID Home matches config SSID "Home".
                    if ((wifiConfig != null) && (wifiConfig.SSID != null) && (wifiConfig.SSID.equals("\"" + viewHolder.ssid + "\"")))
                    {
                        String bssid2 = wifiConfig.BSSID;
                        String bssid1 = viewHolder.bssid;
                        // A saved config with no BSSID matches on the SSID alone. Otherwise both
                        // BSSIDs must be non-empty and equal. The loop does not stop, so the last
                        // matching config sets the label.
                        if ((TextUtils.isEmpty(bssid2)) || ((!TextUtils.isEmpty(bssid1)) && (bssid2.equals(bssid1))))
                        {
                            viewHolder.isSaved = true;
                            viewHolder.networkId = wifiConfig.networkId;
                            // Any status other than ENABLED or DISABLED leaves the label
                            // unchanged.
                            if (wifiConfig.status == WifiConfiguration.Status.ENABLED)
                                viewHolder.labelView.setText(R.string.saved);
                            else if (wifiConfig.status == WifiConfiguration.Status.DISABLED)
                                viewHolder.labelView.setText(R.string.paused);
                        }
                    }
                }
            }
            // Unsaved rows get the ununited label if WifiUtils.isLorneBexNetwork accepts the SSID,
            // and an empty label otherwise. The associating check below overrides either label.
            if ((WifiUtils.isLorneBexNetwork(viewHolder.ssid)) && (!viewHolder.isSaved))
                viewHolder.labelView.setText(R.string.ununited);
            else if (!viewHolder.isSaved)
                viewHolder.labelView.setText("");
            if ((connectingBssid != null) && (connectingBssid.equalsIgnoreCase(viewHolder.scanResult.BSSID)))
                viewHolder.labelView.setText(associatingText);
        }
        // OutOfMemoryError from loading the drawable is caught, so the row is still returned, just
        // without its icon.
        try
        {
            setSignalIcon(viewHolder, signalLevel);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // Any security value other than 1 shows the lock. Value 1 makes the lock INVISIBLE, so it
        // still takes up layout space.
        if (viewHolder.security != 1) {
            try {
                viewHolder.lockView.setBackgroundResource(R.drawable.wifi_lock_unconn);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            viewHolder.lockView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lockView.setVisibility(View.INVISIBLE);
        }

        itemView.setOnClickListener(itemClickListener);
        // ItemClickListener ignores views without this tag, so every row needs it for taps to
        // work.
        itemView.setTag(viewHolder);
        return itemView;
    }

    /**
     * Binds the row's child views and copies the SSID, BSSID and security type from the scan
     * result. createItemView sets the status fields afterwards.
     */
    private ViewHolder createViewHolder(ScanResult scanResult, View convertView)
    {
        ViewHolder viewHolder = new ViewHolder(this);
        viewHolder.nameView = ((TextView) convertView.findViewById(R.id.tv_wifi_hot_name));
        viewHolder.labelView = ((TextView) convertView.findViewById(R.id.tv_wifi_hot_label));
        viewHolder.lockView = ((ImageView) convertView.findViewById(R.id.tv_wifi_hot_lock));
        viewHolder.signalView = ((ImageView) convertView.findViewById(R.id.tv_wifi_hot_signal));
        viewHolder.connectingView = ((ImageView) convertView.findViewById(R.id.iv_wifi_connecting));
        viewHolder.scanResult = scanResult;
        viewHolder.ssid = scanResult.SSID;
        viewHolder.bssid = scanResult.BSSID;
        viewHolder.nameView.setText(scanResult.SSID);
        viewHolder.security = WifiUtils.getSecurityType(scanResult.capabilities);
        return viewHolder;
    }

    /**
     * Disabling the switch after a toggle request blocks repeat taps; updateWifiSwitch is what
     * re-enables it. If setWifiEnabled throws, a toast reports the failure.
     */
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.cb_wifi_switch:
            try
            {
                if (wifiSwitch.isChecked())
                {
                    wifiManager.setWifiEnabled(true);
                    wifiSwitch.setEnabled(false);
                } else {
                    wifiManager.setWifiEnabled(false);
                    wifiSwitch.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(this, "打开或关闭wifi失败，请检查是否已拦截");
            }
            break;

        default:
            break;
        }
    }

    /**
     * Disconnect and forget dialogs need a networkId but no security type or BSSID, so 0 and null
     * are passed for those.
     */
    void showActionDialog(int dialogAction, String ssid, int networkId)
    {
        showWifiDialog(dialogAction, ssid, 0, null, networkId);
    }

    /**
     * Connect dialogs need the security type and BSSID; networkId is passed as 0.
     */
    void showEncryptedDialog(int dialogAction, String ssid, int security, String bssid)
    {
        showWifiDialog(dialogAction, ssid, security, bssid, 0);
    }

    /**
     * All three actions share one layout. Connect hides the keyboard, disables the connect button,
     * hides the no-save block and attaches InputValidationWatcher to the password field. The other
     * actions hide the password field, and disconnect also hides the connect block. One
     * ConnectDialogClickListener, which is given the dialog, handles all three buttons.
     */
    private void showWifiDialog(int action, String ssid, int security, String bssid, int networkId)
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogLayout = inflater.inflate(R.layout.wifi_connect_enctrypt_dialog, null, false);
        Button cancelButton = (Button) dialogLayout.findViewById(R.id.btn_wifi_cancel);
        Button connectButton = (Button) dialogLayout.findViewById(R.id.btn_wifi_connect);
        Button cancelSaveButton = (Button) dialogLayout.findViewById(R.id.btn_wifi_cancel_save);
        TextView ssidTextView = (TextView) dialogLayout.findViewById(R.id.tv_wifi_ssid);
        EditText input = (EditText) dialogLayout.findViewById(R.id.edt_wifi_password);
        LinearLayout connectBlock = (LinearLayout) dialogLayout.findViewById(R.id.ll_wifi_connect_block);
        LinearLayout noSaveBlock = (LinearLayout) dialogLayout.findViewById(R.id.ll_wifi_no_save_block);
        ssidTextView.setText(ssid);
        InputMethodManager imm;
        if (action == ACTION_CONNECT)
        {
            imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive())
                imm.hideSoftInputFromWindow(input.getApplicationWindowToken(), 0);

            if (action == ACTION_CONNECT)
                connectButton.setEnabled(false);
            noSaveBlock.setVisibility(android.view.View.GONE);
            input.addTextChangedListener(new InputValidationWatcher(this, security, input, connectButton));
        }
        else
        {
            input.setVisibility(android.view.View.GONE);
            if (action == ACTION_DISCONNECT)
                connectBlock.setVisibility(android.view.View.GONE);
        }
        if (action == ACTION_CONNECT)
        {
            imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive())
                imm.hideSoftInputFromWindow(input.getApplicationWindowToken(), 0);

            if (action == ACTION_CONNECT)
                connectButton.setEnabled(false);
            noSaveBlock.setVisibility(android.view.View.GONE);
        } else {
            input.setVisibility(android.view.View.GONE);
            if (action == ACTION_DISCONNECT)
                connectBlock.setVisibility(android.view.View.GONE);
        }
        Dialog alertDialog = new Dialog(this, R.style.myDialogTheme);
        alertDialog.setContentView(dialogLayout);
        ConnectDialogClickListener listener = new ConnectDialogClickListener(this, action, networkId, input, ssid, bssid, security, alertDialog);
        cancelButton.setOnClickListener(listener);
        cancelSaveButton.setOnClickListener(listener);
        connectButton.setOnClickListener(listener);
        try
        {
            // Any exception from show() is only printed, and no dialog appears.
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void updateWifiSwitch()
    {
        // The transitional enabling and disabling states leave the switch disabled.
        if ((wifiManager.isWifiEnabled()) && (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED))
        {
            wifiSwitch.setChecked(true);
            wifiSwitch.setEnabled(true);
        } else if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
            wifiSwitch.setChecked(false);
            wifiSwitch.setEnabled(true);
        }
    }

    private void initWifi()
    {
        // "wifi" is the value of Context.WIFI_SERVICE.
        wifiManager = ((WifiManager) getSystemService("wifi"));
        hotItemViews = new Vector();
        freeItemViews = new Vector();
        viewsByBssid = new HashMap();
        LayoutInflater.from(this);

        // The listener is attached before setChecked, so it is notified whenever this initial
        // setChecked changes the switch state.
        wifiSwitch.setOnCheckedChangeListener(new WifiSwitchListener(this));
        if (wifiManager.isWifiEnabled())
        {
            wifiSwitch.setChecked(true);
            progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            wifiSwitch.setChecked(false);
            progressBar.setVisibility(View.GONE);
        }
        // The receiver is only created here. onResume registers it and onPause unregisters it.
        scanReceiver = new WifiStateReceiver(this);
    }

    final void sortLists()
    {
        Collections.sort(hotItemViews, new WifiItemComparator(this));
        Collections.sort(freeItemViews, new WifiItemNameComparator(this));
    }

    void onScanReceived(Context context, final Intent intent)
    {
        // The network list is reloaded only for SCAN_RESULTS_AVAILABLE_ACTION, but every intent
        // passed in queues a ConnectStateTask.
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction()))
        {
            LogUtil.logVerbose(TAG, "获取到wifi列表");
            WifiScanTask scanTask = new WifiScanTask(this);
            RequestManager.executor.execute(scanTask);
        }
        ConnectStateTask connectStateTask = new ConnectStateTask(this);
        RequestManager.executor.execute(connectStateTask);
    }

    void onNetworkChanged(Context context, final Intent intent, boolean disconnected)
    {
        NetworkInfo info = WifiUtils.getWifiNetworkInfo(this);
        // Authentication starts only when the Wi-Fi NetworkInfo is CONNECTED and WifiUtils also
        // reports Wi-Fi as connected. DelayedIntentCallback receives the intent and the
        // disconnected flag.
        if ((info != null) && (info.getState() == NetworkInfo.State.CONNECTED) && (WifiUtils.isWifiConnected(context)))
        {
            WifiAuthenticator authenticator = new WifiAuthenticator(context, new DelayedIntentCallback(this, disconnected, intent));
            authenticator.authenticate();
        }
    }

    private void setSignalIcon(ViewHolder viewHolder, int signalLevel)
    {
        // Level 0, the weakest, uses wifi_level_unconn_4 and level 4 uses wifi_level_unconn_1, so
        // the drawable number falls as the signal rises. Levels 1 and 2 share an icon, and any
        // other value leaves the icon unset.
        switch (signalLevel)
        {
        case 0:
            viewHolder.signalView.setBackgroundResource(R.drawable.wifi_level_unconn_4);
            break;
        case 1:
        case 2:
            viewHolder.signalView.setBackgroundResource(R.drawable.wifi_level_unconn_3);
            break;
        case 3:
            viewHolder.signalView.setBackgroundResource(R.drawable.wifi_level_unconn_2);
            break;
        case 4:
            viewHolder.signalView.setBackgroundResource(R.drawable.wifi_level_unconn_1);
            break;
        }
    }

    @Override
    public void onRequestFailed(String id, String data)
    {
        // Only a failure dismisses loadingHelper; success and retry callbacks do nothing here.
        loadingHelper.dismiss();
    }

    @Override
    public void onRequestSuccess(String id, String data)
    {
    }

    @Override
    public void onRetryRequests(Collection<String> list)
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_main);
        // initViews must run first, because initWifi uses wifiSwitch and progressBar, which
        // initViews looks up.
        initViews();
        initWifi();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    private void initViews()
    {
        setTitle(R.string.connect);
        seekHotLayout = ((LinearLayout) findViewById(R.id.ll_wifi_seek_hot));
        freeWifiLayout = ((LinearLayout) findViewById(R.id.ll_free_wifi));
        freeHotLayout = ((LinearLayout) findViewById(R.id.ll_wifi_free_hot));
        wifiSwitch = ((CheckBox) findViewById(R.id.cb_wifi_switch));
        wifiScrollView = ((ScrollView) findViewById(R.id.sv_wifi_open_wifi));
        explainText = ((TextView) findViewById(R.id.tv_explain));
        progressBar = ((ProgressBar) findViewById(R.id.wifi_processing));
        itemClickListener = new ItemClickListener(this);
        // statusMonitor is created here but registered only in onResume, paired with unregister in
        // onPause.
        statusMonitor = new WifiStatusController(this, explainText, null, new WifiActivityListener(this));
    }

    @Override
    protected void onPause() 
    {
        super.onPause();
        try
        {
            // unregisterReceiver throws for a receiver that is not registered; that exception is
            // swallowed.
            unregisterReceiver(scanReceiver);
        }
        catch (Exception e)
        {
            // receiver was not registered
        }
        statusMonitor.unregister();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // This pairs with the unregister in onPause, so scan results are received only while the
        // screen is resumed.
        registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        statusMonitor.register();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Removes any queued message 3, so WifiManagerHandler does not handle it after the screen
        // stops.
        handler.removeMessages(3);
    }
}
