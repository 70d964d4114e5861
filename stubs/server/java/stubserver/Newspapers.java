/*
 * Stand-in server, newspapers: the newspaper lists (hot, by area, by search, recommended) and a
 * site's items, from data/newspapers. Lists answer in the RSS server's paged shape:
 * {"result":1,"msg":{"list":[...],"pageCount":N,"pageSize":M,"page":p,"allCount":c}}.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

class Newspapers {
	static final int PAGE_SIZE = 10;

	static void register(HttpServer s) {
		s.createContext("/np/hot", x -> {
			List<JsonObject> all = newspapers(ContentCenter.host(x));
			all.sort(Comparator.comparingInt((JsonObject o) -> -o.get("hits").getAsInt()));
			StubServer.json(x, paged(all, x));
		});
		s.createContext("/np/area", x -> {
			int areaId = StubServer.intParam(StubServer.query(x), "areaId", -1);
			StubServer.json(x, paged(filter(x, o -> o.get("areaId").getAsInt() == areaId), x));
		});
		s.createContext("/np/search", x -> {
			String keyWord = StubServer.query(x).getOrDefault("keyWord", "");
			StubServer.json(x, paged(filter(x, o -> o.get("channel").getAsString().contains(keyWord)), x));
		});
		s.createContext("/np/recommend", x -> StubServer.json(x, paged(filter(x, o -> o.get("recommend").getAsBoolean()), x)));
		s.createContext("/rss/items", x -> {
			JsonElement items = StubServer.data("newspapers/items.json").getAsJsonObject().get(StubServer.query(x).get("siteId"));
			List<JsonElement> list = new ArrayList<>();
			if (items != null) {
				items.getAsJsonArray().forEach(list::add);
			}
			StubServer.json(x, paged(list, x));
		});
	}

	/** The newspapers as channels (resourceType 2), their icon URLs after imgBase. */
	static List<JsonObject> newspapers(String imgBase) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : StubServer.data("newspapers/newspapers.json").getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			o.addProperty("resourceType", 2);
			o.addProperty("imgUrl", imgBase + "/images/np/" + o.get("uuid").getAsString() + ".png");
			list.add(o);
		}
		return list;
	}

	static List<JsonObject> filter(HttpExchange x, Predicate<JsonObject> test) {
		List<JsonObject> list = newspapers(ContentCenter.host(x));
		list.removeIf(test.negate());
		return list;
	}

	/** The request's page (parameter "page", from 1) of the list. */
	static Map<String, Object> paged(List<?> all, HttpExchange x) {
		return paged(all, StubServer.intParam(StubServer.query(x), "page", 1), PAGE_SIZE);
	}

	static Map<String, Object> paged(List<?> all, int page, int size) {
		Map<String, Object> msg = new HashMap<>();
		msg.put("list", StubServer.page(all, page, size));
		msg.put("pageCount", StubServer.pageCount(all.size(), size));
		msg.put("pageSize", size);
		msg.put("page", page);
		msg.put("allCount", all.size());
		Map<String, Object> answer = new HashMap<>();
		answer.put("result", 1);
		answer.put("msg", msg);
		return answer;
	}
}
