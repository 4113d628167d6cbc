/*
 * Blocks the calling thread until the Wi-Fi network reports it is connected. It re-reads the
 * network state in a loop. While the connection is still being set up, it sends the handler an
 * empty message with code connectionMessage on every pass. Once connected, it sends one message
 * with the same code carrying a text object and returns. Receivers tell the two apart by whether
 * the message has an object.
 */
package com.lornebex.client.ui.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

public class WifiConnectionPoller
{
    private Context context;
    private WifiManager wifiManager;
    private Handler handler;
    /**
     * Message code that the receiving handler must compare against. It is public and static, so it
     * is shared by all pollers.
     */
    public static int connectionMessage = 2457;

    /**
     * @param context
     * @param handler
     */
    public WifiConnectionPoller(Context context, Handler handler)
    {
        super();
        this.context = context;
        this.handler = handler;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public void pollConnection()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        while (true)
        {
            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Connected is checked first because connected also counts as connected-or-connecting.
            if (networkInfo.isConnected())
            { // wifi已经连上
                this.handler.sendMessage(this.handler.obtainMessage(connectionMessage, "wifi已连接"));
                return;
            }
            else if (networkInfo.isConnectedOrConnecting())
            { // 等待wifi连接
                this.handler.sendMessage(this.handler.obtainMessage(connectionMessage));
                // There is no delay between passes, so a message is posted on every loop while
                // connecting.
                continue;
            }

            if (networkInfo.isFailover())
            {
            }
        }
    }
}
