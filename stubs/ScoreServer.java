import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Random;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's score server, on localhost and in memory. GET /scores answers the ten
 * best scores, a row a line, best first. POST /submit takes "id\nname\ncode\nscore", keeps the
 * score under the name sent and answers the player's record "id%name&code$"; an unknown id or a
 * wrong code makes a new player. Start: java -cp target/classes ScoreServer PORT
 */
public class ScoreServer implements HttpHandler {

	private Vector codes = new Vector();

	/** Rows "name score", best first. */
	private Vector rows = new Vector();

	private Vector scores = new Vector();

	private Random random = new Random();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new ScoreServer());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		StringBuffer answer = new StringBuffer();
		try {
			if (exchange.getRequestURI().getPath().endsWith("/submit")) {
				String[] fields = new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("\n");
				int id = Integer.parseInt(fields[0].trim());
				String name = fields[1].replaceAll("[%&$\\s]+", " ").trim();
				int score = Integer.parseInt(fields[3].trim());
				if (id < 1 || id > codes.size() || !codes.elementAt(id - 1).equals(fields[2])) {
					codes.addElement(Integer.toString(random.nextInt(1 << 30), 36));
					id = codes.size();
				}
				int at = 0;
				while (at < scores.size() && ((Integer) scores.elementAt(at)).intValue() >= score) {
					at++;
				}
				scores.insertElementAt(new Integer(score), at);
				rows.insertElementAt(name + " " + score, at);
				answer.append(id).append('%').append(name).append('&').append(codes.elementAt(id - 1)).append('$');
			} else {
				for (int i = 0; i < 10 && i < rows.size(); i++) {
					answer.append(i + 1).append(". ").append(rows.elementAt(i)).append('\n');
				}
			}
		} catch (RuntimeException ex) {
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
			return;
		}
		byte[] body = answer.toString().getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
