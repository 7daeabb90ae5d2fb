/*
 * Robolectric tests of the buying flow against the stub server. Each test registers a fresh buyer
 * with a random phone, signs in through Flow, and drives the flash-sale tab, the confirm screen,
 * the cashier and the order tabs, checking the records the server stores. Fixtures are written
 * straight into the server's Data under its lock. sale creates one flash sale on first use and
 * caches its id for the whole class, order adds an order of it and takes one ticket from its
 * remaining count, and soldOut adds an emptied sale. saleRow, orderRow and list find rows by sale
 * id or order number inside fragments searched recursively, and started drains the queue of
 * launched activities.
 */
package com.teldevio.piaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldevio.piaowu.entity.PayOrderNoOrAll;
import com.teldevio.piaowu.entity.PiaoInfo;
import com.teldevio.piaowu.entity.SeatListInfo;
import com.teldevio.piaowu.entity.ShangHu;
import com.teldevio.piaowu.ui.activity.ContactPersonActivity;
import com.teldevio.piaowu.ui.activity.MainActivity;
import com.teldevio.piaowu.ui.activity.QiangPiaoDetailActivity;
import com.teldevio.piaowu.ui.activity.QueRenXinXiActivity;
import com.teldevio.piaowu.ui.activity.ShouyintaiActivity;
import com.teldevio.piaowu.ui.activity.TuiPiaoActivity;
import com.teldevio.piaowu.ui.activity.TuiPiaoSuccessActivity;
import com.teldevio.piaowu.ui.activity.VerificatZhiFuActivity;
import com.teldevio.piaowu.ui.activity.WaitForPayOrderActivity;
import com.teldevio.piaowu.ui.fragment.FragementAllOrder;
import com.teldevio.piaowu.ui.fragment.FragementNoPayOrder;
import com.teldevio.piaowu.ui.fragment.FragmentSecond;
import com.teldevio.piaowu.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stubserver.Data;
import stubserver.Reply;

