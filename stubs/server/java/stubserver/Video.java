/*
 * Stand-in for the lecture-video API, http://<host>:9080/Cjjt_New/services/mh/<Endpoint>. It
 * answers from stubs/server/data/video, each answer with its head (errorcode 0 on success): the
 * banner, video lists selected by the query, search, teachers, coming lectures, reports, a video
 * with its parts and related videos, a user's head and favourites. The watch and praise counts
 * and the users' watch times grow in memory while it runs.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpServer;

class Video {
	static final String PATH = "/Cjjt_New/services/mh/";
	private static JsonArray videos;
	private static JsonArray users;
	private static JsonArray zhuanti;
	private static JsonArray advances;
	private static JsonArray reports;
	private static final Set<String> praised = new HashSet<>();

	static void register(HttpServer s) {
		videos = StubServer.data("video/videos.json").getAsJsonArray();
		users = StubServer.data("video/users.json").getAsJsonArray();
		zhuanti = StubServer.data("video/zhuanti.json").getAsJsonArray();
		advances = StubServer.data("video/advances.json").getAsJsonArray();
		reports = StubServer.data("video/reports.json").getAsJsonArray();
		endpoint(s, "videolist", q -> result(videos(q), null));
		endpoint(s, "Search", q -> {
			String keyword = q.getOrDefault("keyword", "");
			if (keyword.isEmpty()) {
				return head(1, "请输入关键字");
			}
			JsonArray list = new JsonArray();
			for (JsonElement v : videos) {
				JsonObject video = v.getAsJsonObject();
				if ((video.get("title").getAsString() + video.get("author").getAsString() + video.get("intro").getAsString()).contains(keyword)) {
					list.add(video);
				}
			}
			return result(list, null);
		});
		endpoint(s, "HistoryLable", q -> {
			Map<String, Integer> years = new TreeMap<>(Comparator.reverseOrder());
			for (JsonElement v : videos(q)) {
				years.merge(v.getAsJsonObject().get("time").getAsString().substring(0, 4), 1, Integer::sum);
			}
			JsonArray list = new JsonArray();
			for (Map.Entry<String, Integer> year : years.entrySet()) {
				JsonObject item = new JsonObject();
				item.addProperty("id", Integer.parseInt(year.getKey()));
				item.addProperty("year", year.getKey());
				item.addProperty("count", year.getValue());
				list.add(item);
			}
			return result(list, null);
		});
		endpoint(s, "HistoryMonths", q -> {
			Set<Integer> months = new TreeSet<>(Comparator.reverseOrder());
			for (JsonElement v : videos(q)) {
				months.add(Integer.parseInt(v.getAsJsonObject().get("time").getAsString().substring(5, 7)));
			}
			JsonObject item = new JsonObject();
			item.addProperty("months", months.toString().replaceAll("[\\[\\] ]", ""));
			JsonArray list = new JsonArray();
			list.add(item);
			return result(list, null);
		});
		endpoint(s, "Author", q -> {
			Set<String> names = new LinkedHashSet<>();
			for (JsonElement v : videos) {
				names.add(v.getAsJsonObject().get("author").getAsString());
			}
			JsonArray list = new JsonArray();
			for (String name : names) {
				JsonObject item = new JsonObject();
				item.addProperty("author", name);
				list.add(item);
			}
			return result(list, null);
		});
		endpoint(s, "HomePageImg", q -> result(zhuanti, null));
		endpoint(s, "Advance", q -> result(advances, null));
		endpoint(s, "Report", q -> result(reports, null));
		endpoint(s, "MyVideoList", q -> {
			JsonObject user = find(users, "userid", q.get("userid"));
			if (user == null) {
				return head(1, "请先登录");
			}
			JsonArray list = new JsonArray();
			for (JsonElement id : user.getAsJsonArray("favourites")) {
				list.add(find(videos, "id", id.getAsString()));
			}
			return result(list, null);
		});
		endpoint(s, "VideoDetail", q -> {
			JsonObject video = find(videos, "id", q.get("videoid"));
			if (video == null) {
				return head(1, "视频不存在");
			}
			JsonArray related = new JsonArray();
			for (JsonElement v : videos) {
				if (v != video && shareLabel(video, v.getAsJsonObject())) {
					related.add(v);
				}
			}
			JsonArray table1 = new JsonArray();
			table1.add(video);
			return result(table1, related);
		});
		endpoint(s, "WatchCount", q -> {
			JsonObject video = find(videos, "id", q.get("videoid"));
			if (video == null) {
				return head(1, "视频不存在");
			}
			video.addProperty("watchcount", video.get("watchcount").getAsInt() + 1);
			return head(0, "success");
		});
		endpoint(s, "SomePraise", q -> {
			JsonObject video = find(videos, "id", q.get("videoid"));
			if (video == null) {
				return head(1, "视频不存在");
			}
			if (!praised.add(q.get("videoid") + "/" + q.get("userid"))) {
				return head(2, "您已经赞过这个视频了");
			}
			video.addProperty("someprisecount", video.get("someprisecount").getAsInt() + 1);
			return head(0, "success");
		});
		endpoint(s, "SaveWatchTime", q -> {
			JsonObject user = find(users, "userid", q.get("userid"));
			String[] time = String.valueOf(q.get("watchtime")).split(":");
			if (user == null || time.length != 2) {
				return head(1, "参数错误");
			}
			String[] total = user.get("watchtime").getAsString().split(":");
			int minutes = (Integer.parseInt(total[0]) + Integer.parseInt(time[0])) * 60 + Integer.parseInt(total[1]) + Integer.parseInt(time[1]);
			user.addProperty("watchtime", String.format("%02d:%02d", minutes / 60, minutes % 60));
			return head(0, "success");
		});
		endpoint(s, "HeadInfo", q -> {
			JsonObject user = find(users, "userid", q.get("userid"));
			if (user == null) {
				return head(1, "请先登录");
			}
			JsonArray table1 = new JsonArray();
			table1.add(user);
			return result(table1, null);
		});
	}

	/**
	 * The videos that the query's type (one of a video's types), year, month and author select,
	 * the most watched first for type 6, else the latest first.
	 */
	static JsonArray videos(Map<String, String> q) {
		int type = StubServer.intParam(q, "type", -1);
		String time = q.getOrDefault("year", "") + (q.containsKey("month") ? String.format("-%02d", StubServer.intParam(q, "month", 0)) : "");
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement v : videos) {
			JsonObject video = v.getAsJsonObject();
			if ((type < 0 || video.getAsJsonArray("types").contains(new JsonPrimitive(type)))
					&& video.get("time").getAsString().startsWith(time)
					&& (!q.containsKey("author") || video.get("author").getAsString().equals(q.get("author")))) {
				list.add(video);
			}
		}
		list.sort(type == 6 ? Comparator.comparing((JsonObject video) -> video.get("watchcount").getAsInt()).reversed()
				: Comparator.comparing((JsonObject video) -> video.get("time").getAsString()).reversed());
		JsonArray array = new JsonArray();
		list.forEach(array::add);
		return array;
	}

	/** An endpoint whose answer is computed, one request at a time, from the query. */
	static void endpoint(HttpServer s, String name, Function<Map<String, String>, JsonObject> answer) {
		s.createContext(PATH + name, x -> {
			JsonObject json;
			synchronized (Video.class) {
				json = answer.apply(StubServer.query(x));
			}
			StubServer.json(x, json);
		});
	}

	static JsonObject head(int errorcode, String errormsg) {
		JsonObject head = new JsonObject();
		head.addProperty("errorcode", errorcode);
		head.addProperty("errormsg", errormsg);
		JsonObject answer = new JsonObject();
		answer.add("head", head);
		return answer;
	}

	/** head plus body {table1, table2}; table2 is table1's count unless given. */
	static JsonObject result(JsonArray table1, JsonArray table2) {
		JsonObject body = new JsonObject();
		body.add("table1", table1);
		if (table2 == null) {
			table2 = new JsonArray();
			table2.add(table1.size());
		}
		body.add("table2", table2);
		JsonObject answer = head(0, "success");
		answer.add("body", body);
		return answer;
	}

	static JsonObject find(JsonArray items, String key, String value) {
		for (JsonElement item : items) {
			if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
				return item.getAsJsonObject();
			}
		}
		return null;
	}

	static boolean shareLabel(JsonObject a, JsonObject b) {
		for (JsonElement label : a.getAsJsonArray("labels")) {
			if (b.getAsJsonArray("labels").contains(label)) {
				return true;
			}
		}
		return false;
	}
}
