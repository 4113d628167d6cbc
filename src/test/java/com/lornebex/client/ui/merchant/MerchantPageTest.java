/*
 * Tests the merchant page that MerchantMainActivity hosts in its frag container. open starts the
 * activity for a bui_id and waits until MerchantInfoFragment2 has its merchant and a shown name,
 * and click taps a view and returns the activity it started, failing if none did. The tests check
 * the shown details, collecting and un-collecting against the backend's collects table, the
 * review, map, branch and share pages, and the buttons for booking, payment, menu, membership,
 * coupons and take-out. setUp logs a user in at a fixed location before each test.
 */
package com.lornebex.client.ui.merchant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.ShareBean;
import com.lornebex.client.ui.delivery.product.MerProductListActivity;
import com.lornebex.client.ui.indent.ReserveActivity;
import com.lornebex.client.ui.pay.PayActivity;
import com.lornebex.client.ui.share.ShareActivity;
import com.lornebex.client.ui.svcoupon.StoreValueCouponListActivity;
import com.lornebex.client.ui.usercenter.account.SetPasswordActivity;
import com.lornebex.client.ui.usercenter.manager.product.ProductListActivity;
import com.lornebex.client.ui.usercenter.member.MyMemberActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** The merchant page and the pages it opens. */
public class MerchantPageTest extends AppTest {
	@Before
	public void setUp() {
		storedLogin();
		LoginInfoBean login = LoginInfoBean.getInstance(RuntimeEnvironment.getApplication());
		// This position is the phone's point that the map test expects the map to frame together
		// with the shop.
		login.setLocationLat("39.908692");
		login.setLocationLot("116.397477");
	}

