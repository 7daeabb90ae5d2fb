// Part of the stand-in for the app's backend server: one call's name, form fields (url-encoded, multipart, query) and uploaded files.
package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {
	public static class Upload {
		public final String field, filename, type;
		public final byte[] bytes;

		Upload(String field, String filename, String type, byte[] bytes) {
			this.field = field;
			this.filename = filename;
			this.type = type;
			this.bytes = bytes;
		}
	}

	public final String name;
	public final Data data;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	/** Uploaded files in the order they came. */
	public final List<Upload> files = new ArrayList<Upload>();

	public Request(String name, Data data, String query, String contentType, byte[] body) {
		this.name = name;
		this.data = data;
		form(query);
		String ct = contentType == null ? "" : contentType;
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
		if (ct.toLowerCase().startsWith("multipart/") && b.find()) multipart(body, b.group(1));
		else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8));
	}

	private void form(String s) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.isEmpty()) continue;
			params.put(dec(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : dec(pair.substring(eq + 1)));
		}
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private void multipart(byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = {'\r', '\n', '\r', '\n'};
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			start += 2;
			int next = indexOf(body, delim, start);
			if (next < 0) break;
			int h = indexOf(body, blank, start);
			if (h >= 0 && h + 4 <= next - 2) {
				String head = new String(body, start, h - start, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(body, h + 4, next - 2);
				String field = attr(head, "\\bname=\"([^\"]*)\""), file = attr(head, "\\bfilename=\"([^\"]*)\"");
				if (file != null) files.add(new Upload(field, file, attr(head, "(?i)content-type:\\s*([^\\r\\n;]+)"), content));
				else if (field != null) params.put(field, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attr(String head, String regex) {
		Matcher m = Pattern.compile(regex).matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
			return i;
		}
		return -1;
	}

	public String str(String key) {
		return params.get(key);
	}

	public String str(String key, String def) {
		String v = params.get(key);
		return v == null ? def : v;
	}

	public int integer(String key, int def) {
		try {
			return Integer.parseInt(params.get(key).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	public double number(String key, double def) {
		try {
			return Double.parseDouble(params.get(key).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** The logged-in user's record, found by the secret param; null when none matches. */
	public Map<String, Object> user() {
		String secret = str("secret");
		if (secret == null || secret.isEmpty()) return null;
		return data.findBy("users", "secret", secret);
	}

	/** The page that page_index (from 1) and page_size ask for; the whole list when no page_index is sent. */
	public <T> List<T> page(List<T> all) {
		if (str("page_index") == null) return all;
		int size = Math.max(1, integer("page_size", 20)), from = (Math.max(1, integer("page_index", 1)) - 1) * size;
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}
}
