import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The tennis screen: the look of the menus, the choice of player and surface, the match and the
 * screens between matches. The match's rules live in SceneState.
 */
public class TennisGameCanvas extends AbstractScreen {

	public static boolean soundOn;

	private static final int[] SURFACE_COLOURS = {0x2e8b3a, 0xb5562c, 0x2f5fa8};

	/** The cursor on the player and surface lists. */
	private int choice;

	public TennisGameCanvas(Tennis_N240_320 midlet) {
		super(midlet);
		ResourceLoader.scoreServer = midlet.getAppProperty("Score-Server");
		try {
			instructionFontImage = Image.createImage("/graphics/instructionFont.png");
			fontImage = Image.createImage("/graphics/font.png");
			titleFontImage = Image.createImage("/graphics/titleFont.png");
			highlightFontImage = Image.createImage("/graphics/highlightFont.png");
			buttonImage = Image.createImage("/graphics/button.png");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	protected void drawBackground(Graphics g) {
		g.setColor(0x103a1c);
		g.fillRect(0, 0, 240, 320);
	}

	protected void drawFrame(Graphics g) {
		drawBackground(g);
		g.setColor(0xffffff);
		g.drawRect(5, 65, 229, 245);
	}

	/** Items sit 25 px apart from y 140, where AbstractScreen draws the selector. */
	protected void drawMenu(Graphics g, String[] menu, int index) {
		for (int i = 0; i < menu.length; i++) {
			(i == index ? midlet.boldFont : midlet.normalFont).draw(g, menu[i], 120, 140 + i * 25, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/** Moves the list cursor; true when FIRE picks the item under it. */
	private boolean choose(int action, int count) {
		if (action == DOWN) {
			choice = (choice + 1) % count;
		} else if (action == UP) {
			choice = (choice + count - 1) % count;
		}
		return action == FIRE;
	}

	protected void handlePlayerKey(int action) {
		if (choose(action, SceneState.PLAYERS.length)) {
			gameState.player = choice;
			choice = 0;
			state = 333;
		}
	}

	protected void drawPlayerScreen(Graphics g) {
		drawFrame(g);
		TextPanel.drawTitle(g, "choose your player", 120, 125, titleFontImage);
		drawMenu(g, SceneState.PLAYERS, choice);
	}

	protected void handleSurfaceKey(int action) {
		if (choose(action, SceneState.SURFACES.length)) {
			gameState.newTournament(choice);
			choice = 0;
			startGame();
			state = 11;
		}
	}

	protected void drawSurfaceScreen(Graphics g) {
		drawFrame(g);
		TextPanel.drawTitle(g, "choose the surface", 120, 125, titleFontImage);
		drawMenu(g, SceneState.SURFACES, choice);
	}

	/** Gets game actions, or raw key codes for the keys that are none of them. */
	protected void handleGameKey(int keyCode) {
		if (keyCode == LEFT || keyCode == RIGHT) {
			gameState.moveDir = keyCode == LEFT ? -1 : 1;
		} else if (keyCode == FIRE || keyCode == KEY_NUM5) {
			gameState.shot(0);
		} else if (keyCode == GAME_A || keyCode == KEY_NUM1) {
			gameState.shot(-1);
		} else if (keyCode == GAME_B || keyCode == KEY_NUM3) {
			gameState.shot(1);
		} else if (keyCode == -6 || keyCode == -7) {
			state = 12;
		}
	}

	/** Starts a match unless one is under way, which then goes on as it stood. */
	protected void startGame() {
		if (!gameState.inMatch) {
			gameState.newMatch();
		}
	}

	protected void returnToMainMenu() {
		gameState.inMatch = false;
	}

	protected void drawGameScreen(Graphics g) {
		SceneState s = gameState;
		s.tick();
		g.setColor(SURFACE_COLOURS[s.surface]);
		g.fillRect(0, 0, 240, 320);
		g.setColor(0xffffff);
		g.drawRect(40, 50, 160, 240);
		g.drawLine(120, 110, 120, 230);
		g.drawLine(40, 110, 200, 110);
		g.drawLine(40, 230, 200, 230);
		g.setColor(0xdddddd);
		g.fillRect(30, 168, 180, 4);
		g.setColor(0x2040ff);
		g.fillRect(s.playerX - 8, 280, 16, 20);
		g.setColor(0xff2020);
		g.fillRect(s.opponentX - 8, 40, 16, 20);
		g.setColor(0xffff00);
		g.fillArc(s.ballX - 3, s.ballY - (s.phase == 1 ? 25 : 3), 7, 7, 0, 360);
		midlet.normalFont.draw(g, s.games[0] + "-" + s.games[1] + "  " + s.gameScore(), 120, 2, Graphics.TOP | Graphics.HCENTER);
		if (!s.inMatch) {
			state = s.playerWon && s.round < SceneState.GREATS.length - 1 ? 444 : 555;
		}
	}

	/** State 444: a round won; FIRE plays the next. */
	protected void handleRoundWonKey(int action) {
		if (action == FIRE) {
			gameState.round++;
			startGame();
			state = 11;
		}
	}

	protected void drawRoundWonScreen(Graphics g) {
		drawFrame(g);
		TextPanel.drawTitle(g, "round " + (gameState.round + 1) + " won", 120, 125, titleFontImage);
		TextPanel.drawLabel(g, "Next: " + SceneState.GREATS[gameState.round + 1], 120, 150, fontImage);
		TextPanel.drawLabel(g, "Score " + gameState.tournamentScore, 120, 180, fontImage);
		g.drawImage(buttonImage, 120, 285, Graphics.TOP | Graphics.HCENTER);
	}

	/** State 555: the tournament is over; FIRE goes to the submit prompt. */
	protected void handleScoreKey(int action) {
		if (action == FIRE) {
			state = 9;
		}
	}

	protected void drawEndScreen(Graphics g) {
		drawFrame(g);
		TextPanel.drawTitle(g, gameState.playerWon ? "champion" : "knocked out", 120, 125, titleFontImage);
		TextPanel.drawLabel(g, SceneState.PLAYERS[gameState.player], 120, 150, fontImage);
		TextPanel.drawLabel(g, "Score " + gameState.tournamentScore, 120, 180, fontImage);
		g.drawImage(buttonImage, 120, 285, Graphics.TOP | Graphics.HCENTER);
	}
}
