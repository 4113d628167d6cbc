/*
 * Background service that logs into a message server over UDP and relays heartbeat requests. A
 * start intent carrying a user id and key moves the shared static loginState from UNLOGIN to
 * LOGING and hands off to LoginStartTask. An intent with the pulse flag only fires a heartbeat.
 * Destroying the service stops the UDP client and resets the state so a later start can log in
 * again.
 */
package com.lornebex.client.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.net.session.HeartbeatScheduler;
import com.net.session.UdpClient;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.util.LogUtil;

import java.util.Random;

public class MsgService extends Service {

    public final static String LOG_TAG = MsgService.class.getSimpleName();

    /**
     * Static so the tasks and handlers in this package share it; only UNLOGIN accepts a new login.
     */
    public static LoginState loginState = LoginState.UNLOGIN;

    public static Service instance;

    UdpClient msgManager;

    Handler handler = new NoticeHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // 低版本系统上以前台服务运行
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(new Random().nextInt(), new Notification());
        }
        super.onCreate();
        instance = this;
        msgManager = new UdpClient();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("销毁消息服务");
        if (msgManager != null) {
            UdpClient.setRunning(false);
        }
        loginState = LoginState.UNLOGIN;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logVerbose(LOG_TAG, "onStartCommand");
        if (intent != null && intent.getBooleanExtra("pulse", false)) {
            LogUtil.logVerbose(LOG_TAG, "发送心跳包");
            HeartbeatScheduler.runPulseThread();
        } else if (loginState == LoginState.UNLOGIN && intent != null) {
            int userid = intent.getIntExtra("userid", 0);
            String key = intent.getStringExtra("key");
            if (userid!= 0 && !TextUtils.isEmpty(key)) {
                loginState = LoginState.LOGING;
                System.out.println("启动消息服务");
                RequestManager.executor.execute(new LoginStartTask(this));
            } else {
                // The key is logged only as null, empty or three asterisks, never its value.
                LogUtil.logVerbose(LOG_TAG, " 无效数据 userid:" + userid + "  key :"
                        + (key == null ? "null" : key.isEmpty() ? "" : "***"));
                MsgService.this.stopSelf();
            }
        }

        return START_STICKY;
    }

    final void requestNoticeServer() {
        RequestManager manager = RequestManager.getInstance(MsgService.this);
        // The reply arrives on NoticeHandler, which either connects or stops the service.
        manager.postParams("get_notice_server", handler, null);
    }

    final void connectServer() {
        RequestManager.executor.execute(new ServerConnectTask(this));
    }

}
