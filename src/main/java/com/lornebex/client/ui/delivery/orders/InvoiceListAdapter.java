/*
 * Turns the invoices list held by IncoiceActivity into list rows, reading the activity's fields on
 * each call instead of keeping its own copy. Each row shows the invoice text. A row whose text
 * equals the activity's invoiceInfo turns blue and shows the selected marker; other rows are black
 * with the marker gone. Row views are reused through an InvoiceViewHolder kept as the view's tag.
 */
package com.lornebex.client.ui.delivery.orders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.R;

class InvoiceListAdapter extends BaseAdapter {
	final IncoiceActivity activity;

	InvoiceListAdapter(IncoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.invoices == null ? 0 : activity.invoices.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.invoices == null ? null : activity.invoices
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getCount reports 0 in exactly these cases, so the list has no rows to ask for here.
		if (activity.invoices == null || activity.invoices.isEmpty()) {
			return null;
		}

		InvoiceViewHolder holder;
		if (convertView == null) {
			holder = new InvoiceViewHolder(activity);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.invoice_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_invoice);
			holder.selectedView = (ImageView) convertView
					.findViewById(R.id.im_invoice_selected);
			convertView.setTag(holder);
		} else {
			holder = (InvoiceViewHolder) convertView.getTag();
		}
		holder.textView.setText(activity.invoices.get(position)
				.getInvoice());
		// invoiceInfo is the receiver of equals, so it must not be null when rows are drawn.
		if (activity.invoiceInfo.equals(activity.invoices
				.get(position).getInvoice())) {
			holder.textView.setTextColor(activity.getResources().getColor(
					R.color.blue));
			holder.selectedView.setVisibility(View.VISIBLE);
		} else {
			holder.textView.setTextColor(activity.getResources().getColor(
					R.color.black));
			holder.selectedView.setVisibility(View.GONE);
		}

		return convertView;
	}
}
