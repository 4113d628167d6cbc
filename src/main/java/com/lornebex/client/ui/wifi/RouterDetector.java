/*
 * Probes the default gateway over HTTP to decide whether the current router is recognised,
 * returning 1 on success and 0 otherwise. detectCompanyRouter picks the probe order from the
 * BSSID: prefixes from two ServerConfig tables first, then a type cached per BSSID prefix in
 * RouterCache, then both probes. Each probe retries once on a null response and, on success,
 * writes the LAN MAC, WAN IP and LAN IP into the shared MyApplication.routerInfo. detectByGateway
 * skips the BSSID steps and tries both probes in a fixed order.
 */
package com.lornebex.client.ui.wifi;

import android.content.Context;
import android.text.TextUtils;

import com.lornebex.client.MyApplication;
import com.lornebex.client.config.ServerConfig;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.RegexUtils;
import com.lornebex.client.util.RouterCache;
import com.lornebex.client.util.WifiUtils;

import java.util.Locale;

import org.json.JSONObject;

public class RouterDetector
{
	public static final String TAG = RouterDetector.class.getSimpleName();
	
	/**
	 * 当前路由器是否为77路由器
	 */
	public static int detectCompanyRouter(Context context) 
	{
		String gateway = WifiUtils.getGatewayIp(context);
		String mac = WifiUtils.getBssid(context);
        int detectType = 0;
        // An empty, short (under 10 characters) or all-zero BSSID cannot be matched or cached, so
        // both probes run and no cache entry is written.
        if ("".equals(mac) || mac.length() < 10 || mac.equals("00:00:00:00:00:00"))
        {
        	// 获取mac失败，两个都进行一下
        	LogUtil.logInfo(TAG, "获取mac失败，两个都进行数据获取");
        	if (fetchNetcoreData("http://" + gateway) == 1)
        	{
        		return 1;
        	}
        	if (fetchTendaData("http://" + gateway + ":8000") == 1)
        	{
        		return 1;
        	}
        	LogUtil.logInfo(TAG, "非公司路由器");
        	return 0;
        }
        else
        {
        	// 获取mac成功
        	
        	// 1、先通过路由器mac判断属于哪种路由器
        	for (int i = 0; i < ServerConfig.ROUTER_MAC_PREFIXES.length; i ++)
        	{
        		String item = ServerConfig.ROUTER_MAC_PREFIXES[i];
        		// A prefix may match anywhere in the upper-cased BSSID. A match sets detectType
        		// before probing, and the cache step below reads it to try the other probe when
        		// this one failed.
        		if (mac.toUpperCase(Locale.US).indexOf(item) > -1)
        		{
        			detectType = 2;
        			if (fetchNetcoreData("http://" + gateway) == 1)
        				return 1;
        		}
        	}
        	for (int i = 0; i < ServerConfig.MAC_PREFIXES.length; i ++)
        	{
        		String item = ServerConfig.MAC_PREFIXES[i];
        		if (mac.toUpperCase(Locale.US).indexOf(item) > -1)
        		{
        			detectType = 1;
        			if (fetchTendaData("http://" + gateway + ":8000") == 1)
        				return 1;
        		}
        	}
        	
        	// 2、通过路由器mac前缀在缓存中查找对应的路由器类型
        	LogUtil.logInfo(TAG, "不是指明的路由器， 进行缓存查询，该路由器mac为：" + mac);
        	// The cache key is the first 10 characters of the BSSID in its original case, e.g.
        	// "aa:bb:cc:dd:ee:ff" gives "aa:bb:cc:d". The length check above keeps substring from
        	// throwing.
        	String macPrefix = mac.substring(0, 10);
        	int result = RouterCache.getRouterType(macPrefix);
        	LogUtil.logInfo(TAG, "查询结果为：" + (result == 0 ? "没有查找到" : result == 1 ? "腾达路由器" : "磊科路由器"));
        	switch (result)
        	{
        	// Cached type 1 normally means fetchTendaData. If that probe already failed during
        	// prefix matching (detectType 1), fetchNetcoreData runs instead, and a success
        	// rewrites the cache to 2.
        	case 1:
        		// 腾达路由器
        		if (detectType == 1)
        		{
        			// 腾达方式获取失败，那么进行磊科方式进行获取
        			LogUtil.logInfo(TAG, "腾达方式获取失败，那么进行磊科方式进行获取");
        			if (fetchNetcoreData("http://" + gateway) == 1)
        			{
        				LogUtil.logInfo(TAG, "磊科数据获取成功");
        				RouterCache.putRouterType(macPrefix, 2);
        				return 1;
        			}
        		}
        		else
        		{
        			if (fetchTendaData("http://" + gateway + ":8000") == 1)
        			{
        				LogUtil.logInfo(TAG, "腾达数据获取成功");
        				return 1;
        			}
        		}
        		break;
        	// This mirrors case 1: cached type 2 uses fetchNetcoreData unless it already failed,
        	// and then a successful fetchTendaData rewrites the cache to 1.
        	case 2:
        		// 磊科路由器
        		if (detectType == 2)
        		{
        			// 磊科方式获取失败，那么进行腾达方式进行获取
        			if (fetchTendaData("http://" + gateway + ":8000") == 1)
        			{
        				LogUtil.logInfo(TAG, "腾达数据获取成功");
        				RouterCache.putRouterType(macPrefix, 1);
        				return 1;
        			}
        		}
        		else
        		{
        			if (fetchNetcoreData("http://" + gateway) == 1)
        			{
        				LogUtil.logInfo(TAG, "磊科数据获取成功");
        				return 1;
        			}
        		}
        		break;
        	default:
        		// 没有缓存，两个都进行数据获取
        		LogUtil.logInfo(TAG, "没有缓存，两个都进行数据获取");
        		// With no cache entry, fetchNetcoreData is tried first. Whichever probe succeeds
        		// is cached, so later calls for this prefix go straight to it.
        		if (fetchNetcoreData("http://" + gateway) == 1)
        		{
        			LogUtil.logInfo(TAG, "磊科数据获取成功");
        			RouterCache.putRouterType(macPrefix, 2);
        			return 1;
        		}
        		if (fetchTendaData("http://" + gateway + ":8000") == 1)
        		{
        			LogUtil.logInfo(TAG, "腾达数据获取成功");
        			RouterCache.putRouterType(macPrefix, 1);
        			return 1;
        		}
        		break;
        	}
        }
        LogUtil.logInfo(TAG, "非公司路由器");
        return 0;
	}
	/**
	 * 获取磊科数据
	 */
	private static int fetchNetcoreData(String gateway)
	{
		String urlStr = null;
		String result = null;
		try
		{
			// The body must be a JSON object with a lan_mac string. A non-JSON body or a missing
			// key throws into the catch below, which yields 0.
			urlStr = gateway + "/router/lan_mac_show.cgi?noneed=noneed";
			LogUtil.logInfo(TAG, "获取磊科路由器数据信息，url: " + urlStr);
			result = WifiUtils.httpGet(urlStr);
			if (result == null)
			{
				result = WifiUtils.httpGet(urlStr);
			}
			if (result != null && !"".equals(result))
			{
				LogUtil.logInfo(TAG, "获取磊科路由器数据结果，result: " + result);
				JSONObject jsonResult = new JSONObject(result);
				String smac = jsonResult.getString("lan_mac");
				smac = smac.replace("-", ":");
				MyApplication.routerInfo.setSmac(smac);
				// This response has no WAN IP, so an empty string replaces any value a previous
				// probe stored.
				MyApplication.routerInfo.setWanip("");
				MyApplication.routerInfo.setLanip(gateway.split(":")[1].replace("//", ""));
				return 1;
			}
		} 
        catch (Exception e)
        {
        	LogUtil.logError(TAG, e);
        }
        return 0;
	}
	
