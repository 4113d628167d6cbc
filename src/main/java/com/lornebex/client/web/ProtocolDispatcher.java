/*
 * Turns a parsed key-value command into app navigation or cart changes. handleProtocol reads the
 * "protocoltype" value and runs the one matching branch, and most branches start an activity built
 * from the other params. The share branch fills a ShareBean and either hands it straight to the
 * caller's ShareListener or first lets ShareTypePopup pick the type through ShareCallbackAdapter.
 * The insertproduct branch adds one item to the application-wide shopping cart, and it is the only
 * branch that returns something other than an empty string.
 */
package com.lornebex.client.web;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.lornebex.client.MyApplication;
import com.lornebex.client.TabMainActivity;
import com.lornebex.client.bean.ShareBean;
import com.lornebex.client.bean.ShoppingCartBean;
import com.lornebex.client.ui.delivery.address.AddressManageActivity;
import com.lornebex.client.ui.delivery.product.MerProductListActivity;
import com.lornebex.client.ui.indent.ReserveActivity;
import com.lornebex.client.ui.merchant.MerchantListActivity;
import com.lornebex.client.ui.merchant.MerchantMainActivity;
import com.lornebex.client.ui.pay.PayIndentFragmentActivity;
import com.lornebex.client.ui.product.GoodsListActivity;
import com.lornebex.client.ui.share.ShareTypePopup;
import com.lornebex.client.ui.shoppingcart.ShoppingCartActivity;
import com.lornebex.client.ui.usercenter.FeedbackActivity;
import com.lornebex.client.ui.usercenter.coupon.MyCouponActivity;
import com.lornebex.client.ui.usercenter.lottery.LotteryActivity;
import com.lornebex.client.ui.usercenter.manager.product.ProductListActivity;
import com.lornebex.client.ui.usercenter.member.MyCardBagActivity;
import com.lornebex.client.ui.usercenter.member.MyMemberActivity;
import com.lornebex.client.ui.usercenter.myindent.MyIndentFragmentActivity;
import com.lornebex.client.ui.usercenter.news.NewsReadMarker;
import com.lornebex.client.ui.usercenter.news.UserNewsActivity;
import com.lornebex.client.ui.usercenter.payment.PaymentRecordActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolDispatcher {
    /**
     * This is the params key whose value is compared, by exact case-sensitive equals, against the
     * action constants. A map without this key does nothing.
     */
    public static final String PROTOCOL_TYPE_KEY = "protocoltype";
    public static final String NEW_WEB_ACTION = "newweb";                 // 打开图文详情
    public static final String TAB_MER_ACTION = "tabmer";  // 外卖Tab
    public static final String LOTTERY_ACTION = "lottery";  // 抽奖

    /**
     * Each private action name is matched by one branch of handleProtocol. A value that matches no
     * constant is ignored.
     */
    private static final String HOME_PAGE_ACTION = "homepage";                 // 首页
    private static final String BUSINESS_DETAIL_ACTION = "businessdetail";    // 商家详情
    private static final String DELIVERY_ORDER_ACTION = "deliveryorder";      // 外卖下单
    private static final String DELIVERY_LIST_ACTION = "deliverylist";        // 外卖列表
    private static final String NEARBY_BUSINESS_LIST_ACTION = "nearbybusinesslist";  // 附近商家列表
    private static final String FILL_ORDER_ACTION = "fillorder";                    // 订座下单
    private static final String PAY_ACTION = "pay";                                 // 当面付
    private static final String MY_VIP_CARD_ACTION = "myvipcard";                     // 我的会员卡
    private static final String MY_VIP_CARD_LIST_ACTION = "myvipcardlist";            // 我的会员卡列表
    private static final String MY_ORDER_RECORD_ACTION = "myorderrecord";             // 我的订单记录
    private static final String MY_PAY_RECORD_ACTION = "mypayrecord";                 // 我的付款记录
    private static final String MY_COUPON_LIST_ACTION = "mycouponlist";               // 我的优惠券列表
    private static final String MY_MESSAGE_LIST_ACTION = "mymessagelist";             // 我的消息列表
    private static final String MANAGE_ADDRESS_ACTION= "manageaddress";               // 地址管理
    private static final String FEEDBACK_ACTION = "feedback";                         // 意见反馈
    private static final String SHOP_MENU_ACTION = "shopmenu";                           // 商家菜单
    private static final String TAB_PAY_ACTION = "tabpay";                             // 当面付Tab
    private static final String SHARE_ACTION = "share";                               // 分享
    private static final String FINISH_ACTION = "finish";                             // 关闭
    private static final String PRODUCT_LIST_ACTION = "productlist";                  // 商品列表（当面付）
    private static final String PRODUCT_DETAIL_ACTION = "productdetail";             // 商品详情（当面付）
    private static final String CATEGORY_ACTION = "category";                         //分类
    private static final String CART_ACTION = "cart";   // 购物车
    private static final String INSERT_PRODUCT_ACTION = "insertproduct";   // 图文加入购物车


    /**
     * 协议分发
     *
     * @param activity
     *            {@link Activity}
     * @param params
     *            协议参数
     * @return 空字符串
     */
    public static String handleProtocol(Activity activity, Map<String, String> params) {
        // The three-argument result is dropped, so even insertproduct yields "" here. Because null
        // is passed as the listener, shares made through this overload reach no listener.
        handleProtocol(activity, params, null);
        return "";
    }

    /**
     * 协议分发
     *
     * @param activity
     * @param params
     *            协议参数
     * @param shareListener
     *            分享回调，可为空
     * @return 加入购物车时返回包含商品数量的JSON，否则为空字符串
     */
    public static String handleProtocol(Activity activity, Map<String, String> params, ShareListener shareListener) {
        if (activity == null || params == null) return "";  // 参数为空 不能分发

        if (params.containsKey(PROTOCOL_TYPE_KEY)) {  // 如果有PROTOCOL_TYPE_KEY
            String action = params.get(PROTOCOL_TYPE_KEY);
            // At most one branch runs. An action that matches nothing falls through to the
            // empty-string return at the end.
            if (action.equals(HOME_PAGE_ACTION)) {       // 首页
                activity.startActivity(new Intent(activity, TabMainActivity.class).putExtra("home", true));
            } else if (action.equals(BUSINESS_DETAIL_ACTION)) {       // 商家详情
                String bui_id = params.get("bui_id");
                // The merchant page opens only for a non-empty id. A missing or empty bui_id does
                // nothing.
                if (bui_id != null && bui_id.length() > 0) {
                    activity.startActivity(new Intent(activity, MerchantMainActivity.class).putExtra("bui_id",
                            bui_id));
                }
            } else if (action.equals(DELIVERY_ORDER_ACTION)) {      // 外卖下单
                String buiId = params.get("bui_id");
                String buiTakeoutShipStr = params.get("bui_takeout_ship");
                String payTypeStr = params.get("pa_id");
                // The takeout product list starts only for a non-empty bui_id. A missing shipping
                // fee defaults to 0.0 and a missing pa_id to -1; for example, {bui_id=7, pa_id=""}
                // sends id "7", ship 0.0 and pa_id -1.
                if (!TextUtils.isEmpty(buiId)) {

                    // Non-numeric text such as "abc" throws NumberFormatException to the caller,
                    // while "3.5" gives 3.5.
                    double buiTakeoutShip = buiTakeoutShipStr != null && buiTakeoutShipStr.length() > 0 ? Double.parseDouble(buiTakeoutShipStr) : 0d;
                    int payTypeId = payTypeStr != null && payTypeStr.length() > 0 ? Integer.parseInt(payTypeStr) : -1;

                    Intent i = new Intent(activity, MerProductListActivity.class);
                    i.putExtra("id", buiId);
                    i.putExtra("name", params.get("bui_name"));
                    i.putExtra("bui_takeout_ship", buiTakeoutShip);  // 配送费
                    i.putExtra("pa_id", payTypeId);  // 支付ID
                    activity.startActivity(i);
                }
            } else if (action.equals(DELIVERY_LIST_ACTION)) {        // 外卖列表
                activity.startActivity(new Intent(activity, TabMainActivity.class).putExtra("delivery", true));
            } else if (action.equals(NEARBY_BUSINESS_LIST_ACTION)) {        // 附近商家列表
                activity.startActivity(new Intent(activity, MerchantListActivity.class));
            } else if (action.equals(FILL_ORDER_ACTION)) {  // 订座下单
                Intent i = new Intent(activity, ReserveActivity.class);
                i.putExtra("bui_id", params.get("bui_id"));
                // SINGLE_TOP reuses a ReserveActivity that is already at the top of the task
                // instead of stacking a second one. The same flag is used by the account-page
                // branches below.
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(i);
            } else if (action.equals(PAY_ACTION)) {  // 当面付
                Intent i = new Intent(activity, PayIndentFragmentActivity.class);
                i.putExtra("bui_id", params.get("bui_id"));
                activity.startActivity(i);
            } else if (action.equals(MY_VIP_CARD_ACTION)) {  // 我的会员卡
                Intent i = new Intent(activity, MyMemberActivity.class);
                i.putExtra("bui_id", params.get("bui_id"));
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(i);
            } else if (action.equals(MY_VIP_CARD_LIST_ACTION)) {    // 我的会员卡列表
                Intent i = new Intent(activity, MyCardBagActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(i);
            } else if (action.equals(MY_ORDER_RECORD_ACTION)) { // 我的订单记录
                Intent i = new Intent(activity, MyIndentFragmentActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(i);
                // Opening the order record also clears the "update_indent" notification with id 0
                // and zeroes the shared counter field on MyApplication.newsCounter.
                NewsReadMarker.cancelNotification(activity, "update_indent",0);
                MyApplication.newsCounter.dingNewsNumber=0;
            } else if (action.equals(MY_PAY_RECORD_ACTION)) {    // 我的付款记录
                Intent i = new Intent(activity, PaymentRecordActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(i);
            } else if (action.equals(MY_COUPON_LIST_ACTION)) {      // 我的优惠券列表
                Intent i = new Intent(activity, MyCouponActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(i);
            } else if (action.equals(MY_MESSAGE_LIST_ACTION)) {      // 我的消息列表
                Intent i = new Intent(activity, UserNewsActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(i);
            } else if (action.equals(MANAGE_ADDRESS_ACTION)) {      // 地址管理
                Intent i = new Intent(activity, AddressManageActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(i);
            } else if (action.equals(FEEDBACK_ACTION)) {            // 意见反馈
                Intent i = new Intent(activity, FeedbackActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(i);
            } else if (action.equals(SHOP_MENU_ACTION)) {     // 商家菜单
                Intent intent = new Intent(activity, ProductListActivity.class);
                intent.putExtra("bui_id", params.get("bui_id"));
                intent.putExtra("modle", 1);
                activity.startActivity(intent);
            } else if (action.equals(TAB_PAY_ACTION)) {      // 当面付 Tab
                // The category branch further down puts this same "category" key as an empty
                // String rather than a boolean.
                activity.startActivity(new Intent(activity, TabMainActivity.class).putExtra("category", true));
            } else if (action.equals(SHARE_ACTION)) {       // 分享
                // Each missing share field becomes "", so the setters and the listener get ""
                // rather than null. Empty image or link values are skipped further down.
                String shareImg = params.get("shareimg") == null ? "" : params.get("shareimg");
                String shareLink = params.get("sharelink") == null ? "" : params.get("sharelink");
                String shareContent = params.get("sharecontent") == null ? "" : params.get("sharecontent");
                String shareTitle = params.get("sharetitle") == null ? "" : params.get("sharetitle");
                String shareId = params.get("shareid") == null ? "" : params.get("shareid");

                String type;
                // A missing or empty type means "all", which shows a popup so the user can choose.
                // Any other value is passed through unchanged as the share type.
                if (TextUtils.isEmpty(params.get("type"))) {
                    type = "all";  // 默认弹框选择 全部分享
                } else {
                    type = params.get("type");
                }

                ShareBean shareBean = new ShareBean();
                shareBean.setDescription(shareContent);
                // The image and link are percent-decoded as UTF-8; for example, "a%20b" becomes "a
                // b", and URLDecoder also turns "+" into a space.
                try {
                    if (!TextUtils.isEmpty(shareImg)) {
                        shareBean.setBitmapUrl(URLDecoder.decode(shareImg, "UTF-8"));
                    }
                    if (!TextUtils.isEmpty(shareLink)) {
                        shareBean.setWebpageUrl(URLDecoder.decode(shareLink, "UTF-8"));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                shareBean.setTitle(shareTitle);
                // The popup reports the picked type through ShareCallbackAdapter, which forwards
                // it to shareListener together with this bean and shareId.
                if (type.equals("all")) {  // 显示分享类型dialog
                    new ShareTypePopup(activity, true, new ShareCallbackAdapter(shareListener, shareBean, shareId), 4).showPopup();
                } else {       // 指定分享type
                    // When the listener is null, a share with a specific type does nothing.
                    if (shareListener != null) {
                        shareListener.onShare(type, shareBean, shareId);
                    }
                }
            } else if (action.equals(FINISH_ACTION)) {    // 关闭页面
                activity.finish();
            } else if (action.equals(PRODUCT_LIST_ACTION)) {     // 商品列表（当面付）
                activity.startActivity(new Intent(activity, GoodsListActivity.class).putExtra("bsc_id", params.get("bsc_id")));
            } else if (action.equals(PRODUCT_DETAIL_ACTION)) {      // 商品详情（当面付）
                // A new WebDisposeActivity opens only when the producturl key exists, and the url
                // is passed on without decoding.
                if (params.containsKey("producturl")) {
                    activity.startActivity(new Intent(activity, WebDisposeActivity.class).putExtra("url", params.get("producturl")));
                }
            } else if (action.equals(CATEGORY_ACTION)) {                         //分类
                activity.startActivity(new Intent(activity, TabMainActivity.class).putExtra("category", ""));
            } else if (action.equals(INSERT_PRODUCT_ACTION)) {   // 图文加入购物车
                // Builds a one-item cart entry from params: merchant data goes into BuiInfo and
                // the product into a single BitInfo, and then the entry is handed to the shared
                // cart. Numeric fields are set only when non-empty, so absent ones keep the beans'
                // defaults. Non-numeric text in those fields throws NumberFormatException to the
                // caller, except for bit_id and count, which are caught below.
                ShoppingCartBean.BuiInfo buiInfo = new ShoppingCartBean.BuiInfo();
                String bui_id = params.get("bui_id");
                if (!TextUtils.isEmpty(bui_id))
                    buiInfo.setBui_id(Integer.valueOf(bui_id));

                buiInfo.setBui_name(params.get("bui_name"));

                String bui_takeout_free = params.get("bui_takeout_free");
                if (!TextUtils.isEmpty(bui_takeout_free))
                    buiInfo.setBui_takeout_free(Float.valueOf(bui_takeout_free));


                String bui_takeout_ship = params.get("bui_takeout_ship");
                if (!TextUtils.isEmpty(bui_takeout_ship))
                    buiInfo.setBui_takeout_ship(Float.valueOf(bui_takeout_ship));

                String bui_takeout_money = params.get("bui_takeout_money");
                if (!TextUtils.isEmpty(bui_takeout_money))
                    buiInfo.setBui_takeout_money(Float.valueOf(bui_takeout_money));

                ArrayList<ShoppingCartBean.BitInfo> list = new ArrayList<>();
                ShoppingCartBean.BitInfo itemInfo = new ShoppingCartBean.BitInfo();
                String bit_id = params.get("bit_id");
                // The item also carries the merchant's bui_id, taken from the same param as
                // buiInfo.
                if (!TextUtils.isEmpty(bui_id))
                    itemInfo.setBui_id(Integer.valueOf(bui_id));  // 注意是bui_id

                if (!TextUtils.isEmpty(bit_id)) {
                    // A malformed bit_id is printed and skipped, leaving the item's default id.
                    try {
                        itemInfo.setBit_id(Integer.parseInt(bit_id));
                    } catch (NumberFormatException e) {
                        System.out.println(e.getMessage());
                    }
                }
                itemInfo.setBit_name(params.get("bit_name"));
                itemInfo.setBit_dimg(params.get("bit_dimg"));
                itemInfo.setBit_unit(params.get("bit_unit"));
                // count defaults to 1. A missing count makes parseInt(null) throw
                // NumberFormatException, which is caught, and "x" is caught the same way; "3"
                // gives 3.
                int num = 1;
                try {
                    num = Integer.parseInt(params.get("count"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                itemInfo.setItem_num(num);

                String bit_price = params.get("bit_price");
                if (!TextUtils.isEmpty(bit_price))
                    itemInfo.setItem_price(Float.valueOf(bit_price));

                String bit_oprice = params.get("bit_oprice");
                if (!TextUtils.isEmpty(bit_oprice))
                    itemInfo.setItem_oprice(Float.valueOf(bit_oprice));

                String bit_pack_price = params.get("bit_pack_price");
                if (!TextUtils.isEmpty(bit_pack_price))
                    itemInfo.setBit_pack_price(Float.valueOf(bit_pack_price));

                String bit_url = params.get("bit_url");
                if (!TextUtils.isEmpty(bit_url)) {
                    try {
                        // The item url is decoded like the share urls, and "UTF8" is an accepted
                        // alias of the UTF-8 charset.
                        itemInfo.setBit_url(URLDecoder.decode(bit_url, "UTF8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                list.add(itemInfo);
                buiInfo.setBits(list);

                // The cart lives on the MyApplication instance, so it outlives this activity. The
                // entry is passed to add2ShoppingCart, and getGoodsCount is read only after the
                // add.
                MyApplication global = (MyApplication) activity.getApplication();
                ShoppingCartBean shoppingCartBean = global.getShoppingCart();
                shoppingCartBean.add2ShoppingCart(buiInfo);
                int goodsCount = shoppingCartBean.getGoodsCount();
                // Only an activity embedded in TabMainActivity, as its getParent, updates the cart
                // badge through the static TabMainActivity.instance. A standalone activity skips
                // this step.
                if (activity.getParent() != null && activity.getParent() instanceof TabMainActivity) {
                    TabMainActivity.instance.updateCartBubble(goodsCount);
                }

                // The reply gives the page the new count; for example, goodsCount 5 gives
                // {"num":5,"action":1}. The action value is always 1 here.
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("num", goodsCount);
                    jobj.put("action", 1);  // 是否加入成功
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jobj.toString();
            } else if (action.equals(CART_ACTION)) {     // 购物车
                String cname = null;
                // getCallingActivity is non-null only when this activity was started for a result.
                // A caller that used plain startActivity therefore always leads to a new cart
                // screen.
                ComponentName componentName = activity.getCallingActivity();
                if (componentName != null)
                    cname = componentName.getClassName();

                String cartActivityName = "com.lornebex.client.ui.shoppingcart.ShoppingCartActivity";
                String tabMainName = "com.lornebex.client.TabMainActivity";
                // If the caller was the cart or the main tab screen, finishing returns to it
                // instead of stacking another cart. The class names are compared as full literal
                // strings, so renaming either class means these literals must change too.
                if (cname != null && (cname.equals(cartActivityName) || cname.equals(tabMainName))) {

                    activity.finish();
                } else {
                    Intent intent = new Intent(activity, ShoppingCartActivity.class);
                    intent.putExtra("back", true);
                    activity.startActivity(intent);
                }
            } else if (action.equals(NEW_WEB_ACTION)) {     // 打开新网页
                // The url is passed as-is, and a missing key sends a null extra.
                activity.startActivity(new Intent(activity, WebDisposeActivity.class).putExtra("url", params.get("url")));
            } else if (action.equals(TAB_MER_ACTION)) {      // 外卖 Tab
                Intent intent = new Intent(activity, TabMainActivity.class);
                // The page's id param is forwarded under the extra name delivery_type_id.
                intent.putExtra("delivery_type_id", params.get("id"));
                activity.startActivity(intent);
            }else if (action.equals(LOTTERY_ACTION)) {      // 跳转抽奖
                Intent intent = new Intent(activity, LotteryActivity.class);
                activity.startActivity(intent);
            }
        }

        // Every branch except insertproduct ends here, including unknown actions and maps without
        // protocoltype.
        return "";
    }
}
