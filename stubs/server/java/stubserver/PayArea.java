// Part of the stand-in for the app's backend server: buying (huodong-qiangpiaoinfo, huodong-piaoinfo, huodong-zitilist),
// orders (pay-*), wallet-pay and the billing parameters (wxpay-wxpay, yinlian-get_tn). trade_status: 0 unpaid, 1 paid,
// 2 cancelled, 4 done, 6 refund asked. An order holds its tickets (chudan sy_count) until it is cancelled.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.Reply.*;

public class PayArea {
	public static void register(StubServer s) {
		s.on("huodong-qiangpiaoinfo", PayArea::qiangpiaoInfo);
		s.on("huodong-piaoinfo", PayArea::piaoInfo);
		s.on("huodong-zitilist", PayArea::zitiList);
		s.on("pay-addgouwuche", PayArea::addGouwuche);
		s.on("pay-prebuy", PayArea::prebuy);
		s.on("pay-dingdaninfo", PayArea::dingdanInfo);
		s.on("pay-dingdanlist", PayArea::dingdanList);
		s.on("pay-quxiao", PayArea::quxiao);
		s.on("pay-tuipiao", PayArea::tuipiao);
		s.on("wallet-pay", PayArea::walletPay);
		s.on("wxpay-wxpay", PayArea::wxpay);
		s.on("yinlian-get_tn", PayArea::tn);
	}

	static boolean isFlash(Map<String, Object> c) {
		return !Data.s(c.get("qiangpiao_start_time")).isEmpty();
	}

