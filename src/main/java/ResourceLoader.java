import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/** Loads the game's sound from the jar and talks to the score server. */
public class ResourceLoader {

	/** The score server's address, from the MIDlet attribute Score-Server. */
	static String scoreServer;

	/** A MIDI player, realized and prefetched, or null when it cannot be made. */
	public static Player loadPlayer(String path) {
		try {
			Player player = Manager.createPlayer(ResourceLoader.class.getResourceAsStream(path), "audio/midi");
			player.realize();
			player.prefetch();
			return player;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/** The ten best scores as rows (null where the list ends), or null when the server cannot be reached. */
	public static String[] loadOnlineScores() {
		try {
			String text = request("scores", null);
			String[] rows = new String[10];
			for (int i = 0, start = 0, end; i < 10 && (end = text.indexOf('\n', start)) >= 0; i++, start = end + 1) {
				rows[i] = text.substring(start, end);
			}
			return rows;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/** Sends a request to the score server, a POST when there is a body, and returns its answer. */
	static String request(String path, String body) throws IOException {
		HttpConnection connection = (HttpConnection) Connector.open(scoreServer + path);
		try {
			if (body != null) {
				connection.setRequestMethod(HttpConnection.POST);
				OutputStream out = connection.openOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				throw new IOException("score server: " + connection.getResponseCode());
			}
			InputStream in = connection.openInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			for (int c = in.read(); c >= 0; c = in.read()) {
				answer.write(c);
			}
			in.close();
			return new String(answer.toByteArray(), "UTF-8");
		} finally {
			connection.close();
		}
	}
}
