/*
 * Each test starts the MIDlet headless with a temporary JAD whose Score-Server points at a chosen
 * local port. It then runs its key presses, paints and assertions through onHost on the display's
 * event thread, so they take turns with the MIDlet's own work. Helpers send game actions as key
 * codes, paint into an offscreen image to read pixels, and read private fields by reflection.
 * Waits for a new screen or a background load poll from the test thread instead. The last tests
 * drive SceneState alone to check scoring and ball speed.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpServer;

/** Drives the MIDlet started in MicroEmulator, as a player would, and checks SceneState's rules. */
public class TennisTest {

	Tennis_N240_320 midlet;

	TennisGameCanvas screen;

	Image image;

	/** Steps of a test, run on the host's event thread so that they take turns with its paints. */
	abstract static class Steps {
		abstract void run() throws Exception;
	}

	/** Starts the MIDlet in the host, handing it a JAD that points at the score server on port. */
	void start(int port) throws Exception {
		// Static fields keep their values from earlier tests in the same JVM, so both flags are
		// set before every start.
		VservManager.startMainApp = false;
		Tennis_N240_320.isStartInstanceRunning = false;
		File jad = File.createTempFile("tennis", ".jad");
		jad.deleteOnExit();
		FileWriter out = new FileWriter(jad);
		// ResourceLoader appends "scores" or "submit" to this address, hence the trailing slash;
		// tests that never reach the server pass port 1.
		out.write("MIDlet-1: Tennis,,Tennis_N240_320\nScore-Server: http://localhost:" + port + "/\n");
		out.close();
		Headless.main(new String[] {"--appclassloader", "system", "Tennis_N240_320", "--propertiesjad", jad.getPath()});
		midlet = (Tennis_N240_320) MIDletBridge.getCurrentMIDlet();
		screen = (TennisGameCanvas) midlet.screen;
	}

	void onHost(final Steps steps) throws Exception {
		FutureTask task = new FutureTask(new Callable() {
			// FutureTask catches whatever the steps throw, failed assertions included, and get
			// rethrows it, so a failure on the event thread fails the test; a hang ends after 120
			// seconds.
			public Object call() throws Exception {
				steps.run();
				return null;
			}
		});
		Display.getDisplay(midlet).callSerially(task);
		task.get(120, TimeUnit.SECONDS);
	}

	void toMenu() {
		while (screen.state == 8) {
			paint();
		}
		screen.keyPressed(Canvas.KEY_STAR);
		action(Canvas.FIRE);
		assertEquals(0, screen.state);
	}

	void paint() {
		image = Image.createImage(240, 320);
		screen.paint(image.getGraphics());
	}

	void action(int action) {
		// keyPressed takes key codes, so the action is mapped back through getKeyCode; the release
		// follows so no key stays held.
		screen.keyPressed(screen.getKeyCode(action));
		screen.keyReleased(screen.getKeyCode(action));
	}

