// Part of the stand-in for the app's backend server: a tiny JSON reader/writer of Map/List/String/Number/Boolean/null.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Json {
	private final String s;
	private int p;

	private Json(String s) {
		this.s = s;
	}

	public static Object parse(String text) {
		Json j = new Json(text);
		Object v = j.value();
		j.ws();
		if (j.p < j.s.length()) throw j.err();
		return v;
	}

	public static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(v, b);
		return b.toString();
	}

	private static void write(Object v, StringBuilder b) {
		if (v == null) {
			b.append("null");
		} else if (v instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (!first) b.append(',');
				first = false;
				str(String.valueOf(e.getKey()), b);
				b.append(':');
				write(e.getValue(), b);
			}
			b.append('}');
		} else if (v instanceof List) {
			b.append('[');
			boolean first = true;
			for (Object o : (List<?>) v) {
				if (!first) b.append(',');
				first = false;
				write(o, b);
			}
			b.append(']');
		} else if (v instanceof Number || v instanceof Boolean) {
			b.append(v);
		} else {
			str(v.toString(), b);
		}
	}

	private static void str(String t, StringBuilder b) {
		b.append('"');
		for (int i = 0; i < t.length(); i++) {
			char c = t.charAt(i);
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c == '\n') b.append("\\n");
			else if (c == '\r') b.append("\\r");
			else if (c == '\t') b.append("\\t");
			else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		b.append('"');
	}

	private RuntimeException err() {
		return new IllegalArgumentException("bad JSON at " + p);
	}

	private void ws() {
		while (p < s.length() && Character.isWhitespace(s.charAt(p))) p++;
	}

	private boolean take(char c) {
		ws();
		if (p < s.length() && s.charAt(p) == c) {
			p++;
			return true;
		}
		return false;
	}

	private Object value() {
		ws();
		if (p >= s.length()) throw err();
		char c = s.charAt(p);
		if (c == '{') {
			p++;
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			if (take('}')) return m;
			do {
				ws();
				String k = string();
				if (!take(':')) throw err();
				m.put(k, value());
			} while (take(','));
			if (!take('}')) throw err();
			return m;
		}
		if (c == '[') {
			p++;
			List<Object> l = new ArrayList<Object>();
			if (take(']')) return l;
			do {
				l.add(value());
			} while (take(','));
			if (!take(']')) throw err();
			return l;
		}
		if (c == '"') return string();
		if (s.startsWith("true", p)) { p += 4; return Boolean.TRUE; }
		if (s.startsWith("false", p)) { p += 5; return Boolean.FALSE; }
		if (s.startsWith("null", p)) { p += 4; return null; }
		// Standard JSON forbids a leading plus sign, but this scan accepts it: "+5" fails the
		// integer pattern and comes back as the Double 5.0.
		int st = p;
		while (p < s.length() && "+-0123456789.eE".indexOf(s.charAt(p)) >= 0) p++;
		String n = s.substring(st, p);
		if (n.isEmpty()) throw err();
		if (n.matches("-?\\d+")) {
			long l = Long.parseLong(n);
			return l == (int) l ? (Object) (int) l : (Object) l;
		}
		return Double.parseDouble(n);
	}

	private String string() {
		if (p >= s.length() || s.charAt(p) != '"') throw err();
		p++;
		StringBuilder b = new StringBuilder();
		while (true) {
			if (p >= s.length()) throw err();
			char c = s.charAt(p++);
			if (c == '"') return b.toString();
			if (c != '\\') {
				b.append(c);
				continue;
			}
			char e = s.charAt(p++);
			// Standard JSON allows only a fixed set of escapes and rejects any other, but here any
			// other escaped character is kept as itself, so "\q" gives "q".
			switch (e) {
			case 'n': b.append('\n'); break;
			case 'r': b.append('\r'); break;
			case 't': b.append('\t'); break;
			case 'b': b.append('\b'); break;
			case 'f': b.append('\f'); break;
			case 'u': b.append((char) Integer.parseInt(s.substring(p, p + 4), 16)); p += 4; break;
			default: b.append(e);
			}
		}
	}
}
