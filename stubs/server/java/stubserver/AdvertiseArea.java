// Part of the stand-in for the app's backend server: advertise-* (the home page's advertised activity).
package stubserver;

import java.util.Map;

import static stubserver.Reply.*;

public class AdvertiseArea {
	public static void register(StubServer s) {
		s.on("advertise-advertise", AdvertiseArea::advertise);
	}

	/** answers "list": the first coming huodong with isadvertise 1 (none: no "list") */
	static Map<String, Object> advertise(Request r) {
		String today = Data.date(0);
		for (Map<String, Object> h : r.data.where("huodong", "isadvertise", 1))
			if (Data.s(h.get("riqi")).compareTo(today) >= 0) return ok("list", r.data.huodongView(h));
		return ok();
	}
}