    /**
     * 根据网关ip处理是否为77上网
     */
    public static int detectByGateway(Context context)
    {
    	String gateway = WifiUtils.getGatewayIp(context);
    	if (fetchNetcoreData("http://" + gateway) == 1)
    		return 1;
    	if (fetchTendaData("http://" + gateway + ":8000") == 1)
    		return 1;
    	return 0;
    }
    
    /**
     * 获取腾达网路由器数据
     */
    private static int fetchTendaData(String gateway)
    {
        String urlStr = gateway + "/preauth.asp";
        LogUtil.logInfo(TAG, "获取腾达路由器数据信息，url: " + gateway);
        String result = WifiUtils.httpGet(urlStr);
        if (result == null)
        {
        	result = WifiUtils.httpGet(urlStr);
        }
        if (!TextUtils.isEmpty(result))
        {
            LogUtil.logInfo(TAG, "获取腾达路由器数据结果，result: " + result);
            // Any non-empty body counts as success, even when the patterns find nothing; whatever
            // findFirstGroup returns is stored.
            String smac = RegexUtils.findFirstGroup(result, "lanmacaddr.*?=.*?\"(.*?)\";");
            MyApplication.routerInfo.setSmac(smac);
            MyApplication.routerInfo.setWanip(RegexUtils.findFirstGroup(result, "wanip = \"(.*?)\""));
            // The ":8000" suffix falls in the third ':' part, so the second part still yields the
            // bare IP.
            MyApplication.routerInfo.setLanip(gateway.split(":")[1].replace("//", ""));
            return 1;
        }
        return 0;
    }
}
