/*
 * Walks a seller from the mine tab through applying as a company or a person, listing tickets,
 * managing listings and paying the deposit. Each step is checked both on screen and in the
 * server's data. loginAs puts a user with a given state, role and money into the data and logs in.
 * In these tests the sell row then opens a screen that depends on those values. State 0 opens the
 * sign-up screen, and state 1 with 200 opens the sell screen. State 1 with 0 opens the deposit
 * screen, and after an application the state is 2 and the row opens the waiting screen. Photos are
 * uploaded from small PNGs written to the cache folder, and server rows are read under the data's
 * lock.
 */
package com.teldevio.piaowu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldevio.piaowu.entity.HdSearch;
import com.teldevio.piaowu.entity.SeatListInfo;
import com.teldevio.piaowu.entity.SellPiaoDanInfo;
import com.teldevio.piaowu.entity.ShangHu;
import com.teldevio.piaowu.ui.activity.ApplyAttestActivity;
import com.teldevio.piaowu.ui.activity.ApplyWaitActivity;
import com.teldevio.piaowu.ui.activity.AttestationActivity;
import com.teldevio.piaowu.ui.activity.ChuDanDetailActivity;
import com.teldevio.piaowu.ui.activity.CommissionProductActivity;
import com.teldevio.piaowu.ui.activity.FlowProductActivity;
import com.teldevio.piaowu.ui.activity.MainActivity;
import com.teldevio.piaowu.ui.activity.MineSellPiaoActivity;
import com.teldevio.piaowu.ui.activity.NextSellpiaoInfo;
import com.teldevio.piaowu.ui.activity.SellPiaoActivity;
import com.teldevio.piaowu.ui.activity.SellPiaoChatActivity;
import com.teldevio.piaowu.ui.activity.SellPiaoChatShuomingActivity;
import com.teldevio.piaowu.ui.activity.SellPiaoRegActivity;
import com.teldevio.piaowu.ui.activity.SellPiaoRegXieyiActivity;
import com.teldevio.piaowu.ui.activity.SelledPiaoDetailActivity;
import com.teldevio.piaowu.ui.activity.SellpiaoInfo2Activity;
import com.teldevio.piaowu.ui.activity.SellpiaoInfoActivity;
import com.teldevio.piaowu.ui.activity.StartSellpiaoActivity;
import com.teldevio.piaowu.ui.jiaoyou.activity.SelectPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.Data;
import stubserver.Reply;

@RunWith(RobolectricTestRunner.class)
public class SellTest {

	/** A user of our own (wallet made, state, role and money as given), logged in, on the mine tab. */
	private static MainActivity loginAs(String phone, int state, int role, double money) {
		Data d = Flow.server().data;
		synchronized (d) {
			// The user is added only when no row has this phone, so a second call keeps the first
			// values. The nickname takes the phone's last four digits, e.g. 卖家0031 for
			// 13700000031.
			if (d.findBy("users", "phone", phone) == null) d.insert("users", Reply.map("phone", phone, "password", "123456", "paypwd", "654321",
					"nickname", "卖家" + phone.substring(7), "avatar", 0, "gender", 0, "age", 0, "diqu", "", "signature", "", "like", 0, "role", role,
					"state", state, "wallet", 0, "wallet_phone", phone, "sell_phone", phone, "user_money", money, "freeze_money", 0, "tixian_money", money, "secret", ""));
		}
		// A new MainActivity is started for the login, and login returns the MainActivity shown
		// after it.
		MainActivity main = Flow.login(Flow.main(), phone, "123456");
		Flow.click(main, R.id.tab_five);
		return main;
	}

	private static Map<String, Object> user(String phone) {
		synchronized (Flow.server().data) {
			// Null when no user has this phone.
			return Flow.server().data.findBy("users", "phone", phone);
		}
	}

	private static Map<String, Object> application(Object userId) {
		synchronized (Flow.server().data) {
			// Null until an application for this user is stored. The tests use this to show that a
			// refused commit sent nothing.
			return Flow.server().data.findBy("seller_apply", "user_id", userId);
		}
	}

