// Part of the stand-in for the app's backend server: hpage-* (home page: city list, recommended activities).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Reply.*;

public class HpageArea {
	public static void register(StubServer s) {
		s.on("hpage-citylist", HpageArea::cityList);
		s.on("hpage-tuijian", HpageArea::tuijian);
	}

	/** province (name), city (part of a name), paged: answers "citylist" of cities (level 2 areas). */
	static Map<String, Object> cityList(Request r) {
		String province = r.str("province", ""), key = Data.bare(r.str("city", ""));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : r.data.where("areas", "level", 2)) {
			Map<String, Object> p = r.data.findBy("areas", "code", c.get("parent"));
			String pname = p == null ? "" : Data.s(p.get("area")), name = Data.s(c.get("area"));
			if (!province.isEmpty() && !Data.sameName(pname, province) || !name.contains(key)) continue;
			list.add(map("city", name, "code", c.get("code"), "level", c.get("level"), "province", pname, "region_type", c.get("region_type")));
		}
		return ok("citylist", r.page(list));
	}

	/** type (below 1: all), city: answers "list" of the coming recommended (istuijian 1) huodong. */
	static Map<String, Object> tuijian(Request r) {
		int type = r.integer("type", 0);
		String today = Data.date(0);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> h : r.data.where("huodong", "istuijian", 1))
			if (r.data.inCity(h, r.str("city")) && (type < 1 || Data.i(h.get("type")) == type) && Data.s(h.get("riqi")).compareTo(today) >= 0)
				list.add(r.data.huodongView(h));
		return ok("list", r.page(list));
	}
}
