/*
 * Cascade filter popup for the merchant list: a tapped father/son pair is written into the owning
 * fragment's fields for whichever popupType is active, and then the list is refreshed. AREA, TYPE
 * and ORDER update filterButtons slots 0, 1 and 2, while TITLE updates buiTypeTitleView. On
 * dismissal the popup hides both dimming views, clears every button background and drops the
 * fragment's reference to itself.
 */
package com.lornebex.client.ui.merchant;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.lornebex.client.R;
import com.lornebex.client.widget.filter.CascadeItem;
import com.lornebex.client.widget.filter.CascadePopup;

import java.util.List;

class FilterPopupWindow extends CascadePopup {
    private final MerchantListFragment owner;

    FilterPopupWindow(MerchantListFragment owner, Activity context, List items, String selectedValue, String selectedSecondValue, int gravity) {
        super(context, items, selectedValue, selectedSecondValue, gravity);
        this.owner = owner;
    }

    @Override
    public void onDismissed() {
        owner.bg.setVisibility(View.GONE);
        owner.choicesBg.setVisibility(View.GONE);

        for (int i = 0; i < owner.filterButtons.length; i++) {
            owner.filterButtons[i].setBackgroundColor(Color.TRANSPARENT);
        }

        // choicePopup is nulled so the fragment no longer holds this dismissed popup, and code
        // that reads it afterwards must check for null.
        owner.choicePopup = null;
    }

    @Override
    public void onClick(int flag, CascadeItem father, CascadeItem son) {
        // Every pick restarts paging and sets doValue to "filter" before any field changes.
        owner.resetPaging();
        owner.doValue = "filter";
        switch (owner.popupType) {
            case AREA:
                // areaFilter and cityId are cleared first; the branches below refill whichever of
                // them the pick supplies.
                owner.areaFilter = "";
                owner.cityId = "";
                owner.filterMode = flag;
                // Flag 0 also clears areaName, and a son pick then sets it again.
                if (owner.filterMode == 0) {
                    owner.areaName = "";
                }

                // A son pick supplies the area filter id and name, and the father's name is stored
                // in areaId.
                if (son != null) {
                    owner.areaFilter = son.getId();
                    owner.areaName = son.getName();

                    if (father != null) {
                        owner.areaId = father.getName();
                    }
                } else {
                    if (father != null) {
                        owner.areaId = father.getName();
                        // A father with a parent id that is non-empty and not "0" sets cityId to
                        // that parent and restores the default area label. For example, a parent
                        // id of "12" gives cityId "12". A parent id of "0" or "" makes the father
                        // itself the area filter and puts its name on the button.
                        if (father.getParentId().length() > 0 && !father.getParentId().equals("0")) {
                            // 找到城市的fid
                            owner.cityId = father.getParentId();
                            // 重新设置区域的名称
                            owner.filterButtons[0].setText(R.string.mer_choice_area);
                        } else {
                            owner.areaFilter = father.getId();
                            owner.filterButtons[0].setText(father.getName());
                        }
                    }
                }
                break;
            case TYPE:
                if (son != null) {
                    owner.typeFilter = son.getId();
                    owner.filterButtons[1].setText(son.getName());
                    owner.typeName = son.getName();
                    if (father != null) {
                        owner.typeId = father.getName();
                    }
                } else {
                    if (father != null) {
                        owner.typeId = father.getName();
                        owner.typeFilter = father.getId();
                        // When the father's name equals the first typeList entry, the button shows
                        // the generic category label instead of that name; any other father shows
                        // its own name.
                        if ((owner.typeList != null) && (owner.typeList.get(0) != null) && owner.typeId.equals(owner.typeList.get(0).getName())) {
                            owner.filterButtons[1].setText(owner.activity.getResources().getString(R.string.category));
                        } else {
                            owner.filterButtons[1].setText(father.getName());
                        }
                    }
                }
                break;
            case ORDER:
                if (son != null) {
                    owner.orderFilter = son.getId();
                    owner.filterButtons[2].setText(son.getName());
                    owner.orderName = son.getName();
                    if (father != null) {
                        owner.orderId = father.getName();
                    }
                } else {
                    if (father != null) {
                        owner.orderId = father.getName();
                        owner.orderFilter = father.getId();
                        // This follows the same rule as TYPE: a father matching the first
                        // orderList entry restores the default order label.
                        if ((owner.orderList != null) && (owner.orderList.get(0) != null) && owner.orderId.equals(owner.orderList.get(0).getName())) {
                            owner.filterButtons[2].setText(R.string.mer_choice_order);
                        } else {
                            owner.filterButtons[2].setText(father.getName());
                        }
                    }
                }
                break;
            case TITLE:
                // Title picks label buiTypeTitleView instead of a filter button.
                if (son != null) {
                    owner.buiTypeId = son.getId();
                    owner.buiTypeTitleView.setText(son.getName());
                    owner.buiTypeDefault = son.getName();
                    if (father != null) {
                        owner.buiTypeName = father.getName();
                    }
                } else {
                    if (father != null) {
                        owner.buiTypeName = father.getName();
                        // Without a son, the father supplies both the id and the title text.
                        owner.buiTypeId = father.getId();
                        owner.buiTypeTitleView.setText(father.getName());
                    }
                }
                break;
        }
        // refreshList runs after every case, even when father and son are both null and only
        // paging and doValue changed.
        owner.refreshList();
    }
}
