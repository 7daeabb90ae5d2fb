// Part of the stand-in for the app's backend server: wallet-* (the logged-in user's balances, pay password,
// recharge and withdraw, history) and alipay-notify (Alipay's notice of a paid recharge).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubserver.Reply.*;

public class WalletArea {
	/** History records: user_id, type (2 in, 3 out), o_type (0 purchase, 1 alipay, 2 bank, 3 wechat, 4 refund), success (0 done), money, object, icon, create_time, dd_id, zy_ddh. */
	static final String HISTORY = "wallet_history";

	public static void register(StubServer s) {
		s.on("wallet-accounts", WalletArea::accounts);
		s.on("wallet-bangding", WalletArea::bangding);
		s.on("wallet-recharge", WalletArea::recharge);
		s.on("wallet-historylist", WalletArea::historyList);
		s.on("alipay-notify", WalletArea::alipayNotify);
	}

	/** The user's balances as the AccountInfo entity reads them; total is usable plus frozen. */
	static Map<String, Object> accountsOf(Map<String, Object> u) {
		double use = Data.d(u.get("user_money")), frozen = Data.d(u.get("freeze_money"));
		return map("user_id", u.get("id"), "total_money", Data.money(use + frozen), "tixian_money", Data.money(Data.d(u.get("tixian_money"))),
				"user_money", Data.money(use), "freeze_money", Data.money(frozen));
	}

	/** answers "accounts" */
	static Map<String, Object> accounts(Request r) {
		Map<String, Object> u = r.user();
		return u == null ? needLogin() : ok("accounts", accountsOf(u));
	}

	/** Adds money to the user's usable and withdrawable balances (negative takes it away). */
	static void move(Map<String, Object> u, double m) {
		u.put("user_money", Data.d(u.get("user_money")) + m);
		u.put("tixian_money", Math.max(0, Data.d(u.get("tixian_money")) + m));
	}

	/** Adds a history record for the user. */
	static Map<String, Object> history(Data d, Map<String, Object> u, int type, int oType, int success, double money, Object object, Object icon, Object ddId) {
		return d.insert(HISTORY, map("user_id", u.get("id"), "type", type, "o_type", oType, "success", success, "money", Data.money(money),
				"object", object, "icon", icon, "create_time", Data.time(System.currentTimeMillis()), "dd_id", ddId, "zy_ddh", ""));
	}

	/** Records an order paid from the wallet (its show's title and icon) as a purchase. */
	static void paid(Data d, Map<String, Object> u, Map<String, Object> o) {
		Map<String, Object> h = d.find("huodong", o.get("huodong_id"));
		history(d, u, 1, 0, 0, Data.d(o.get("zongjia")), h == null ? "" : h.get("title"), h == null ? 0 : h.get("icon"), o.get("id"));
	}

	/**
	 * type 1: phone (the checked wallet phone) and, when creating the wallet, password (6 digits); type 2: password (the old
	 * pay password, else code 102) and newpassword.
	 */
	static Map<String, Object> bangding(Request r) {
		Map<String, Object> u = r.user();
		if (u == null) return needLogin();
		String pwd = r.str("password", "");
		if (r.integer("type", 1) == 2) {
			if (!Data.eq(u.get("paypwd"), pwd)) return fail(BAD_PASSWORD, "原支付密码错误");
			if (!r.str("newpassword", "").matches("\\d{6}")) return fail(FAIL, "支付密码为6位数字");
			u.put("paypwd", r.str("newpassword"));
			return ok("msg", "支付密码修改成功");
		}
		String phone = r.str("phone", "");
		if (!phone.matches("1\\d{10}")) return fail(FAIL, "手机号格式不正确");
		if (r.str("password") == null) {
			u.put("wallet_phone", phone);
			return ok("msg", "手机绑定成功");
		}
		if (!pwd.matches("\\d{6}")) return fail(FAIL, "支付密码为6位数字");
		u.put("wallet_phone", phone);
		u.put("paypwd", pwd);
		u.put("wallet", 0);
		return ok("msg", "钱包创建成功");
	}

	/**
	 * type (0 alipay, 1 bank, 2 wechat), zongjia, state 1 recharge: an unpaid record, answers its "zy_ddh" (credited when the
	 * payment is notified); state 2 withdraw with password (else 102) and account: the balance falls at once.
	 */
	static Map<String, Object> recharge(Request r) {
		Map<String, Object> u = r.user();
		if (u == null) return needLogin();
		double m = r.number("zongjia", 0);
		int type = r.integer("type", -1);
		if (m <= 0) return fail(FAIL, "金额不正确");
		if (type < 0 || type > 2) return fail(FAIL, "请选择支付方式");
		if (r.integer("state", 1) == 2) {
			if (!Data.eq(u.get("paypwd"), r.str("password"))) return fail(BAD_PASSWORD, "支付密码错误");
			if (m > Data.d(u.get("tixian_money")) || m > Data.d(u.get("user_money"))) return fail(FAIL, "可提现余额不足");
			move(u, -m);
			history(r.data, u, 3, type + 1, 0, m, r.str("account", ""), 0, "");
			return ok("msg", "提现申请已提交");
		}
		Map<String, Object> h = history(r.data, u, 2, type + 1, 1, m, "", 0, "");
		h.put("zy_ddh", "CZ" + System.currentTimeMillis() + h.get("id"));
		return ok("zy_ddh", h.get("zy_ddh"));
	}

	/** page_index, page_size: the user's records, newest first, as "historylist". */
	static Map<String, Object> historyList(Request r) {
		Map<String, Object> u = r.user();
		if (u == null) return needLogin();
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>(r.data.where(HISTORY, "user_id", u.get("id")));
		Collections.reverse(l);
		return ok("historylist", r.page(l));
	}

	/** Alipay's notice (out_trade_no, trade_status, total_fee): a paid recharge credits the wallet once; answers "success". */
	static Map<String, Object> alipayNotify(Request r) {
		Map<String, Object> h = r.data.findBy(HISTORY, "zy_ddh", r.str("out_trade_no", "-"));
		String st = r.str("trade_status", "");
		if (h == null || !(st.equals("TRADE_SUCCESS") || st.equals("TRADE_FINISHED")) || Data.d(h.get("money")) != r.number("total_fee", -1))
			return raw("fail".getBytes(StandardCharsets.UTF_8), "text/plain");
		if (Data.i(h.get("success")) != 0) {
			h.put("success", 0);
			move(r.data.find("users", h.get("user_id")), Data.d(h.get("money")));
		}
		return raw("success".getBytes(StandardCharsets.UTF_8), "text/plain");
	}
}
