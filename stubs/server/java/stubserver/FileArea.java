// Part of the stand-in for the app's backend server: file-upload and file-download-<id>[-<size>].
package stubserver;

import java.util.Map;

import static stubserver.Reply.*;

public class FileArea {
	public static void register(StubServer s) {
		s.on("file-upload", FileArea::upload);
		s.on("file-download-*", FileArea::download);
	}

	/** Stores each uploaded file: answers "id_<n>" for the file put as files[n] (files[]: in order) and "id" as id_0. */
	static Map<String, Object> upload(Request r) {
		if (r.files.isEmpty()) return fail(FAIL, "没有上传文件");
		Map<String, Object> reply = ok("msg", "上传成功");
		int n = 0;
		for (Request.Upload f : r.files) {
			int id = r.data.addFile(f.bytes);
			String index = f.field == null ? "" : f.field.replaceAll("^.*\\[(\\d*)\\]$", "$1");
			reply.put("id_" + (index.matches("\\d+") ? index : String.valueOf(n)), id);
			if (n++ == 0 || index.equals("0")) reply.put("id", id);
		}
		return reply;
	}

	/** file-download-<id> or file-download-<id>-<size> (the size is ignored): the bytes; an unknown id: HTTP 404. */
	static Map<String, Object> download(Request r) {
		String[] part = r.name.substring("file-download-".length()).split("-");
		byte[] b = part[0].matches("\\d+") ? r.data.file(Integer.parseInt(part[0])) : null;
		boolean jpeg = b != null && b.length > 1 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8;
		return raw(b, jpeg ? "image/jpeg" : "image/png");
	}
}
