// Part of the stand-in for the app's backend server: user-* (SMS codes, register, login, profile, password, feedback, invitees).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.Reply.*;

public class UserArea {
	public static void register(StubServer s) {
		s.on("user-pcode", UserArea::pcode);
		s.on("user-code_yz", UserArea::codeYz);
		s.on("user-register", UserArea::register);
		s.on("user-login", UserArea::login);
		s.on("user-info", UserArea::info);
		s.on("user-editinfo", UserArea::editInfo);
		s.on("user-findpwd", UserArea::findPwd);
		s.on("user-fankui", UserArea::fankui);
		s.on("user-owner_fensi", UserArea::ownerFensi);
	}

	/** phone, type (1 register, 2 find password, 3 change phone, 4 bind phone/wallet): sends a code by SMS (logged here), not in the reply. */
	static Map<String, Object> pcode(Request r) {
		String phone = r.str("phone", "");
		int type = r.integer("type", 1);
		if (!phone.matches("1\\d{10}")) return fail(FAIL, "手机号格式不正确");
		boolean known = r.data.findBy("users", "phone", phone) != null;
		if (type == 1 && known) return fail(FAIL, "该手机号已注册");
		if (type == 2 && !known) return fail(FAIL, "该手机号未注册");
		String code = String.format("%06d", r.data.random.nextInt(1000000));
		r.data.codes.put(phone, code);
		System.out.println("[stub SMS] " + phone + " 验证码 " + code);
		return ok("msg", "验证码已发送");
	}

	static boolean codeOk(Request r, String phone) {
		String code = r.data.codes.get(phone);
		return code != null && code.equals(r.str("duanxin"));
	}

	/** phone, duanxin */
	static Map<String, Object> codeYz(Request r) {
		return codeOk(r, r.str("phone", "")) ? ok("msg", "验证成功") : fail(FAIL, "验证码错误");
	}

	/** username (phone), duanxin, password, nickname */
	static Map<String, Object> register(Request r) {
		String phone = r.str("username", ""), pwd = r.str("password", "");
		if (!codeOk(r, phone)) return fail(FAIL, "验证码错误");
		if (r.data.findBy("users", "phone", phone) != null) return fail(FAIL, "该手机号已注册");
		if (pwd.length() < 6 || pwd.length() > 30) return fail(FAIL, "密码为6-30位字符");
		r.data.codes.remove(phone);
		r.data.insert("users", map("phone", phone, "password", pwd, "paypwd", "", "nickname", r.str("nickname", phone),
				"avatar", 0, "gender", 0, "age", 0, "diqu", "", "signature", "", "like", 0, "role", 1, "state", 0, "wallet", 1,
				"wallet_phone", "", "sell_phone", phone, "xingji", 0, "user_money", 0, "freeze_money", 0, "tixian_money", 0, "secret", "",
				"create_time", Data.time(System.currentTimeMillis())));
		return ok("msg", "注册成功");
	}

	/** username (phone), password: answers "user" and a new "secret". */
	static Map<String, Object> login(Request r) {
		Map<String, Object> u = r.data.findBy("users", "phone", r.str("username", ""));
		if (u == null) return fail(FAIL, "该用户不存在");
		if (!Data.eq(u.get("password"), r.str("password"))) return fail(BAD_PASSWORD, "密码错误");
		String secret = UUID.randomUUID().toString().replace("-", "");
		u.put("secret", secret);
		return ok("msg", "登录成功", "user", Data.userView(u), "secret", secret);
	}

	/** targetid (default: the logged-in user): answers "user". */
	static Map<String, Object> info(Request r) {
		Map<String, Object> u = r.str("targetid") != null ? r.data.find("users", r.integer("targetid", 0)) : r.user();
		return u == null ? fail(FAIL, "该用户不存在") : ok("user", Data.userView(u));
	}

	/** Any of nickname, gender, age, avatar, signature, diqu, lng, lat sent changes the logged-in user. */
	static Map<String, Object> editInfo(Request r) {
		Map<String, Object> u = r.user();
		if (u == null) return needLogin();
		for (String k : new String[]{"nickname", "signature", "diqu"}) if (r.str(k) != null) u.put(k, r.str(k));
		for (String k : new String[]{"gender", "age", "avatar"}) if (r.str(k) != null) u.put(k, r.integer(k, 0));
		for (String k : new String[]{"lng", "lat"}) if (r.str(k) != null) u.put(k, r.number(k, 0));
		return ok("msg", "修改成功", "user", Data.userView(u));
	}

	/** user (phone), duanxin, newpwd: sets a new password for the phone that got the code. */
	static Map<String, Object> findPwd(Request r) {
		String phone = r.str("user", ""), pwd = r.str("newpwd", "");
		Map<String, Object> u = r.data.findBy("users", "phone", phone);
		if (u == null) return fail(FAIL, "该手机号未注册");
		if (!codeOk(r, phone)) return fail(FAIL, "验证码错误");
		if (pwd.length() < 6 || pwd.length() > 30) return fail(FAIL, "密码为6-30位字符");
		r.data.codes.remove(phone);
		u.put("password", pwd);
		return ok("msg", "密码修改成功");
	}

	/** content: stores the logged-in user's feedback. */
	static Map<String, Object> fankui(Request r) {
		Map<String, Object> u = r.user();
		if (u == null) return needLogin();
		String content = r.str("content", "").trim();
		if (content.isEmpty()) return fail(FAIL, "请输入反馈内容");
		r.data.insert("fankui", map("user_id", u.get("id"), "content", content, "create_time", Data.time(System.currentTimeMillis())));
		return ok("msg", "提交成功");
	}

	/** paged: answers "fensilist", the users who named the logged-in user as their inviter. */
	static Map<String, Object> ownerFensi(Request r) {
		Map<String, Object> u = r.user();
		if (u == null) return needLogin();
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : r.page(r.data.where("users", "inviter", u.get("id"))))
			l.add(map("id", f.get("id"), "user_id", f.get("id"), "nickname", f.get("nickname"), "avatar", f.get("avatar"), "fs_icon", 0,
					"fs_miaoshu", f.get("signature"), "time", f.get("create_time"), "total", 0));
		return ok("fensilist", l);
	}
}