	int pixel(int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField does not search superclasses, so fields declared in AbstractScreen are
		// looked up on that class even for a TennisGameCanvas.
		Field field = (owner instanceof AbstractScreen ? AbstractScreen.class : owner.getClass()).getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void startShowsLoadingThenSoundPromptThenIntro() throws Exception {
		Tennis_N240_320.settingsId = 0;
		start(1);
		onHost(new Steps() {
			void run() {
				assertEquals(0, Tennis_N240_320.settingsId);
				paint();
				assertEquals(0xff0000, pixel(71, 312));
				for (int i = 0; i < 20 && screen.state == 8; i++) {
					paint();
				}
				assertEquals(888, screen.state);
				screen.keyPressed(Canvas.KEY_POUND);
				assertEquals(7, screen.state);
				assertFalse(TennisGameCanvas.soundOn);
				action(Canvas.FIRE);
				assertEquals(0, screen.state);
			}
		});
	}

	@Test
	public void mainMenuWrapsAndRunsSoundInstructionsAboutAndExit() throws Exception {
		start(1);
		onHost(new Steps() {
			void run() throws Exception {
				toMenu();
				action(Canvas.UP);
				action(Canvas.DOWN);
				action(Canvas.FIRE);
				assertEquals(3, screen.state);
				screen.state = 0;
				action(Canvas.DOWN);
				action(Canvas.FIRE);
				assertEquals(101, screen.state);
				for (int i = 0; i < 3; i++) {
					action(Canvas.DOWN);
				}
				assertEquals(new Integer(2), field(screen, "instructionPage"));
				paint();
				action(Canvas.FIRE);
				assertEquals(new Integer(0), field(screen, "instructionPage"));
				action(Canvas.DOWN);
				action(Canvas.FIRE);
				paint();
				assertFalse(TennisGameCanvas.soundOn);
				assertEquals(Player.PREFETCHED, ((Player) field(screen, "introMusic")).getState());
				action(Canvas.LEFT);
				assertEquals(new Integer(5), field(screen, "volumeLevel"));
				action(Canvas.FIRE);
				action(Canvas.LEFT);
				action(Canvas.LEFT);
				paint();
				assertEquals(Player.STARTED, ((Player) field(screen, "introMusic")).getState());
				assertEquals(0x3cc83c, pixel(163 + 14, 190));
				assertEquals(0x5a5a5a, pixel(163 + 16, 190));
				action(Canvas.DOWN);
				action(Canvas.DOWN);
				action(Canvas.FIRE);
				assertEquals(105, screen.state);
				paint();
				action(Canvas.FIRE);
				action(Canvas.DOWN);
				action(Canvas.FIRE);
				assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Tennis_N240_320);
			}
		});
	}

	@Test
	public void resumeOnlyShowsTheCanvasAgain() throws Exception {
		start(1);
		// Runs on the test thread, not through onHost, so each change of screen is awaited by
		// polling.
		Display.getDisplay(midlet).setCurrent(screen.scoreSubmitScreen);
		awaitCurrent(screen.scoreSubmitScreen);
		midlet.pauseApp();
		midlet.startApp();
		assertSame(screen, midlet.screen);
		awaitCurrent(screen);
	}

	/** Start Game, the second player, Clay: the match begins. */
	SceneState toMatch() {
		toMenu();
		action(Canvas.FIRE);
		action(Canvas.DOWN);
		action(Canvas.FIRE);
		assertEquals(333, screen.state);
		paint();
		action(Canvas.DOWN);
		action(Canvas.FIRE);
		assertEquals(11, screen.state);
		assertEquals(1, screen.gameState.player);
		assertEquals(1, screen.gameState.surface);
		return screen.gameState;
	}

	@Test
	public void matchServesRalliesAndScores() throws Exception {
		start(1);
		onHost(new Steps() {
			void run() {
				SceneState s = toMatch();
				screen.keyPressed(Canvas.KEY_NUM5);
				// The player serves first after newMatch, so 5, which handleGameKey turns into
				// shot(0), tosses the ball.
				assertEquals(1, s.phase);
				action(Canvas.GAME_A);
				paint();
				// GAME_A hits the toss with shot(-1) toward x 50 and y 50; on clay the flight
				// takes 240 / 5 + 1 = 49 ticks, so one tick moves the ball from (120, 290) to
				// (119, 286).
				assertTrue(s.ballX < 120 && s.ballY < 290);
				// play on: run to the ball and hit it back with 5
				int hits = 0, lastY = s.ballY, lastDy = 0;
				for (int i = 0; i < 20000 && s.games[0] + s.games[1] == 0; i++) {
					if (Math.abs(s.ballX - s.playerX) > 3) {
						screen.keyPressed(screen.getKeyCode(s.ballX < s.playerX ? Canvas.LEFT : Canvas.RIGHT));
					} else {
						screen.keyReleased(0);
					}
					boolean comingDown = s.phase == 2 && lastDy > 0;
					screen.keyPressed(Canvas.KEY_NUM5);
					paint();
					lastDy = s.ballY - lastY;
					lastY = s.ballY;
					if (comingDown && lastDy < 0) {
						hits++;
					}
				}
				assertTrue(hits > 0);
				// The loop stops at the first game won by either side, after which the serve
				// passes to the opponent.
				assertEquals(1, s.games[0] + s.games[1]);
				assertEquals(1, s.server);
			}
		});
	}

