/*
 * Stand-in for the reader's servers. The cloud note store that CloudUtil calls: notes and
 * bookmarks are stored per user and name, as uploaded, and every answer is worked out from what
 * the store holds (/cloud/<note|bookmark>/<check|upload|get|share|status|list|shared>). The book
 * path server (/book?ssid=, from data/elnoren/books.json) and the book files (/books/<file>, from
 * data/elnoren/books); covers are the images under /images/.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Elnoren {
	static class Item {
		String uid;
		byte[] data;
		int revision;
		boolean shared;
	}

	private static final Map<String, Item> CLOUD = new ConcurrentHashMap<>();

	static void register(HttpServer s) {
		s.createContext("/cloud/", Elnoren::cloud);
		s.createContext("/book", Elnoren::path);
		s.createContext("/books/", x -> {
			Path file = StubServer.DATA.resolve("elnoren" + x.getRequestURI().getPath());
			if (Files.isRegularFile(file)) {
				StubServer.send(x, 200, "application/octet-stream", Files.readAllBytes(file));
			} else {
				StubServer.send(x, 404, "text/plain", new byte[0]);
			}
		});
	}

	/** Where the book of the link's ssid is: its file under /books/ on this server, or 404. */
	static void path(HttpExchange x) throws IOException {
		String ssid = StubServer.query(x, Charset.forName("GBK")).get("ssid");
		for (JsonElement e : StubServer.data("elnoren/books.json").getAsJsonArray()) {
			JsonObject book = e.getAsJsonObject();
			if (book.get("ssid").getAsString().equals(ssid)) {
				String[] exts = {".pdz", ".epub", ".pdf", ".pdg", "", ".pdzx"};
				book.addProperty("path", "http://" + x.getRequestHeaders().getFirst("Host") + "/books/" + ssid
						+ exts[book.get("bookType").getAsInt()]);
				StubServer.json(x, book);
				return;
			}
		}
		StubServer.send(x, 404, "text/plain", new byte[0]);
	}

	static void cloud(HttpExchange x) throws IOException {
		String[] path = x.getRequestURI().getPath().split("/");
		String store = path[2];
		Map<String, String> q = StubServer.query(x);
		String uid = q.get("uid");
		String name = q.get("name");
		Item item = CLOUD.get(store + "/" + uid + "/" + name);
		int code = 1;
		byte[] body = new byte[0];
		switch (path[3]) {
		case "check": // 1: the store lacks this version, upload it; 2: it holds the same
			code = item != null && digest(store, item.data).equals(q.get("file_md5")) ? 2 : 1;
			break;
		case "upload":
			if (item == null) {
				item = new Item();
				item.uid = uid;
				CLOUD.put(store + "/" + uid + "/" + name, item);
			}
			item.data = part(StubServer.body(x), x.getRequestHeaders().getFirst("Content-Type"));
			item.revision++;
			x.getResponseHeaders().set("New-Revision", String.valueOf(item.revision));
			break;
		case "shared": // another user's note, when it is shared
			if (item == null || !item.shared) {
				code = 2;
				break;
			}
			// fall through
		case "get":
			if (item == null) {
				code = 2;
				break;
			}
			body = item.data;
			x.getResponseHeaders().set("Svr-Revision", String.valueOf(item.revision));
			x.getResponseHeaders().set("Result-md5", digest(store, item.data));
			break;
		case "share":
			code = item == null ? 2 : 1;
			if (item != null) {
				item.shared = true;
			}
			break;
		case "status": // 1 when the user shares something of this store
			boolean sharing = CLOUD.entrySet().stream()
					.anyMatch(e -> e.getKey().startsWith(store + "/" + uid + "/") && e.getValue().shared);
			x.getResponseHeaders().set("share_status", sharing ? "1" : "0");
			break;
		case "list": // who shares a note under this name
			List<Map<String, Object>> list = new ArrayList<>();
			CLOUD.forEach((key, value) -> {
				if (value.shared && key.startsWith(store + "/") && key.endsWith("/" + name)) {
					list.add(Map.of("uid", value.uid, "revision", value.revision));
				}
			});
			body = StubServer.GSON.toJson(list).getBytes(StandardCharsets.UTF_8);
			break;
		default:
			code = 2;
		}
		x.getResponseHeaders().set("Result-Code", String.valueOf(code));
		StubServer.send(x, 200, "application/octet-stream", body);
	}

	/** The digest CloudUtil sends as file_md5: of note files read as GB2312, of bookmarks as text. */
	static String digest(String store, byte[] data) {
		Charset charset = store.equals("note") ? Charset.forName("GB2312") : StandardCharsets.UTF_8;
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(new String(data, charset).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : md5) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	/** The data of the one part of a multipart/form-data body. */
	static byte[] part(byte[] body, String contentType) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
		int start = text.indexOf("\r\n\r\n") + 4;
		int end = text.lastIndexOf("\r\n--" + boundary + "--");
		return text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
	}
}
