/*
 * Keyword search screen with a saved search history. The is_type extra picks both the hint and the
 * target: the goods list, which closes this screen, or DeliveryMerchantSearchListActivity, which
 * keeps it open. Each onResume creates the FinalDb if needed and reloads the history on
 * RequestManager.executor. Saving and clearing run on the same executor, and clearing runs only
 * once the database exists.
 */
package com.lornebex.client.ui.delivery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.lornebex.client.R;
import com.lornebex.client.dbbean.DeliverySearchHistoryBean;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.ui.product.GoodsListActivity;
import com.lornebex.client.widget.ClearableEditText;

import java.util.ArrayList;

import net.tsz.afinal.FinalDb;

public class DeliverySearchActivity extends Activity implements OnClickListener, OnEditorActionListener {
	
	private static final int requestCodeFirst = 0x110;
	private static final int requestCodeSecond = 0x119;

	private ImageButton backButton;
	ClearableEditText searchEdit;
	private GridView historyGrid;
	Button clearButton;

	DeliverySearchHistoryAdapter historyAdapter;
	ArrayList<DeliverySearchHistoryBean> historyList;

	private boolean isType;
	/**
	 * Loaded by name in initViews for FinalDb queries; it stays null if the class cannot be found.
	 */
	Class<DeliverySearchHistoryBean> historyClass;

	FinalDb finalDb;

	DeliverySearchHandler itemClickListener;

	private void initViews() {
		try {
			historyClass = (Class<DeliverySearchHistoryBean>) Class
					.forName("com.lornebex.client.dbbean.DeliverySearchHistoryBean");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		isType = getIntent().getBooleanExtra("is_type", false);

		itemClickListener = new DeliverySearchHandler(this);

		backButton = (ImageButton) findViewById(R.id.act_delivery_search_back);
		backButton.setOnClickListener(this);

		searchEdit = (ClearableEditText) findViewById(R.id.act_delivery_search_edit);
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		if (isType) {
			searchEdit.setHint(R.string.home_search);
		} else {
			searchEdit.setHint(R.string.delivery_search);
		}
		searchEdit.setOnEditorActionListener(this);

		historyGrid = (GridView) findViewById(R.id.act_delivery_search_grid);
		historyList = new ArrayList<DeliverySearchHistoryBean>();
		historyAdapter = new DeliverySearchHistoryAdapter(this);
		historyGrid.setAdapter(historyAdapter);
		historyGrid.setOnItemClickListener(new DeliverySearchHistoryItemClickListener(this));

		clearButton = (Button) findViewById(R.id.act_delivery_search_clear);
		clearButton.setOnClickListener(this);
	}

	/**
	 * Checks the in-memory list first by exact name match, then the database; it needs finalDb,
	 * which loadHistory sets.
	 */
	boolean hasHistory(String term) {
		for (DeliverySearchHistoryBean shb : historyList) {
			if (shb.getName().equals(term)) {
				return true;
			}
		}
		// Quotes are doubled so the term stays a single SQL string literal
		if (finalDb
				.findAllByWhere(historyClass, "name='" + term.replace("'", "''") + "'")
				.isEmpty()) {
			return false;
		}
		return true;
	}

	boolean doSearch(boolean withHistory) {
		// Empty or spaces-only input shows a toast and starts nothing; otherwise the untrimmed
		// text is sent, so "  pizza " goes out exactly as typed.
		if (searchEdit.getText() == null || "".equals(searchEdit.getText().toString().trim())) {
			Toast.makeText(this, "请输入关键词", Toast.LENGTH_SHORT).show();
		} else {
			hideKeyboard();
			// When requested, the history is saved on the background executor before the next
			// screen starts.
			if (withHistory) {
				saveHistory();
			}
			if (isType) {
				Intent intent = new Intent(this, GoodsListActivity.class);
				intent.putExtra("text", searchEdit.getText().toString());
				// pa_id is taken from this screen's intent and is -1 when absent.
				intent.putExtra("pa_id", getIntent().getIntExtra("pa_id", -1));
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(this, DeliveryMerchantSearchListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("text", searchEdit.getText().toString());
				bundle.putInt("pa_id", getIntent().getIntExtra("pa_id", -1));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
		// Returns true even for empty input, so the editor treats the search key as handled.
		return true;
	}

	private void loadHistory() {
		if (finalDb == null) {
			finalDb = FinalDb.create(this);
		}
		RequestManager.executor.submit(new DeliverySearchHistoryLoader(this));
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void saveHistory() {
		if (finalDb == null) {
			finalDb = FinalDb.create(this);
		}
		RequestManager.executor.submit(new DeliverySearchHistorySaver(this));
	}

	/**
	 * Does nothing until finalDb exists; onResume creates it, so a click after the screen appears
	 * always goes ahead.
	 */
	private void clearHistory() {
		if (finalDb != null) {
			RequestManager.executor.submit(new DeliverySearchHistoryClearer(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_delivery_search_back:
			hideKeyboard();
			finish();
			break;
		case R.id.act_delivery_search_clear:
			clearHistory();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_delivery_search);

		initViews();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search action starts a search; returning false lets other actions get their
		// default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			return doSearch(true);
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The history is reloaded on every resume, for example when returning from the merchant
		// search list.
		loadHistory();
	}

}
