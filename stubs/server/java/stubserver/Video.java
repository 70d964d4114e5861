/*
 * Stand-in for the lecture-video API, http://<host>:9080/Cjjt_New/services/mh/<Endpoint>. It
 * answers from stubs/server/data/video, each answer with its head (errorcode 0 on success); the
 * watch and praise counts and the users' watch times grow in memory while it runs.
 */
package stubserver;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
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
	private static final Set<String> praised = new HashSet<>();

	static void register(HttpServer s) {
		videos = StubServer.data("video/videos.json").getAsJsonArray();
		users = StubServer.data("video/users.json").getAsJsonArray();
		endpoint(s, "videolist", q -> {
			int type = StubServer.intParam(q, "type", -1);
			JsonArray list = new JsonArray();
			for (JsonElement v : videos) {
				if (v.getAsJsonObject().getAsJsonArray("types").contains(new JsonPrimitive(type))) {
					list.add(v);
				}
			}
			return result(list, count(list));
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
				return head(1, "用户不存在");
			}
			JsonArray table1 = new JsonArray();
			table1.add(user);
			return result(table1, new JsonArray());
		});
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

	/** head plus body {table1, table2}. */
	static JsonObject result(JsonArray table1, JsonArray table2) {
		JsonObject body = new JsonObject();
		body.add("table1", table1);
		body.add("table2", table2);
		JsonObject answer = head(0, "success");
		answer.add("body", body);
		return answer;
	}

	static JsonArray count(JsonArray list) {
		JsonArray table2 = new JsonArray();
		table2.add(list.size());
		return table2;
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