/** Buying: the flash-sale tab, confirming an order, paying at the cashier, the order tab, refunds. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {
	/**
	 * Id of the shared flash sale, 0 until sale() first inserts it. Because it is static, every
	 * test in the class uses the one row, and its sy_count carries over between tests.
	 */
	private static int sale;

	@Test
	public void onSaleTabCountDownDetailAndFollow() {
		MainActivity main = Flow.login(Flow.main(), buyer(0), "123456");
		// Created before the tab is opened, so the sold-out sale is in the list that loads.
		int soldOut = soldOut();
		Flow.click(main, R.id.tab_second);
		// Sale 6 has not started yet, so tapping it only shows a toast.
		saleRow(main, 6); // starts in two hours
		assertEquals(main.getString(R.string.time_not_go), Flow.toast());
		saleRow(main, soldOut);
		assertEquals(main.getString(R.string.piao_over), Flow.toast());
		saleRow(main, sale());
		QiangPiaoDetailActivity d = Flow.next(QiangPiaoDetailActivity.class);
		assertEquals("话剧《雷雨》", Flow.text(d, R.id.huodong_name_tv));
		Flow.click(d, R.id.yanchang_attention);
		assertEquals("关注成功", Flow.toast());
		// The follow is looked up by the id of the user with the stored phone. It must point at
		// target 3 with state 1.
		Map<String, Object> g = data().where("guanzhu", "user_id", data().findBy("users", "phone", phone).get("id")).get(0);
		assertEquals(Reply.map("target_id", 3, "state", 1), Data.pick(g, "target_id", "state"));
	}

	@Test
	public void confirmAtPickUpPointThenByDeliveryToAContact() {
		MainActivity main = Flow.login(Flow.main(), buyer(0), "123456");
		// c is the stored sale map itself, so the later read of c sees the count the server
		// changed.
		Map<String, Object> me = data().findBy("users", "phone", phone), c = data().find("chudan", sale());
		int left = Data.i(c.get("sy_count"));
		QueRenXinXiActivity q = confirm(main);
		Flow.click(q, R.id.ziti);
		ListView points = (ListView) q.findViewById(R.id.customlistView);
		// One pickup point is offered. The contact is typed into that row's own fields.
		assertEquals(1, points.getAdapter().getCount());
		View row = points.getAdapter().getView(0, null, points);
		((EditText) row.findViewById(R.id.cantact_name_et)).setText("张三");
		((EditText) row.findViewById(R.id.cantact_phone_tv)).setText("13712345678");
		Flow.click(q, R.id.pay_yinl_layout);
		Flow.click(q, R.id.tijiao);
		// Even unpaid, the order is stored with trade_status 0 and one ticket is taken from the
		// sale.
		assertEquals(Arrays.asList(MainActivity.class.getName()), started()); // UnionPay answered unpaid
		List<Map<String, Object>> orders = data().where("dingdan", "user_id", me.get("id"));
		assertEquals(1, orders.size());
		Map<String, Object> o = orders.get(0);
		assertEquals(Reply.map("qupiao_type", 1, "trade_status", 0, "zongjia", "300.00", "lianxiren", "张三"),
				Data.pick(o, "qupiao_type", "trade_status", "zongjia", "lianxiren"));
		// The order's address is copied from pickup point 3.
		assertEquals(data().find("ziti", 3).get("didian"), o.get("address"));
		assertEquals(left - 1, Data.i(c.get("sy_count")));

		// The contact is inserted while the confirm screen is open, so the contact screen loads it
		// when opened.
		data().insert("lianxiren", Reply.map("user_id", me.get("id"), "lianxiren", "李四", "phone", "13787654321", "zipcode", "200000",
				"diqu", "上海市 黄浦区", "jiedao", "南京东路", "address", "上海市黄浦区南京东路1号", "state", 0));
		Flow.click(q, R.id.kuaidi);
		Flow.click(q, R.id.tijiao);
		// Delivery with no chosen contact is refused by a toast, and no second order is stored.
		assertEquals(q.getString(R.string.please_choose_contact), Flow.toast());
		assertEquals(1, data().where("dingdan", "user_id", me.get("id")).size());
		Flow.click(q, R.id.people_message);
		ContactPersonActivity cp = Flow.next(ContactPersonActivity.class);
		ListView contacts = (ListView) cp.findViewById(R.id.contact_info_lv);
		// Picks the first contact. Flow.returnResult then hands the picker's result back to the
		// confirm screen.
		contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
		Flow.returnResult(cp, q);
		assertEquals("李四", Flow.text(q, R.id.contact_name_tv));
		Flow.click(q, R.id.tijiao);
		o = data().where("dingdan", "user_id", me.get("id")).get(1);
		// The delivery order costs 310.00 instead of 300.00 and carries the contact's address in
		// address2.
		assertEquals(Reply.map("qupiao_type", 2, "trade_status", 0, "zongjia", "310.00", "address2", "上海市黄浦区南京东路1号"),
				Data.pick(o, "qupiao_type", "trade_status", "zongjia", "address2"));
	}

	@Test
	public void payAtCashierBillingStaysUnpaidWalletPays() {
		// A wallet of 500 covers the 300 order, so the wallet payment below can succeed.
		MainActivity main = Flow.login(Flow.main(), buyer(500), "123456");
		Map<String, Object> me = data().findBy("users", "phone", phone), o = order(me, 0);
		Flow.click(main, R.id.tab_four);
		orderRow(main, FragementNoPayOrder.class, o, R.id.bt_nopay_pay);
		ShouyintaiActivity s = Flow.next(ShouyintaiActivity.class);
		assertEquals("¥ 300.00", Flow.text(s, R.id.tv_price));
		// Adds the WeChat and Alipay package names to Robolectric's package manager before paying.
		install("com.tencent.mm");
		install("com.eg.android.AlipayGphone");
		Flow.click(s, R.id.pay_weixin_layout);
		Flow.click(s, R.id.btn_commit);
		Flow.next(WXPayEntryActivity.class); // WeChat answers unpaid
		MainActivity back = Flow.next(MainActivity.class);
		// After the WeChat reply, the home screen reopens with the order tab checked, and the
		// order is still unpaid.
		assertEquals(R.id.tab_four, ((RadioGroup) back.findViewById(R.id.main_tabs)).getCheckedRadioButtonId());
		orderRow(back, FragementNoPayOrder.class, o, 0);
		// Each attempt waits 300 ms of real time and then settles before the next method is tried.
		// After both, the order is still unpaid.
		for (int pay : new int[]{R.id.pay_alipay_layout, R.id.pay_yinl_layout}) {
			Flow.click(s, pay);
			Flow.click(s, R.id.btn_commit);
			sleep(300);
			Flow.settle();
		}
		assertEquals(0, Data.i(o.get("trade_status")));
		assertEquals(Arrays.asList(MainActivity.class.getName(), MainActivity.class.getName()), started()); // Alipay, UnionPay
		Flow.click(s, R.id.pay_qianb_layout);
		Flow.click(s, R.id.btn_commit);
		VerificatZhiFuActivity v = Flow.next(VerificatZhiFuActivity.class);
		// The password view's first child is the EditText that takes the six digits.
		EditText pwd = (EditText) ((ViewGroup) v.findViewById(R.id.gpv_normal)).getChildAt(0);
		pwd.setText("111111");
		Flow.settle();
		assertEquals("支付密码错误", Flow.toast());
		// A wrong password clears the field and leaves the balance at 500.
		assertEquals("", pwd.getText().toString());
		assertEquals(500, Data.d(me.get("user_money")), 0);
		pwd.setText("654321");
		Flow.settle();
		// The right password pays: 500 - 300 leaves 200, and the order moves to trade_status 1.
		assertEquals(200, Data.d(me.get("user_money")), 0);
		assertEquals(1, Data.i(o.get("trade_status")));
		assertEquals(MainActivity.class.getName(), started().get(0));
	}

	@Test
	public void orderTabPagesDetailCancelAndDelete() {
		MainActivity main = Flow.login(Flow.main(), buyer(0), "123456");
		Map<String, Object> me = data().findBy("users", "phone", phone);
		// 21 unpaid orders in all. The last one, the newest, is expected first in the list.
		for (int i = 0; i < 20; i++) order(me, 0);
		Map<String, Object> first = order(me, 0); // newest: listed first
		Flow.click(main, R.id.tab_four);
		PullToRefreshListView unpaid = list(main, FragementNoPayOrder.class);
		// One page holds 20 orders, and pulling up loads the 21st.
		assertEquals(20, rows(unpaid.getRefreshableView()).size());
		Flow.pullUp(unpaid);
		assertEquals(21, rows(unpaid.getRefreshableView()).size());

		orderRow(main, FragementNoPayOrder.class, first, 0).performClick();
		Flow.settle();
		WaitForPayOrderActivity w = Flow.next(WaitForPayOrderActivity.class);
		assertEquals(first.get("zy_ddh"), Flow.text(w, R.id.order_num_tv));
		assertEquals(w.getString(R.string.wait_payfor), Flow.text(w, R.id.order_info_tv));
		Flow.click(w, R.id.tijiao);
		Flow.next(ShouyintaiActivity.class);

		int left = Data.i(data().find("chudan", sale()).get("sy_count"));
		// Long press then the positive button cancels: trade_status becomes 2 and the ticket goes
		// back to the sale.
		orderRow(main, FragementNoPayOrder.class, first, 0).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Flow.settle();
		assertEquals(2, Data.i(first.get("trade_status")));
		assertEquals(left + 1, Data.i(data().find("chudan", sale()).get("sy_count")));
		Flow.click(main, R.id.rb_order_allpay);
		// On the all-orders tab, the same gesture deletes the order record, leaving 20 listed.
		orderRow(main, FragementAllOrder.class, first, 0).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Flow.settle();
		assertNull(data().find("dingdan", first.get("id")));
		assertEquals(20, rows(list(main, FragementAllOrder.class).getRefreshableView()).size());
	}

	@Test
	public void refundAPaidOrder() {
		MainActivity main = Flow.login(Flow.main(), buyer(0), "123456");
		// State 1 gives a paid order, with type and pay_type 4.
		Map<String, Object> o = order(data().findBy("users", "phone", phone), 1);
		Flow.click(main, R.id.tab_four);
		Flow.click(main, R.id.rb_order_allpay);
		orderRow(main, FragementAllOrder.class, o, R.id.tui_tv);
		TuiPiaoActivity t = Flow.next(TuiPiaoActivity.class);
		assertEquals(o.get("zy_ddh"), Flow.text(t, R.id.order_num_tv));
		Flow.type(t, R.id.reason_et, "行程有变");
		Flow.click(t, R.id.tijiao_tv);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Flow.settle();
		Flow.next(TuiPiaoSuccessActivity.class);
		// Advances the main looper 3 seconds, after which the success screen has started
		// MainActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		main = Flow.next(MainActivity.class);
		// The refund sets trade_status 6 and stores the typed reason in miaoshu.
		assertEquals(Reply.map("trade_status", 6, "miaoshu", "行程有变"), Data.pick(o, "trade_status", "miaoshu"));
		Flow.click(main, R.id.tab_four);
		Flow.click(main, R.id.rb_order_allpay);
		assertEquals(main.getString(R.string.order_tuikuan_state), ((TextView) orderRow(main, FragementAllOrder.class, o, 0).findViewById(R.id.tv_nopay_state)).getText().toString());
	}

	/**
	 * Phone of the buyer most recently made by buyer. The tests use it to look the user up again.
	 */
	private static String phone;

	private static Data data() {
		return Flow.server().data;
	}

	/** A new user (password 123456, pay password 654321, a wallet with this money); returns the phone and keeps it in phone. */
	private static String buyer(double money) {
		// 137 followed by eight zero-padded random digits; for example, nextInt 42 gives
		// 13700000042.
		phone = String.format("137%08d", new Random().nextInt(100000000));
		synchronized (data()) {
			// substring(7) of the 11-digit phone gives its last four digits, so 13700000042 is
			// named 买票0042.
			data().insert("users", Reply.map("phone", phone, "password", "123456", "paypwd", "654321", "nickname", "买票" + phone.substring(7),
					"avatar", 0, "gender", 1, "age", 20, "diqu", "", "signature", "", "like", 0, "role", 1, "state", 0, "wallet", 0,
					"wallet_phone", phone, "sell_phone", phone, "xingji", 0, "user_money", money, "freeze_money", 0, "tixian_money", money, "secret", ""));
		}
		return phone;
	}

	/** Our own started flash sale of 话剧《雷雨》 (ticket 3, 300 yuan), made once. */
	private static int sale() {
		synchronized (data()) {
			// Inserted only while sale is 0: 500 tickets at 300, started an hour ago, valid until
			// 23:59 of date(3).
			if (sale == 0) sale = Data.i(data().insert("chudan", Reply.map("user_id", 3, "huodong_id", 3, "piao_id", 3, "seat_id", 3, "nums", 500,
					"sy_count", 500, "price", 300, "youhui", "抢票特价", "seller_type", 2, "state", 0, "create_time", Data.time(System.currentTimeMillis()),
					"qiangpiao_start_time", Data.time(System.currentTimeMillis() - 3600000), "youxiao_time", Data.date(3) + " 23:59:00")).get("id"));
		}
		return sale;
	}

	/** A started flash sale of 话剧《雷雨》 whose tickets are all sold. */
	private static int soldOut() {
		synchronized (data()) {
			// Each call adds a new sale, started two hours ago, with sy_count 0 out of 5.
			return Data.i(data().insert("chudan", Reply.map("user_id", 3, "huodong_id", 3, "piao_id", 4, "seat_id", 4, "nums", 5, "sy_count", 0,
					"price", 150, "youhui", "抢票特价", "seller_type", 2, "state", 0, "create_time", Data.time(System.currentTimeMillis()),
					"qiangpiao_start_time", Data.time(System.currentTimeMillis() - 7200000), "youxiao_time", Data.date(3) + " 23:59:00")).get("id"));
		}
	}

	/** An order of one ticket of our sale for the user, in this state, holding its ticket. */
	private static Map<String, Object> order(Map<String, Object> user, int state) {
		synchronized (data()) {
			Map<String, Object> c = data().find("chudan", sale());
			// Taking the ticket here keeps the sale's remaining count in step with the orders that
			// hold tickets.
			c.put("sy_count", Data.i(c.get("sy_count")) - 1);
			// The id is reserved first so the order number can embed it: id 12 gives YPT12.
			int id = data().nextId("dingdan");
			return data().insert("dingdan", Reply.map("id", id, "user_id", user.get("id"), "zy_ddh", "YPT" + id, "chudan_id", sale, "piao_id", 3,
					"huodong_id", 3, "nums", 1, "zongjia", "300.00", "qupiao_type", 1, "tipiao_riqi", "每天 09:00-19:00", "address", "上海市黄浦区人民大道300号 大剧院售票处",
					"address2", "", "lianxiren", "张三", "phone", "13712345678", "trade_status", state, "type", state == 0 ? 0 : 4, "pay_type", state == 0 ? 0 : 4,
					"out_ddh", "", "create_time", Data.time(System.currentTimeMillis())));
		}
	}

	/** From the flash-sale tab to the confirm screen for our sale. */
	private static QueRenXinXiActivity confirm(MainActivity main) {
		Flow.click(main, R.id.tab_second);
		saleRow(main, sale());
		QiangPiaoDetailActivity d = Flow.next(QiangPiaoDetailActivity.class);
		ListView seats = (ListView) d.findViewById(R.id.lv_piaodetail_address);
		// Seat rows each hold a list of sellers. The matching seller's buy button is found by
		// building the seat row and then its nested seller row.
		for (int i = 0; i < seats.getAdapter().getCount(); i++) {
			List<ShangHu> sellers = ((SeatListInfo) seats.getAdapter().getItem(i)).getList();
			for (int j = 0; j < sellers.size(); j++) {
				if (sellers.get(j).getChuDanId() != sale) continue;
				ListView p = (ListView) seats.getAdapter().getView(i, null, seats).findViewById(R.id.piao_provider);
				Flow.click(p.getAdapter().getView(j, null, p).findViewById(R.id.buy_tv));
				return Flow.next(QueRenXinXiActivity.class);
			}
		}
		throw new AssertionError("our sale is not on the detail screen");
	}

	/** Taps the grab button of the flash-sale row of this listing. */
	private static void saleRow(MainActivity main, int chudan) {
		ListView lv = list(main, FragmentSecond.class).getRefreshableView();
		for (int i : rows(lv))
			if (((PiaoInfo) lv.getAdapter().getItem(i)).getChuDanId() == chudan) {
				// getView builds a fresh row for position i, and its grab button is clicked from
				// that view.
				Flow.click(lv.getAdapter().getView(i, null, lv).findViewById(R.id.bt_getpiao));
				return;
			}
		throw new AssertionError("no flash-sale row for " + chudan);
	}

	/** The row of this order in the order page; clicks the view with this id in it unless 0. */
	private static View orderRow(MainActivity main, Class<? extends Fragment> page, Map<String, Object> o, int id) {
		ListView lv = list(main, page).getRefreshableView();
		for (int i : rows(lv))
			if (Data.eq(((PayOrderNoOrAll) lv.getAdapter().getItem(i)).getZy_ddh(), o.get("zy_ddh"))) {
				View row = lv.getAdapter().getView(i, null, lv);
				// With id 0, the row is only returned, so the caller can click it, long-press it
				// or read it.
				if (id != 0) Flow.click(row.findViewById(id));
				return row;
			}
		throw new AssertionError("order not listed: " + o.get("zy_ddh"));
	}

	private static List<Integer> rows(ListView lv) {
		List<Integer> l = new ArrayList<Integer>();
		ListAdapter a = lv.getAdapter();
		// Indices are adapter positions, header views included. Header rows have null items and
		// are skipped, and a list with no adapter gives an empty list.
		for (int i = 0; a != null && i < a.getCount(); i++) if (a.getItem(i) != null) l.add(i);
		return l;
	}

	private static PullToRefreshListView list(MainActivity main, Class<? extends Fragment> page) {
		Fragment f = find(main.getSupportFragmentManager().getFragments(), page);
		assertNotNull(page.getSimpleName(), f);
		// The order pages use lv_nopay_order or listView, and the first one present is taken.
		for (int id : new int[]{R.id.listView, R.id.lv_nopay_order}) {
			View v = f.getView().findViewById(id);
			if (v != null) return (PullToRefreshListView) v;
		}
		throw new AssertionError("no list in " + page);
	}

	private static Fragment find(List<Fragment> fs, Class<? extends Fragment> page) {
		if (fs != null) for (Fragment f : fs) {
			if (f == null) continue;
			if (page.isInstance(f)) return f;
			// Child fragments are searched only for fragments with a host, since a detached
			// fragment's child manager cannot be used.
			Fragment in = f.getHost() == null ? null : find(f.getChildFragmentManager().getFragments(), page);
			if (in != null) return in;
		}
		return null;
	}

	/** The activities started since last asked, by class name. */
	private static List<String> started() {
		List<String> l = new ArrayList<String>();
		// Pops intents until the queue is empty, so the next call sees only activities started
		// after this one.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) l.add(i.getComponent().getClassName());
		return l;
	}

	private static void install(String pkg) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		// The package gets an ApplicationInfo with the same name, then is registered with
		// Robolectric's package manager.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
	}


	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag instead of dropping it.
			Thread.currentThread().interrupt();
		}
	}
}
