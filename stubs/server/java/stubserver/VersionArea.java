// Part of the stand-in for the app's backend server: version-update (the newest app version the server holds).
package stubserver;

import java.util.Map;

import static stubserver.Reply.*;

public class VersionArea {
	public static void register(StubServer s) {
		s.on("version-update", VersionArea::update);
	}

	/** type (1 Android): answers "object", the record of that type with the highest version (version, ismust, url). */
	static Map<String, Object> update(Request r) {
		Map<String, Object> newest = null;
		for (Map<String, Object> v : r.data.where("version", "type", r.integer("type", 1)))
			if (newest == null || Data.i(v.get("version")) > Data.i(newest.get("version"))) newest = v;
		return newest == null ? fail(FAIL, "没有版本信息") : ok("object", Data.pick(newest, "version", "ismust", "url"));
	}
}
