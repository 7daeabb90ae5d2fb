// Part of the stand-in for the app's backend server: huodong-* (activities, their tickets and sell listings).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Reply.*;

public class HuodongArea {
	public static void register(StubServer s) {
		s.on("huodong-qiangpiaolist", HuodongArea::qiangpiaoList);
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
					"icon", h.get("icon"), "title", h.get("title"), "miaoshu", h.get("content"), "nums", c.get("nums"), "sy_count", c.get("sy_count"),
					"price", c.get("price"), "qiangpiao_start_time", c.get("qiangpiao_start_time"), "youxiao_time", c.get("youxiao_time"),
					"quyu", seat == null ? "" : seat.get("name"), "chudan_id", c.get("id"), "shanghu_name", seller == null ? "" : seller.get("nickname"),
					"time", Math.max(0, left)));
		}
		return ok("qiangpiaolist", list);
	}
}
