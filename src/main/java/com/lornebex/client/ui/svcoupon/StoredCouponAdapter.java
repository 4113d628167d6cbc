/*
 * Supplies an ExpandableListView with businesses as groups and their coupons as children, drawing
 * coupon rows with a cached holder and the trailing row as a toggle. Expansion here is not the
 * list's own. Every group is forced open when drawn, and a per-position flag in expandedGroups
 * decides whether getChildrenCount reports two coupons or all of them; ChildClickListener flips
 * that flag. The list is the caller's and is read live, so the caller must call
 * notifyDataSetChanged after changing it.
 */
package com.lornebex.client.ui.svcoupon;

import android.content.Context;
import android.graphics.Paint;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.HaveSVCouponBuiBean;
import com.lornebex.client.bean.HaveSVCouponBuiBean.StoredValueCoupon;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.widget.RoundedImageView;

import java.util.List;

/**
 * Adapter whose groups are businesses and whose children are their stored-value coupons. A group with more than two
 * coupons gets a last row that expands or collapses it.
 */
public class StoredCouponAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private List<HaveSVCouponBuiBean> buis;

    private int childImageWidth = 0, childImageHeight = 0;

    /**
     * Maps each group position to its expanded flag; because it is keyed by position, it does not
     * follow a business if the list is reordered.
     */
    private SparseBooleanArray expandedGroups;

    public StoredCouponAdapter(Context context, List<HaveSVCouponBuiBean> buiList) {
        buis = buiList;
        expandedGroups = new SparseBooleanArray();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Target pixel size passed to ImageUtil.setImage for each coupon thumbnail, resolved once
        // here.
        childImageWidth = context.getResources().getDimensionPixelOffset(R.dimen.px180);
        childImageHeight = context.getResources().getDimensionPixelOffset(R.dimen.px134);
    }

    public StoredValueCoupon getCoupon(int groupPosition, int childPosition) {
        return buis.get(groupPosition).getSvCoupons().get(childPosition);
    }

    public HaveSVCouponBuiBean getBui(int groupPosition) {
        return buis.get(groupPosition);
    }

    public void setExpanded(int groupPosition, boolean expanded) {
        expandedGroups.put(groupPosition, expanded);
    }

    public boolean isExpanded(int groupPosition) {
        // Positions never set read as false, which means collapsed.
        return expandedGroups.get(groupPosition, false);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getCoupon(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Type 1 is the toggle row, which is only ever the last child of a group with three or
        // more coupons; for example, five coupons collapsed give three children, and index 2 is
        // type 1.
        return buis.get(groupPosition).getSvCoupons().size() > 2 && childPosition == getChildrenCount(groupPosition) - 1 ?
                1 : 0;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        CouponChildHolder holder;
        // A child type count of 2 makes the list recycle each row type separately, so a reused
        // convertView in this branch is a coupon row carrying a holder tag.
        if (getChildType(groupPosition, childPosition) == 0) {
            if (convertView == null) {
                holder = new CouponChildHolder();
                convertView = inflater.inflate(R.layout.item_svcoupon, parent, false);
                holder.image = (RoundedImageView) convertView
                        .findViewById(R.id.item_ivcoupon_img);
                holder.image.setCornerRadius(3);
                holder.title = (TextView) convertView.findViewById(R.id.item_ivcoupon_title);
                holder.money = (TextView) convertView.findViewById(R.id.item_ivcoupon_money);
                holder.faceMoney = (TextView) convertView.findViewById(R.id.item_ivcoupon_face_money);
                // Adds strike-through to the face value, set once when the row is created.
                holder.faceMoney.setPaintFlags(holder.faceMoney.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                convertView.setTag(holder);
            } else {
                holder = (CouponChildHolder) convertView.getTag();
            }

            HaveSVCouponBuiBean buiBean = buis.get(groupPosition);
            StoredValueCoupon coupon = buiBean.getSvCoupons().get(childPosition);

            // Coupon rows show the business image rather than a per-coupon one, with
            // default_pic_136 as the placeholder.
            ImageUtil.setImage(parent, holder.image, buiBean.getBui_img(), R.drawable.default_pic_136,
                    childImageWidth, childImageHeight);

            holder.title.setText(coupon.getSc_title());
            holder.faceMoney.setText("" + coupon.getSc_face_money());
            holder.money.setText("￥" + coupon.getSc_money());
        } else {
            // The toggle row is inflated anew on every call; convertView is not reused and no
            // holder is kept.
            convertView = inflater.inflate(R.layout.item_svcoupon_last, parent, false);
            TextView textView = (TextView) convertView.findViewById(R.id.item_ivcoupon_last);
            if (!isExpanded(groupPosition)) {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_svcoupon_expand, 0, 0, 0);
                // The collapsed label counts stored_num from the server, not the size of the
                // parsed coupon list.
                textView.setText("查看全部" + buis.get(groupPosition).getStored_num() + "个会员储值卡");
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_svcoupon_collapse, 0, 0, 0);
                textView.setText("收起会员储值卡");
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Collapsed: two coupons plus the toggle row; expanded: all coupons plus the toggle row
        int size = buis.get(groupPosition).getSvCoupons().size();
        // Example: five coupons give 3 when collapsed (two coupons plus the toggle at index 2) and
        // 6 when expanded (toggle at index 5); two or fewer coupons give their own count either
        // way, with no toggle.
        if (!isExpanded(groupPosition)) {
            if (size > 2) {
                size = 3;
            }
        } else {
            if (size > 2) {
                size++;
            }
        }
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getBui(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return buis.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        BuiGroupHolder holder;
        if (convertView == null) {
            holder = new BuiGroupHolder();
            convertView = inflater.inflate(R.layout.item_svcoupon_bui, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.item_svcoupon_bui_name);
            holder.distance = (TextView) convertView.findViewById(R.id.item_svcoupon_bui_distance);

            convertView.setTag(holder);
        } else {
            holder = (BuiGroupHolder) convertView.getTag();
        }

        ((ExpandableListView) parent).expandGroup(groupPosition);

        HaveSVCouponBuiBean buiBean = buis.get(groupPosition);

        holder.name.setText(buiBean.getBui_name());
        // The business flagged is_current shows the locate icon and a fixed label instead of a
        // distance.
        if (buiBean.getIs_current() == 1) {
            holder.distance.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_svcoupon_locate, 0, 0, 0);
            holder.distance.setText("当前商家");
        } else {
            holder.distance.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // bui_distance must be a whole-number string here; a value such as "850.5" makes
            // parseInt throw NumberFormatException.
            int dis = Integer.parseInt(buiBean.getBui_distance());

            // Metres are shortened: 850 gives "850m", 2500 gives "2.5km" and 150000 gives
            // ">100km", while exactly 100000 still prints "100.0km".
            holder.distance.setText((dis < 1000 ? dis : (dis > 100000 ? ">100k" : String.format("%.1fk", dis * 1.0 / 1000)))
                    + "m");
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child, including the toggle row, is selectable, so ChildClickListener receives
        // taps on it.
        return true;
    }
}
