/*
 * Stand-in server, the app's start: the splash images' list, the portal's pages (activity notices,
 * floor guide) and the details of the channels that a user subscribed to, from data/shell and the
 * content center's and newspapers' data.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

class Shell {
	static void register(HttpServer s) {
		s.createContext("/splash/list", x -> {
			List<String> list = new ArrayList<>();
			for (JsonElement e : StubServer.data("shell/splash.json").getAsJsonArray()) {
				list.add(ContentCenter.host(x) + e.getAsString());
			}
			Map<String, Object> answer = new HashMap<>();
			answer.put("result", 1);
			answer.put("list", list);
			StubServer.json(x, answer);
		});
		s.createContext("/portal/", x -> {
			String name = x.getRequestURI().getPath().substring("/portal/".length());
			JsonObject page = StubServer.data("shell/pages.json").getAsJsonObject().getAsJsonObject(name);
			if (page == null) {
				StubServer.send(x, 404, "text/plain", new byte[0]);
				return;
			}
			String html = "<html><head><title>" + page.get("title").getAsString() + "</title></head><body>"
					+ page.get("body").getAsString() + "</body></html>";
			StubServer.send(x, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		});
		s.createContext("/rss/channels", x -> {
			List<String> uuids = Arrays.asList(StubServer.query(x).getOrDefault("uuids", "").split(","));
			List<JsonObject> all = Newspapers.newspapers("");
			for (JsonObject cata : ContentCenter.catalogs()) {
				for (JsonObject o : ContentCenter.children(cata, x)) {
					if (o.has("uuid")) {
						all.add(o);
					}
				}
			}
			all.removeIf(o -> !uuids.contains(o.get("uuid").getAsString()));
			StubServer.json(x, Newspapers.paged(all, 1, Math.max(1, all.size())));
		});
	}
}
