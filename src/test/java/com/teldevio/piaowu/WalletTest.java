/*
 * Drives the wallet screens end to end under Robolectric and checks both what they show and what
 * the user record in Flow.server() holds afterwards. Each test seeds its own user through user()
 * with a distinct phone number, logs in through Flow and walks from the fifth tab to the purse or
 * its security settings. Every direct read or write of the server's Data happens inside
 * synchronized (d), as in rec(), user() and history(). The helpers at the bottom share the
 * navigation: purse() opens the purse, and oldPhone() passes the old-phone SMS check that guards
 * the security screens.
 */
package com.teldevio.piaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jungly.gridpasswordview.GridPasswordView;
import com.teldevio.piaowu.ui.activity.BoundPhoneActivity;
import com.teldevio.piaowu.ui.activity.CashActivity;
import com.teldevio.piaowu.ui.activity.CheckHistoryActivity;
import com.teldevio.piaowu.ui.activity.CheckHistoryDetailActivity;
import com.teldevio.piaowu.ui.activity.CreatQianBaoActivity;
import com.teldevio.piaowu.ui.activity.MainActivity;
import com.teldevio.piaowu.ui.activity.ModifyPayPsdActivity;
import com.teldevio.piaowu.ui.activity.PurseActivity;
import com.teldevio.piaowu.ui.activity.QianBaoSafeSetActivity;
import com.teldevio.piaowu.ui.activity.SetQianBaoPsdActivity;
import com.teldevio.piaowu.ui.activity.SettingOldPhoneActivity;
import com.teldevio.piaowu.ui.activity.VerificatZhiFuActivity;
import com.teldevio.piaowu.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Data;
import stubserver.Reply;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@Test
	public void createWallet() {
		// A wallet value of 1 seeds a user without a wallet and with an empty paypwd, so opening
		// the purse first brings up a dialog, and an unchanged empty paypwd later shows that
		// nothing was saved.
		String phone = user("13811000001", 1, "", 0);
		MainActivity main = Flow.login(Flow.main(), phone, "123456");
		Flow.click(main, R.id.tab_five);
		Flow.click(main, R.id.layout_yaopiao_money);
		// The positive button of that dialog is the way into wallet creation.
		Flow.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		CreatQianBaoActivity create = Flow.next(CreatQianBaoActivity.class);
		Flow.type(create, R.id.phone_et, phone);
		Flow.click(create, R.id.get_yzm_tv);
		// Asking for a code must not fill the field; the test reads the code back with lastCode()
		// for this phone.
		assertEquals("", Flow.text(create, R.id.yanzm_et));
		Flow.type(create, R.id.yanzm_et, Flow.server().lastCode(phone));
		Flow.click(create, R.id.bound_phone_tv);
		SetQianBaoPsdActivity set = Flow.next(SetQianBaoPsdActivity.class);
		Flow.type(set, R.id.enter_pay_psd_et, "112233");
		// The second entry differs in its last digit, so the commit is refused and paypwd stays
		// empty.
		Flow.type(set, R.id.enter_pay_again_et, "112234");
		Flow.click(set, R.id.commit_tv);
		assertEquals(set.getString(R.string.psd_notsame), Flow.toast());
		assertEquals("", rec(phone).get("paypwd"));
		Flow.type(set, R.id.enter_pay_again_et, "112233");
		Flow.click(set, R.id.commit_tv);
		assertEquals("钱包创建成功", Flow.toast());
		// The commit leads back to MainActivity; with a wallet now in place, the same two clicks
		// reach PurseActivity directly.
		main = Flow.next(MainActivity.class);
		Flow.click(main, R.id.tab_five);
		Flow.click(main, R.id.layout_yaopiao_money);
		Flow.next(PurseActivity.class);
		assertEquals("112233", rec(phone).get("paypwd"));
		assertEquals(phone, rec(phone).get("wallet_phone"));
	}

	@Test
	public void purseAndRecharge() {
		// A wallet value of 0 means the wallet exists; user() copies the 100 into both user_money
		// and tixian_money, and freeze_money is 0.
		String phone = user("13811000002", 0, "654321", 100);
		MainActivity main = Flow.login(Flow.main(), phone, "123456");
		PurseActivity purse = purse(main);
		// Amounts are shown with two decimals, so the balance of 100 reads "100.00" and the frozen
		// 0 reads "0.00".
		assertEquals("100.00", Flow.text(purse, R.id.total_money_tv));
		assertEquals("100.00", Flow.text(purse, R.id.useful_money_tv));
		assertEquals("100.00", Flow.text(purse, R.id.tixian_money_tv));
		assertEquals("0.00", Flow.text(purse, R.id.unuseful_noney_tv));
		Flow.click(purse, R.id.rb_chat);
		Flow.type(purse, R.id.chat_money_et, "50");
		Flow.click(purse, R.id.go_to_chat_tv);
		// An amount is entered but no payment channel is chosen yet, so the screen answers with a
		// toast.
		assertEquals(purse.getString(R.string.choose_pay_type), Flow.toast());
		Flow.type(purse, R.id.chat_money_et, "60");
		Flow.click(purse, R.id.pay_yinl_layout); // UnionPay's control is reached and answers unpaid
		// The reset clears earlier toasts, so a null next means this click raised none.
		ShadowToast.reset();
		Flow.click(purse, R.id.go_to_chat_tv);
		assertNull(Flow.toast());
		Flow.next(MainActivity.class);
		// The attempt came back unpaid, so the balance is still 100.
		assertEquals(100, Data.d(rec(phone).get("user_money")), 0.001);
		Flow.type(purse, R.id.chat_money_et, "50");
		Flow.click(purse, R.id.pay_weixin_layout); // so does WeChat, through the app's WXPayEntryActivity
		Flow.click(purse, R.id.go_to_chat_tv);
		Flow.next(WXPayEntryActivity.class);
		Flow.next(MainActivity.class);
		Flow.click(purse, R.id.pay_alipay_layout);
		Flow.click(purse, R.id.go_to_chat_tv);
		// The PayTask in use answers resultStatus 6001 while TEST_PAID is false, so the Alipay
		// attempt credits nothing.
		assertEquals(100, Data.d(rec(phone).get("user_money")), 0.001);
		// With TEST_PAID set, PayTask posts the paid notice to the order's notify_url before
		// answering 9000, so the server adds 50 to the balance of 100, giving 150. The finally
		// resets the static flag so other tests keep getting unpaid answers.
		PayTask.TEST_PAID = true;
		try {
			Flow.click(purse, R.id.go_to_chat_tv);
		} finally {
			PayTask.TEST_PAID = false;
		}
		assertEquals(150, Data.d(rec(phone).get("user_money")), 0.001);
		// The purse is opened again so its total reflects the new balance.
		assertEquals("150.00", Flow.text(purse(main), R.id.total_money_tv));
	}

	@Test
	public void withdraw() {
		String phone = user("13811000003", 0, "654321", 300);
		MainActivity main = Flow.login(Flow.main(), phone, "123456");
		Flow.click(purse(main), R.id.tixian_tv);
		CashActivity cash = Flow.next(CashActivity.class);
		Flow.click(cash, R.id.pay_alipay_layout);
		// 300.5 is more than the 300 available, so a toast is expected and no screen may open.
		Flow.type(cash, R.id.yue_et, "300.5");
		Flow.type(cash, R.id.account_et, "pay@example.com");
		Flow.click(cash, R.id.next_tv);
		assertEquals(cash.getString(R.string.yu_e_not_buzu), Flow.toast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Flow.type(cash, R.id.yue_et, "120.5");
		Flow.click(cash, R.id.next_tv);
		VerificatZhiFuActivity verify = Flow.next(VerificatZhiFuActivity.class);
		// A wrong payment password must show the dialog that holds R.id.iv and leave the balance
		// untouched.
		password(verify, "111111");
		Dialog error = ShadowDialog.getLatestDialog();
		assertTrue(error.isShowing() && error.findViewById(R.id.iv) != null);
		assertEquals(300, Data.d(rec(phone).get("user_money")), 0.001);
		// The dialog is dismissed before the retry so that only the retry's outcome is checked.
		error.dismiss();
		password(verify, "654321");
		assertEquals(verify.getString(R.string.commit_success), Flow.toast());
		Flow.next(MainActivity.class);
		// Withdrawing 120.5 from 300 leaves 179.5.
		assertEquals(179.5, Data.d(rec(phone).get("user_money")), 0.001);
	}

	@Test
	public void history() {
		String phone = user("13811000004", 0, "654321", 10);
		Data d = Flow.server().data;
		int orderId;
		synchronized (d) {
			// The order is tied to an existing chudan row with id 2 and to the huodong it names,
			// so the detail screen has real rows to resolve.
			Map<String, Object> u = rec(phone), c = d.find("chudan", 2), h = d.find("huodong", c.get("huodong_id"));
			// The id is taken before the insert so that the order and the wallet_history row's
			// dd_id refer to the same number.
			orderId = d.nextId("dingdan");
			d.insert("dingdan", Reply.map("id", orderId, "user_id", u.get("id"), "zy_ddh", "YP" + orderId, "chudan_id", c.get("id"), "piao_id", c.get("piao_id"),
					"huodong_id", h.get("id"), "nums", 1, "zongjia", "650.00", "qupiao_type", 1, "trade_status", 1, "type", 4, "pay_type", 4,
					"out_ddh", "YP" + orderId, "create_time", "2026-01-02 10:00:00"));
			// One purchase entry of type 1 for 650.00, linked to the order by dd_id.
			d.insert("wallet_history", Reply.map("user_id", u.get("id"), "type", 1, "o_type", 0, "success", 0, "money", "650.00", "object", h.get("title"),
					"icon", h.get("icon"), "create_time", "2026-01-02 10:00:00", "dd_id", orderId, "zy_ddh", ""));
			// 24 entries of type 2 follow; o_type is 1 + i % 3, so i = 1, 2, 3 give 2, 3, 1.
			// Together with the purchase that makes 25 rows.
			for (int i = 1; i <= 24; i++)
				d.insert("wallet_history", Reply.map("user_id", u.get("id"), "type", 2, "o_type", 1 + i % 3, "success", 0, "money", i + ".00",
						"object", "", "icon", 0, "create_time", "2026-02-" + (10 + i % 10) + " 10:00:00", "dd_id", "", "zy_ddh", "CZ" + i));
		}
		MainActivity main = Flow.login(Flow.main(), phone, "123456");
		PurseActivity purse = purse(main);
		((Toolbar) purse.findViewById(R.id.toolBar)).getMenu().performIdentifierAction(R.id.action_check_history, 0);
		CheckHistoryActivity history = Flow.next(CheckHistoryActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) history.findViewById(R.id.listView);
		// The first load shows 20 of the 25 rows; pulling up fetches the remaining 5.
		assertEquals(20, rows(list).getCount());
		Flow.pullUp(list);
		ListView rows = list.getRefreshableView();
		assertEquals(25, rows(list).getCount());
		// The purchase is expected in the last row, position 24, with its 650.00 shown as a debit,
		// "-650.00".
		TextView money = (TextView) rows(list).getView(24, null, rows).findViewById(R.id.check_money_tv);
		assertEquals("-650.00", money.getText().toString());
		// performItemClick counts header views in the position, so they are added to reach data
		// row 24.
		rows.performItemClick(null, 24 + rows.getHeaderViewsCount(), 24);
		CheckHistoryDetailActivity detail = Flow.next(CheckHistoryDetailActivity.class);
		assertEquals("YP" + orderId, Flow.text(detail, R.id.order_num_tv));
		assertEquals("-650.00", Flow.text(detail, R.id.check_money_tv));
	}

	@Test
	public void changePayPassword() {
		String phone = user("13811000005", 0, "654321", 0);
		// Passes the old-phone check from the row for the payment password.
		ModifyPayPsdActivity modify = oldPhone(phone, R.id.votify_psd_layout, ModifyPayPsdActivity.class);
		modifyPay(modify, "654321", "222222");
		assertEquals("支付密码修改成功", Flow.toast());
		Flow.next(QianBaoSafeSetActivity.class);
		// 654321 is no longer the current password, so the change is refused and paypwd stays
		// 222222.
		modifyPay(modify, "654321", "333333");
		assertEquals("原支付密码错误", Flow.toast());
		assertEquals("222222", rec(phone).get("paypwd"));
		modifyPay(modify, "222222", "333333");
		assertEquals("333333", rec(phone).get("paypwd"));
	}

	@Test
	public void bindPhone() {
		String phone = user("13811000006", 0, "654321", 0);
		BoundPhoneActivity bound = oldPhone(phone, R.id.votify_phone, BoundPhoneActivity.class);
		Flow.type(bound, R.id.phone_et, "13811000016");
		Flow.click(bound, R.id.get_yzm_tv);
		// The code is sent to the new number, not to the old wallet phone.
		Flow.type(bound, R.id.yanzm_et, Flow.server().lastCode("13811000016"));
		Flow.click(bound, R.id.bound_phone_tv);
		Flow.next(QianBaoSafeSetActivity.class);
		assertEquals("13811000016", rec(phone).get("wallet_phone"));
	}

	/** Mine tab → purse → security → the row → old wallet phone with its SMS code → the next screen. */
	private static <T extends android.app.Activity> T oldPhone(String phone, int row, Class<T> next) {
		// Needs a user with a wallet, because purse() expects PurseActivity to open directly.
		MainActivity main = Flow.login(Flow.main(), phone, "123456");
		Flow.click(purse(main), R.id.safe_set_tv);
		QianBaoSafeSetActivity safe = Flow.next(QianBaoSafeSetActivity.class);
		Flow.click(safe, row);
		SettingOldPhoneActivity old = Flow.next(SettingOldPhoneActivity.class);
		// user() sets wallet_phone to the login phone when wallet is 0, so this screen must show
		// that number.
		assertEquals(phone, Flow.text(old, R.id.old_phone_tv));
		Flow.click(old, R.id.get_yzm_tv);
		Flow.type(old, R.id.yanzm_et, Flow.server().lastCode(phone));
		Flow.click(old, R.id.bound_phone_tv);
		return Flow.next(next);
	}

	/**
	 * The new password is typed twice with the same value, so only the old password decides
	 * whether the commit succeeds.
	 */
	private static void modifyPay(ModifyPayPsdActivity modify, String old, String now) {
		Flow.type(modify, R.id.enter_oldpay_psd_et, old);
		Flow.type(modify, R.id.enter_pay_psd_et, now);
		Flow.type(modify, R.id.enter_pay_again_et, now);
		Flow.click(modify, R.id.commit_tv);
	}

	/**
	 * Two clicks from the fifth tab reach the purse; for a user with wallet 1 a dialog would
	 * appear instead, and Flow.next() would find no PurseActivity.
	 */
	private static PurseActivity purse(MainActivity main) {
		Flow.click(main, R.id.tab_five);
		Flow.click(main, R.id.layout_yaopiao_money);
		return Flow.next(PurseActivity.class);
	}

	private static void password(VerificatZhiFuActivity verify, String pwd) {
		((EditText) ((GridPasswordView) verify.findViewById(R.id.gpv_normal)).getChildAt(0)).setText(pwd);
		Flow.settle();
	}

	private static ListAdapter rows(PullToRefreshListView list) {
		// Unwraps HeaderViewListAdapter so that counts and positions cover only the data rows, for
		// example 20 and 25, without header or footer views.
		ListAdapter a = list.getRefreshableView().getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}


	private static Map<String, Object> rec(String phone) {
		Data d = Flow.server().data;
		synchronized (d) {
			// Gives null when no user has this phone, which user() relies on to decide whether to
			// insert.
			return d.findBy("users", "phone", phone);
		}
	}

	/** A user of this test's own (password 123456); wallet 1 means none yet. */
	private static String user(String phone, int wallet, String paypwd, double money) {
		Data d = Flow.server().data;
		synchronized (d) {
			// The user is inserted only once per phone, so a second call keeps the existing record
			// and its balance rather than resetting it.
			if (d.findBy("users", "phone", phone) == null)
				d.insert("users", Reply.map("phone", phone, "password", "123456", "paypwd", paypwd, "nickname", "钱包" + phone.substring(7), "avatar", 0,
						"gender", 0, "age", 0, "diqu", "", "signature", "", "like", 0, "role", 1, "state", 0, "wallet", wallet,
						"wallet_phone", wallet == 0 ? phone : "", "sell_phone", phone, "xingji", 0, "user_money", money, "freeze_money", 0,
						"tixian_money", money, "secret", ""));
		}
		// The phone is returned so a test can seed and keep the number in one statement.
		return phone;
	}
}
