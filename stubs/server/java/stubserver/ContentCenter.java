/*
 * Stand-in server, content center: the catalog tree of data/content_center/catalog.json. The top
 * level lists the catalogs, each with the URL of its children (p_a_g_e for the page); a catalog's
 * children are its channels and web apps, or all the newspapers. Icons lie under /images/.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

class ContentCenter {
	static void register(HttpServer s) {
		s.createContext("/rss/catalog", x -> {
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject cata : catalogs()) {
				JsonObject o = new JsonObject();
				for (String key : new String[] { "cataId", "cataName", "resourceType" }) {
					o.add(key, cata.get(key));
				}
				o.addProperty("childUrl", host(x) + "/rss/cata?cataId=" + cata.get("cataId").getAsString() + "&page=p_a_g_e");
				list.add(o);
			}
			StubServer.json(x, Newspapers.paged(list, x));
		});
		s.createContext("/rss/cata", x -> {
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject cata : catalogs()) {
				if (cata.get("cataId").getAsString().equals(StubServer.query(x).get("cataId"))) {
					list = children(cata, x);
				}
			}
			StubServer.json(x, Newspapers.paged(list, x));
		});
	}

	static List<JsonObject> catalogs() {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : StubServer.data("content_center/catalog.json").getAsJsonArray()) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	/** A catalog's channels (icons relative to the server) and web apps (absolute icons). */
	static List<JsonObject> children(JsonObject cata, HttpExchange x) {
		if (cata.has("newspapers")) {
			return Newspapers.newspapers("");
		}
		List<JsonObject> list = new ArrayList<>();
		if (cata.has("list")) {
			for (JsonElement e : cata.getAsJsonArray("list")) {
				JsonObject o = e.getAsJsonObject();
				if (o.has("uuid")) {
					o.addProperty("imgUrl", "/images/rss/" + o.get("uuid").getAsString() + ".png");
				} else {
					o.addProperty("phoneIcon", host(x) + "/images/app/" + o.get("id").getAsString() + ".png");
				}
				list.add(o);
			}
		}
		return list;
	}

	static String host(HttpExchange x) {
		return "http://" + x.getRequestHeaders().getFirst("Host");
	}
}
