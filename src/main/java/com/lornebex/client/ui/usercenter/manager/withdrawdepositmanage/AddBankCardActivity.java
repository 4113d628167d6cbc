/*
 * Lets the user enter a cardholder name, card number and card type and submit them as a new bank
 * card for the business id passed in the bui_id extra. onCreate binds the views, then attaches
 * text watchers, the add-button listener and a 20-character limit on the name. The request is sent
 * under ADD_CARD_KEY; a reply whose nested status is "1" shows a success toast, sets RESULT_OK and
 * closes the screen. A failed request shows the server message and dismisses the loading dialog.
 */
package com.lornebex.client.ui.usercenter.manager.withdrawdepositmanage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.util.InputLimitWatcher;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankCardActivity extends BaseActivity {
	/**
	 * Set to this activity at the start of onCreate and used by the toasts in the response
	 * handlers.
	 */
	private Context context;

	private static final String ADD_CARD_KEY = "bui_idcard_add";

	EditText cardholderNameEt, cardNoEt, cardTypeEt;
	Button addCardBtn;

	private String busId;

	/**
	 * The response is delivered to onRequestSuccess under ADD_CARD_KEY.
	 */
	void requestAdd(boolean startLoading) {
		Map<String, String> params = buildParams();
		requestData(ADD_CARD_KEY, params, startLoading, false);

	}

	private void initViews() {
		setTitle(R.string.add_bank_card);
		cardholderNameEt = (EditText) findViewById(R.id.cardholder_name_et);
		cardNoEt = (EditText) findViewById(R.id.card_no_et);
		cardTypeEt = (EditText) findViewById(R.id.card_type_et);
		addCardBtn = (Button) findViewById(R.id.add_card_btn);
	}

	private void handleAddResult(String msg) {
		try {
			JSONObject allInfo = new JSONObject(msg);

			if (allInfo.has(ADD_CARD_KEY)) {
				JSONObject addCardInfo = allInfo.getJSONObject(ADD_CARD_KEY);

				String status = addCardInfo.optString("status");
				// Any other status, or a reply without the ADD_CARD_KEY object, leaves the screen
				// open with no message.
				if (status != null && status.equals("1")) {
					Toast.makeText(context, getString(R.string.add_bankcard_success), Toast.LENGTH_LONG).show();
					setResult(Activity.RESULT_OK);
					finish();
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	private void initListeners() {

		if (getIntent().hasExtra("bui_id")) {
			// Without the extra, busId stays null and goes into the parameters as a null bui_id.
			busId = getIntent().getStringExtra("bui_id");
		}

		// The card number field gets two watchers: this spacing watcher and the shared input
		// watcher below.
		cardNoEt.addTextChangedListener(new CardNumberSpacingWatcher(this));

		cardholderNameEt.addTextChangedListener(new BankCardInputWatcher(this));
		cardNoEt.addTextChangedListener(new BankCardInputWatcher(this));
		cardTypeEt.addTextChangedListener(new BankCardInputWatcher(this));
		addCardBtn.setOnClickListener(new AddBankCardClickListener(this));

		new InputLimitWatcher(cardholderNameEt, 20, true);
	}

	private Map<String, String> buildParams() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("bui_id", busId);
		params.put("wsc_user", cardholderNameEt.getText().toString());
		// Tab characters are removed, so only the typed card characters are sent; the card-type
		// text is sent under wsc_address.
		params.put("wsc_num", cardNoEt.getText().toString().replaceAll("\t", ""));
		params.put("wsc_address", cardTypeEt.getText().toString());
		return params;
	}

	final boolean validateInput() {
		boolean yesAll = true;
		// The name is checked first, and the card number only when the name has at least two
		// characters, so each call shows at most one toast.
		if (cardholderNameEt.getText().toString().length() < 2) {
			Toast.makeText(AddBankCardActivity.this, getString(R.string.carder_leng), Toast.LENGTH_LONG).show();
			yesAll = false;
		} else {
			int cardLength = cardNoEt.getText().toString().replaceAll("\t", "").length();

			// The length after removing tabs must be 16 to 19 inclusive; for example, 16 digits
			// with three tabs between groups counts as 16 and passes, while 15 or 20 characters
			// fail.
			if (cardLength > 19 || cardLength < 16) {
				Toast.makeText(AddBankCardActivity.this, getString(R.string.card_no_warn), Toast.LENGTH_LONG).show();
				yesAll = false;
			}
		}

		return yesAll;
	}

	@Override
	public void onRequestSuccess(String requestKey, String msg) {
		// Responses under any other key are ignored.
		if (requestKey.equals(ADD_CARD_KEY)) {
			handleAddResult(msg);
		}
	}

	@Override
	public void onRetryRequests(Collection<String> keyList) {

	}

	@Override
	public void onRequestFailed(String requestKey, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

		loadingHelper.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Assigned before the layout and listeners are set up, so it is set before any handler can
		// use it.
		context = this;
		setContentView(R.layout.add_bank_card);

		initViews();

		initListeners();
	}

}
