// Part of the stand-in for the app's backend server: the user-* names of browsing (follows, ticket sources).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Reply.*;

public class BrowseArea {
	public static void register(StubServer s) {
		s.on("user-owner_guanzhu", BrowseArea::ownerGuanzhu);
		s.on("user-delete_guanzhu", BrowseArea::deleteGuanzhu);
		s.on("user-piaoyuaninfo", BrowseArea::piaoyuanInfo);
	}

	/** paged: answers "huodonglist", what the user follows, newest first; state and type 0 a huodong, 1 a flash-sale ticket (id of its piao). */
	static Map<String, Object> ownerGuanzhu(Request r) {
		Map<String, Object> u = r.user();
		if (u == null) return needLogin();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : r.data.where("guanzhu", "user_id", u.get("id"))) {
			int state = Data.i(g.get("state"));
			Map<String, Object> p = state == 1 ? r.data.find("piao", g.get("target_id")) : null;
			Map<String, Object> h = r.data.find("huodong", state == 1 ? (p == null ? null : p.get("huodong_id")) : g.get("target_id"));
			if (h != null) list.add(0, map("id", g.get("target_id"), "type", state, "state", state, "title", h.get("title"), "icon", h.get("icon"),
					"start_time", h.get("riqi") + " " + h.get("start_time"), "didian", h.get("didian")));
		}
		return ok("huodonglist", r.page(list));
	}

	/** targetid, type (as owner_guanzhu gave it): removes that follow. */
	static Map<String, Object> deleteGuanzhu(Request r) {
		Map<String, Object> u = r.user();
		if (u == null) return needLogin();
		Map<String, Object> g = HuodongArea.follow(r.data, u, r.str("targetid"), r.integer("type", 0));
		if (g == null) return fail(FAIL, "没有这条关注");
		r.data.table("guanzhu").remove(g);
		Map<String, Object> h = Data.i(g.get("state")) == 0 ? r.data.find("huodong", g.get("target_id")) : null;
		if (h != null) h.put("guanzhu_count", Math.max(0, Data.i(h.get("guanzhu_count")) - 1));
		return ok("msg", "删除成功");
	}

	/** user_id, paged: answers the seller as "user" and "piaoyuaninfo", the coming huodong with its open listings, grouped by template. */
	static Map<String, Object> piaoyuanInfo(Request r) {
		Map<String, Object> u = r.data.find("users", r.str("user_id"));
		if (u == null) return fail(FAIL, "没有这个商户");
		List<Map<String, Object>> hs = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> h : HuodongArea.coming(r.data))
			for (Map<String, Object> c : r.data.where("chudan", "huodong_id", h.get("id")))
				if (Data.eq(c.get("user_id"), u.get("id")) && Data.i(c.get("state")) == 0 && Data.i(c.get("sy_count")) > 0
						&& Data.s(c.get("qiangpiao_start_time")).isEmpty() && !hs.contains(h)) hs.add(h);
		return ok("user", map("id", u.get("id"), "nickname", u.get("nickname"), "avatar", u.get("avatar"), "state", u.get("state"), "address", u.get("diqu"),
				"phone", u.get("sell_phone"), "xingji", u.get("xingji")), "piaoyuaninfo", r.page(HuodongArea.muban(r.data, hs)));
	}
}
