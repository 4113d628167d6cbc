/*
 * Builds searchable text for one 50-row page of the activity's allItems, then saves that page
 * through activity.db in one transaction. size is fixed when the task is made, so the page bounds
 * follow that count rather than the list's current length.
 */
package com.lornebex.client.ui.delivery.product;

import android.text.TextUtils;

import com.lornebex.client.dbbean.TakeoutItemBean;

import java.util.ArrayList;
import java.util.List;

import opensource.jpinyin.PinyinFormat;
import opensource.jpinyin.PinyinHelper;

class PinyinIndexTask implements Runnable {
    final MerProductListActivity activity;
    final int size;
    final int page;

    PinyinIndexTask(MerProductListActivity activity, int size, int page) {
        this.activity = activity;
        this.size = size;
        this.page = page;
    }
    
    public void run() {
        List<TakeoutItemBean> pageItems = new ArrayList<TakeoutItemBean>();
        // Example for size 120: page 0 takes subList(0, 50), page 2 takes subList(100, 120), and
        // page 3 gets an empty list.
        if (size - page * 50 > 50) {
            // subList is a view backed by allItems, so allItems must not be structurally changed
            // while this page is read.
            pageItems = activity.allItems.subList(page * 50,
                        (page + 1) * 50);
        } else if (page * 50 <= size - 1) {
            pageItems = activity.allItems.subList(page * 50, size);
        }

        for (int index = 0; index < pageItems.size(); index++) { // 生成拼音
            if (!activity.running) {
                return;
            }

            TakeoutItemBean item = pageItems.get(index);
            String name = item.getBit_name();
            if (!TextUtils.isEmpty(name)) {
                // searchName joins the name, its toneless pinyin with no separator, and its short
                // pinyin with single spaces; rows with an empty or null name keep their previous
                // search name.
                String searchName = name + " "
                                + PinyinHelper.convertToPinyinString(name, "",
                                        PinyinFormat.WITHOUT_TONE) + " "
                                + PinyinHelper.getShortPinyin(name);
                item.setSearch_name(searchName);
            }
        }

        // The running check guards only the pinyin loop; after it, every row of the page, headers
        // included, is saved and committed together at endTransaction.
        activity.db.db.beginTransaction();
        for (int index = 0; index < pageItems.size(); index++) {
            activity.db.save(pageItems.get(index));
        }
        activity.db.db.setTransactionSuccessful();
        activity.db.db.endTransaction();
    }
}
