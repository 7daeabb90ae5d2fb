// Part of the stand-in for the app's backend server: reply builders ("101" is success).
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class Reply {
	public static final String OK = "101", FAIL = "100", BAD_PASSWORD = "102", NOT_LOGGED_IN = "105";

	/** An ordered map of key, value, key, value, ... */
	public static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** {"code":"101","msg":"成功"} plus the given key, value pairs (a "msg" pair replaces the default). */
	public static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = map("code", OK, "msg", "成功");
		m.putAll(map(kv));
		return m;
	}

	public static Map<String, Object> fail(String code, String msg) {
		return map("code", code, "msg", msg);
	}

	public static Map<String, Object> needLogin() {
		return fail(NOT_LOGGED_IN, "请先登录");
	}

	/** Raw bytes instead of JSON; null bytes answer HTTP 404. */
	public static Map<String, Object> raw(byte[] bytes, String type) {
		return map(StubServer.RAW, bytes, StubServer.RAW_TYPE, type);
	}
}
