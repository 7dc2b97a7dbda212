/*
 * Stand-in for the game's own tracking server (its backend), which is not rebuilt here. It listens
 * on this machine only, records each notice the game sends, printing one line for it, and answers
 * a request for friends' highscores from the highscores it has received.
 */
package net.jalmevex.cat.desktop;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TrackingServer {

	/** The port the game's default address names. */
	public static final int PORT = 8090;

	private final HttpServer server;
	/** One line for each notice: its kind, the tracking id and its data. */
	private final List<String> records = new CopyOnWriteArrayList<>();
	/** The best highscore of each player and level. */
	private final Map<String, JsonValue> highscores = new ConcurrentHashMap<>();

	public TrackingServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public List<String> getRecords() {
		return records;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String kind = exchange.getRequestURI().getPath().substring(1);
		JsonValue notice = new JsonReader().parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		JsonValue data = notice.get("data");
		String record = kind + " " + notice.getString("trackingId", "-") + " " + (data == null ? "{}" : data.toJson(JsonWriter.OutputType.json));
		records.add(record);
		System.out.println(record);

		String reply = "{}";
		if (kind.equals("highscore")) {
			keepBest(data);
		} else if (kind.equals("loadhighscore")) {
			reply = friendsHighscores(data.getInt("level"), data.getString("friends", null));
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private void keepBest(JsonValue score) {
		String key = score.getString("user", null) + ":" + score.getInt("level");
		JsonValue best = highscores.get(key);
		if (best == null || best.getInt("score") < score.getInt("score")) {
			highscores.put(key, score);
		}
	}

	/**
	 * @param friends the friends' ids joined by commas, or null for none
	 * @return a JSON list of the friends' highscores of the level
	 */
	private String friendsHighscores(int level, String friends) {
		StringBuilder reply = new StringBuilder("[");
		if (friends != null) {
			for (String friend : friends.split(",")) {
				JsonValue score = highscores.get(friend + ":" + level);
				if (score != null) {
					reply.append(reply.length() > 1 ? "," : "").append(score.toJson(JsonWriter.OutputType.json));
				}
			}
		}
		return reply.append("]").toString();
	}

	public static void main(String[] args) throws IOException {
		TrackingServer server = new TrackingServer(args.length > 0 && !args[0].isEmpty() ? Integer.parseInt(args[0]) : PORT);
		server.start();
		System.out.println("Tracking server stand-in listening on localhost:" + server.getPort());
	}
}
