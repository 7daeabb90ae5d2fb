// Part of the stand-in for the app's backend server: seller-* (seller applications, sell listings "chudan" and their orders).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Reply.*;

public class SellerArea {
	/** User state: 0 not certified, 1 certified seller, 2 application waiting for review. */
	static final int STATE_WAITING = 2;

	public static void register(StubServer s) {
		s.on("seller-gerenrz", r -> apply(r, 1, new String[]{"realname", "id_number", "address", "phone"}, "id_icon"));
		s.on("seller-gongsirz", r -> apply(r, 2, new String[]{"name", "corporate", "address", "phone"}, "id_icon", "license_icon"));
		s.on("seller-huodong_sousuo", SellerArea::search);
		s.on("seller-ticketing", SellerArea::ticketing);
		s.on("seller-sellerddlist", SellerArea::list);
		s.on("seller-chudaninfo", SellerArea::info);
		s.on("seller-delchudan", SellerArea::delete);
	}

	/** A person's (type 1) or company's (type 2) application: every field and uploaded photo is needed; the user then waits (state 2). */
	static Map<String, Object> apply(Request r, int type, String[] fields, String... photos) {
		Map<String, Object> u = r.user();
		if (u == null) return needLogin();
		if (Data.i(u.get("state")) == 1) return fail(FAIL, "您已通过认证");
		if (Data.i(u.get("state")) == STATE_WAITING) return fail(FAIL, "您的认证申请正在审核中");
		Map<String, Object> a = map("user_id", u.get("id"), "type", type, "state", 0, "create_time", Data.time(System.currentTimeMillis()));
		for (String f : fields) {
			if (r.str(f, "").trim().isEmpty()) return fail(FAIL, "请填写完整的认证资料");
			a.put(f, r.str(f).trim());
		}
		for (String p : photos) {
			if (r.data.file(r.integer(p, 0)) == null) return fail(FAIL, "请上传认证照片");
			a.put(p, r.integer(p, 0));
		}
		r.data.insert("seller_apply", a);
		u.put("state", STATE_WAITING);
		return ok("msg", "申请已提交");
	}