	@Test
	public void pauseContinuesOrLeavesAndTheTournamentEndsAtTheSubmitPrompt() throws Exception {
		start(1);
		onHost(new Steps() {
			void run() {
				SceneState s = toMatch();
				action(Canvas.FIRE);
				// Called directly with KEY_NUM3, a raw key code, so the tossed ball is hit with
				// shot(1) toward x 190.
				screen.handleGameKey(Canvas.KEY_NUM3);
				paint();
				assertTrue(s.ballX > 120);
				s.pointWon(0);
				screen.keyPressed(-6);
				assertEquals(12, screen.state);
				paint();
				action(Canvas.FIRE);
				assertEquals(11, screen.state);
				assertEquals("15-0", s.gameScore());
				screen.keyPressed(-7);
				action(Canvas.DOWN);
				action(Canvas.FIRE);
				assertEquals(0, screen.state);
				for (int i = 0; i < 3; i++) {
					action(Canvas.FIRE);
				}
				// Leaving through the menu and starting over gives a fresh match, where returning
				// from the pause above kept the old one.
				assertEquals("0-0", s.gameScore());
				while (s.inMatch) {
					s.pointWon(0);
				}
				paint();
				// Winning with round 0, below the last of the three greats, leads to 444, not 555.
				assertEquals(444, screen.state);
				paint();
				action(Canvas.FIRE);
				assertEquals(1, s.round);
				while (s.inMatch) {
					s.pointWon(1);
				}
				paint();
				assertEquals(555, screen.state);
				paint();
				action(Canvas.FIRE);
				assertEquals(9, screen.state);
				paint();
				screen.keyPressed(Canvas.KEY_POUND);
				assertEquals(0, screen.state);
			}
		});
	}

	void awaitCurrent(Displayable displayable) throws Exception {
		// Polls up to 500 times, 10 ms apart, as setCurrent takes effect later than the call.
		for (int i = 0; i < 500 && Display.getDisplay(midlet).getCurrent() != displayable; i++) {
			Thread.sleep(10);
		}
		assertSame(displayable, Display.getDisplay(midlet).getCurrent());
	}

	/** Waits, off the host's event thread, until the screen's field no longer holds from. */
	Object awaitChange(String name, Object from) throws Exception {
		for (int i = 0; i < 500 && field(screen, name) == from; i++) {
			Thread.sleep(10);
		}
		return field(screen, name);
	}

	/** The submit prompt with this score, `*`, then Submit on the score screen, under name unless null. */
	void submit(final String name, final int score) throws Exception {
		final GameSettingsLoader form = screen.scoreSubmitScreen;
		onHost(new Steps() {
			void run() {
				screen.gameState.tournamentScore = score;
				screen.state = 9;
				screen.keyPressed(Canvas.KEY_STAR);
			}
		});
		awaitCurrent(form);
		onHost(new Steps() {
			void run() throws Exception {
				// With null the field keeps the name that show filled in from the stored settings.
				if (name != null) {
					((TextField) form.get(0)).setString(name);
				}
				form.commandAction((Command) field(form, "submitCommand"), form);
			}
		});
		awaitCurrent(screen);
		assertEquals(0, screen.state);
	}

