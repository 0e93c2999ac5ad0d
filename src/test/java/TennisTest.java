import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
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

	/** Starts the MIDlet in the host, handing it a JAD that points at the score server on port. */
	void start(int port) throws Exception {
		VservManager.startMainApp = false;
		Tennis_N240_320.isStartInstanceRunning = false;
		File jad = File.createTempFile("tennis", ".jad");
		FileWriter out = new FileWriter(jad);
		out.write("MIDlet-1: Tennis,,Tennis_N240_320\nScore-Server: http://localhost:" + port + "/\n");
		out.close();
		Headless.main(new String[] {"--appclassloader", "system", "Tennis_N240_320", "--propertiesjad", jad.getPath()});
		midlet = (Tennis_N240_320) MIDletBridge.getCurrentMIDlet();
		screen = (TennisGameCanvas) midlet.screen;
	}

	void toMenu() throws Exception {
		start(1);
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
		screen.keyPressed(screen.getKeyCode(action));
		screen.keyReleased(screen.getKeyCode(action));
	}

	int pixel(int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	static Object field(Object owner, String name) throws Exception {
		Field field = (owner instanceof AbstractScreen ? AbstractScreen.class : owner.getClass()).getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void startShowsLoadingThenSoundPromptThenIntro() throws Exception {
		Tennis_N240_320.settingsId = 0;
		start(1);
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

	@Test
	public void mainMenuWrapsAndRunsSoundInstructionsAboutAndExit() throws Exception {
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

	@Test
	public void resumeOnlyShowsTheCanvasAgain() throws Exception {
		toMenu();
		Display.getDisplay(midlet).setCurrent(screen.scoreSubmitScreen);
		midlet.pauseApp();
		midlet.startApp();
		assertSame(screen, midlet.screen);
		assertSame(screen, Display.getDisplay(midlet).getCurrent());
	}
}
