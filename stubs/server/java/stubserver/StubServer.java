/*
 * Stand-in for every server the app calls (the lecture-video API, the library portal, the
 * content-center catalog, newspapers, the bookstore and OPDS, book paths and files). One JDK
 * HttpServer on port 9080; each area registers its endpoints from its own class and answers from
 * the data files in stubs/server/data, computed from the request. stubs/hosts maps the host
 * names to 127.0.0.1.
 */
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StubServer {
	public static final int PORT = 9080;
	public static final Path DATA = Paths.get("stubs/server/data");
	public static final Gson GSON = new Gson();

	private static HttpServer server;

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		System.out.println("stand-in server on port " + server.getAddress().getPort());
	}

	public static synchronized HttpServer start(int port) throws IOException {
		System.setProperty("java.awt.headless", "true");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/images/", x -> send(x, 200, "image/png", image(x.getRequestURI().getPath())));
		Bookstore.register(server);
		Elnoren.register(server);
		Newspapers.register(server);
		ContentCenter.register(server);
		Shell.register(server);
		Video.register(server);
		server.start();
		return server;
	}

	/** Starts the server on 9080 once; where another class loader of this JVM holds the port, that one serves. */
	public static synchronized void ensureStarted() {
		if (server != null) {
			return;
		}
		try {
			start(PORT);
		} catch (BindException e) {
			// already serving
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The query's parameters, decoded with the given charset (the app sends UTF-8, book links GBK). */
	public static Map<String, String> query(HttpExchange x, Charset charset) {
		Map<String, String> map = new HashMap<>();
		String raw = x.getRequestURI().getRawQuery();
		if (raw == null) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, charset), URLDecoder.decode(value, charset));
		}
		return map;
	}

	public static Map<String, String> query(HttpExchange x) {
		return query(x, StandardCharsets.UTF_8);
	}

	public static int intParam(Map<String, String> q, String key, int def) {
		try {
			return Integer.parseInt(q.get(key));
		} catch (Exception e) {
			return def;
		}
	}

	public static byte[] body(HttpExchange x) throws IOException {
		try (InputStream in = x.getRequestBody()) {
			return in.readAllBytes();
		}
	}

	public static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			x.getResponseBody().write(body);
		}
		x.close();
	}

	public static void json(HttpExchange x, Object answer) throws IOException {
		String text = answer instanceof String ? (String) answer : GSON.toJson(answer);
		send(x, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	/** A data file of stubs/server/data, parsed. */
	public static JsonElement data(String name) {
		try (InputStreamReader in = new InputStreamReader(Files.newInputStream(DATA.resolve(name)), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Page `page` (from 1) of `size` items. */
	public static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
	}

	public static int pageCount(int total, int size) {
		return (total + size - 1) / size;
	}

	/** A 64x64 PNG in one colour taken from the path, so that each image looks its own. */
	static byte[] image(String path) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((path.hashCode() & 0xffff) / 65535f, 0.5f, 0.8f);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				img.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