	/** The page as TabMainActivity opens it for a bui_id. */
	private static MerchantInfoFragment2 open(String buiId) {
		MerchantMainActivity a = start(MerchantMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MerchantMainActivity.class).putExtra("bui_id", buiId));
		MerchantInfoFragment2 f = (MerchantInfoFragment2) a.getSupportFragmentManager().findFragmentById(R.id.frag);
		// The name is shown only after the merchant arrives, so waiting for both keeps the tests
		// from reading empty views.
		waitUntil(() -> f.merchant != null && text(f, R.id.tv_mer_main_name).length() > 0);
		return f;
	}

	private static String text(MerchantInfoFragment2 f, int id) {
		return ((TextView) f.findView(id)).getText().toString();
	}

	private static boolean collected(int buiId) {
		// True when user 1001 has any collect row for that shop; Store.i reads bui_id as a number.
		return backend.store().where("collects", "pus_id", 1001).stream().anyMatch(r -> Store.i(r, "bui_id") == buiId);
	}

	/** Clicks the view and returns the page it opened. */
	private static Intent click(MerchantInfoFragment2 f, int id) {
		f.findView(id).performClick();
		// Read at once with no wait, so this only suits views that start their page during the
		// click.
		Intent next = nextStarted();
		assertNotNull(next);
		return next;
	}

	@Test
	public void pageShowsTheMerchantAndCollects() {
		MerchantInfoFragment2 page = open("1");
		assertEquals("Golden Duck House", text(page, R.id.tv_mer_main_name));
		assertEquals("09:00-22:00", text(page, R.id.tv_mer_open_time));
		assertEquals("12 Qianmen Street, Dongcheng", text(page, R.id.btn_address));
		// The count in the button text matches the four reviews the review list loads later.
		assertEquals("Reviews (4)", text(page, R.id.btn_rating));
		// user 1001 manages this shop
		assertEquals(View.VISIBLE, page.findView(R.id.btn_manager).getVisibility());
		// the three newest reviews and the shop's two stored-value cards
		waitUntil(() -> ((ViewGroup) page.findView(R.id.lv_rating)).getChildCount() == 3);
		ViewGroup coupons = (ViewGroup) page.findView(R.id.ll_mer_value_coupons);
		waitUntil(() -> coupons.getChildCount() == 2);
		// The second card row's title is checked.
		assertEquals("Golden Duck card 200", ((TextView) coupons.getChildAt(1).findViewById(R.id.tv_mer_value_coupon_title)).getText().toString());

		// collect, then remove it again
		assertFalse(collected(1));
		// The same title button toggles collecting; each wait checks both the store and the
		// merchant's iscollect flag.
		page.findView(R.id.ibtn_title_right).performClick();
		waitUntil(() -> collected(1) && page.merchant.getIscollect() == 1);
		page.findView(R.id.ibtn_title_right).performClick();
		waitUntil(() -> !collected(1) && page.merchant.getIscollect() == 0);
		// a shop already collected shows it and can be removed
		MerchantInfoFragment2 second = open("2");
		// Shop 2 is already collected by user 1001, so its page opens with iscollect 1 and one tap
		// removes it.
		assertEquals(1, second.merchant.getIscollect());
		second.findView(R.id.ibtn_title_right).performClick();
		waitUntil(() -> !collected(2));
	}

	@Test
	public void reviewsMapBranchesAndShare() {
		MerchantInfoFragment2 page = open("1");
		Intent reviews = click(page, R.id.btn_rating);
		MerAssessmentActivity list = start(MerAssessmentActivity.class, reviews);
		waitUntil(() -> list.assessments.size() == 4);
		// The first review listed has taste 1 and the second taste 5.
		assertEquals("Too salty this time", list.assessments.get(0).getPam_assessment());
		assertEquals(1, list.assessments.get(0).getTaste());
		assertEquals(5, list.assessments.get(1).getTaste());

		Intent map = click(page, R.id.btn_address);
		assertEquals(MerchantLocationMapActivity.class.getName(), map.getComponent().getClassName());
		MerchantLocationMapActivity mapPage = start(MerchantLocationMapActivity.class, map);
		MapView view = (MapView) mapPage.findViewById(R.id.bmapView);
		// framed around the shop (39.8995, 116.3979) and the phone (39.908692, 116.397477)
		LatLng centre = view.getMap().getProjection().fromScreenLocation(new Point(view.getWidth() / 2, view.getHeight() / 2));
		// The centre is the midpoint of the two points: (39.8995 + 39.908692) / 2 ≈ 39.9041 and
		// (116.3979 + 116.397477) / 2 ≈ 116.3977, each within 0.001.
		assertEquals(39.9041, centre.latitude, 0.001);
		assertEquals(116.3977, centre.longitude, 0.001);

		Intent branches = click(page, R.id.tv_sub);
		MerSubActivity sub = start(MerSubActivity.class, branches);
		waitUntil(() -> sub.adapter.getCount() == 2);
		// names is shared with MerchantListTest; the branch list holds both shops in this order.
		assertEquals("[Golden Duck House, Golden Duck House (Wangfujing)]", MerchantListTest.names(sub.adapter).toString());

		// share to Weibo: the merchant's own campaign fills the share page
		page.findView(R.id.ibtn_title_right_share).performClick();
		// The share menu is a popup whose pager holds grids of share targets; instantiateItem
		// builds page 0 so its first entry can be tapped.
		ViewPager pager = (ViewPager) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.type_view_pager);
		GridView types = (GridView) ((View) pager.getAdapter().instantiateItem(pager, 0)).findViewById(R.id.gv_share_type);
		types.getAdapter().getView(0, null, types).findViewById(R.id.ll_share).performClick();
		// The share page starts later, so the test peeks without taking until a start is queued,
		// then takes it.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent share = nextStarted();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		ShareBean bean = (ShareBean) share.getSerializableExtra("share_bean");
		assertEquals("Golden Duck House", bean.getTitle());
		// The share link points at the test backend's goods page for merchant 1.
		assertEquals(backend.url() + "/goods/1", bean.getWebpageUrl());
	}

	@Test
	public void buttonsOpenTheirPagesAndReserveNeedsALogin() {
		MerchantInfoFragment2 page = open("1");
		Intent reserve = click(page, R.id.btn_indent);
		assertEquals(ReserveActivity.class.getName(), reserve.getComponent().getClassName());
		assertEquals("1", reserve.getStringExtra("bui_id"));
		Intent pay = click(page, R.id.btn_pay);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// PayActivity gets the shop id under set_to_pay, and the menu below opens with modle 1.
		assertEquals("1", pay.getStringExtra("set_to_pay"));
		Intent menu = click(page, R.id.btn_menu);
		assertEquals(ProductListActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals(1, menu.getIntExtra("modle", 0));
		// user 1001 holds this shop's membership card
		Intent vip = click(page, R.id.btn_vip);
		assertEquals(MyMemberActivity.class.getName(), vip.getComponent().getClassName());
		assertEquals("Golden Duck House", vip.getStringExtra("name"));
		// The coupon button opens the stored-value card list.
		assertEquals(StoreValueCouponListActivity.class.getName(), click(page, R.id.btn_coupon).getComponent().getClassName());
		Intent takeout = click(page, R.id.btn_delivery);
		assertEquals(MerProductListActivity.class.getName(), takeout.getComponent().getClassName());
		// Take-out passes the shop id under id rather than bui_id.
		assertEquals("1", takeout.getStringExtra("id"));

		// without a password login, booking sends the user to set one first
		LoginInfoBean.getInstance(RuntimeEnvironment.getApplication()).setPassword("");
		// With the stored password cleared, the same booking button opens SetPasswordActivity with
		// type 1 instead of ReserveActivity.
		Intent setPassword = click(page, R.id.btn_indent);
		assertEquals(SetPasswordActivity.class.getName(), setPassword.getComponent().getClassName());
		assertEquals(1, setPassword.getIntExtra("type", 0));
	}
}
