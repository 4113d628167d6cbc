package com.lornebex.client.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.net.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for a code (or a name) and posts it under its parameter key, with the parameters it was
 * given, to its action. The reply goes to the Handler it was built with, or through its own
 * handler to an OperationResultListener. The dialog stays open after a reply; the caller closes it.
 */
public class CaptchaDialog implements View.OnClickListener {

	private final Activity activity;
	private final Handler handler;
	private final Dialog dialog;
	private final TextView titleView;
	private final EditText inputView;
	private final Button submitButton;
	private String action;
	private String paramKey;
	private Map<String, String> params = new HashMap<String, String>();

	public CaptchaDialog(Activity activity, OperationResultListener listener) {
		this(activity, new ResultHandler(listener));
	}

	public CaptchaDialog(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		dialog = new Dialog(activity, R.style.myDialogTheme);
		dialog.setContentView(R.layout.dlg_check);
		titleView = (TextView) dialog.findViewById(R.id.tv_title);
		inputView = (EditText) dialog.findViewById(R.id.edt_captcha);
		submitButton = (Button) dialog.findViewById(R.id.btn_sure);
		submitButton.setOnClickListener(this);
	}

	/** Posts the typed text under the parameter key together with the given parameters. */
	@Override
	public void onClick(View v) {
		Map<String, String> request = new HashMap<String, String>(params);
		request.put(paramKey, getInputText());
		RequestManager.getInstance(activity).postParams(action, handler, request);
	}

	public void setDialogTitle(String title) {
		titleView.setText(title);
	}

	public void setInputText(String text, String hint) {
		inputView.setText(text);
		inputView.setHint(hint);
	}

	public String getInputText() {
		return inputView.getText().toString();
	}

	public void setButtonText(String text) {
		submitButton.setText(text);
	}

	/** The backend action the code is posted to. */
	public void setAction(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	public void setRequestKey(String action) { setAction(action); }

	public void setMethodName(String action) { setAction(action); }

	public void setCaptchaAction(String action) { setAction(action); }

	/** The parameter name the typed text is sent under. */
	public void setParamKey(String key) {
		paramKey = key;
	}

	public void setCaptchaKey(String key) { setParamKey(key); }

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public void setRequestParams(Map<String, String> params) { setParams(params); }

	public void show() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void showDialog() { show(); }

	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void close() { dismiss(); }

	/**
	 * R "1" hands the reply's D to onOperationSucceed; any other code hands its M to
	 * onOperationFailed.
	 */
	static class ResultHandler extends Handler {
		private final OperationResultListener listener;

		ResultHandler(OperationResultListener listener) {
			super(Looper.getMainLooper());
			this.listener = listener;
		}

		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			if ("1".equals(b.getString("R"))) {
				listener.onOperationSucceed(b.getString("D"));
			} else {
				listener.onOperationFailed(b.getString("M"));
			}
		}
	}
}
