// Part of the stand-in for the app's backend server: wallet-* (the logged-in user's balances).
package stubserver;

import java.util.Map;

import static stubserver.Reply.*;

public class WalletArea {
	public static void register(StubServer s) {
		s.on("wallet-accounts", WalletArea::accounts);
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
}
