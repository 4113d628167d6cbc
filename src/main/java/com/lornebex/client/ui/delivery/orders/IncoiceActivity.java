/*
 * Lists saved invoice entries from the local FinalDb store, newest first by time, with a footer
 * whose clean action removes them. onCreate takes an optional "invoice" string extra, then
 * setupViews opens the database, loads the invoices, adds the footer and connects the adapter and
 * the item-click listener.
 */
package com.lornebex.client.ui.delivery.orders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.dbbean.InvoiceBean;

import java.util.Collection;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class IncoiceActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Both fields are package-visible rather than private.
	 */
	String invoiceInfo;
	List<InvoiceBean> invoices;
	
	private FinalDb db;
	private ListView listView;
	private InvoiceListAdapter adapter;
	private View footerView;
	
	private void setupViews(){
		setTitle(R.string.invoice_info);
		db = FinalDb.create(this);
		listView = (ListView)findViewById(R.id.lv_invoice);
		adapter = new InvoiceListAdapter(this);
		// "time desc" orders rows by the time column, newest first.
		invoices = db.findAll(InvoiceBean.class,"time desc");
		footerView = LayoutInflater.from(this).inflate(R.layout.invoice_footer, null);
		((TextView)footerView.findViewById(R.id.tv_invoice_clean)).setOnClickListener(this);
		// The footer is added before setAdapter, which older Android versions require for footers.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new InvoiceItemClickListener(this));
	}
	
	@Override
	public void onRequestSuccess(String tag, String json) {

	}

	@Override
	public void onRetryRequests(Collection<String> jsonList) {

	}

	@Override
	public void onRequestFailed(String tag, String json) {

	}

	@Override
	public void onClick(View v) {
		// The only view with this listener is the footer's clean text. When there are entries, the
		// clean action empties the in-memory list, deletes the stored rows and redraws the list.
		if(invoices != null && !invoices.isEmpty()){
			invoices.clear();
			db.deleteByWhere(InvoiceBean.class, "");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice);
		if(getIntent() != null && getIntent().hasExtra("invoice")){
			invoiceInfo = getIntent().getStringExtra("invoice");
		}
		setupViews();
	}

}
