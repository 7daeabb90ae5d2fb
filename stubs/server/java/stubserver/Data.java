// Part of the stand-in for the app's backend server: the in-memory data, loaded from /stubserver/seed.json.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Tables of records (Map key -> value) by name, as in the seed file. In the seed a string "@N" becomes the date N days
 * from today (yyyy-MM-dd), "@N HH:mm" that date and time (yyyy-MM-dd HH:mm:ss), "@Nh" the time N hours from now.
 * Files 1..SEEDED_FILES are generated solid-colour PNGs.
 */
public class Data {
	public static final int SEEDED_FILES = 20;
	/** The keys of a user record that the app's User entity reads. */
	public static final String[] USER_KEYS = {"id", "phone", "nickname", "avatar", "gender", "age", "diqu", "signature",
			"like", "role", "state", "wallet", "wallet_phone", "sell_phone"};

	public final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();
	/** Last SMS code by phone. */
	public final Map<String, String> codes = new HashMap<String, String>();
	public final Map<Integer, byte[]> files = new HashMap<Integer, byte[]>();
	public final Random random = new Random();
	private final Map<String, Integer> counters = new HashMap<String, Integer>();
	private int nextFile = SEEDED_FILES + 1;

	@SuppressWarnings("unchecked")
	public static Data load() {
		try (InputStream in = Data.class.getResourceAsStream("/stubserver/seed.json")) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
			Data d = new Data();
			Map<String, Object> seed = (Map<String, Object>) resolve(Json.parse(new String(b.toByteArray(), StandardCharsets.UTF_8).replaceFirst("^//[^\n]*\n", "")));
			for (Map.Entry<String, Object> e : seed.entrySet()) d.tables.put(e.getKey(), (List<Map<String, Object>>) e.getValue());
			return d;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static Object resolve(Object v) {
		if (v instanceof Map) for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) e.setValue(resolve(e.getValue()));
		if (v instanceof List) {
			List<Object> l = (List<Object>) v;
			for (int i = 0; i < l.size(); i++) l.set(i, resolve(l.get(i)));
		}
		if (!(v instanceof String)) return v;
		Matcher h = Pattern.compile("@(-?\\d+)h").matcher((String) v), d = Pattern.compile("@(-?\\d+)(?: (\\d{1,2}:\\d\\d(:\\d\\d)?))?").matcher((String) v);
		if (h.matches()) return time(System.currentTimeMillis() + Long.parseLong(h.group(1)) * 3600000L);
		if (!d.matches()) return v;
		String day = date(Integer.parseInt(d.group(1)));
		return d.group(2) == null ? day : day + " " + d.group(2) + (d.group(3) == null ? ":00" : "");
	}

