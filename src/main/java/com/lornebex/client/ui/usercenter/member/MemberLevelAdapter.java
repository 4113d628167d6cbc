/*
 * List adapter for member levels that can be bought. Each row shows the level's icon, its name,
 * the discount, the price and a buy button. Callers fill the list with clearLevels and addLevels.
 * getView then binds each row through a BuyLevelClickListener, which serves as both the row's view
 * holder and its button click handler. The listener gets this adapter and the row position, so a
 * click can tell which level was chosen.
 */
package com.lornebex.client.ui.usercenter.member;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.MemberLevelBean;
import com.lornebex.client.util.LoadingOverlay;

import java.util.ArrayList;
import java.util.List;

public class MemberLevelAdapter extends BaseAdapter {

	private final int viewTypeCount = 2;
	
	/**
	 * Backing list for the rows. The constructor assigns a fresh list, and addLevels may replace
	 * it if it is ever null.
	 */
	List<MemberLevelBean> levels = new ArrayList<MemberLevelBean>();
	Activity activity;
	LoadingOverlay helper;

	public MemberLevelAdapter(Activity activity) {
		this.activity = activity;
		levels = new ArrayList<MemberLevelBean>();
		helper = new LoadingOverlay(activity);
	}

	public void clearLevels() {
		levels.clear();
	}

	/**
	 * Appends only when li is non-null and has at least one item. A null or empty li leaves the
	 * current rows as they are. If levels were null, a new list is made first and then filled.
	 */
	public void addLevels(List<MemberLevelBean> li) {
		if (levels != null && li != null && li.size()>0)
			levels.addAll(li);
		else if (li != null && li.size()>0) {
			levels = new ArrayList<MemberLevelBean>();
			levels.addAll(li);
		}
	}

	@Override
	public int getCount() {
		return levels.size();
	}


	@Override
	public Object getItem(int position) {
		return levels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberLevelBean bean=levels.get(position);
		BuyLevelClickListener item;
		// A new row inflates the layout and binds the views once. The listener is stored in the
		// row tag, so a recycled row gets the same holder back from getTag.
		if (convertView == null) {
			item =new BuyLevelClickListener(this);
			convertView=LayoutInflater.from(activity).inflate(R.layout.member_grade_buy, null);
			item.levelImage = (ImageView) convertView.findViewById(R.id.im_vip_icon);
			item.levelName = (TextView) convertView.findViewById(R.id.tv_level);
			item.levelPrice = (TextView) convertView.findViewById(R.id.tv_discount);
			item.levelDesc = (TextView) convertView.findViewById(R.id.tv_level_price);
			item.buyButton= (Button) convertView.findViewById(R.id.bt_buy_level);
			item.buyButton.setOnClickListener(item);
			convertView.setTag(item);
		
		}
		else {
			item = (BuyLevelClickListener) convertView.getTag();
		}
		// The position is reset on every bind, because a recycled row's listener may still hold
		// the position of an earlier item.
		item.position=position;
		// Levels 0 through 9 map to the icons vip0 to vip9. Any other value, such as -1 or 12,
		// falls to the generic vip icon.
		switch (bean.getLevel()) {
		case 0:
			item.levelImage.setImageResource(R.drawable.vip0);
			break;
		case 1:
			item.levelImage.setImageResource(R.drawable.vip1);
			break;
		case 2:
			item.levelImage.setImageResource(R.drawable.vip2);
			break;
		case 3:
			item.levelImage.setImageResource(R.drawable.vip3);
			break;
		case 4:
			item.levelImage.setImageResource(R.drawable.vip4);
			break;
		case 5:
			item.levelImage.setImageResource(R.drawable.vip5);
			break;
		case 6:
			item.levelImage.setImageResource(R.drawable.vip6);
			break;
		case 7:
			item.levelImage.setImageResource(R.drawable.vip7);
			break;
		case 8:
			item.levelImage.setImageResource(R.drawable.vip8);
			break;
		case 9:
			item.levelImage.setImageResource(R.drawable.vip9);
			break;
		default :
			item.levelImage.setImageResource(R.drawable.vip);
			break;
		}
		// The level is turned into a String before formatting, so the format string gets text.
		// Level 3, for example, passes "3".
		item.levelName.setText(String.format(activity.getResources().getString(R.string.lv_member_status), bean.getLevel()+""));
		item.levelPrice.setText(String.format(activity.getResources().getString(R.string.lv_privileges), bean.getDiscount()));
		item.levelDesc.setText(String.format(activity.getResources().getString(R.string.cash_coupons_money), bean.getPrice()));
		// An isBuy of 1 shows the purchase label and enables the button, and 0 shows the
		// no-purchase label and disables it. Any other value leaves the text and enabled state the
		// row already had, whether from recycling or from the layout.
		if (bean.getIsBuy() == 1) {
			item.buyButton.setText(R.string.purchase);
			item.buyButton.setEnabled(true);
		} else if (bean.getIsBuy() == 0) {
			item.buyButton.setText(R.string.no_purchase);
			item.buyButton.setEnabled(false);
		}
		return convertView;
	}
}
