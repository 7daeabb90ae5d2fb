// Part of the stand-in for the app's backend server: the HTTP server on 127.0.0.1 and the registry of names.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {
	/** Answers one name; runs while holding the lock on the server's data. */
	public interface Handler {
		Map<String, Object> handle(Request req) throws Exception;
	}

	static final String RAW = "__raw", RAW_TYPE = "__type";

	public final Data data;
	private final Map<String, Handler> names = new HashMap<String, Handler>();
	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final AtomicInteger busy = new AtomicInteger(), handled = new AtomicInteger();

	private StubServer(Data data) throws IOException {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/piaowu/", this::exchange);
		http.setExecutor(pool);
	}

	public static StubServer start() {
		try {
			StubServer s = new StubServer(Data.load());
			AdvertiseArea.register(s);
			HpageArea.register(s);
			HuodongArea.register(s);
			UserArea.register(s);
			WalletArea.register(s);
			PayArea.register(s);
			FileArea.register(s);
			MapArea.register(s);
			ContactArea.register(s);
			SellerArea.register(s);
			BrowseArea.register(s);
			FensiArea.register(s);
			StarArea.register(s);
			VersionArea.register(s);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Adds a name; a name ending in '*' answers every name that starts with the part before it. */
	public void on(String name, Handler h) {
		names.put(name, h);
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/piaowu";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The last SMS code sent to this phone (the SMS gateway stand-in), or null. */
	public String lastCode(String phone) {
		synchronized (data) {
			return data.codes.get(phone);
		}
	}

	private Handler find(String name) {
		Handler h = names.get(name);
		String best = null;
		if (h == null) for (String n : names.keySet())
			if (n.endsWith("*") && name.startsWith(n.substring(0, n.length() - 1)) && (best == null || n.length() > best.length())) best = n;
		return best == null ? h : names.get(best);
	}

	/** Requests being answered now, and requests answered so far (tests wait on these). */
	public int busy() {
		return busy.get();
	}

	public int handled() {
		return handled.get();
	}

	private void exchange(HttpExchange ex) throws IOException {
		busy.incrementAndGet();
		try {
			String name = ex.getRequestURI().getPath().substring("/piaowu/".length());
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = ex.getRequestBody();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
			Request req = new Request(name, data, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body.toByteArray());
			Handler h = find(name);
			Map<String, Object> reply;
			if (h == null) {
				reply = Reply.fail("404", "没有这个接口: " + name);
			} else {
				try {
					synchronized (data) {
						reply = h.handle(req);
					}
				} catch (Exception e) {
					e.printStackTrace();
					reply = Reply.fail(Reply.FAIL, "服务器错误: " + e);
				}
			}
			if (reply.containsKey(RAW)) {
				byte[] b = (byte[]) reply.get(RAW);
				if (b == null) {
					ex.sendResponseHeaders(404, -1);
				} else {
					ex.getResponseHeaders().set("Content-Type", String.valueOf(reply.get(RAW_TYPE)));
					send(ex, b);
				}
			} else {
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				send(ex, Json.write(reply).getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
			handled.incrementAndGet();
			busy.decrementAndGet();
		}
	}

	private static void send(HttpExchange ex, byte[] b) throws IOException {
		ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
		OutputStream out = ex.getResponseBody();
		out.write(b);
		out.close();
	}

	public static void main(String[] args) {
		System.out.println(start().url());
	}
}