	/** huodongid: answers "huodong" (isguanzhu: followed as a flash sale) with "seatlist", each seat with the "shanghulist" of its flash-sale listings. */
	static Map<String, Object> qiangpiaoInfo(Request r) {
		Map<String, Object> h = r.data.find("huodong", r.integer("huodongid", 0)), u = r.user();
		if (h == null) return fail(FAIL, "活动不存在");
		List<Map<String, Object>> seats = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> seat : r.data.where("seats", "huodong_id", h.get("id"))) {
			List<Map<String, Object>> sellers = new ArrayList<Map<String, Object>>();
			Object min = null;
			for (Map<String, Object> c : r.data.where("chudan", "seat_id", seat.get("id"))) {
				if (!isFlash(c) || Data.i(c.get("state")) != 0) continue;
				Map<String, Object> p = r.data.find("piao", c.get("piao_id")), seller = r.data.find("users", c.get("user_id"));
				sellers.add(map("huodong_id", h.get("id"), "seat_id", seat.get("id"), "piao_id", c.get("piao_id"), "piao_name", p == null ? "" : p.get("name"),
						"shanghu_id", c.get("user_id"), "shanghu_name", seller == null ? "" : seller.get("nickname"), "youhui", c.get("youhui"),
						"nums", c.get("sy_count"), "price", c.get("price"), "chudan_id", c.get("id")));
				if (min == null || Data.d(c.get("price")) < Data.d(min)) min = c.get("price");
			}
			if (!sellers.isEmpty()) seats.add(map("id", sellers.get(0).get("piao_id"), "seat_id", seat.get("id"), "name", seat.get("name"),
					"min_price", min, "shanghulist", sellers));
		}
		Map<String, Object> v = r.data.huodongView(h);
		v.put("isguanzhu", HuodongArea.follow(r.data, u, h.get("id"), 1) == null ? 0 : 1);
		v.put("seatlist", seats);
		return ok("huodong", v);
	}

	/** The listing the confirm screen shows: chudan_id, or for a flash sale (seller_type 2) the ticket whose sale it is. */
	static Map<String, Object> listing(Request r) {
		int id = r.integer("chudan_id", 0);
		if (r.integer("seller_type", 0) != 2) return r.data.find("chudan", id);
		Map<String, Object> found = null;
		for (Map<String, Object> c : r.data.where("chudan", "piao_id", id))
			if (isFlash(c) && (found == null || Data.millis(c.get("qiangpiao_start_time")) <= System.currentTimeMillis() && Data.i(c.get("sy_count")) > 0)) found = c;
		return found;
	}

	/** chudan_id, seller_type: answers "piaoinfo" as the PiaoInfo entity reads it; "nums" is the tickets left. */
	static Map<String, Object> piaoInfo(Request r) {
		Map<String, Object> c = listing(r);
		if (c == null) return fail(FAIL, "票已下架");
		Map<String, Object> h = r.data.find("huodong", c.get("huodong_id")), seat = r.data.find("seats", c.get("seat_id")), seller = r.data.find("users", c.get("user_id"));
		long left = (Data.millis(c.get("qiangpiao_start_time")) - System.currentTimeMillis()) / 1000;
		return ok("piaoinfo", map("id", c.get("piao_id"), "huodong_id", h.get("id"), "huodong_type", h.get("type"), "huodong_didian", h.get("didian"),
				"icon", h.get("icon"), "title", h.get("title"), "miaoshu", h.get("content"), "nums", c.get("sy_count"), "sy_count", c.get("sy_count"),
				"price", c.get("price"), "qiangpiao_start_time", isFlash(c) ? c.get("qiangpiao_start_time") : h.get("riqi"),
				"youxiao_time", isFlash(c) ? c.get("youxiao_time") : h.get("riqi"), "quyu", seat == null ? "" : seat.get("name"), "chudan_id", c.get("id"),
				"shanghu_name", seller == null ? "0" : seller.get("nickname"), "time", isFlash(c) ? Math.max(0, left) : 0));
	}

	/** huodong_id, paged: answers "zitilist", the activity's pick-up points. */
	static Map<String, Object> zitiList(Request r) {
		Map<String, Object> h = r.data.find("huodong", r.integer("huodong_id", 0));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> z : r.data.where("ziti", "huodong_id", r.integer("huodong_id", 0))) {
			Map<String, Object> v = Data.pick(z, "id", "didian", "time", "phone", "beizhu", "huodong_id");
			v.put("hd_title", h == null ? "" : h.get("title"));
			list.add(v);
		}
		return ok("zitilist", r.page(list));
	}

	/** huodong_id, piao_id, nums, qupiao_type, zongjia (and pick-up or delivery fields, which the order takes): keeps the line in the user's cart. */
	static Map<String, Object> addGouwuche(Request r) {
		Map<String, Object> u = r.user();
		if (u == null) return needLogin();
		if (r.data.find("piao", r.integer("piao_id", 0)) == null) return fail(FAIL, "票不存在");
		if (r.integer("nums", 0) < 1) return fail(FAIL, "请选择购买数量");
		r.data.insert("gouwuche", map("user_id", u.get("id"), "huodong_id", r.integer("huodong_id", 0), "piao_id", r.integer("piao_id", 0),
				"nums", r.integer("nums", 0), "qupiao_type", r.integer("qupiao_type", 0), "zongjia", r.str("zongjia"), "create_time", Data.time(System.currentTimeMillis())));
		return ok("msg", "已加入购物车");
	}

	/**
	 * zongjia, piao_id, nums, seller_id (chudan), seller_type, qupiao_type (1 pick-up:
	 * tipiao_riqi, tipiao_address; 2 delivery, 10 yuan: address), lianxiren, phone: makes an unpaid order holding the
	 * tickets and answers its "id". The price is the listing's.
	 */
	static Map<String, Object> prebuy(Request r) {
		Map<String, Object> u = r.user(), c = r.data.find("chudan", r.integer("seller_id", 0));
		if (u == null) return needLogin();
		int nums = r.integer("nums", 0), type = r.integer("qupiao_type", 0);
		if (c == null || !Data.eq(c.get("piao_id"), r.str("piao_id")) || Data.i(c.get("state")) != 0) return fail(FAIL, "票已下架");
		if (isFlash(c) && Data.millis(c.get("qiangpiao_start_time")) > System.currentTimeMillis()) return fail(FAIL, "抢票尚未开始");
		if (nums < 1 || nums > Data.i(c.get("sy_count"))) return fail(FAIL, "余票不足");
		if (type != 1 && type != 2 || Data.s(r.str("lianxiren")).isEmpty() || Data.s(r.str("phone")).isEmpty()) return fail(FAIL, "请填写取票信息");
		c.put("sy_count", Data.i(c.get("sy_count")) - nums);
		r.data.table("gouwuche").removeIf(g -> Data.eq(g.get("user_id"), u.get("id")) && Data.eq(g.get("piao_id"), c.get("piao_id")));
		int id = r.data.nextId("dingdan");
		r.data.insert("dingdan", map("id", id, "user_id", u.get("id"), "zy_ddh", String.format("YP%s%06d", Data.date(0).replace("-", ""), id),
				"chudan_id", c.get("id"), "piao_id", c.get("piao_id"), "huodong_id", c.get("huodong_id"), "nums", nums,
				"zongjia", Data.money(Data.d(c.get("price")) * nums + (type == 2 ? 10 : 0)), "qupiao_type", type,
				"tipiao_riqi", r.str("tipiao_riqi", ""), "address", type == 1 ? r.str("tipiao_address", "") : "", "address2", type == 2 ? r.str("address", "") : "",
				"lianxiren", r.str("lianxiren"), "phone", r.str("phone"), "trade_status", 0, "type", 0, "pay_type", 0, "out_ddh", "",
				"create_time", Data.time(System.currentTimeMillis())));
		return ok("msg", "下单成功", "id", id);
	}

	/** The order as the OrderDetail and PayOrderNoOrAll entities read it. */
	static Map<String, Object> view(Data d, Map<String, Object> o) {
		Map<String, Object> h = d.find("huodong", o.get("huodong_id")), p = d.find("piao", o.get("piao_id")), c = d.find("chudan", o.get("chudan_id"));
		Map<String, Object> u = d.find("users", o.get("user_id")), seller = c == null ? null : d.find("users", c.get("user_id"));
		Map<String, Object> seat = p == null ? null : d.find("seats", p.get("seat_id"));
		Map<String, Object> z = d.findBy("ziti", "didian", o.get("address"));
		Map<String, Object> v = Data.pick(o, "id", "user_id", "zy_ddh", "nums", "zongjia", "qupiao_type", "tipiao_riqi", "address", "address2",
				"lianxiren", "phone", "trade_status", "type", "pay_type", "out_ddh", "create_time");
		v.putAll(map("nickname", u.get("nickname"), "avatar", u.get("avatar"), "hd_id", h.get("id"), "hd_name", h.get("title"), "hd_icon", h.get("icon"),
				"riqi", h.get("riqi"), "start_time", h.get("start_time"), "didian", h.get("didian"), "piao_name", p == null ? "" : p.get("name"),
				"piao_icon", h.get("icon"), "quyu", seat == null ? "" : seat.get("name"), "seller", seller == null ? "0" : seller.get("nickname"),
				"ziti_phone", z == null ? "" : z.get("phone"), "beizhu", z == null ? "" : z.get("beizhu")));
		return v;
	}

	/** The logged-in user's order by id (dingdan_id / id) or by number (out_trade_no), or null. */
	static Map<String, Object> order(Request r, Map<String, Object> u) {
		Map<String, Object> o = r.str("out_trade_no") != null ? r.data.findBy("dingdan", "zy_ddh", r.str("out_trade_no"))
				: r.data.find("dingdan", r.integer(r.str("dingdan_id") != null ? "dingdan_id" : "id", 0));
		return o != null && Data.eq(o.get("user_id"), u.get("id")) ? o : null;
	}

	/** dingdan_id: answers "dingdan" (to its buyer, or to the seller of its chudan). */
	static Map<String, Object> dingdanInfo(Request r) {
		Map<String, Object> u = r.user(), o;
		if (u == null) return needLogin();
		return (o = order(r, u)) == null && (o = SellerArea.sold(r, u)) == null ? fail(FAIL, "订单不存在") : ok("dingdan", view(r.data, o));
	}

	/** state (1 unpaid, 2 all), paged: answers "dingdanlist", newest first; start_time is the show's date and time. */
	static Map<String, Object> dingdanList(Request r) {
		Map<String, Object> u = r.user();
		if (u == null) return needLogin();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : r.data.where("dingdan", "user_id", u.get("id")))
			if (r.integer("state", 2) != 1 || Data.i(o.get("trade_status")) == 0) {
				Map<String, Object> v = view(r.data, o);
				v.put("start_time", v.get("riqi") + " " + v.get("start_time"));
				list.add(0, v);
			}
		return ok("dingdanlist", r.page(list));
	}

	/** out_trade_no, type: 1 cancels an unpaid order (its tickets go back), 2 deletes a cancelled, done or expired one, 3 confirms a paid one received. */
	static Map<String, Object> quxiao(Request r) {
		Map<String, Object> u = r.user(), o;
		if (u == null) return needLogin();
		if ((o = order(r, u)) == null) return fail(FAIL, "订单不存在");
		int type = r.integer("type", 0), st = Data.i(o.get("trade_status"));
		if (type == 1 && st == 0) {
			Map<String, Object> c = r.data.find("chudan", o.get("chudan_id"));
			if (c != null) c.put("sy_count", Data.i(c.get("sy_count")) + Data.i(o.get("nums")));
			o.put("trade_status", 2);
			return ok("msg", "订单已取消");
		}
		if (type == 2 && (st == 2 || st == 4 || st == 5)) {
			r.data.table("dingdan").remove(o);
			return ok("msg", "订单已删除");
		}
		if (type == 3 && st == 1) {
			o.put("trade_status", 4);
			return ok("msg", "已确认收票");
		}
		return fail(FAIL, "订单状态已改变");
	}

	/** id, miaoshu (reason): a paid order asks for its refund. */
	static Map<String, Object> tuipiao(Request r) {
		Map<String, Object> u = r.user(), o;
		if (u == null) return needLogin();
		if ((o = order(r, u)) == null) return fail(FAIL, "订单不存在");
		if (Data.i(o.get("trade_status")) != 1) return fail(FAIL, "该订单不能退票");
		o.put("trade_status", 6);
		o.put("miaoshu", r.str("miaoshu", ""));
		return ok("msg", "退票申请已提交");
	}

	/** out_trade_no, password (pay password): pays an unpaid order from the wallet; 102 wrong password. */
	static Map<String, Object> walletPay(Request r) {
		Map<String, Object> u = r.user(), o;
		if (u == null) return needLogin();
		if ((o = order(r, u)) == null || Data.i(o.get("trade_status")) != 0) return fail(FAIL, "订单不存在或已支付");
		if (Data.i(u.get("wallet")) == 1) return fail(FAIL, "请先开通钱包");
		if (!Data.eq(u.get("paypwd"), r.str("password"))) return fail(BAD_PASSWORD, "支付密码错误");
		double money = Data.d(u.get("user_money")), due = Data.d(o.get("zongjia"));
		if (money < due) return fail(FAIL, "钱包余额不足");
		u.put("user_money", Data.money(money - due));
		u.put("tixian_money", Data.money(Math.min(Data.d(u.get("tixian_money")), money - due)));
		o.putAll(map("trade_status", 1, "type", 4, "pay_type", 4, "out_ddh", o.get("zy_ddh")));
		WalletArea.paid(r.data, u, o);
		return ok("msg", "支付成功");
	}

	/** The user's unpaid order, or unpaid recharge or deposit (a "CZ…" number from wallet-recharge), named by out_trade_no. */
	static Map<String, Object> unpaid(Request r) {
		Map<String, Object> u = r.user(), o;
		if (u == null) return null;
		if ((o = order(r, u)) != null) return Data.i(o.get("trade_status")) != 0 ? null : o;
		o = r.data.findBy(WalletArea.HISTORY, "zy_ddh", r.str("out_trade_no", "-"));
		return o == null || !Data.eq(o.get("user_id"), u.get("id")) || Data.i(o.get("success")) != 1 ? null : o;
	}

	/** out_trade_no, body: the WeChat prepay parameters for an unpaid order or recharge. */
	static Map<String, Object> wxpay(Request r) {
		Map<String, Object> o = unpaid(r);
		if (o == null) return fail(FAIL, "订单不存在或已支付");
		String nonce = UUID.randomUUID().toString().replace("-", "");
		return ok("appid", "wx_stub_app", "partnerid", "1900000000", "prepayid", "wx" + o.get("zy_ddh"), "package", "Sign=WXPay",
				"noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", nonce.substring(0, 16).toUpperCase());
	}

	/** out_trade_no: the UnionPay transaction number "tn" for an unpaid order or recharge. */
	static Map<String, Object> tn(Request r) {
		Map<String, Object> o = unpaid(r);
		return o == null ? fail(FAIL, "订单不存在或已支付") : ok("tn", "TN" + o.get("zy_ddh"));
	}
}
