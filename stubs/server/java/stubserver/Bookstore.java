/*
 * Stand-in for the bookstore server (BookWebInterfaces, host bookstore.example) and its OPDS catalog.
 * Under /bookstore/: a store's category names, its recommend block (series and recommended books),
 * its hot categories (an empty one without its list) and its books by category and keyword, paged,
 * as the bookstore's JSON; an unknown store answers result 0. Under /opds/<store>/: the same as OPDS
 * Atom feeds, catalog.xml (the categories) and books.xml (books by category and keyword, paged).
 * Data: data/bookstore/store.json.
 */
package stubserver;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

class Bookstore {
	static void register(HttpServer s) {
		s.createContext("/bookstore/", Bookstore::store);
		s.createContext("/opds/", Bookstore::opds);
	}

	static void store(HttpExchange x) throws IOException {
		Map<String, String> q = StubServer.query(x);
		JsonObject data = StubServer.data("bookstore/store.json").getAsJsonObject();
		int store = StubServer.intParam(q, "store", 0);
		List<JsonObject> stores = of(data, "stores", store);
		JsonObject answer = new JsonObject();
		answer.addProperty("result", stores.isEmpty() ? 0 : 1);
		if (stores.isEmpty()) {
			answer.addProperty("msg", "没有这个书店");
			StubServer.json(x, answer);
			return;
		}
		String base = "http://" + x.getRequestHeaders().getFirst("Host");
		JsonObject msg = new JsonObject();
		JsonArray list = new JsonArray();
		switch (x.getRequestURI().getPath()) {
		case "/bookstore/category":
			for (JsonObject cata : of(data, "categories", store)) {
				list.add(cata.get("name"));
			}
			break;
		case "/bookstore/recommend":
			msg.add("name", stores.get(0).get("recommend"));
			msg.addProperty("image", base + "/images/recommend/" + store + ".png");
			for (JsonObject series : of(data, "series", store)) {
				JsonObject entry = new JsonObject();
				entry.addProperty("type", 2);
				JsonObject json = series.deepCopy();
				json.addProperty("image2", base + "/images/series/" + series.get("id") + ".png");
				entry.add("series", json);
				list.add(entry);
			}
			for (JsonObject book : books(data, store, null, null)) {
				if (book.get("recommend").getAsBoolean()) {
					list.add(book(book, base));
				}
			}
			break;
		case "/bookstore/hot":
			for (JsonObject cata : of(data, "categories", store)) {
				JsonObject hot = new JsonObject();
				hot.add("name", cata.get("name"));
				hot.add("description", cata.get("description"));
				hot.add("cataId", cata.get("id"));
				hot.addProperty("image", base + "/images/category/" + cata.get("id") + ".png");
				JsonArray books = new JsonArray();
				for (JsonObject book : StubServer.page(books(data, store, cata.get("name").getAsString(), null), 1,
						StubServer.intParam(q, "size", 4))) {
					books.add(book(book, base));
				}
				if (books.size() > 0) {
					hot.add("list", books);
				}
				list.add(hot);
			}
			break;
		case "/bookstore/books":
			List<JsonObject> books = books(data, store, q.get("category"), q.get("keyword"));
			int page = StubServer.intParam(q, "page", 1), pageSize = StubServer.intParam(q, "pageSize", 10);
			for (JsonObject book : StubServer.page(books, page, pageSize)) {
				list.add(book(book, base));
			}
			msg.addProperty("allCount", books.size());
			msg.addProperty("pageCount", StubServer.pageCount(books.size(), pageSize));
			msg.addProperty("page", page);
			msg.addProperty("pageSize", pageSize);
			break;
		default:
			StubServer.send(x, 404, "text/plain", new byte[0]);
			return;
		}
		msg.add("list", list);
		answer.add("msg", msg);
		StubServer.json(x, answer);
	}

