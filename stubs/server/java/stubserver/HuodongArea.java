// Part of the stand-in for the app's backend server: huodong-* (activities, their tickets and sell listings).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Reply.*;

public class HuodongArea {
	public static void register(StubServer s) {
		s.on("huodong-qiangpiaolist", HuodongArea::qiangpiaoList);
		s.on("huodong-huodonglist", HuodongArea::huodongList);
		s.on("huodong-riqilist", HuodongArea::riqiList);
		s.on("huodong-huodonginfo", HuodongArea::huodongInfo);
		s.on("huodong-huodong_guanzhu", HuodongArea::guanzhu);
		s.on("huodong-huodong_sousuo", HuodongArea::sousuo);
		s.on("huodong-huodong_seat_shanghulist", HuodongArea::seatShanghuList);
	}

	/** The coming huodong (riqi from today), soonest first. */
	static List<Map<String, Object>> coming(Data d) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> h : d.table("huodong")) if (Data.s(h.get("riqi")).compareTo(Data.date(0)) >= 0) l.add(h);
		l.sort((a, b) -> Data.s(a.get("riqi")).compareTo(Data.s(b.get("riqi"))));
		return l;
	}

	/** "2026-1-5" or "2026.01.05" as yyyy-MM-dd; "" when it is no date. */
	static String day(String s) {
		String[] p = s == null ? new String[0] : s.trim().split("[-.]");
		return p.length == 3 && s.matches("[\\d.-]+") ? String.format("%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2])) : "";
	}

	/**
	 * Groups huodong by muban into the template rows the app's ModuleInfo/PiaoSourceInfo read: mb_* of the first one,
	 * the dates' span and lowest price, and "huodonglist" of {id, riqi, start_time}.
	 */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> muban(Data d, List<Map<String, Object>> hs) {
		Map<Object, Map<String, Object>> m = new LinkedHashMap<Object, Map<String, Object>>();
		for (Map<String, Object> h : hs) {
			Map<String, Object> v = d.huodongView(h), mb = m.get(h.get("muban_id"));
			if (mb == null) {
				Map<String, Object> star = d.find("stars", h.get("star_id"));
				m.put(h.get("muban_id"), mb = map("mb_id", h.get("muban_id"), "mb_title", h.get("title"), "mb_type", h.get("type"),
						"mb_start_time", h.get("riqi"), "mb_end_time", h.get("riqi"), "mb_city_code", h.get("city_code"), "mb_didian", h.get("didian"),
						"mb_icon", h.get("icon"), "mb_price", v.get("price"), "mb_star_id", h.get("star_id"), "mb_star_title", star == null ? "" : star.get("title"),
						"mb_star_icon", star == null ? 0 : star.get("icon"), "huodonglist", new ArrayList<Object>()));
			}
			if (Data.s(h.get("riqi")).compareTo(Data.s(mb.get("mb_start_time"))) < 0) mb.put("mb_start_time", h.get("riqi"));
			if (Data.s(h.get("riqi")).compareTo(Data.s(mb.get("mb_end_time"))) > 0) mb.put("mb_end_time", h.get("riqi"));
			if (Data.d(v.get("price")) < Data.d(mb.get("mb_price"))) mb.put("mb_price", v.get("price"));
			((List<Object>) mb.get("huodonglist")).add(map("id", h.get("id"), "riqi", h.get("riqi"), "start_time", h.get("start_time")));
		}
		return new ArrayList<Map<String, Object>>(m.values());
	}

	/** type (below 1: all), city, date (optional), paged: answers "muban", the coming huodong grouped by template. */
	static Map<String, Object> huodongList(Request r) {
		int type = r.integer("type", 0);
		String date = day(r.str("date"));
		List<Map<String, Object>> hs = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> h : coming(r.data))
			if (r.data.inCity(h, r.str("city")) && (type < 1 || Data.i(h.get("type")) == type) && (date.isEmpty() || date.equals(h.get("riqi")))) hs.add(h);
		return ok("muban", r.page(muban(r.data, hs)));
	}

	/** type, city, month (1-12): answers "list" of the days {riqi} in that month with a coming huodong. */
	static Map<String, Object> riqiList(Request r) {
		int type = r.integer("type", 0), month = r.integer("month", 0);
		List<Object> list = new ArrayList<Object>();
		List<String> seen = new ArrayList<String>();
		for (Map<String, Object> h : coming(r.data)) {
			String riqi = Data.s(h.get("riqi"));
			if (r.data.inCity(h, r.str("city")) && (type < 1 || Data.i(h.get("type")) == type) && Integer.parseInt(riqi.substring(5, 7)) == month && !seen.contains(riqi)) {
				seen.add(riqi);
				list.add(map("riqi", riqi));
			}
		}
		return ok("list", list);
	}

	/** Whether the user follows the target (state 0: a huodong, 1: a flash-sale ticket); the "guanzhu" table holds {user_id, target_id, state}. */
	static Map<String, Object> follow(Data d, Map<String, Object> user, Object target, int state) {
		if (user != null) for (Map<String, Object> g : d.where("guanzhu", "user_id", user.get("id")))
			if (Data.eq(g.get("target_id"), target) && Data.i(g.get("state")) == state) return g;
		return null;
	}

	/** The sellers' open listings (not flash sales) of a huodong's seat, as the ShangHu entity reads them; seller 0: all. */
	static List<Map<String, Object>> shanghu(Data d, Object huodong, Object seat, int seller) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : d.where("chudan", "huodong_id", huodong)) {
			if (!Data.eq(c.get("seat_id"), seat) || Data.i(c.get("state")) != 0 || Data.i(c.get("sy_count")) < 1
					|| !Data.s(c.get("qiangpiao_start_time")).isEmpty() || seller > 0 && Data.i(c.get("user_id")) != seller) continue;
			Map<String, Object> p = d.find("piao", c.get("piao_id")), u = d.find("users", c.get("user_id"));
			l.add(map("chudan_id", c.get("id"), "huodong_id", huodong, "seat_id", seat, "piao_id", c.get("piao_id"), "piao_name", p == null ? "" : p.get("name"),
					"shanghu_id", c.get("user_id"), "shanghu_name", u == null ? "" : u.get("nickname"), "youhui", c.get("youhui"), "nums", c.get("sy_count"), "price", c.get("price")));
		}
		return l;
	}

	/**
	 * huodongid (user_id with type 2: that seller's listings only): answers "huodong" with isguanzhu for the logged-in
	 * user, sy_count, and "seatlist" of the seats with their lowest price and "shanghulist".
	 */
	static Map<String, Object> huodongInfo(Request r) {
		Map<String, Object> h = r.data.find("huodong", r.str("huodongid"));
		if (h == null) return fail(FAIL, "活动不存在");
		int seller = r.integer("type", 0) == 2 ? r.integer("user_id", 0) : 0, left = 0;
		List<Object> seats = new ArrayList<Object>();
		for (Map<String, Object> s : r.data.where("seats", "huodong_id", h.get("id"))) {
			Map<String, Object> p = r.data.findBy("piao", "seat_id", s.get("id"));
			List<Map<String, Object>> sh = shanghu(r.data, h.get("id"), s.get("id"), seller);
			Object min = p == null ? 0 : p.get("price");
			for (Map<String, Object> c : sh) {
				if (Data.d(c.get("price")) < Data.d(min)) min = c.get("price");
				left += Data.i(c.get("nums"));
			}
			if (seller == 0 || !sh.isEmpty()) seats.add(map("seat_id", s.get("id"), "name", s.get("name"), "min_price", min, "id", p == null ? 0 : p.get("id"), "shanghulist", sh));
		}
		Map<String, Object> v = r.data.huodongView(h);
		v.put("isguanzhu", follow(r.data, r.user(), h.get("id"), 0) == null ? 0 : 1);
		v.put("sy_count", left);
		v.put("seatlist", seats);
		return ok("huodong", v);
	}

	/** huodongid, type (1 follow, 2 unfollow), state (0 huodong, 1 flash-sale ticket): 104 when there is nothing to change. */
	static Map<String, Object> guanzhu(Request r) {
		Map<String, Object> u = r.user();
		if (u == null) return needLogin();
		int state = r.integer("state", 0);
		Object target = r.str("huodongid");
		Map<String, Object> g = follow(r.data, u, target, state), h = state == 0 ? r.data.find("huodong", target) : null;
		if (state == 0 && h == null || state == 1 && r.data.find("huodong", target) == null) return fail(FAIL, "活动不存在");
		if (r.integer("type", 1) == 1) {
			if (g != null) return fail("104", "您已关注");
			r.data.insert("guanzhu", map("user_id", u.get("id"), "target_id", Data.i(target), "state", state, "create_time", Data.time(System.currentTimeMillis())));
			if (h != null) h.put("guanzhu_count", Data.i(h.get("guanzhu_count")) + 1);
			return ok("msg", "关注成功");
		}
		if (g == null) return fail("104", "您还没有关注");
		r.data.table("guanzhu").remove(g);
		if (h != null) h.put("guanzhu_count", Math.max(0, Data.i(h.get("guanzhu_count")) - 1));
		return ok("msg", "已取消关注");
	}

	/** key, paged: answers "huodonglist" of the coming huodong whose title or place holds the key, as HuoDongInfo reads them. */
	static Map<String, Object> sousuo(Request r) {
		String key = r.str("key", "").trim();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> h : coming(r.data)) {
			if (!Data.s(h.get("title")).contains(key) && !Data.s(h.get("didian")).contains(key)) continue;
			Map<String, Object> v = r.data.huodongView(h), star = r.data.find("stars", h.get("star_id"));
			v.put("fensi_id", star == null ? "" : star.get("id"));
			v.put("fensi_name", star == null ? "" : star.get("title"));
			v.put("fensi_icon", star == null ? 0 : star.get("icon"));
			list.add(v);
		}
		return ok("huodonglist", r.page(list));
	}

	/** huodong_id, seat_id, paged: answers "shanghulist", the sellers' listings of that seat. */
	static Map<String, Object> seatShanghuList(Request r) {
		return ok("shanghulist", r.page(shanghu(r.data, r.str("huodong_id"), r.str("seat_id"), 0)));
	}

	/**
	 * city, paged: answers "qiangpiaolist", the flash-sale listings (chudan with a qiangpiao_start_time) of coming
	 * huodong in the city, soonest sale first, as the PiaoInfo entity reads them; "time" is the seconds until the sale.
	 */
	static Map<String, Object> qiangpiaoList(Request r) {
		List<Map<String, Object>> sales = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : r.data.table("chudan")) {
			Map<String, Object> h = r.data.find("huodong", c.get("huodong_id"));
			if (!Data.s(c.get("qiangpiao_start_time")).isEmpty() && h != null && r.data.inCity(h, r.str("city"))
					&& Data.s(h.get("riqi")).compareTo(Data.date(0)) >= 0) sales.add(c);
		}
		sales.sort((a, b) -> Data.s(a.get("qiangpiao_start_time")).compareTo(Data.s(b.get("qiangpiao_start_time"))));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : r.page(sales)) {
			Map<String, Object> h = r.data.find("huodong", c.get("huodong_id")), p = r.data.find("piao", c.get("piao_id"));
			Map<String, Object> seat = p == null ? null : r.data.find("seats", p.get("seat_id")), seller = r.data.find("users", c.get("user_id"));
			long left = (Data.millis(c.get("qiangpiao_start_time")) - System.currentTimeMillis()) / 1000;
			list.add(map("id", c.get("piao_id"), "huodong_id", h.get("id"), "huodong_type", h.get("type"), "huodong_didian", h.get("didian"),
					"icon", h.get("icon"), "title", h.get("title"), "miaoshu", h.get("content"), "nums", c.get("sy_count"), "sy_count", c.get("sy_count"),
					"price", c.get("price"), "qiangpiao_start_time", c.get("qiangpiao_start_time"), "youxiao_time", c.get("youxiao_time"),
					"quyu", seat == null ? "" : seat.get("name"), "chudan_id", c.get("id"), "shanghu_name", seller == null ? "" : seller.get("nickname"),
					"time", Math.max(0, left)));
		}
		return ok("qiangpiaolist", list);
	}
}