	/** key (part of a title, star or place), paged: answers "huodonglist" of coming huodong, soonest first. */
	static Map<String, Object> search(Request r) {
		String key = r.str("key", "").trim(), today = Data.date(0);
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> h : r.data.table("huodong")) {
			Map<String, Object> star = r.data.find("stars", h.get("star_id"));
			String text = Data.s(h.get("title")) + " " + Data.s(h.get("didian")) + " " + (star == null ? "" : Data.s(star.get("title")));
			if (Data.s(h.get("riqi")).compareTo(today) >= 0 && text.contains(key)) found.add(h);
		}
		found.sort((a, b) -> Data.s(a.get("riqi")).compareTo(Data.s(b.get("riqi"))));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> h : r.page(found)) {
			Map<String, Object> v = r.data.huodongView(h), star = r.data.find("stars", h.get("star_id"));
			list.add(map("id", h.get("id"), "title", h.get("title"), "riqi", h.get("riqi"), "didian", h.get("didian"), "icon", h.get("icon"),
					"price", Data.i(v.get("price")), "star_title", star == null ? "" : star.get("title"), "star_icon", star == null ? 0 : star.get("icon"),
					"type", h.get("type"), "start_time", h.get("start_time")));
		}
		return ok("huodonglist", list);
	}

	/** huodong_id, piao_id, price, nums, beizhu: a certified seller puts tickets up for sale (a new chudan, seller_type by role). */
	static Map<String, Object> ticketing(Request r) {
		Map<String, Object> u = r.user();
		if (u == null) return needLogin();
		if (Data.i(u.get("state")) != 1) return fail(FAIL, "请先通过卖票认证");
		Map<String, Object> p = r.data.find("piao", r.integer("piao_id", 0)), h = r.data.find("huodong", r.integer("huodong_id", 0));
		if (p == null || h == null || !Data.eq(p.get("huodong_id"), h.get("id"))) return fail(FAIL, "没有这种票");
		if (Data.s(h.get("riqi")).compareTo(Data.date(0)) < 0) return fail(FAIL, "活动已结束");
		int nums = r.integer("nums", 0);
		double price = r.number("price", 0);
		if (nums < 1) return fail(FAIL, "请输入有效的售票数量");
		if (price <= 0) return fail(FAIL, "请输入有效的售价");
		Map<String, Object> c = r.data.insert("chudan", map("user_id", u.get("id"), "huodong_id", h.get("id"), "piao_id", p.get("id"),
				"seat_id", p.get("seat_id"), "nums", nums, "sy_count", nums, "price", price == Math.floor(price) ? (Object) (int) price : price,
				"youhui", "", "beizhu", r.str("beizhu", ""), "seller_type", Data.i(u.get("role")) == 3 ? 2 : 1, "state", 0,
				"create_time", Data.time(System.currentTimeMillis())));
		return ok("msg", "提交成功", "chudan_id", c.get("id"));
	}

	/** A chudan with its huodong and ticket, as SellPiaoDanInfo reads it; "seller_type" is the state the lists show. */
	static Map<String, Object> view(Data d, Map<String, Object> c) {
		Map<String, Object> h = d.find("huodong", c.get("huodong_id")), p = d.find("piao", c.get("piao_id")), u = d.find("users", c.get("user_id"));
		Map<String, Object> seat = p == null ? null : d.find("seats", p.get("seat_id"));
		int state = Data.i(c.get("state"));
		if (state == 0 && Data.s(h.get("riqi")).compareTo(Data.date(0)) < 0) state = 1;
		else if (state == 0 && Data.i(c.get("sy_count")) <= 0) state = 2;
		return map("chudan_id", c.get("id"), "hd_id", h.get("id"), "hd_title", h.get("title"), "hd_icon", h.get("icon"), "riqi", h.get("riqi"),
				"start_time", h.get("start_time"), "didian", h.get("didian"), "hd_type", seat == null ? "" : seat.get("name"),
				"piao_id", c.get("piao_id"), "piao_name", p == null ? "" : p.get("name"), "nums", c.get("nums"), "sy_count", c.get("sy_count"),
				"price", c.get("price"), "seller_type", 0, "chudan_type", state, "create_time", c.get("create_time"), "chudan_time", c.get("create_time"),
				"user_id", c.get("user_id"), "seller", u == null ? "" : u.get("nickname"), "nickname", u == null ? "" : u.get("nickname"),
				"avatar", u == null ? 0 : u.get("avatar"));
	}

	/** Order state (trade_status) as the sold list shows it: 0 wait pay, 1 paid, 2 cancelled, 4 done, 5 expired, 6/7 refund, 8 settled. */
	static int soldState(Map<String, Object> o) {
		if (Data.i(o.get("settled")) == 1) return 8;
		int t = Data.i(o.get("trade_status"));
		return t == 0 ? 1 : t == 1 ? 2 : t == 2 ? 3 : t;
	}

	/** type 1: the user's chudan still selling (with tickets left, not past); type 2: the orders buyers placed on them; paged "chudanlist". */
	static Map<String, Object> list(Request r) {
		Map<String, Object> u = r.user();
		if (u == null) return needLogin();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (r.integer("type", 1) == 2) {
			for (Map<String, Object> o : r.data.table("dingdan")) {
				Map<String, Object> c = r.data.find("chudan", o.get("chudan_id"));
				if (c == null || !Data.eq(c.get("user_id"), u.get("id"))) continue;
				Map<String, Object> v = view(r.data, c), buyer = r.data.find("users", o.get("user_id"));
				v.putAll(map("dingdan_id", o.get("id"), "zy_ddh", o.get("zy_ddh"), "nums", o.get("nums"), "price", o.get("zongjia"),
						"seller_type", soldState(o), "create_time", o.get("create_time"), "user_id", o.get("user_id"),
						"nickname", buyer == null ? "" : buyer.get("nickname"), "avatar", buyer == null ? 0 : buyer.get("avatar")));
				list.add(v);
			}
		} else {
			for (Map<String, Object> c : r.data.where("chudan", "user_id", u.get("id"))) {
				Map<String, Object> v = view(r.data, c);
				if (Data.i(v.get("chudan_type")) == 0) {
					v.put("nums", c.get("sy_count"));
					list.add(v);
				}
			}
		}
		list.sort((a, b) -> Data.s(b.get("create_time")).compareTo(Data.s(a.get("create_time"))));
		return ok("chudanlist", r.page(list));
	}

	/** id: answers "chudaninfo" of one of the user's chudan (chudan_type 0 selling, 1 past, 2 sold out). */
	static Map<String, Object> info(Request r) {
		Map<String, Object> u = r.user(), c = r.data.find("chudan", r.integer("id", 0));
		if (u == null) return needLogin();
		if (c == null || !Data.eq(c.get("user_id"), u.get("id")) || Data.i(c.get("state")) == 3) return fail(FAIL, "该出单不存在");
		return ok("chudaninfo", view(r.data, c));
	}

	/** id: takes one of the user's chudan off sale (state 3); tickets already ordered stay with their orders. */
	static Map<String, Object> delete(Request r) {
		Map<String, Object> u = r.user(), c = r.data.find("chudan", r.integer("id", 0));
		if (u == null) return needLogin();
		if (c == null || !Data.eq(c.get("user_id"), u.get("id")) || Data.i(c.get("state")) == 3) return fail(FAIL, "该出单不存在");
		c.put("state", 3);
		c.put("sy_count", 0);
		return ok("msg", "删除成功");
	}

	/** dingdan_id: an order placed on one of the user's chudan (its seller sees it too), or null. */
	static Map<String, Object> sold(Request r, Map<String, Object> u) {
		Map<String, Object> o = r.data.find("dingdan", r.integer("dingdan_id", 0)), c = o == null ? null : r.data.find("chudan", o.get("chudan_id"));
		return c != null && Data.eq(c.get("user_id"), u.get("id")) ? o : null;
	}
}
