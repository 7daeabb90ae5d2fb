// Part of the stand-in for the app's backend server: star-* (the star circles: topics, their comments and likes).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Reply.*;

public class StarArea {
	public static void register(StubServer s) {
		s.on("star-topiclist", StarArea::topicList);
		s.on("star-topic_create", StarArea::create);
		s.on("star-topic_pl", r -> FensiArea.comment(r, "star_topic", "star_pl", "topic_id"));
		s.on("star-topic_zan", r -> FensiArea.zan(r, "star_topic", "star_zan", "topic_id"));
	}

	/**
	 * star_id, paged: answers "starinfo", the star as the Star entity reads it, with "hdlist" (its huodong), "zanlist" (its fans
	 * by likes their topics got) and "topiclist" (its topics, newest first).
	 */
	static Map<String, Object> topicList(Request r) {
		Map<String, Object> star = r.data.find("stars", r.integer("star_id", 0));
		if (star == null) return fail(FAIL, "该明星不存在");
		Map<String, Object> me = r.user();
		List<Map<String, Object>> topics = r.data.where("star_topic", "star_id", star.get("id")), list = new ArrayList<Map<String, Object>>();
		List<Object> hd = new ArrayList<Object>();
		List<Map<String, Object>> fans = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> h : r.data.where("huodong", "star_id", star.get("id"))) hd.add(map("hd_id", h.get("id"), "hd_title", h.get("title")));
		for (Map<String, Object> t : topics) {
			Map<String, Object> v = FensiArea.post(r.data, me, t, "star_pl", "star_zan", "topic_id"), fan = null;
			v.putAll(map("topic_id", t.get("id"), "topic_time", t.get("create_time")));
			list.add(0, v);
			for (Map<String, Object> f : fans) if (Data.eq(f.get("user_id"), t.get("user_id"))) fan = f;
			if (fan == null) fans.add(fan = map("user_id", t.get("user_id"), "user_icon", v.get("avatar"), "zan_count", 0));
			fan.put("zan_count", Data.i(fan.get("zan_count")) + Data.i(v.get("zan_count")));
		}
		fans.sort((a, b) -> Data.i(b.get("zan_count")) - Data.i(a.get("zan_count")));
		Map<String, Object> info = map("id", star.get("id"), "title", star.get("title"), "icon", star.get("icon"), "topic_count", topics.size(),
				"access_count", star.get("access_count"), "create_time", star.get("create_time"), "hdlist", hd, "zanlist", fans, "topiclist", r.page(list));
		return ok("starinfo", info);
	}

	/** star_id, miaoshu, icon (file ids, comma separated): a new topic of the logged-in user. */
	static Map<String, Object> create(Request r) {
		Map<String, Object> me = r.user();
		if (me == null) return needLogin();
		Map<String, Object> star = r.data.find("stars", r.integer("star_id", 0));
		if (star == null) return fail(FAIL, "该明星不存在");
		if (r.str("miaoshu", "").trim().isEmpty()) return fail(FAIL, "请输入内容");
		Map<String, Object> t = r.data.insert("star_topic", map("star_id", star.get("id"), "user_id", me.get("id"), "miaoshu", r.str("miaoshu").trim(),
				"icon", r.str("icon", ""), "create_time", Data.time(System.currentTimeMillis())));
		star.put("topic_count", r.data.where("star_topic", "star_id", star.get("id")).size());
		return ok("msg", "发布成功", "id", t.get("id"));
	}
}