	/** /opds/<store>/catalog.xml: a navigation feed of the categories; /opds/<store>/books.xml: an acquisition feed. */
	static void opds(HttpExchange x) throws IOException {
		String[] path = x.getRequestURI().getPath().split("/");
		Map<String, String> q = StubServer.query(x);
		JsonObject data = StubServer.data("bookstore/store.json").getAsJsonObject();
		int store = path.length == 4 && path[2].matches("\\d+") ? Integer.parseInt(path[2]) : 0;
		List<JsonObject> stores = of(data, "stores", store);
		if (stores.isEmpty() || !path[3].matches("catalog\\.xml|books\\.xml")) {
			StubServer.send(x, 404, "text/plain", new byte[0]);
			return;
		}
		String base = "http://" + x.getRequestHeaders().getFirst("Host");
		StringBuilder feed = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "<feed xmlns=\"http://www.w3.org/2005/Atom\">\n<title>" + xml(stores.get(0).get("name").getAsString()) + "</title>\n");
		String kind = "application/atom+xml;profile=opds-catalog;kind=acquisition";
		if (path[3].equals("catalog.xml")) {
			for (JsonObject cata : of(data, "categories", store)) {
				String name = cata.get("name").getAsString();
				feed.append("<entry><title>").append(xml(name)).append("</title><id>urn:bookstore:cata:").append(cata.get("id"))
						.append("</id><content type=\"text\">").append(xml(cata.get("description").getAsString())).append("</content>")
						.append(link(kind, "subsection", "books.xml?category=" + enc(name), "")).append("</entry>\n");
			}
		} else {
			List<JsonObject> books = books(data, store, q.get("category"), q.get("keyword"));
			int page = StubServer.intParam(q, "page", 1), pageSize = StubServer.intParam(q, "pageSize", 10);
			if (page < StubServer.pageCount(books.size(), pageSize)) {
				String query = ("&" + Objects.toString(x.getRequestURI().getRawQuery(), "")).replaceAll("&page=[^&]*", "");
				feed.append(link(kind, "next", "/opds/" + store + "/books.xml?page=" + (page + 1) + query, "下一页")).append('\n');
			}
			for (JsonObject book : StubServer.page(books, page, pageSize)) {
				JsonObject json = book(book, base);
				String author = book.get("author").getAsString(), format = book.get("format").getAsString();
				feed.append("<entry><title>").append(xml(book.get("title").getAsString())).append("</title><id>urn:bookstore:book:")
						.append(book.get("dxid").getAsString()).append("</id><author><name>").append(xml(author))
						.append("</name></author><summary>").append(xml(book.get("summary").getAsString())).append("</summary>")
						.append(link(MIME.get(format), "http://opds-spec.org/acquisition", json.get("bookPath").getAsString(), ""))
						.append(link("image/png", "http://opds-spec.org/image", json.get("bookCover").getAsString(), ""))
						.append(link(kind, "related", base + "/opds/" + store + "/books.xml?keyword=" + enc(author), author + "的其他图书"))
						.append("</entry>\n");
			}
		}
		feed.append("</feed>\n");
		StubServer.send(x, 200, "application/atom+xml; charset=utf-8", feed.toString().getBytes(StandardCharsets.UTF_8));
	}

	static final Map<String, String> MIME = Map.of("epub", "application/epub+zip", "pdf", "application/pdf",
			"txt", "application/txt", "mobi", "application/x-mobipocket-ebook");

	/** A book as the store's JSON gives it: its file under /bookstore/file/, its cover under /images/cover/. */
	static JsonObject book(JsonObject book, String base) {
		JsonObject json = new JsonObject();
		json.addProperty("type", 1);
		for (String key : new String[] { "title", "author", "issued", "dxid", "summary", "category" }) {
			json.add(key, book.get(key));
		}
		String dxid = book.get("dxid").getAsString();
		json.addProperty("bookPath", base + "/bookstore/file/" + dxid + "." + book.get("format").getAsString());
		json.addProperty("bookCover", base + "/images/cover/" + dxid + ".png");
		return json;
	}

	/** The store's books, of one category and with the keyword in the title or the author where these are given. */
	static List<JsonObject> books(JsonObject data, int store, String category, String keyword) {
		List<JsonObject> books = new ArrayList<>();
		for (JsonObject book : of(data, "books", store)) {
			if ((category == null || category.equals(book.get("category").getAsString())) && (keyword == null
					|| book.get("title").getAsString().contains(keyword) || book.get("author").getAsString().contains(keyword))) {
				books.add(book);
			}
		}
		return books;
	}

	static List<JsonObject> of(JsonObject data, String table, int store) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement row : data.getAsJsonArray(table)) {
			if (row.getAsJsonObject().get("store").getAsInt() == store) {
				rows.add(row.getAsJsonObject());
			}
		}
		return rows;
	}

	static String link(String type, String rel, String href, String title) {
		return "<link type=\"" + type + "\" rel=\"" + rel + "\" href=\"" + xml(href) + "\""
				+ (title.isEmpty() ? "" : " title=\"" + xml(title) + "\"") + "/>";
	}

	static String enc(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}

	static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
