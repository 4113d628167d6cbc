/*
 * Settings screen that shows the hotline number and current version and routes clicks for update
 * checks, the about and feedback screens, dialing the hotline and logout. The activity is the
 * Handler.Callback given to UpdateChecker, and the checker's result codes reach handleMessage,
 * which shows a toast for each. One call-confirmation dialog is created lazily and reused, and
 * onClick also handles its cancel and confirm button ids.
 */
package com.lornebex.client.ui.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.TabMainActivity;
import com.lornebex.client.base.TrackedActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.dbbean.ContactsBean;
import com.lornebex.client.update.UpdateChecker;
import com.lornebex.client.ui.login.RegistActivity;
import com.lornebex.client.util.AppVersionUtil;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import net.tsz.afinal.FinalDb;

/**
 * description: 设置
 */
public class SettingsActivity extends TrackedActivity implements Handler.Callback {
	private final String tag = SettingsActivity.class.getSimpleName();

	private TextView hotlineView;
	private TextView versionView;
	/**
	 * Created with the activity, so it is bound to the main thread's looper and update results are
	 * handled on the UI thread.
	 */
	private Handler handler = new Handler(this);
	private Dialog exitDialog;

	private void initViews() {
		((TextView) findViewById(R.id.tv_title_title)).setText(R.string.settings);
		setTitle(R.string.settings);
		findViewById(R.id.ibtn_title_left).setOnClickListener(new SettingsBackListener(this));
		versionView = (TextView) findViewById(R.id.tv_settings_current_version);
		hotlineView = (TextView) findViewById(R.id.tv_settings_hotline);

		// The dial action later reads the number back from this view, so whatever is shown here is
		// what gets dialed.
		String hotLineNumber = "400-000-0000";
		hotlineView.setText(hotLineNumber);
		versionView.setText(getResources().getString(R.string.current_versions) + AppVersionUtil.getVersionName());
	}

	private void dismissExitDialog() {
		// Does nothing if the dialog was never created.
		if (exitDialog != null) {
			exitDialog.dismiss();
		}

	}

	private void showExitDialog() {
		// Skips the call when the dialog is already showing, so repeated taps don't stack dialogs;
		// the layout is inflated and its texts set only on first use.
		if (exitDialog == null || !exitDialog.isShowing()) {
			if(exitDialog == null) {
				exitDialog = new Dialog(this, R.style.myDialogTheme);
				View view = LayoutInflater.from(this).inflate(R.layout.exit, null);
				exitDialog.setContentView(view);				
				((TextView) view.findViewById(R.id.tv_exit_tittle)).setText(R.string.call_phone);
				((Button) view.findViewById(R.id.btn_exit_sure)).setText(R.string.call);
			}			

			exitDialog.show();
		}

	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.settings);
		initViews();

	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case UpdateChecker.MSG_NETWORK_ERROR:
			ToastUtil.show(this, R.string.check_network_setting);
			break;
		case UpdateChecker.MSG_NO_UPDATE:
			ToastUtil.show(this, R.string.app_version_equal);
			break;
		case UpdateChecker.MSG_FORCE_UPDATE:
			ToastUtil.show(this, R.string.version_too_low);
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well; codes not listed are
		// ignored.
		return false;
	}

	public void onClick(View view) {
		String phoneNum;
		switch (view.getId()) {
		// 点击检查版本更新
		case R.id.tv_check_update:
			// A new checker is made on each tap, and its results come back through handler into
			// handleMessage.
			UpdateChecker checker = new UpdateChecker(this, handler);
			checker.checkUpdate();
			LogUtil.logInfo(tag, "app更新");

			Log.v(SettingsActivity.class.getSimpleName(), AppVersionUtil.getVersionName() + "");
			break;
		// 点击进入关于我们界面
		case R.id.btn_settings_about:
			startActivity(new Intent(this, AboutUsIntroductionActivity.class));
			break;
		// 拨打热线
		case R.id.ll_settings_hotline:
			// The confirmation dialog opens only when the phone check passes.
			if (DeviceUtil.checkPhoneAvailable(this, true)) {
				showExitDialog();
			}
			break;
		// 进入意见反馈
		case R.id.tv_settings_feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		// close button of the dialog
		case R.id.btn_exit_cancel:
			dismissExitDialog();
			break;
		// make a call to the service line
		case R.id.btn_exit_sure:
			dismissExitDialog();
			phoneNum = hotlineView.getText().toString();
			// Example: "400-000-0000" gives the URI "tel:400-000-0000"; ACTION_DIAL opens the
			// dialer with that number filled in but does not place the call.
			if (phoneNum != null && phoneNum.length() > 0) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
				startActivity(intent);
			} else
				ToastUtil.show(getApplication(), R.string.phone_num_error);
			break;

		case R.id.btn_settings_logout:
			// The mobile number is read before the login state is cleared, so the registration
			// screen receives it.
			Intent logout = new Intent(this, RegistActivity.class);
			logout.putExtra("phone", LoginInfoBean.getInstance(this).getMobile());
			MyApplication.getInstance().clearLoginState();
			this.sendBroadcast(new Intent("com.lornebex.client.nologin"));
			// Logout also resets shared state: the default address id, stored contacts, the
			// shopping cart and the static TabMainActivity reference.
			AppState.defaultAddressId = -1;
			FinalDb.create(SettingsActivity.this).deleteByWhere(ContactsBean.class, "");
			((MyApplication) getApplication()).getShoppingCart().clearShoppingCart();
			TabMainActivity.instance = null;
			startActivity(logout);
			finish();
			break;

		default:
			break;
		}

	}

}
