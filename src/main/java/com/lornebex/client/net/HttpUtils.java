/*
 * Sends HTTP GET and form-encoded POST requests and reduces the outcome to one string. On status
 * 200 that string is the response body, and on other statuses it is "fail" plus the code. A socket
 * timeout gives "timeout", and other errors give "false" or a "fail"-prefixed message, depending
 * on whether the device reports a network. Each request builds a fresh client from createClient
 * and sends a User-Agent built from the OS release, model, app version and network type. The
 * client's connections are shut down afterwards.
 */
package com.lornebex.client.net;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.lornebex.client.MyApplication;
import com.lornebex.client.config.ServerConfig;
import com.lornebex.client.util.AppVersionUtil;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
    /**
     * Connect timeout in milliseconds, shared by createClient and readUrl.
     */
    public static final int CONNECT_TIMEOUT = 8000;
    /**
     * Read timeout in milliseconds, measured as socket inactivity while reading, not as a limit on
     * the whole request.
     */
    public static final int READ_TIMEOUT = 20000;

    /**
     * The URL is used as given, unlike post, which builds it from the server address. The body
     * comes from doGet, and the catches below turn failures into result strings rather than
     * exceptions.
     */
    public static String fetch(String str) {
        LogUtil.logInfo("HttpRequest", "get url:  " + str);
        String rs;
        try {
            rs = doGet(str);
        } catch (SocketTimeoutException e) {
            rs = "timeout";
            if (e != null && e.getMessage() != null) {
                LogUtil.logError("HttpPost SocketTimeoutException ", e.getMessage());
            }
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            rs = "fail数据错误，请稍后再试";
            e.printStackTrace();
            // Requests garbage collection and finalization so memory held by the failed read can
            // be reclaimed before returning.
            System.gc();
            System.runFinalization();
        } catch (Throwable e) {
            rs = "false";
            // Separates offline from server trouble: with no network the result stays "false", and
            // with a network it becomes a "fail"-prefixed message.
            if (DeviceUtil.isNetworkAvailable(MyApplication.getAppContext())) {
                rs = "fail无法连接到服务器";
            }
            LogUtil.logError("HttpGet Exception", e.getMessage());
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * url is an action name, not an address. It is appended to the configured server address as
     * the A query parameter, so "login" becomes <server>?A=login, and the pairs travel as a UTF-8
     * form body.
     */
    public static String post(String url, List<NameValuePair> nvps) {
        String action = ServerConfig.getServerUrl() + "?A=" + url;
        // When LogUtil.DEBUG is set, the parameters are rebuilt as a query-style string for the
        // log only; the request still sends them in the body.
        if (LogUtil.DEBUG) {
            StringBuilder p = new StringBuilder();
            for (NameValuePair nameValuePair : nvps) {
                p.append("&" + nameValuePair.getName() + "=" + nameValuePair.getValue());
            }
            LogUtil.logInfo("HttpRequest", "post url: " + action + p.toString());
        }
        String rs = "false";
        try {
            HttpPost post = new HttpPost(action);
            post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
            post.addHeader("User-Agent", getUserAgent());
            DefaultHttpClient client = createClient();
            try {
                HttpResponse response = client.execute(post);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    rs = EntityUtils.toString(response.getEntity());
                } else if (statusCode != 0) {
                    rs = "fail" + statusCode;
                }
            } finally {
                // Runs even when execute or body reading throws, releasing the connections of this
                // call's own client.
                client.getConnectionManager().shutdown();
            }
        } catch (SocketTimeoutException e) {
            rs = "timeout";
            if (e != null && e.getMessage() != null) {
                LogUtil.logError("HttpPost SocketTimeoutException ", e.getMessage());
            }
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            rs = "fail数据错误，请稍后再试";
            e.printStackTrace();
            System.gc();
            System.runFinalization();
        } catch (Throwable e) {
            rs = "false";
            if (DeviceUtil.isNetworkAvailable(MyApplication.getAppContext())) {
                rs = "fail无法连接到服务器";
            }
            if (!(e == null || e.getMessage() == null)) {
                LogUtil.logError("HttpPost Exception", e.getMessage());
            }
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * GET through HttpURLConnection, returning "fail" plus the code on non-200 statuses. Otherwise
     * it returns the body read with the platform default charset and line breaks dropped, so lines
     * "a" and "b" yield "ab". IOExceptions propagate after the finally block releases the reader
     * and connection.
     */
    private static String readUrl(URL url) throws IOException {
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.connect();
            int statusCode = connection.getResponseCode();
            if (statusCode != HttpURLConnection.HTTP_OK) {
                return "fail" + statusCode;
            }
            StringBuilder response = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            while (true) {
                String s = reader.readLine();
                if (s == null) {
                    break;
                }
                response.append(s);
            }
            return response.toString();
        } finally {
            // close quietly; errors while releasing are ignored
            try {
                if (reader != null) {
                    reader.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each call returns an independent client with both timeouts and one request and one response
     * interceptor registered. The caller must shut down its connection manager, as post and doGet
     * do.
     */
    public static DefaultHttpClient createClient() {
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
        DefaultHttpClient mHttpClient = new DefaultHttpClient(params);
        mHttpClient.addRequestInterceptor(new AcceptEncodingInterceptor());
        mHttpClient.addResponseInterceptor(new GzipDecodeInterceptor());
        return mHttpClient;
    }

    public static void addParam(List<NameValuePair> nvps, String name, String value) {
        nvps.add(new BasicNameValuePair(name, value));
    }

    public static String getUserAgent() {
        // Builds "(Android <release>;<model>;) <app tag>/<version> NetType/<type>", with the model
        // trimmed and regex-stripped of surrounding whitespace.
        String manufacturer = "(Android " + Build.VERSION.RELEASE + ";" + Build.MODEL.trim().replaceAll("^\\s*", "").replaceAll("\\s*$", "") + ";) QiQi-A/";
        String version = "";
        try {
            // If the version or network lookups fail, the version stays empty or the type stays
            // "OTHER", so header building does not fail on them.
            version = AppVersionUtil.getVersionName();
        } catch (Exception e) {
        }
        String result = manufacturer + version + " NetType/";
        String netType = "OTHER";
        try {
            netType = getNetworkType();
        } catch (Exception e) {
        }
        return result + netType;
    }

    /**
     * IOExceptions, including SocketTimeoutException, escape to fetch, which maps them to result
     * strings; the client is shut down either way.
     */
    private static String doGet(String url) throws IOException {
        String result;
        System.gc();
        HttpGet get = new HttpGet(url);
        get.addHeader("User-Agent", getUserAgent());
        DefaultHttpClient client = createClient();
        try {
            HttpResponse httpResponse = client.execute(get);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                result = EntityUtils.toString(httpResponse.getEntity());
            } else {
                result = "fail" + statusCode;
            }
        } finally {
            client.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Returns "OTHER" when there is no connectivity service, no active network or an unrecognised
     * type.
     */
    private static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getAppContext().getSystemService("connectivity");
        if (manager == null) {
            return "OTHER";
        }
        NetworkInfo net = null;
        try {
            net = manager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (net == null) {
            return "OTHER";
        }
        int netType = net.getType();
        // Type 0 is ConnectivityManager.TYPE_MOBILE. Non-LTE connections report the network's
        // extra info, lowercased, instead of a generation label.
        if (netType == 0) {
            // subtype 13 is LTE
            return net.getSubtype() == 13 ? "4GNET" : net.getExtraInfo().toLowerCase(Locale.US);
        }
        // Type 1 is TYPE_WIFI. The SSID match ignores case because both sides are lowercased with
        // Locale.US, and without a Wi-Fi service the result is plain "WIFI".
        if (netType == 1) {
            WifiInfo wifiInfo = null;
            WifiManager wifi = (WifiManager) MyApplication.getAppContext().getSystemService("wifi");
            if (wifi != null) {
                wifiInfo = wifi.getConnectionInfo();
            }
            if (wifiInfo != null && wifiInfo.getSSID().toLowerCase(Locale.US).contains("77.NET".toLowerCase(Locale.US))) {
                return "QWIFI";
            }
            return "WIFI";
        }
        return "OTHER";
    }
}
