/*
 * Stores a cart of BuiInfo groups and their BitInfo rows through FinalDb, matching rows by the
 * bui_id and bit_id columns. Group writes stamp AppState.defaultAddressId into the group and run
 * in a transaction on the underlying SQLiteDatabase. saveAllBui and updateAllBui open an outer
 * transaction around calls that open their own, and Android nests these, so one failure rolls back
 * the whole batch. Loading reads every group, attaches its rows and deletes groups that have none.
 */
package com.lornebex.client.database;

import android.content.Context;

import com.lornebex.client.bean.ShoppingCartBean.BitInfo;
import com.lornebex.client.bean.ShoppingCartBean.BuiInfo;
import com.lornebex.client.config.AppState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class ShoppingCartDb {
	private FinalDb db;
	
	public ShoppingCartDb(Context context) {
		db = FinalDb.create(context,true);
	}
	
	public BitInfo findBitInfo(int buiId, int bitId) {
		// The loop checks both ids again in memory and returns the first match; an empty result
		// gives null.
		List<BitInfo> list = db.findAllByWhere(BitInfo.class, "bui_id=" + buiId + " AND bit_id=" + bitId);
		if (list == null || list.isEmpty())
			return null;
		for (BitInfo bit : list) {
			if (buiId == bit.getBui_id() && bitId == bit.getBit_id())
				return bit;
		}
		return null;
	}
	
	public ArrayList<BuiInfo> loadCart() {
		ArrayList<BuiInfo> bui = (ArrayList<BuiInfo>)db.findAll(BuiInfo.class);
		Iterator<BuiInfo> iter = bui.iterator();
		while (iter.hasNext()) {
			BuiInfo bi = iter.next();
			ArrayList<BitInfo> bit = findBitsByBui(bi.getBui_id());
			// A group with no rows is removed from the returned list and from the table, so
			// loading also prunes the store.
			if (bit == null || bit.isEmpty()) {
				iter.remove();
				deleteBui(bi.getBui_id());
			} else {
				bi.setBits(bit);
			}
		}
		return bui;
	}
	
	public void addBit(BitInfo bit) {
		BitInfo old = findBitInfo(bit.getBui_id(), bit.getBit_id());
		if (old != null) {
			// The stored row is passed to add on the incoming bit, and the combined bit then
			// overwrites that row.
			bit.add(old);
			updateBit(bit);
		} else {
			insertBit(bit);
		}
	}
	
	public boolean hasBuiInfo(int buiId) {
		List<BuiInfo> list = db.findAllByWhere(BuiInfo.class, "bui_id=" + buiId);
		return list != null && !list.isEmpty();
	}
	
	/**
	 * Stamps AppState.defaultAddressId as addrId before choosing between update and insert.
	 */
	public boolean saveBui(BuiInfo bui) {
		bui.setAddrId(AppState.defaultAddressId);
		return hasBuiInfo(bui.getBui_id()) ? updateBui(bui) : insertBui(bui);
	}
	
	public boolean saveAllBui(ArrayList<BuiInfo> buiInfos) {
		db.db.beginTransaction();
		try {
			for (BuiInfo bi : buiInfos) {
				saveBui(bi);
			}
			db.db.setTransactionSuccessful();
		} finally {
			db.db.endTransaction();
		}
		// Returns true once the loop finishes, whatever each saveBui returned; an exception
		// propagates after endTransaction rolls the batch back.
		return true;
	}
	
	public void clearCart() {
		db.deleteByWhere(BuiInfo.class, "");
		db.deleteByWhere(BitInfo.class, null);
	}
	
	public void deleteBui(int id) {
		db.deleteByWhere(BuiInfo.class, "bui_id=" + id);
	}
	
	public void deleteBit(int bui_id, int bit_id) {
		db.deleteByWhere(BitInfo.class, "bui_id=" + bui_id + " AND bit_id=" + bit_id);
	}
	
	public void updateBit(BitInfo bit) {
		int selected = bit.getSelected();
		// Any selected value other than -1 is written as 1 and then restored on the object: a bit
		// with selected 0 is stored as 1 while the bean keeps 0, and -1 is stored unchanged.
		if (selected != -1) bit.setSelected(1); // temporary change
		db.update(bit, "bui_id=" + bit.getBui_id() + " AND bit_id=" + bit.getBit_id());
		if (selected != -1) bit.setSelected(selected); // restore value after update
	}
	
	public boolean updateBui(BuiInfo bui) {
		bui.setAddrId(AppState.defaultAddressId);
		db.db.beginTransaction();
		try {
			db.update(bui, "bui_id=" + bui.getBui_id());
			for (BitInfo bit : bui.getBits()) {
				BitInfo old = findBitInfo(bui.getBui_id(), bit.getBit_id());
				if (old != null) {
					bit.add(old);
					updateBit(bit);
				} else {
					insertBit(bit);
				}
			}
			db.db.setTransactionSuccessful();
		} finally {
			db.db.endTransaction();
		}
		return true;
	}
	
	public boolean updateAllBui(ArrayList<BuiInfo> buiInfos) {
		db.db.beginTransaction();
		try {
			for (BuiInfo bi : buiInfos) {
				mergeBui(bi);
			}
			db.db.setTransactionSuccessful();
		} finally {
			db.db.endTransaction();
		}
		return true;
	}
	
	public ArrayList<BitInfo> findBitsByBui(int id) {
		return (ArrayList<BitInfo>)db.findAllByWhere(BitInfo.class, "bui_id=" + id);
	}
	
	public void insertBit(BitInfo bit) {
		// Unlike in updateBit, the value set here stays on the object.
		bit.setSelected(1);
		db.save(bit);
	}
	
	public boolean mergeBui(BuiInfo bui) {
		bui.setAddrId(AppState.defaultAddressId);
		db.db.beginTransaction();
		try {
			db.update(bui, "bui_id=" + bui.getBui_id());
			for (BitInfo bit : bui.getBits()) {
				BitInfo old = findBitInfo(bui.getBui_id(), bit.getBit_id());
				if (old != null) {
					// Unlike updateBui, this writes the incoming bit as it is, without calling add
					// with the stored row.
					updateBit(bit);
				} else {
					insertBit(bit);
				}
			}
			db.db.setTransactionSuccessful();
		} finally {
			db.db.endTransaction();
		}
		return true;
	}
	
	public boolean insertBui(BuiInfo bui) {
		bui.setAddrId(AppState.defaultAddressId);
		db.db.beginTransaction();
		try {
			db.save(bui);
			for (BitInfo b : bui.getBits()) {
				insertBit(b);
			}
			db.db.setTransactionSuccessful();
		} finally {
			db.db.endTransaction();
		}
		return true;
	}
}