	/** Today plus days, as yyyy-MM-dd. */
	public static String date(int days) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	/** A time in ms as yyyy-MM-dd HH:mm:ss. */
	public static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
	}

	/** yyyy-MM-dd HH:mm:ss (or yyyy-MM-dd) in ms; 0 when it can't be read. */
	public static long millis(Object t) {
		try {
			String s = s(t);
			return new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.US).parse(s).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	public List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> t = tables.get(name);
		if (t == null) tables.put(name, t = new ArrayList<Map<String, Object>>());
		return t;
	}

	public Map<String, Object> find(String table, Object id) {
		return findBy(table, "id", id);
	}

	/** The first record whose key has this value (compared as text), or null. */
	public Map<String, Object> findBy(String table, String key, Object value) {
		for (Map<String, Object> r : table(table)) if (eq(r.get(key), value)) return r;
		return null;
	}

	public List<Map<String, Object>> where(String table, String key, Object value) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : table(table)) if (eq(r.get(key), value)) l.add(r);
		return l;
	}

	public int nextId(String table) {
		Integer n = counters.get(table);
		if (n == null) {
			n = 0;
			for (Map<String, Object> r : table(table)) n = Math.max(n, i(r.get("id")));
		}
		counters.put(table, ++n);
		return n;
	}

	/** Adds the record with a new id (unless it has one) and returns it. */
	public Map<String, Object> insert(String table, Map<String, Object> rec) {
		if (!rec.containsKey("id")) rec.put("id", nextId(table));
		table(table).add(rec);
		return rec;
	}

	public int addFile(byte[] bytes) {
		files.put(nextFile, bytes);
		return nextFile++;
	}

	/** A stored file's bytes, or null. */
	public byte[] file(int id) {
		byte[] b = files.get(id);
		if (b == null && id >= 1 && id <= SEEDED_FILES) files.put(id, b = png(64, 64, (id * 0x2F6B3D7 & 0xBFBFBF) | 0x404040));
		return b;
	}

	private static byte[] png(int w, int h, int rgb) {
		byte[] raw = new byte[h * (1 + 3 * w)];
		for (int y = 0, p = 0; y < h; y++) {
			raw[p++] = 0;
			for (int x = 0; x < w; x++) {
				raw[p++] = (byte) (rgb >> 16);
				raw[p++] = (byte) (rgb >> 8);
				raw[p++] = (byte) rgb;
			}
		}
		Deflater def = new Deflater();
		def.setInput(raw);
		def.finish();
		byte[] z = new byte[raw.length + 64];
		int zl = def.deflate(z);
		def.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
		chunk(out, "IDAT", Arrays.copyOf(z, zl));
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
	}

	/** The user as the app's User entity reads it (no password, secret or money). */
	public static Map<String, Object> userView(Map<String, Object> u) {
		return pick(u, USER_KEYS);
	}

	/** A huodong record as the activity entities read it, with price the lowest of its tickets. */
	public Map<String, Object> huodongView(Map<String, Object> h) {
		Map<String, Object> v = new LinkedHashMap<String, Object>(h);
		Object min = null;
		for (Map<String, Object> p : where("piao", "huodong_id", h.get("id")))
			if (min == null || d(p.get("price")) < d(min)) min = p.get("price");
		v.put("price", min == null ? 0 : min);
		return v;
	}

	/** The code of the city (level 2 area) with this name ("上海" or "上海市"), or null. */
	public Object cityCode(String name) {
		for (Map<String, Object> a : where("areas", "level", 2)) if (sameName(s(a.get("area")), name)) return a.get("code");
		return null;
	}

	/** Whether the huodong is in the named city; an empty name matches every city. */
	public boolean inCity(Map<String, Object> h, String city) {
		return city == null || city.isEmpty() || eq(h.get("city_code"), cityCode(city));
	}

	/** Names equal once a trailing 省/市/区 is dropped. */
	public static boolean sameName(String a, String b) {
		return a != null && b != null && bare(a).equals(bare(b));
	}

	public static String bare(String n) {
		n = n.trim();
		return n.length() > 1 && "省市区".indexOf(n.charAt(n.length() - 1)) >= 0 ? n.substring(0, n.length() - 1) : n;
	}

	public static Map<String, Object> pick(Map<String, Object> r, String... keys) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String k : keys) m.put(k, r.get(k));
		return m;
	}

	public static boolean eq(Object a, Object b) {
		return a != null && b != null && (a.equals(b) || a.toString().equals(b.toString())
				|| (a instanceof Number || b instanceof Number) && d(a) == d(b) && !s(a).isEmpty() && !s(b).isEmpty());
	}

	public static int i(Object o) {
		return (int) d(o);
	}

	public static double d(Object o) {
		if (o instanceof Number) return ((Number) o).doubleValue();
		try {
			return Double.parseDouble(s(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String s(Object o) {
		return o == null ? "" : o.toString();
	}

	/** Money as text with two decimals, e.g. "120.50". */
	public static String money(double m) {
		return String.format(Locale.US, "%.2f", m);
	}
}
