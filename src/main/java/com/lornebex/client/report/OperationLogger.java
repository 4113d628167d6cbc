/*
 * Stores operation log records in a local FinalDb database and uploads them to the server one at a
 * time. saveLog queues a record locally; uploadAllLogs hands UploadLogTask to the shared executor,
 * which reads every stored record, calls uploadLog for each and deletes those the server accepted.
 */
package com.lornebex.client.report;

import android.content.Context;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.config.ServerConfig;
import com.lornebex.client.dbbean.LogBean;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class OperationLogger {
	final String tag = OperationLogger.class.getSimpleName();

	/**
	 * Created once in the constructor and read directly by UploadLogTask, which shares this
	 * database handle.
	 */
	FinalDb db;

	public OperationLogger(Context context) {
		db = FinalDb.create(context);
	}

	/**
	 * Posts one record as a UTF-8 form with platform "ANDROID", action "error_collect" and the
	 * record's fields, with the version code turned into text. Returns true only for status 200
	 * and a JSON body whose "R" equals "1"; other statuses, non-JSON bodies or a missing "R" give
	 * false, and network errors propagate.
	 */
	final boolean uploadLog(LogBean logBean) throws ClientProtocolException,
			IOException {
		boolean postResult = false;

		HttpClient httpClient = new DefaultHttpClient();
		try {
		HttpPost httpPost = new HttpPost(ServerConfig.getServerUrl());
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		nvps.add(new BasicNameValuePair("T", "ANDROID"));
		nvps.add(new BasicNameValuePair("A", "error_collect"));
		nvps.add(new BasicNameValuePair("smac", logBean.getSmac()));
		nvps.add(new BasicNameValuePair("phone", logBean.getMobile()));
		nvps.add(new BasicNameValuePair("mac", logBean.getMac()));
		nvps.add(new BasicNameValuePair("action", logBean.getOperation()));
		nvps.add(new BasicNameValuePair("version", logBean.getVersionCode()
				+ ""));
		nvps.add(new BasicNameValuePair("reqData", logBean.getReqData()));
		nvps.add(new BasicNameValuePair("result", logBean.getResult()));

		UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nvps,
				HTTP.UTF_8);
		httpPost.setEntity(formEntity);

		HttpResponse httpResponse = httpClient.execute(httpPost);
		final int statusCode = httpResponse.getStatusLine().getStatusCode();
		LogUtil.logVerbose(tag, MyApplication.getAppContext().getString(R.string.start_send_operation_log));
		if (statusCode == HttpStatus.SC_OK) {
			LogUtil.logVerbose(tag, MyApplication.getAppContext().getString(R.string.request_serve_success));

			String result = EntityUtils.toString(httpResponse.getEntity());
			LogUtil.logVerbose(tag, "--result-----------" + result);
			try {
				JSONObject Jobject = new JSONObject(result);
				String R = Jobject.getString("R");
				if (R != null && R.equals("1")) {
					postResult = true;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		} finally {
			// Shutting down in finally releases the client's connections even when execute throws.
			httpClient.getConnectionManager().shutdown();
		}

		return postResult;
	}

	/**
	 * Returns at once; the upload runs on the shared executor thread.
	 */
	public void uploadAllLogs() {
		RequestManager.executor.execute(new UploadLogTask(this));
	}

	/**
	 * Only writes to the local database; nothing is sent until uploadAllLogs runs.
	 */
	public void saveLog(LogBean logBean) {
		db.save(logBean);
	}
}
