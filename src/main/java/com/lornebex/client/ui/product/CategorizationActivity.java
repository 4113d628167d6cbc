/*
 * Shows the category tab: a list of category types beside a pinned-section list of items, plus the
 * default delivery address and a search entry. initViews wires the views and adapters to shared
 * lists, then hands the first load to LoadCategoriesTask on RequestManager.executor. Later
 * category responses pass from onRequestSuccess to ParseCategoriesTask on the same executor.
 * buildCategoryGroups turns a flat, ordered bean list into groups of screens made of rows. Picks
 * in the item list come back through onCategoryPicked, which opens a web page, a delivery tab or
 * the goods list depending on the bean type; the address id is mirrored into
 * AppState.defaultAddressId.
 */
package com.lornebex.client.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.TabMainActivity;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.dbbean.CategorizationBean;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.ui.delivery.DeliverySearchActivity;
import com.lornebex.client.ui.delivery.address.AddressManageActivity;
import com.lornebex.client.web.WebDisposeActivity;
import com.lornebex.client.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab主页面  分类明细页面
 */
public class CategorizationActivity extends BaseActivity implements
        View.OnClickListener, OnCategorySelectedListener {
    /**
     * Shown in place of listLayout when a request fails before any grouped data exists; its
     * btn_parmpt button requests the categories again.
     */
    private LinearLayout emptyLayout;
    TextView typeText;
    private TextView addressText;
    private LinearLayout addressLayout;

    /**
     * Current default address id: 0 until an address response or an address-screen result sets it,
     * -1 when there is none; onResume only syncs it from AppState once it is non-zero.
     */
    int addressId;

    PinnedSectionListView itemList;
    private LinearLayout listLayout;

    CategoryAdapter itemAdapter;
    CategoryAdapter2 typeAdapter;
    ListView typeListView;
    /**
     * itemAdapter is built over this list in initViews, as typeAdapter is over typeBeans, so these
     * instances must stay the ones the adapters hold.
     */
    List<List<CategorizationBean>> itemGroups;

    /**
     * The type-0 bean with a non-zero bsc_piscatering last met by buildCategoryGroups, which
     * resets it to null at its start; tapping tv_type opens TabMainActivity for it and does
     * nothing while it is null.
     */
    CategorizationBean selectedCategory;
    static final String TAG = CategorizationActivity.class.getSimpleName();
    private static final int REQUEST_ADDRESS = 2;
    FinalDb database;
    /**
     * Type-0 beans with bsc_piscatering 0, cleared and refilled in input order by
     * buildCategoryGroups.
     */
    List<CategorizationBean> topLevelBeans;
    private static final int TYPE_ONE = 1;
    private static final int TYPE_THREE = 3;
    /**
     * Checked by onRequestFailed: while it is null or empty a failure swaps the list for the empty
     * layout, otherwise the list already shown stays.
     */
    List<List<List<CategorizationBean>>> resultGroups;
    List<List<List<CategorizationBean>>> pinnedGroups;
    List<CategorizationBean> typeBeans;
    CategoryHandler helper;
    /**
     * Starts null; onResume re-requests categories only when it is non-null and differs from
     * AppState.defaultItem's city, then stores the new city.
     */
    String cityCode;
    /**
     * Action name given to requestData for categories and matched in onRetryRequests; onResume
     * sets it to get_buitem_class.
     */
    String requestTag;
    boolean isRefreshing;
    /**
     * The last created activity, set in onCreate and cleared in onDestroy only while it still
     * points to that activity.
     */
    public static CategorizationActivity instance;
    boolean isLocated;

    //将数据分为三级分类，并分组
    List<List<List<CategorizationBean>>> buildCategoryGroups(List<CategorizationBean> beans) {
        // Null or empty input returns null, not an empty list, and leaves selectedCategory and
        // topLevelBeans as they were.
        if (beans == null || beans.size() == 0)
            return null;
        selectedCategory = null;
        List<CategorizationBean> line = new ArrayList<CategorizationBean>();
        List<List<CategorizationBean>> screen = new ArrayList<List<CategorizationBean>>();
        List<List<List<CategorizationBean>>> page = new ArrayList<List<List<CategorizationBean>>>();
        topLevelBeans.clear();
        // collecting starts false, so beans before the first type-0 bean with bsc_piscatering 0
        // are skipped.
        boolean collecting = false;
        // countLine counts the beans packed into three-wide rows since the last group change or
        // single-item row; typeID holds the typeID of the last collected bean, or -1 before any.
        int countLine = 0;
        int typeID = -1;
        int size = beans.size();
        for (int i = 0; i < size; i++) {
            CategorizationBean bean = beans.get(i);
            if (bean.getType() == 0) {
                if (bean.getBsc_piscatering() != 0) {
                    selectedCategory = bean;
                    collecting = false;
                } else {
                    collecting = true;
                    topLevelBeans.add(bean);
                }
            }
            // Skipped beans never update typeID. If the list ends on a skipped bean, the pending
            // row and screen are still flushed, the screen only if something was collected.
            if (!collecting) {
                if (i == size - 1) {
                    if (line.size() > 0) {
                        screen.add(line);
                    }
                    if (typeID != -1) {
                        page.add(screen);
                    }
                }
                continue;
            }

            if (typeID != -1 && bean.getTypeID() != typeID) {
                // Type changed: close the current group.
                if (countLine != 0 && countLine % 3 != 0 && line != null && line.size() > 0) {
                    screen.add(line);
                }
                page.add(screen);
                line = new ArrayList<CategorizationBean>();
                screen = new ArrayList<List<CategorizationBean>>();
                countLine = 0;
            }

            if (bean.getType() == 0) {
                // A type-0 bean without adc_topage gets no row; it only turns collecting on and
                // opens a group through its typeID.
                if (!TextUtils.isEmpty(bean.getAdc_topage())) {
                    line.add(bean);
                    screen.add(line);
                    line = new ArrayList<CategorizationBean>();
                    countLine = 0;
                }
            } else if (bean.getType() == 1) {
                // Previous line has less than 3 items.
                if (countLine != 0 && countLine % 3 != 0) {
                    if (line != null && line.size() > 0) {
                        screen.add(line);
                    }
                    line = new ArrayList<CategorizationBean>();
                }
                line.add(bean);
                screen.add(line);
                line = new ArrayList<CategorizationBean>();
                countLine = 0;
            } else {
                line.add(bean);
                // A row closes after every third bean or at the end of the list: with countLine 2,
                // (2+1)%3 == 0, so the third bean completes the row before it goes into the
                // screen.
                if (i == size - 1 || (countLine + 1) % 3 == 0) {
                    screen.add(line);
                    line = new ArrayList<CategorizationBean>();
                }
                countLine++;
            }
            // The last page is closed with the last bean of the whole list, collected or skipped.
            if (i == size - 1) {
                page.add(screen);
                line = new ArrayList<CategorizationBean>();
                screen = new ArrayList<List<CategorizationBean>>();
                countLine = 0;
            }
            typeID = bean.getTypeID();
        }
        return page;
    }

    /**
     * A missing or non-object puser_default_addr value resets both addressId and
     * AppState.defaultAddressId to -1. An object without pa_id or pa_address leaves both unchanged.
     * The id is mirrored into AppState.defaultAddressId because the search and address screens read it
     * from there.
     */
    private void parseDefaultAddress(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.has("puser_default_addr")) {
                JSONObject addr = json.optJSONObject("puser_default_addr");
                if (addr == null) {
                    addressId = -1;
                    AppState.defaultAddressId = -1;
                } else if (addr != null && addr.length() > 0 && addr.has("pa_id") && addr.has("pa_address")) {
                    addressId = addr.optInt("pa_id");
                    AppState.defaultAddressId = addressId;
                    // Only the text changes here; the view keeps the visibility that initViews or
                    // onResume gave it.
                    addressText.setText(addr.optString("pa_address"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The shared lists are created before the adapters that wrap them, and the category load is
     * started last, once all views and adapters are set up.
     */
    private void initViews() {

        helper = new CategoryHandler(this);
        addressLayout = (LinearLayout) findViewById(R.id.ll_mer_and_addr);
        addressLayout.setVisibility(View.VISIBLE);
        addressLayout.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_type)).setText(R.string.tab_category);
        leftButton.setVisibility(View.GONE);

        itemList = (PinnedSectionListView) findViewById(R.id.lv_item);
        typeListView = (ListView) findViewById(R.id.lv_type);
        listLayout = (LinearLayout) findViewById(R.id.ll_list);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_parmpt);
        addressText = (TextView) findViewById(R.id.tv_addr);

        typeText = (TextView) findViewById(R.id.tv_type);
        findViewById(R.id.ibtn_search).setVisibility(View.VISIBLE);

        typeText.setOnClickListener(this);
        findViewById(R.id.ibtn_search).setOnClickListener(this);
        findViewById(R.id.btn_parmpt).setOnClickListener(this);
        database = FinalDb.create(this);

        itemGroups = new ArrayList<List<CategorizationBean>>();
        typeBeans = new ArrayList<CategorizationBean>();
        topLevelBeans = new ArrayList<CategorizationBean>();
        pinnedGroups = new ArrayList<List<List<CategorizationBean>>>();
        resultGroups = new ArrayList<List<List<CategorizationBean>>>();

        typeAdapter = new CategoryAdapter2(this, typeBeans);
        typeListView.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new CategoryItemClickListener(this));

        itemAdapter = new CategoryAdapter(this, itemGroups);
        itemAdapter.setOnCategoryClickListener(this);
        itemList.setShadowVisible(false);
        itemList.setAdapter(itemAdapter);
        // The address label prefers AppState.defaultAddressText and falls back to the located
        // address; with neither, the label keeps its layout visibility.
        if (!TextUtils.isEmpty(AppState.defaultAddressText)) {
            addressText.setText(AppState.defaultAddressText);
            addressText.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(LoginInfoBean.getInstance(this)
                .getLocationAddr())) {
            addressText.setText(LoginInfoBean.getInstance(this)
                    .getLocationAddr());
            addressText.setVisibility(View.VISIBLE);
        }

        RequestManager.executor.execute(new LoadCategoriesTask(
                CategorizationActivity.this));
    }

    /**
     * The raw response is handed to ParseCategoriesTask on RequestManager.executor instead of
     * being parsed here.
     */
    private void loadCategories(String result) {
        RequestManager.executor.execute(new ParseCategoriesTask(this, result));
    }

    /**
     * Asks for the categories of cityCode at the stored location under requestTag;
     * onRequestSuccess matches the answer by get_buitem_class in its action id.
     */
    final void requestCategories() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("iscity", cityCode);
        params.put("lot", LoginInfoBean.getInstance(this).getLocationLot());
        params.put("lat", LoginInfoBean.getInstance(this).getLocationLat());
        requestData(requestTag, params);
    }

    private void requestDefaultAddress() {
        requestData("puser_default_addr", null);
    }

    @Override
    public void onCategoryPicked(CategorizationBean bean) {
        if (bean.getType() == 0) {
            if (!TextUtils.isEmpty(bean.getAdc_topage())) {
                Intent i = new Intent(this, WebDisposeActivity.class);
                i.putExtra("url", bean.getAdc_topage());
                startActivity(i);
            }
        } else if (bean.getType() == 2) {
            if (bean.getBsc_piscatering() != 0) {
                Intent intent = new Intent(this, TabMainActivity.class);
                intent.putExtra("delivery_type_id", bean.getBsc_piscatering() + "");
                intent.putExtra("delivery_type_name", bean.getBsc_name());
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, GoodsListActivity.class);
                intent.putExtra("pa_id", addressId);
                intent.putExtra("bsc_id", bean.getBsc_id());
                intent.putExtra("from_type", true);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRequestSuccess(String actionId, String result) {
        // Matching uses contains, so any action id that includes the name is handled. The list is
        // shown as soon as parsing is handed off, not when it finishes.
        if (actionId.contains("get_buitem_class")) {
            loadCategories(result);
            listLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        if (actionId.contains("puser_default_addr")) {
            parseDefaultAddress(result);
        }
    }

    @Override
    public void onRetryRequests(Collection<String> actionIds) {
        // Only the requests named in actionIds are sent again.
        if (actionIds.contains("puser_default_addr")) {
            requestDefaultAddress();
        }
        if (actionIds.contains(requestTag)) {
            requestCategories();
        }
    }

    /**
     * bsc_id passes through Integer.parseInt, so "007" is sent as "7" and a non-numeric value
     * throws NumberFormatException; empty arguments leave their extras out.
     */
    public void openGoodsList(String index, String bsc_id) {
        Intent intent = new Intent(this, GoodsListActivity.class);
        intent.putExtra("from_type", true);
        if (!TextUtils.isEmpty(index)) {
            intent.putExtra("text", index);
        }
        if (!TextUtils.isEmpty(bsc_id)) {
            intent.putExtra("bsc_id", String.valueOf(Integer.parseInt(bsc_id)));
        }
        startActivity(intent);
    }

    @Override
    public void onRequestFailed(String actionId, String result) {
        if (resultGroups == null || resultGroups.size() == 0) {
            listLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

        }
        // The loading indicator is dismissed and the message shown for every failed action,
        // whatever the list state.
        loadingHelper.dismiss();
        ToastUtil.show(this, result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new default address is fetched only when the returned pa_id differs from addressId or
        // is_change is set; with is_change but no pa_id, addressId becomes -1 before the request.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ADDRESS) {
            if (data != null) {
                boolean hasAddrIndex = data.hasExtra("pa_id");
                int addrIndex = data.getIntExtra("pa_id", -1);
                boolean isChangeAddr = data.getBooleanExtra("is_change", false);
                if ((hasAddrIndex && addrIndex != addressId) || isChangeAddr) {
                    addressId = addrIndex;
                    requestDefaultAddress();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the embedding parent activity instead of finishing this one.
        getParent().onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With no break, a retry tap also runs the tv_type branch and opens the delivery tab
            // when selectedCategory is set.
            case R.id.btn_parmpt:
                requestCategories();
                // falls through
            case R.id.tv_type:
                if (selectedCategory != null) {
                    Intent i = new Intent(this, TabMainActivity.class);
                    i.putExtra("delivery_type_id",
                            selectedCategory.getBsc_piscatering() + "");
                    startActivity(i);
                }
                break;
            case R.id.ibtn_search:
                Intent search = new Intent(this, DeliverySearchActivity.class);
                search.putExtra("pa_id", AppState.defaultAddressId);
                search.putExtra("is_type", true);
                startActivity(search);
                break;
            case R.id.ll_mer_and_addr:
                Intent i = new Intent(this, AddressManageActivity.class);
                i.putExtra("change_ads", true);
                // has_ads tells the address screen whether a default address exists, with -1
                // meaning none.
                i.putExtra("has_ads", AppState.defaultAddressId != -1 ? true
                        : false);
                startActivityForResult(i, REQUEST_ADDRESS);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_type_list);
        // instance is set before initViews, which starts the category load.
        instance = this;

        initViews();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // While cityCode is null this check is skipped, so only a city change after cityCode has
        // been set triggers a reload.
        if (cityCode != null && !cityCode.equals(AppState.defaultItem.getCity())) {
            cityCode = AppState.defaultItem.getCity();
            requestTag = "get_buitem_class";
            requestCategories();
        }
        // While addressId is still 0 the sync is skipped; otherwise the label follows
        // AppState.defaultAddressText, then the located address.
        if (addressId != 0 && addressId != AppState.defaultAddressId) {
            addressId = AppState.defaultAddressId;
            if (!TextUtils.isEmpty(AppState.defaultAddressText)) {
                addressText.setText(AppState.defaultAddressText);
                addressText.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(LoginInfoBean.getInstance(this)
                    .getLocationAddr())) {
                addressText.setText(LoginInfoBean.getInstance(this)
                        .getLocationAddr());
                addressText.setVisibility(View.VISIBLE);
            }
        }
    }

}
