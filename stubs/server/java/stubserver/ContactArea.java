// Part of the stand-in for the app's backend server: the user's contacts (pay-*lianxiren*) and the region lists (user-arealist).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Reply.*;

public class ContactArea {
	/** The record keys of a contact that the app's ContactInfo entity reads; state 0 is the user's default contact. */
	static final String[] KEYS = {"id", "lianxiren", "phone", "zipcode", "diqu", "jiedao", "address", "state"};

	public static void register(StubServer s) {
		s.on("pay-lianxirenlist", ContactArea::list);
		s.on("pay-addlianxiren", ContactArea::add);
		s.on("pay-lianxireninfo", ContactArea::info);
		s.on("pay-editlianxiren", ContactArea::edit);
		s.on("pay-deletelianxiren", ContactArea::delete);
		s.on("user-arealist", ContactArea::areas);
	}

	/** paged: answers "lianxirenlist", the logged-in user's contacts, the default one first. */
	static Map<String, Object> list(Request r) {
		Map<String, Object> u = r.user();
		if (u == null) return needLogin();
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(r.data.where("lianxiren", "user_id", u.get("id")));
		all.sort((a, b) -> Data.i(a.get("state")) - Data.i(b.get("state")));
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : r.page(all)) l.add(Data.pick(c, KEYS));
		return ok("lianxirenlist", l);
	}

	/** lianxiren, phone, zipcode, diqu, address (jiedao): adds a contact (not the default), answers its "id". */
	static Map<String, Object> add(Request r) {
		Map<String, Object> u = r.user();
		if (u == null) return needLogin();
		String name = r.str("lianxiren", "").trim(), phone = r.str("phone", "").trim(), zip = r.str("zipcode", "").trim();
		if (name.isEmpty() || r.str("diqu", "").trim().isEmpty() || r.str("address", "").trim().isEmpty()) return fail(FAIL, "请填写完整的联系人信息");
		if (!phone.matches("1\\d{10}")) return fail(FAIL, "手机号格式不正确");
		if (!zip.matches("\\d{6}")) return fail(FAIL, "邮编格式不正确");
		Map<String, Object> c = r.data.insert("lianxiren", map("user_id", u.get("id"), "lianxiren", name, "phone", phone, "zipcode", zip,
				"diqu", r.str("diqu").trim(), "jiedao", r.str("jiedao", ""), "address", r.str("address").trim(), "state", 1));
		return ok("msg", "添加成功", "id", c.get("id"));
	}

	/** The logged-in user's contact with this id, or null. */
	static Map<String, Object> own(Request r, Map<String, Object> u, String key) {
		Map<String, Object> c = r.data.find("lianxiren", r.integer(key, -1));
		return c != null && Data.eq(c.get("user_id"), u.get("id")) ? c : null;
	}

	/** lianxiren_id: answers "lianxiren". */
	static Map<String, Object> info(Request r) {
		Map<String, Object> u = r.user();
		if (u == null) return needLogin();
		Map<String, Object> c = own(r, u, "lianxiren_id");
		return c == null ? fail(FAIL, "该联系人不存在") : ok("lianxiren", Data.pick(c, KEYS));
	}

	/** id, any of name (or lianxiren), phone, zipcode, diqu, jiedao, address; state 0 makes it the default, 1 not. */
	static Map<String, Object> edit(Request r) {
		Map<String, Object> u = r.user();
		if (u == null) return needLogin();
		Map<String, Object> c = own(r, u, "id");
		if (c == null) return fail(FAIL, "该联系人不存在");
		String name = r.str("name", r.str("lianxiren"));
		if (name != null && name.trim().isEmpty()) return fail(FAIL, "请输入联系人姓名");
		if (r.str("phone") != null && !r.str("phone").trim().matches("1\\d{10}")) return fail(FAIL, "手机号格式不正确");
		if (r.str("zipcode") != null && !r.str("zipcode").trim().matches("\\d{6}")) return fail(FAIL, "邮编格式不正确");
		boolean changed = name != null;
		if (name != null) c.put("lianxiren", name.trim());
		for (String k : new String[]{"phone", "zipcode", "diqu", "jiedao", "address"})
			if (r.str(k) != null) {
				c.put(k, r.str(k).trim());
				changed = true;
			}
		if (r.str("state") != null) {
			int state = r.integer("state", 1);
			if (state == 0) for (Map<String, Object> o : r.data.where("lianxiren", "user_id", u.get("id"))) o.put("state", 1);
			c.put("state", state == 0 ? 0 : 1);
		}
		return ok("msg", changed ? "修改成功" : "设置成功");
	}

	/** id: deletes the user's contact. */
	static Map<String, Object> delete(Request r) {
		Map<String, Object> u = r.user();
		if (u == null) return needLogin();
		Map<String, Object> c = own(r, u, "id");
		if (c == null) return fail(FAIL, "该联系人不存在");
		r.data.table("lianxiren").remove(c);
		return ok("msg", "删除成功");
	}

	/**
	 * province (name): its cities; city (name): its districts; neither: the provinces. Paged; answers "arealist"
	 * with code, level, area.
	 */
	static Map<String, Object> areas(Request r) {
		String province = r.str("province"), city = r.str("city");
		Object parent = 0;
		int level = 1;
		if (city != null || province != null) {
			level = city != null ? 2 : 1;
			String name = city != null ? city : province;
			parent = null;
			for (Map<String, Object> a : r.data.where("areas", "level", level))
				if (Data.sameName(Data.s(a.get("area")), name)) parent = a.get("code");
			if (parent == null) return ok("arealist", new ArrayList<Object>());
			level++;
		}
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : r.data.where("areas", "level", level))
			if (Data.eq(a.get("parent"), parent)) l.add(Data.pick(a, "code", "level", "area"));
		return ok("arealist", r.page(l));
	}
}