	@Test
	public void scoresAreSubmittedKeptAndListedBestFirst() throws Exception {
		HttpServer server = ScoreServer.start(0);
		start(server.getAddress().getPort());
		onHost(new Steps() {
			void run() {
				toMenu();
			}
		});
		submit("Ann", 250);
		// The second submit sends the same id and code, so the server keeps the player and the
		// stored record must stay the first one.
		final String record = Tennis_N240_320.settingsId + "%Ann&" + Tennis_N240_320.settingsCode + "$";
		submit(null, 100);
		onHost(new Steps() {
			void run() throws Exception {
				GameSettingsLoader.load();
				assertEquals(record, GameSettingsLoader.settings);
				for (int i = 0; i < 3; i++) {
					action(Canvas.DOWN);
				}
				action(Canvas.FIRE);
				screen.keyPressed(Canvas.KEY_STAR);
				assertEquals(111, screen.state);
			}
		});
		// The scores arrive off the event thread, so the test waits for the field to be set.
		String[] rows = (String[]) awaitChange("onlineScores", null);
		assertEquals("1. Ann 250", rows[0]);
		assertEquals("2. Ann 100", rows[1]);
		assertNull(rows[2]);
		onHost(new Steps() {
			void run() throws Exception {
				action(Canvas.DOWN);
				paint();
				action(Canvas.FIRE);
				assertEquals(0, screen.state);
			}
		});
		server.stop(0);
		// the next start of the main app reads the stored record back
		Tennis_N240_320.settingsId = 0;
		midlet.constructorMainApp();
		assertEquals(record, Tennis_N240_320.settingsId + "%Ann&" + Tennis_N240_320.settingsCode + "$");
	}

	@Test
	public void scorecardWaitsForASilentServerThenShowsTheFailure() throws Exception {
		// a server that takes the connection and never answers
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		start(silent.getLocalPort());
		onHost(new Steps() {
			void run() throws Exception {
				toMenu();
				for (int i = 0; i < 3; i++) {
					action(Canvas.DOWN);
				}
				action(Canvas.FIRE);
				paint();
				screen.keyPressed(Canvas.KEY_STAR);
				assertEquals(111, screen.state);
				paint();
				assertEquals(0xffe600, pixel(11, 127));
			}
		});
		Object waiting = field(screen, "statusMessage");
		silent.close();
		String message = (String) awaitChange("statusMessage", waiting);
		assertTrue(message, message.startsWith("Online scores could not be retrieved"));
		assertNull(field(screen, "onlineScores"));
	}

	static void game(SceneState s, int side) {
		for (int i = 0; i < 4; i++) {
			s.pointWon(side);
		}
	}

	@Test
	public void scoringFollowsTennisRules() {
		SceneState s = new SceneState();
		s.newTournament(2);
		s.newMatch();
		for (int i = 0; i < 3; i++) {
			s.pointWon(0);
			s.pointWon(1);
		}
		assertEquals("Deuce", s.gameScore());
		s.pointWon(0);
		assertEquals("Adv. you", s.gameScore());
		s.pointWon(1);
		assertEquals("Deuce", s.gameScore());
		s.pointWon(1);
		s.pointWon(1);
		// From advantage the opponent levels at 4-4, then 4-5 and 4-6 end the game with a lead of
		// two, and the serve changes.
		assertEquals(1, s.games[1]);
		assertEquals("0-0", s.gameScore());
		assertEquals(1, s.server);
		// 3-1 is a lead of two: the match is over
		for (int i = 0; i < 3; i++) {
			game(s, 0);
		}
		assertFalse(s.inMatch);
		assertTrue(s.playerWon);
		// The player won 4 points in the first game and 12 in the next three, 160 in all, plus 100
		// for the match.
		assertEquals(16 * 10 + 100, s.tournamentScore);
		// 3-2 and 3-3 go on, the game after 3-3 decides
		s.newMatch();
		for (int i = 0; i < 6; i++) {
			game(s, i % 2);
			assertTrue(s.inMatch);
		}
		// The opponent's fourth game reaches 4, which ends the match even with a lead of one.
		game(s, 1);
		assertFalse(s.inMatch);
		assertFalse(s.playerWon);
	}

	static int ticksUntilOpponentScores(int surface) {
		SceneState s = new SceneState();
		s.newTournament(surface);
		s.newMatch();
		// With the opponent serving and no key pressed, the serve comes after the 25-tick wait and
		// the ball runs unhit to y 290: on grass 25 + 240 / 9 + 1 = 52 ticks, on clay 25 + 49 =
		// 74.
		s.server = 1;
		int ticks = 0;
		for (; s.points[1] == 0; ticks++) {
			s.tick();
		}
		return ticks;
	}

	@Test
	public void unhitBallIsTheOpponentsPointAndGrassIsFasterThanClay() {
		assertTrue(ticksUntilOpponentScores(0) < ticksUntilOpponentScores(1));
	}
}
