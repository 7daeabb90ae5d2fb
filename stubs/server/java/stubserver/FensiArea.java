// Part of the stand-in for the app's backend server: fensi-* (the fans circle: posts, comments, likes, a user's photos, friends).
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubserver.Reply.*;

public class FensiArea {
	public static final String ZAN_REMOVED = "103";

	public static void register(StubServer s) {
		s.on("fensi-fensilist", FensiArea::list);
		s.on("fensi-fensi_create", FensiArea::create);
		s.on("fensi-fensi_pl", r -> comment(r, "fensi", "fensi_pl", "fensi_id"));
		s.on("fensi-fensi_zan", r -> zan(r, "fensi", "fensi_zan", "fensi_id"));
		s.on("fensi-add_usericon", FensiArea::addUserIcon);
		s.on("fensi-user_picture", FensiArea::userPicture);
		s.on("fensi-friend_edit", FensiArea::friendEdit);
	}

	/** user_id with type 1: that user's posts, else every visible post; newest first, paged: answers "fensilist". */
	static Map<String, Object> list(Request r) {
		Map<String, Object> me = r.user();
		List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : r.data.table("fensi"))
			if (Data.i(f.get("hide")) == 0 && (r.integer("type", 0) != 1 || Data.eq(f.get("user_id"), r.str("user_id")))) posts.add(f);
		Collections.reverse(posts);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : r.page(posts)) {
			Map<String, Object> v = post(r.data, me, f, "fensi_pl", "fensi_zan", "fensi_id");
			Map<String, Object> u = r.data.find("users", f.get("user_id"));
			v.putAll(map("id", f.get("id"), "touxiang", u == null ? 0 : u.get("avatar"), "name", u == null ? "" : u.get("nickname"),
					"key", "", "fx_count", 0, "hide", 0, "create_time", f.get("create_time")));
			list.add(v);
		}
		return ok("fensilist", list);
	}

	/** A post's user, text, icons, likes and comments as FansCircle and Topiclist read them. */
	static Map<String, Object> post(Data d, Map<String, Object> me, Map<String, Object> p, String plTable, String zanTable, String key) {
		Map<String, Object> u = d.find("users", p.get("user_id"));
		List<Object> icons = new ArrayList<Object>(), zans = new ArrayList<Object>(), pls = new ArrayList<Object>();
		for (String i : Data.s(p.get("icon")).split(",")) if (i.trim().matches("\\d+")) icons.add(map("icon", Integer.parseInt(i.trim())));
		boolean mine = false;
		for (Map<String, Object> z : d.where(zanTable, key, p.get("id"))) {
			Map<String, Object> zu = d.find("users", z.get("user_id"));
			zans.add(0, map("zan_id", z.get("id"), "zan_userid", z.get("user_id"), "zan_avatar", zu == null ? 0 : zu.get("avatar")));
			mine |= me != null && Data.eq(z.get("user_id"), me.get("id"));
		}
		for (Map<String, Object> c : d.where(plTable, key, p.get("id"))) {
			Map<String, Object> cu = d.find("users", c.get("user_id"));
			pls.add(0, map("pl_id", c.get("id"), "pl_userid", c.get("user_id"), "pl_content", c.get("content"),
					"pl_avatar", cu == null ? 0 : cu.get("avatar"), "pl_nickname", cu == null ? "" : cu.get("nickname")));
		}
		return map("user_id", p.get("user_id"), "nickname", u == null ? "" : u.get("nickname"), "avatar", u == null ? 0 : u.get("avatar"),
				"miaoshu", p.get("miaoshu"), "zan_count", zans.size(), "pl_count", pls.size(), "already_zan", mine ? 1 : 0,
				"iconlist", icons, "zanlist", zans, "pllist", pls);
	}

	/** miaoshu, icon (file ids, comma separated): a new post of the logged-in user. */
	static Map<String, Object> create(Request r) {
		Map<String, Object> me = r.user();
		if (me == null) return needLogin();
		if (r.str("miaoshu", "").trim().isEmpty()) return fail(FAIL, "请输入粉丝圈内容");
		Map<String, Object> f = r.data.insert("fensi", map("user_id", me.get("id"), "miaoshu", r.str("miaoshu").trim(), "icon", r.str("icon", ""),
				"hide", 0, "create_time", Data.time(System.currentTimeMillis())));
		return ok("msg", "发布成功", "id", f.get("id"));
	}

	/** <key> (the post), content: a comment of the logged-in user; answers "pl_id". */
	static Map<String, Object> comment(Request r, String table, String plTable, String key) {
		Map<String, Object> me = r.user();
		if (me == null) return needLogin();
		Map<String, Object> p = r.data.find(table, r.integer(key, 0));
		if (p == null) return fail(FAIL, "该动态不存在");
		if (r.str("content", "").trim().isEmpty()) return fail(FAIL, "请输入评论内容");
		Map<String, Object> c = r.data.insert(plTable, map(key, p.get("id"), "user_id", me.get("id"), "content", r.str("content").trim(),
				"create_time", Data.time(System.currentTimeMillis())));
		return ok("msg", "评论成功", "pl_id", c.get("id"));
	}

	/** <key> (the post), type 1 like / 2 unlike by the logged-in user: "101" with "zan_id" when liked, "103" when removed. */
	static Map<String, Object> zan(Request r, String table, String zanTable, String key) {
		Map<String, Object> me = r.user();
		if (me == null) return needLogin();
		Map<String, Object> p = r.data.find(table, r.integer(key, 0));
		if (p == null) return fail(FAIL, "该动态不存在");
		Map<String, Object> mine = null;
		for (Map<String, Object> z : r.data.where(zanTable, key, p.get("id"))) if (Data.eq(z.get("user_id"), me.get("id"))) mine = z;
		if (r.integer("type", 1) == 2) {
			if (mine != null) r.data.table(zanTable).remove(mine);
			return map("code", ZAN_REMOVED, "msg", "已取消");
		}
		if (mine == null) mine = r.data.insert(zanTable, map(key, p.get("id"), "user_id", me.get("id")));
		return ok("msg", "点赞成功", "zan_id", mine.get("id"));
	}

	/** icon (file ids, comma separated): adds them to the logged-in user's photos. */
	static Map<String, Object> addUserIcon(Request r) {
		Map<String, Object> me = r.user();
		if (me == null) return needLogin();
		int n = 0;
		for (String i : r.str("icon", "").split(","))
			if (i.trim().matches("\\d+") && r.data.file(Integer.parseInt(i.trim())) != null) {
				r.data.insert("user_icons", map("user_id", me.get("id"), "icon", Integer.parseInt(i.trim())));
				n++;
			}
		return n == 0 ? fail(FAIL, "请选择图片") : ok("msg", "上传成功");
	}

	/** user_id, paged: answers "user" with its photos, newest first, as "iconlist". */
	static Map<String, Object> userPicture(Request r) {
		Map<String, Object> u = r.data.find("users", r.integer("user_id", 0));
		if (u == null) return fail(FAIL, "该用户不存在");
		List<Map<String, Object>> icons = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> i : r.data.where("user_icons", "user_id", u.get("id"))) icons.add(0, map("icon", i.get("icon")));
		return ok("user", map("id", u.get("id"), "username", u.get("phone"), "nickname", u.get("nickname"), "avatar", u.get("avatar"),
				"gender", u.get("gender"), "like", u.get("like"), "icon_count", icons.size(), "iconlist", r.page(icons)));
	}

	/**
	 * friend_id, type (1 accept, 2 refuse, 3 ask, 4 delete), content: friends records {user_id (asker), friend_id, state 0 asked,
	 * 1 friends, 2 refused, content}.
	 */
	static Map<String, Object> friendEdit(Request r) {
		Map<String, Object> me = r.user();
		if (me == null) return needLogin();
		Map<String, Object> other = r.data.find("users", r.integer("friend_id", 0));
		if (other == null || Data.eq(other.get("id"), me.get("id"))) return fail(FAIL, "该用户不存在");
		Map<String, Object> mine = null, theirs = null;
		for (Map<String, Object> f : r.data.table("friends")) {
			if (Data.eq(f.get("user_id"), me.get("id")) && Data.eq(f.get("friend_id"), other.get("id"))) mine = f;
			if (Data.eq(f.get("user_id"), other.get("id")) && Data.eq(f.get("friend_id"), me.get("id"))) theirs = f;
		}
		switch (r.integer("type", 0)) {
			case 3:
				if (mine != null && Data.i(mine.get("state")) == 1 || theirs != null && Data.i(theirs.get("state")) == 1) return fail(FAIL, "你们已经是好友");
				if (mine == null) mine = r.data.insert("friends", map("user_id", me.get("id"), "friend_id", other.get("id")));
				mine.put("state", 0);
				mine.put("content", r.str("content", ""));
				return ok("msg", "好友申请已发送");
			case 1:
			case 2:
				if (theirs == null || Data.i(theirs.get("state")) != 0) return fail(FAIL, "没有该好友申请");
				theirs.put("state", r.integer("type", 0) == 1 ? 1 : 2);
				return ok("msg", r.integer("type", 0) == 1 ? "已添加好友" : "已拒绝");
			case 4:
				if (mine == null && theirs == null) return fail(FAIL, "你们不是好友");
				r.data.table("friends").remove(mine);
				r.data.table("friends").remove(theirs);
				return ok("msg", "已删除好友");
			default:
				return fail(FAIL, "操作类型错误");
		}
	}
}
