package com.lornebex.client.config;

import android.graphics.Bitmap;

import com.lornebex.client.widget.filter.CascadeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Client state shared between screens for the life of the process.
 */
public class AppState {
	/** Id of the chosen delivery address; -1 for none. */
	public static int defaultAddressId = -1;
	/** Position of the chosen city in itemList; -1 for the located city. */
	public static int selectedIndex = -1;
	public static int selection;

	/** Image handed to a share screen. */
	public static Bitmap cachedBitmap;

	public static boolean needRefresh;
	public static boolean isCheckAddress;
	public static boolean isEditingInput;
	public static boolean addressChanged;
	public static boolean autoConnectEnabled;

	public static String defaultAddressText = "";
	public static String managedBuiId = "";
	public static String lotteryChassisUrl = "";
	public static String userRealName = "";
	public static String currentAddress = "";

	/** Located city, chosen city, and the legacy home screen's pair. */
	public static CascadeItem selectedItem = new CascadeItem();
	public static CascadeItem defaultItem = new CascadeItem();
	public static CascadeItem locationCity = new CascadeItem();
	public static CascadeItem selectedCity = new CascadeItem();

	/** City lists of the merchant list and the legacy home screen. */
	public static List<CascadeItem> itemList = new ArrayList<CascadeItem>();
	public static List<CascadeItem> cities = new ArrayList<CascadeItem>();
}
