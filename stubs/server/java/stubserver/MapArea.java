// Part of the stand-in for the app's backend server: user-piao_userlist (sellers near a place, for the map).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Reply.*;

public class MapArea {
	/** The farthest distance the map screen offers (km). */
	static final double RADIUS_KM = 10;

	public static void register(StubServer s) {
		s.on("user-piao_userlist", MapArea::piaoUserList);
	}

	/**
	 * lat, lng: answers "userlist", the other users within RADIUS_KM that have tickets on sale (open chudan), nearest
	 * first, as XianChGuiQiu reads them, each with "piaolist" (piao_id, huodong_id, piao_name).
	 */
	static Map<String, Object> piaoUserList(Request r) {
		double lat = r.number("lat", 0), lng = r.number("lng", 0);
		Map<String, Object> me = r.user();
		List<Map<String, Object>> near = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> u : r.data.table("users")) {
			if (u == me || u.get("lat") == null || u.get("lng") == null) continue;
			double km = km(lat, lng, Data.d(u.get("lat")), Data.d(u.get("lng")));
			List<Map<String, Object>> piao = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : r.data.where("chudan", "user_id", u.get("id"))) {
				Map<String, Object> p = r.data.find("piao", c.get("piao_id"));
				if (Data.i(c.get("state")) == 0 && Data.i(c.get("sy_count")) > 0 && p != null)
					piao.add(map("piao_id", p.get("id"), "huodong_id", c.get("huodong_id"), "piao_name", p.get("name")));
			}
			if (km <= RADIUS_KM && !piao.isEmpty())
				near.add(map("id", u.get("id"), "avatar", u.get("avatar"), "nickname", u.get("nickname"), "xingji", u.get("xingji"),
						"state", u.get("state"), "lat", u.get("lat"), "lng", u.get("lng"), "piaolist", piao, "km", km));
		}
		near.sort((a, b) -> Double.compare(Data.d(a.get("km")), Data.d(b.get("km"))));
		return ok("userlist", near);
	}

	/** Great-circle distance in km. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}
}
