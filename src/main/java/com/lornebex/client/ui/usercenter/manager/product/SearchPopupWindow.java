/*
 * Full-width popup holding a search box, a clear button, a complete button and a result list
 * backed by an adapter the caller supplies. Pressing complete passes the trimmed text to the
 * SearchCallback. Result taps go to SearchItemClickListener, which reads activity, adapter, buiId
 * and type from this window. The window registers itself as the platform dismiss listener and
 * forwards each dismissal to the listener set through setOnDismissListener.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lornebex.client.R;

public class SearchPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
	
	private View rootView;
	private EditText searchEdit;
	private Button completeButton;
	private ImageButton clearButton;
	Activity activity;
	private ListView resultList;
	String buiId;
	BaseAdapter adapter;
	private SearchCallback searchCallback;
	private PopupWindow.OnDismissListener dismissListener;
	
	/**
	 * A value of 1 makes result taps open the image preview; any other value opens the editor.
	 */
	int type;
	
	public void setType(int type) {
        this.type = type;
    }

    /**
     * Builds no content; only the three-argument constructor inflates the views.
     */
    public SearchPopupWindow(Context context) {
		super(context);
	}
	
	public SearchPopupWindow(Activity activity , BaseAdapter adapter, String buiId) {
		super(activity);
		this.activity = activity;
		this.adapter = adapter;
		this.buiId=buiId;
		initView();
	}

	private void initView() {
		rootView = LayoutInflater.from(activity).inflate(R.layout.pop_mer_product_search, null);
		clearButton = (ImageButton) rootView.findViewById(R.id.ibtn_clear);
		clearButton.setOnClickListener(this);

		completeButton = (Button) rootView.findViewById(R.id.btn_complete);
		completeButton.setOnClickListener(this);

		resultList = (ListView) rootView.findViewById(R.id.list);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(new SearchItemClickListener(this));

		searchEdit = (EditText) rootView.findViewById(R.id.edt_search);
		
		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Calls super because the override below only stores the outside listener, and this window
		// must stay the registered one to relay dismissals.
		super.setOnDismissListener(this);
		// Focusable lets the EditText receive keyboard input.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		update();
	}

	public void setSearchCallback(SearchCallback searchCallback) {
		this.searchCallback = searchCallback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_clear:
			searchEdit.setText("");
			break;
		
		case R.id.btn_complete:
		    // searchCallback is used without a null check, so setSearchCallback must be called
		    // before complete is pressed.
		    searchCallback.onSearch(searchEdit.getText().toString().trim());
			
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onDismiss() {
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}
	
	@Override
	public void setOnDismissListener(PopupWindow.OnDismissListener l) {
		dismissListener= l;
	}
}