	/** Taps an upload row and picks a small image of our own, as the photo picker hands it back; answers its bytes. */
	private static byte[] pickPhoto(Activity activity, int uploadId, String name) throws Exception {
		// The upload row starts the photo picker, and its intent is taken so that the result can
		// answer it.
		Flow.click(activity, uploadId);
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SelectPhotoActivity.class.getName(), pick.getComponent().getClassName());
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
		// An 8 by 6 black PNG is a real image that stays small.
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", f);
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(f.getPath());
		// The result comes back under the picker's image-list key, as the picker would send it,
		// and settle lets the upload to the server finish.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(SelectPhotoActivity.INTENT_RESULT_IMAGE_LIST, paths));
		Flow.settle();
		return Files.readAllBytes(f.toPath());
	}

	private static byte[] stored(ImageView photo) {
		// The tag holds the server's file id once the upload has been answered; null means it
		// never was.
		assertNotNull("photo not uploaded", photo.getTag());
		synchronized (Flow.server().data) {
			// The bytes stored under that id, to compare with the picked file.
			return Flow.server().data.file((Integer) photo.getTag());
		}
	}

	/** Company application: agreement, the fields, two photos (the licence forgotten at first), then waiting for review. */
	@Test
	public void companyAppliesToSell() throws Exception {
		MainActivity main = loginAs("13700000031", 0, 1, 0);
		// The verified badge is hidden for a user in state 0.
		assertEquals(View.GONE, main.findViewById(R.id.tv_user_renzheng).getVisibility());
		Flow.click(main, R.id.layout_sell_piao);
		SellPiaoRegActivity reg = Flow.next(SellPiaoRegActivity.class);
		// The box starts checked, so the first click unchecks it and disables next, and the second
		// click enables next again.
		Flow.click(reg, R.id.checkBox_agree);
		assertFalse(reg.findViewById(R.id.btn_reg_next).isEnabled());
		Flow.click(reg, R.id.checkBox_agree);
		assertTrue(reg.findViewById(R.id.btn_reg_next).isEnabled());
		// The agreement link opens its own screen, and next on the sign-up screen still works
		// afterwards.
		Flow.click(reg, R.id.tv_reg_xieyi);
		Flow.next(SellPiaoRegXieyiActivity.class);
		Flow.click(reg, R.id.btn_reg_next);
		AttestationActivity att = Flow.next(AttestationActivity.class);
		Flow.type(att, R.id.et_full_name, "星河文化有限公司");
		Flow.type(att, R.id.et_business_entity, "王星河");
		Flow.type(att, R.id.et_company_address, "上海市黄浦区南京东路1号");
		Flow.type(att, R.id.et_company_phone, "021-60000001");
		byte[] id = pickPhoto(att, R.id.upload_business_IdCard_photo, "idcard");
		// The ID photo is on the server byte for byte.
		assertArrayEquals(id, stored((ImageView) att.findViewById(R.id.business_IdCard_photo)));
		Flow.click(att, R.id.commit_apply);
		// Without the licence photo the commit is refused with a toast and nothing is stored.
		assertEquals("请上传营业执照照片", Flow.toast());
		Object userId = user("13700000031").get("id");
		assertEquals(null, application(userId));
		byte[] licence = pickPhoto(att, R.id.upload_business_photo, "licence");
		ImageView licencePhoto = (ImageView) att.findViewById(R.id.business_photo);
		// Picking the licence shows its preview.
		assertEquals(View.VISIBLE, licencePhoto.getVisibility());
		Flow.click(att, R.id.commit_apply);
		Flow.next(ApplyWaitActivity.class);
		Map<String, Object> a = application(userId);
		assertEquals("星河文化有限公司", a.get("name"));
		// type 2 marks a company application; the person test gets 1.
		assertEquals(2, Data.i(a.get("type")));
		assertArrayEquals(licence, stored(licencePhoto));
		// The application points at the same file id that the preview's tag holds.
		assertEquals(licencePhoto.getTag(), a.get("license_icon"));
		// Sending the application moves the user from state 0 to 2.
		assertEquals(2, Data.i(user("13700000031").get("state")));
		// 再点卖票：申请已提交
		main = Flow.main();
		// A fresh MainActivity reloads the user, who is now in state 2.
		Flow.click(main, R.id.tab_five);
		Flow.click(main, R.id.layout_sell_piao);
		Flow.next(ApplyAttestActivity.class);
	}

	/** Personal application: switch to person, forget the ID photo at first, then send. */
	@Test
	public void personAppliesToSell() throws Exception {
		MainActivity main = loginAs("13700000032", 0, 1, 0);
		Flow.click(main, R.id.layout_sell_piao);
		SellPiaoRegActivity reg = Flow.next(SellPiaoRegActivity.class);
		Flow.click(reg, R.id.btn_reg_next);
		AttestationActivity att = Flow.next(AttestationActivity.class);
		// The person switch shows the person fields in place of the company ones.
		Flow.click(att, R.id.person_action);
		assertEquals(View.VISIBLE, att.findViewById(R.id.ll_person_action).getVisibility());
		Flow.type(att, R.id.et_name, "李小票");
		Flow.type(att, R.id.et_IdCard_number, "310101199001011234");
		Flow.type(att, R.id.et_contact_address, "上海市徐汇区漕溪北路2号");
		Flow.type(att, R.id.et_contact_phone, "13700000032");
		Flow.click(att, R.id.commit_apply);
		// A person must upload the ID photo, just as a company must upload the licence.
		assertEquals("请上传身份证照片", Flow.toast());
		Object userId = user("13700000032").get("id");
		assertEquals(null, application(userId));
		byte[] photo = pickPhoto(att, R.id.upload_person_photo, "person");
		assertArrayEquals(photo, stored((ImageView) att.findViewById(R.id.person_photo)));
		Flow.click(att, R.id.commit_apply);
		Flow.next(ApplyWaitActivity.class);
		Map<String, Object> a = application(userId);
		assertEquals("李小票", a.get("realname"));
		assertEquals(1, Data.i(a.get("type")));
		assertEquals(2, Data.i(user("13700000032").get("state")));
	}

	private static ListView list(Activity a, int id) {
		// The ListView inside the pull-to-refresh wrapper; its adapter includes header rows.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The row showing the first item of this class in the list (as the list would bind it). */
	private static View row(ListView lv, Class<?> type) {
		ListAdapter a = lv.getAdapter();
		// getView with no convertView builds a new row bound to that item, so its buttons run the
		// adapter's listeners even though the row is not in the list.
		for (int i = 0; i < a.getCount(); i++) if (type.isInstance(a.getItem(i))) return a.getView(i, null, lv);
		throw new AssertionError("no " + type.getSimpleName() + " row");
	}

	@SuppressWarnings("unchecked")
	private static <T> T item(ListView lv, Class<T> type) {
		ListAdapter a = lv.getAdapter();
		// Items of other types, such as header entries, are skipped, and the first match is
		// returned.
		for (int i = 0; i < a.getCount(); i++) if (type.isInstance(a.getItem(i))) return (T) a.getItem(i);
		throw new AssertionError("no " + type.getSimpleName() + " item");
	}


	private static List<Map<String, Object>> listings(String phone) {
		synchronized (Flow.server().data) {
			// A new list of the user's chudan rows is made while the lock is held.
			return new ArrayList<Map<String, Object>>(Flow.server().data.where("chudan", "user_id", user(phone).get("id")));
		}
	}

	/** Mine tab, sell row (the wallet holds 100 or more), search "小王子" and pick it: the seller's SellPiaoActivity and seat screen. */
	private static SellpiaoInfo2Activity findShow(MainActivity main, SellPiaoActivity[] sell) {
		Flow.click(main, R.id.layout_sell_piao);
		// The array hands the SellPiaoActivity back, because the caller later opens my listings
		// from it.
		sell[0] = Flow.next(SellPiaoActivity.class);
		Flow.click(sell[0], R.id.ly_sellpiao);
		StartSellpiaoActivity start = Flow.next(StartSellpiaoActivity.class);
		Flow.type(start, R.id.search_content, "小王子");
		// The extra settle lets the search reply for the typed text arrive before the list is
		// read.
		Flow.settle();
		Flow.click(row(list(start, R.id.mlv), HdSearch.class));
		return Flow.next(SellpiaoInfo2Activity.class);
	}

	/** Sell flow: find the show, its seats and prices, count, own price, commission note; the listing becomes a ticket source. */
	@Test
	public void sellerListsTickets() {
		MainActivity main = loginAs("13700000033", 1, 2, 200);
		// A user in state 1 sees the badge with the verified text.
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_user_renzheng).getVisibility());
		assertEquals("已认证", Flow.text(main, R.id.tv_user_renzheng));
		Flow.click(main, R.id.layout_sell_piao);
		SellPiaoActivity sell = Flow.next(SellPiaoActivity.class);
		Flow.click(sell, R.id.ly_explain);
		Flow.next(FlowProductActivity.class);
		SellpiaoInfo2Activity seats = findShow(main, new SellPiaoActivity[1]);
		// The first seat item in the list; its lowest price on the server is 160.
		SeatListInfo seat = item(list(seats, R.id.sell_listView), SeatListInfo.class);
		assertEquals("160", seat.getMinPrice());
		// 选座与数量的页面（清单注册）
		SellpiaoInfoActivity info = Robolectric.buildActivity(SellpiaoInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SellpiaoInfoActivity.class).putExtra("huodongid", 8)).setup().get();
		// The seat and count screen is built directly for activity id 8 rather than reached by a
		// tap.
		Flow.settle();
		Flow.click(info, R.id.bt_next);
		// The count is checked first and the seat area second.
		assertEquals("请输入票的数量", Flow.toast());
		Flow.type(info, R.id.piao_count, "2");
		Flow.click(info, R.id.bt_next);
		assertEquals(info.getString(R.string.input_select_seat_map), Flow.toast());
		// The first child of the first group in the horizontal view is the seat map, and tapping
		// it shows the area list.
		Flow.click(((ViewGroup) ((ViewGroup) info.findViewById(R.id.hview)).getChildAt(0)).getChildAt(0));
		ListView areas = (ListView) info.findViewById(R.id.lv_quyu);
		// Choosing area 0 fills the seat area with the same name as the seat item above.
		areas.performItemClick(areas.getAdapter().getView(0, null, areas), 0, 0);
		assertEquals(seat.getSeatName(), Flow.text(info.getWindow().getDecorView(), R.id.seat_area));
		Flow.click(info, R.id.bt_next);
		NextSellpiaoInfo next = Flow.next(NextSellpiaoInfo.class);
		// The phone is filled in from the seller's own number.
		assertEquals("13700000033", Flow.text(next.getWindow().getDecorView(), R.id.mobile_phone));
		Flow.click(next, R.id.yongjin_product);
		Flow.next(CommissionProductActivity.class);
		// A lone dot typed before the real price must not break the total.
		Flow.type(next, R.id.piao_price, ".");
		Flow.type(next, R.id.piao_price, "150");
		// The total is count times price: 2 × 150 = 300.0.
		assertEquals("￥300.0", Flow.text(next.getWindow().getDecorView(), R.id.total_price));
		Flow.click(next, R.id.bt_next);
		assertEquals("提交成功", Flow.toast());
		Flow.next(StartSellpiaoActivity.class);
		Map<String, Object> c = listings("13700000033").get(0);
		// The stored listing holds the picked seat (piao_id 11), count 2, price 150 and
		// seller_type 1 for this role-2 user.
		assertEquals(11, Data.i(c.get("piao_id")));
		assertEquals(2, Data.i(c.get("sy_count")));
		assertEquals(150, Data.i(c.get("price")));
		assertEquals(1, Data.i(c.get("seller_type")));
		// 买家看到的票源
		seats = findShow(main, new SellPiaoActivity[1]);
		// The same search is run again to see the seat as a buyer does.
		seat = item(list(seats, R.id.sell_listView), SeatListInfo.class);
		boolean seen = false;
		// seen becomes true once any ticket source has this listing's id and price 150.
		for (ShangHu sh : seat.getList()) seen |= sh.getChuDanId() == Data.i(c.get("id")) && "150".equals(sh.getPrice());
		assertTrue(seen);
	}

	/** My listings: sell from the seat rows (price forgotten first), see it waiting with its detail, its order under sold, then delete it. */
	@Test
	public void sellerManagesListings() {
		MainActivity main = loginAs("13700000034", 1, 3, 200);
		SellPiaoActivity[] sell = new SellPiaoActivity[1];
		SellpiaoInfo2Activity seats = findShow(main, sell);
		// The seat row carries its own count buttons, price, note and sell button.
		View seat = row(list(seats, R.id.sell_listView), SeatListInfo.class);
		Flow.click(seat.findViewById(R.id.sell_count_add));
		// add moves the count from 1 to 2, and sub moves it back to 1.
		assertEquals("2", Flow.text(seat, R.id.sell_count_edit));
		Flow.click(seat.findViewById(R.id.sell_count_sub));
		assertEquals("1", Flow.text(seat, R.id.sell_count_edit));
		((TextView) seat.findViewById(R.id.sell_count_edit)).setText("3");
		// An empty price is refused before anything is stored.
		Flow.click(seat.findViewById(R.id.bt_next));
		assertEquals("售价不能为空，请重新填写", Flow.toast());
		assertTrue(listings("13700000034").isEmpty());
		((TextView) seat.findViewById(R.id.piao_price)).setText("140");
		((TextView) seat.findViewById(R.id.sell_count_edit)).setText("0");
		// A count of 0 is refused even with a price.
		Flow.click(seat.findViewById(R.id.bt_next));
		assertEquals("请有效的售票数量", Flow.toast());
		((TextView) seat.findViewById(R.id.sell_count_edit)).setText("3");
		((TextView) seat.findViewById(R.id.beizhu_edit)).setText("现票");
		Flow.click(seat.findViewById(R.id.bt_next));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirm dialog shows 3 × 140 = 420.0.
		assertEquals("￥420.0", Flow.text(confirm.getWindow().getDecorView(), R.id.tv_sell_total_price));
		Flow.click(confirm.findViewById(R.id.btn_queding));
		assertEquals("提交成功", Flow.toast());
		Map<String, Object> c = listings("13700000034").get(0);
		// seller_type 2 for this role-3 user, where the role-2 test got 1.
		assertEquals(2, Data.i(c.get("seller_type")));
		assertEquals("现票", c.get("beizhu"));
		// 买家下了一单（我们自己造的订单）
		Map<String, Object> order;
		synchronized (Flow.server().data) {
			Data d = Flow.server().data;
			// One of the three tickets is sold, so sy_count drops from 3 to 2 and the order takes
			// 1.
			c.put("sy_count", 2);
			// chudan_id ties the order to this listing, and the order number is what the sold tab
			// shows.
			order = d.insert("dingdan", Reply.map("id", d.nextId("dingdan"), "user_id", 1, "zy_ddh", "YPSELL000001", "chudan_id", c.get("id"),
					"piao_id", c.get("piao_id"), "huodong_id", c.get("huodong_id"), "nums", 1, "zongjia", "140.00", "qupiao_type", 1, "tipiao_riqi", Data.date(5),
					"address", "", "address2", "", "lianxiren", "小票", "phone", "13800000001", "trade_status", 1, "type", 0, "pay_type", 0, "out_ddh", "",
					"create_time", Data.time(System.currentTimeMillis())));
		}
		Flow.click(sell[0], R.id.ly_mypiao);
		MineSellPiaoActivity mine = Flow.next(MineSellPiaoActivity.class);
		View waiting = row(list(mine, R.id.lv_waitting), SellPiaoDanInfo.class);
		assertEquals("儿童剧《小王子》", Flow.text(waiting, R.id.title));
		// The waiting row shows the remaining count, 2, while the detail below shows 3, the count
		// first listed.
		assertEquals("x 2", Flow.text(waiting, R.id.piao_num));
		Flow.click(waiting);
		ChuDanDetailActivity detail = Flow.next(ChuDanDetailActivity.class);
		assertEquals("出售中", Flow.text(detail.getWindow().getDecorView(), R.id.chudan_state));
		assertEquals("3", Flow.text(detail.getWindow().getDecorView(), R.id.piao_number));
		Flow.click(mine, R.id.rb_already_sell);
		// The sold tab lists the order made above under this listing.
		View sold = row(list(mine, R.id.lv_selled), SellPiaoDanInfo.class);
		assertEquals("YPSELL000001", Flow.text(sold, R.id.order_number));
		assertEquals("已售出", Flow.text(sold, R.id.tv_sell_state));
		Flow.click(sold);
		SelledPiaoDetailActivity soldDetail = Flow.next(SelledPiaoDetailActivity.class);
		assertEquals("YPSELL000001", Flow.text(soldDetail.getWindow().getDecorView(), R.id.order_number));
		assertEquals("出票成功", Flow.text(soldDetail.getWindow().getDecorView(), R.id.order_state));
		// 长按删除出单
		row(list(mine, R.id.lv_waitting), SellPiaoDanInfo.class).performLongClick();
		// The positive button of the long-press dialog confirms the delete.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Flow.settle();
		// Deleting sets the listing's state to 3 instead of removing its row.
		assertEquals(3, Data.i(c.get("state")));
		// Only the header and footer rows remain in the waiting list.
		assertEquals(0, list(mine, R.id.lv_waitting).getAdapter().getCount() - list(mine, R.id.lv_waitting).getHeaderViewsCount() - list(mine, R.id.lv_waitting).getFooterViewsCount());
		assertEquals(order.get("chudan_id"), c.get("id"));
	}

	/** Deposit: a seller with less than 100 is sent to top up; amount or payment way missing first; unpaid leaves the balance, paid (test only) lets him sell. */
	@Test
	public void sellerPaysDeposit() {
		MainActivity main = loginAs("13700000035", 1, 2, 0);
		Flow.click(main, R.id.layout_sell_piao);
		SellPiaoChatActivity chat = Flow.next(SellPiaoChatActivity.class);
		// A state-1 user with 0 money lands on the deposit screen, which shows 0.00.
		assertEquals("0.00", Flow.text(chat.getWindow().getDecorView(), R.id.total_money_tv));
		Flow.click(chat, R.id.tv_chat_see_more);
		Flow.next(SellPiaoChatShuomingActivity.class);
		Flow.click(chat, R.id.go_to_chat_tv);
		// The amount is checked before the payment way.
		assertEquals("请输入金额", Flow.toast());
		Flow.type(chat, R.id.chat_money_et, "100");
		Flow.click(chat, R.id.go_to_chat_tv);
		assertEquals("请选择支付方式", Flow.toast());
		Flow.click(chat, R.id.pay_alipay_layout);
		Flow.click(chat, R.id.go_to_chat_tv);
		Flow.settle();
		// With no paid result from the payment, the balance stays at 0.
		assertEquals(0, Data.d(user("13700000035").get("user_money")), 0);
		try {
			// TEST_PAID makes the payment report success. The finally block resets it so that it
			// cannot carry into other tests, even if the click throws.
			PayTask.TEST_PAID = true;
			Flow.click(chat, R.id.go_to_chat_tv);
			Flow.settle();
		} finally {
			PayTask.TEST_PAID = false;
		}
		// The paid 100 is added to user_money.
		assertEquals(100, Data.d(user("13700000035").get("user_money")), 0);
		main = Flow.main();
		Flow.click(main, R.id.tab_five);
		Flow.click(main, R.id.layout_sell_piao);
		// Now that the wallet holds 100, the sell row opens the sell screen.
		Flow.next(SellPiaoActivity.class);
	}
}
