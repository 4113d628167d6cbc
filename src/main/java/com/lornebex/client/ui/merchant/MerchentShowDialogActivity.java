/*
 * Displays one MerchantGoods item passed as the serializable extra item: its name, its price
 * prefixed with R.string.product_rmb, an optional description, and its pictures in a
 * HackyViewPager with a page label. Without that extra the text views stay unset and no pager is
 * built. onClick handles only the left title button, returning RESULT_OK before finishing.
 */
package com.lornebex.client.ui.merchant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.TrackedActivity;
import com.lornebex.client.widget.photoview.HackyViewPager;

import java.util.List;

public class MerchentShowDialogActivity extends TrackedActivity {

	HackyViewPager pager;
	ImagePagerAdapter pagerAdapter = null;
	
	TextView pageIndexView;
	private TextView nameView;
	private TextView priceView;
	private TextView descView;
	
	
	List<String> picUrls = null;
	
	MerchantGoods item;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_title_left:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mer_main_show_dialog);
	
		if(null != getIntent() && null != getIntent().getSerializableExtra("item")){
			item = (MerchantGoods) getIntent().getSerializableExtra("item");
		}
	
		nameView = (TextView)findViewById(R.id.tv_mer_pic_dialog_name);
		pageIndexView = (TextView)findViewById(R.id.tv_mer_pic_dialog_page);
		priceView = (TextView)findViewById(R.id.tv_mer_pic_dialog_price);
		descView = (TextView) findViewById(R.id.tv_mer_pic_desc);
		
		if(null != item){
			nameView.setText(item.getName());
			priceView.setText(this.getResources().getString(R.string.product_rmb)+item.getPrice());
			// An empty or null description leaves the layout's own text in place.
			if ( !TextUtils.isEmpty(item.getDescription()) ){
				descView.setText(item.getDescription());
			}

			picUrls = item.getPics();
			// The pager and its adapter are built only when there is at least one picture, so
			// pager and pagerAdapter stay null otherwise.
			if(picUrls != null && !picUrls.isEmpty() ){
		    	// The label starts at 1/N, for example 1/4 for four pictures, and
		    	// ImagePagerPageListener is attached to follow later page changes.
		    	pageIndexView.setText("1/" + item.getPics().size());
		    	pager = (HackyViewPager) findViewById(R.id.gallery_mer_pic_dialog);
		    	pagerAdapter = new ImagePagerAdapter(this);
		    	pager.setAdapter(pagerAdapter);    	
		    	pager.setOnPageChangeListener(new ImagePagerPageListener(this));
		    }
		}
	}
}
