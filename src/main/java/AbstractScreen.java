/*
 * Drives a 240x320 canvas as a state machine over the integer field state: keyPressed moves
 * between states and paint draws the screen the current state selects, handing game-specific
 * screens and keys to abstract hooks a subclass supplies. Start-up runs loading (8), sound prompt
 * (888) and intro (7) before reaching the main menu (0), which leads to game setup, instructions,
 * the online scorecard, about, or exit. The canvas also owns the intro music and its volume, and
 * paint starts or stops the music according to the state and the shared TennisGameCanvas.soundOn
 * flag. Online scores load on a background thread that paint checks through onlineScores and
 * statusMessage.
 */
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDletStateChangeException;

public abstract class AbstractScreen extends Canvas {

	/**
	 * Pause menu labels; the FIRE switch in keyPressed maps indexes 0, 1 and 2 to continue, main
	 * menu and exit, so order matters.
	 */
	private String[] pauseMenuItems;

	/**
	 * Main menu labels; entry 2 is rewritten at run time to show the sound setting, and the order
	 * must match the FIRE switch in keyPressed.
	 */
	private String[] mainMenuItems;

	protected Image instructionFontImage;

	protected Image fontImage;

	protected Image titleFontImage;

	protected Image highlightFontImage;

	protected Image buttonImage;

	private Image loadingImage;

	private Image soundPromptImage;

	private Image titleImage;

	/**
	 * keyReleased clears its moveDir on any key release.
	 */
	protected SceneState gameState;

	private Image volumeOffImage;

	private Image volumeOnImage;

	private Image selectorImage;

	private VolumeControl volumeControl;

	private int menuIndex;

	private int pauseMenuIndex;

	/**
	 * Volume step from 0 to 5, starting at the top; each step is 20 units on VolumeControl's 0 to
	 * 100 scale and 5 pixels of the on-screen volume bar.
	 */
	private int volumeLevel =5;

	/**
	 * Counts the loading screen down by one per paint of state 8, from 20 to 0.
	 */
	private int loadingCounter;

	/**
	 * Current screen code; the midlet's resetScreenState also sets it to 0.
	 */
	protected int state;

	/**
	 * Serves both as the instructions page (0 to 2) and as the first row shown in the online
	 * scores list (0 to 5); each screen resets it to 0 when left with FIRE.
	 */
	private int instructionPage;

	protected GameSettingsLoader scoreSubmitScreen;

	private Player introMusic;

	protected Tennis_N240_320 midlet;

	/**
	 * Set by the background loader; stays null until the load finishes, and remains null if it
	 * fails.
	 */
	private String[] onlineScores;

	/**
	 * Text drawn on the online scores screen while onlineScores is null.
	 */
	private String statusMessage;

	private TextPanel textRenderer;

	public AbstractScreen(Tennis_N240_320 midlet) {
		pauseMenuItems = new String[]{"Continue", "Main Menu",
				"Exit"};
		mainMenuItems = new String[]{"Start Game", "Instructions",
				"Sound OFF", "Global Scorecard", "About Nimbusmobile", "Exit"};
		String[] letters = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s",
				"t", "u", "v", "w", "x", "y", "z"};
		String[][] countries = {{"Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan", "other"},
				{"Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria",
				"other"},
				{"Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic",
				"other"}, {"Denmark", "other"}, {"Ecuador", "Egypt", "Estonia", "Ethiopia", "other"},
				{"Finland", "France", "other"}, {"Germany", "Ghana", "Greece", "other"},
				{"Hong Kong", "Hungary", "other"},
				{"India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other"},
				{"Jamaica", "Japan", "Jordan", "other"}, {"Kazakhstan", "Kenya", "Kuwait", "other"},
				{"Latvia", "Lebanon", "Libya", "Lithuania", "other"},
				{"Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco", "other"},
				{"Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway", "other"}, {"Oman", "other"},
				{"Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "other"}, {"Qatar", "other"},
				{"Romania", "Russia", "other"},
				{"Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka",
				"Sweden", "Switzerland", "Syria", "other"}, {"Taiwan", "Tanzania", "Thailand", "Turkey", "other"},
				{"Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "other"},
				{"Venezuela", "Vietnam", "other"}, {"other"}, {"other"}, {"Yemen", "other"},
				{"Zambia", "Zimbabwe", "other"}};
		this.midlet = midlet;
		// Schedules a RefreshTask for this canvas after 60 ms and then every 60 ms on its own
		// Timer thread.
		new Timer().schedule(new RefreshTask(this), 60, 60);
		// Twenty steps, so the loading bar grows by 5 px per paint up to its 100 px width.
		loadingCounter = 20;
		gameState = new SceneState();
		introMusic = ResourceLoader.loadPlayer("/sound/intro.mid");
		scoreSubmitScreen = new GameSettingsLoader(this.midlet);
		textRenderer = new TextPanel(240, 320);
		// Sound starts on; the sound prompt sets it again from the player's answer.
		TennisGameCanvas.soundOn = true;
		try {
			loadingImage = Image.createImage("/graphics/loading.png");
			titleImage = Image.createImage("/graphics/intro.png");
			soundPromptImage = Image.createImage("/graphics/sound.png");
			volumeOffImage = Image.createImage("/graphics/vol0.png");
			volumeOnImage = Image.createImage("/graphics/vol1.png");
			selectorImage = Image.createImage("/graphics/menuSelect.png");
			// The fonts live on the midlet because the sound prompt draws with midlet.boldFont.
			this.midlet.normalFont = BitmapFont.load("/text/16_Fugu.fnt", 16);  
			this.midlet.boldFont = BitmapFont.load("/text/16_b_Fugu.fnt", 16);
		} catch (IOException ioex) {
			System.out.println("intro image fail!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

			ioex.printStackTrace();
		}
		// start with the loading screen
		state = 8;
	}

	/** Releasing a key ends the player's run. */
	public void keyReleased(int keyCode) {
		gameState.moveDir = 0;
	}

	public void keyPressed(int keyCode) {
		// getGameAction maps the device key code to a Canvas action, or 0 when the key has none.
		int action = getGameAction(keyCode);

		// in game: game actions are passed as actions, any other key as its raw key code
		if (state == 11) {
			// handleGameKey therefore receives either a Canvas action constant or a raw key code
			// for keys outside the listed actions, and the subclass must tell the two apart.
			if (action != GAME_A && action != GAME_B && action != UP
					&& action != FIRE && action != DOWN
					&& action != LEFT && action != RIGHT) {
				handleGameKey(keyCode);
				return;
			}
			handleGameKey(action);
			return;
		}

		// Outside the game only directions and FIRE reach this switch, and every case returns, so
		// soft keys, star and pound reach the second switch only when they carry none of these
		// actions.
		if (action == DOWN || action == UP || action == LEFT
				|| action == RIGHT || action == FIRE) {
			switch (state) {
			case 0: // main menu
				if (action == DOWN) {
					// Wraps around: with six entries, DOWN on index 5 goes to 0 and UP on 0 goes
					// to 5.
					menuIndex = (menuIndex + 1) % mainMenuItems.length;
				} else if (action == UP) {
					if (menuIndex > 0) {
						menuIndex--;
					} else {
						menuIndex = mainMenuItems.length - 1;
					}
				}else if (action == FIRE) {
					switch (menuIndex) {
					case 0:
						state = 3;
						break;
					case 1:
						state = 101;
						break;
					case 2:
						// The assignment flips soundOn and tests its new value, so the label names
						// the setting just chosen; the next paint of state 0 starts or stops the
						// music to match.
						if (TennisGameCanvas.soundOn = !TennisGameCanvas.soundOn) {
							mainMenuItems[2] = "Sound ON";
						} else {
							mainMenuItems[2] = "Sound OFF";
						}
						break;
					case 3:
						state = 104;
						break;
					case 4:
						state = 105;
						break;

					case 5:
						try {
							midlet.destroyApp(true);
						} catch (MIDletStateChangeException ex) {
							ex.printStackTrace();
						}
						break;
					}
				} else if (action == LEFT) {
					// Volume changes only while the sound row is highlighted and sound is on,
					// staying within 0 to 5; level 3, for example, sets VolumeControl to 60.
					if (menuIndex == 2 && TennisGameCanvas.soundOn && volumeLevel > 0) {
						volumeLevel--;
						volumeControl = (VolumeControl) introMusic.getControl("VolumeControl");
						volumeControl.setLevel(volumeLevel * 20);
					}
				} else if (action == RIGHT) {
					if (menuIndex == 2 && TennisGameCanvas.soundOn
							&& volumeLevel < 5) {
						volumeLevel++;
						volumeControl = (VolumeControl) introMusic.getControl("VolumeControl");
						volumeControl.setLevel(volumeLevel * 20);
					}
				}
				return;

			case 3:
				// Player selection keys go wholly to the subclass.
				handlePlayerKey(action);
				return;

			case 7: // intro screen
				if (action == FIRE) {
					state = 0;
					// Releases the title image once the intro is left; paint checks it for null.
					titleImage = null;
				}
				return;

			case 12: // pause menu
				if (action == DOWN) {
					pauseMenuIndex = (pauseMenuIndex + 1) % pauseMenuItems.length;
				} else if (action == UP) {
					if (pauseMenuIndex > 0) {
						pauseMenuIndex--;
					} else {
						pauseMenuIndex = pauseMenuItems.length - 1;
					}
				}else if (action == FIRE) {
					switch (pauseMenuIndex) {
					case 0:
						// Continue restarts play through startGame before switching back to the
						// game state.
						startGame();
						state = 11;
						break;
					case 1:
						returnToMainMenu();
						state = 0;
						break;

					case 2:
						try {
							midlet.destroyApp(true);
						} catch (MIDletStateChangeException ex) {
							ex.printStackTrace();
						}
						break;
					}
				}
				return;

			case 22:
				if (action == FIRE) {
					startGame();
					// FIRE here starts the game through startGame and moves to state 23.
					state = 23;
				}
				return;

			case 101: // instructions
				if (action == FIRE) {
					state = 0;
					loadingCounter = 0;
					instructionPage = 0;
				}else if (action == DOWN) {
					// Pages run from 0 to 2, matching the three page branches in paint.
					if (instructionPage < 2) {
						instructionPage++;
					}
				} else if (action == UP) {
					if (instructionPage > 0) {
						instructionPage--;
					}
				}
				return;

			case 103:
				if (action == FIRE) {
					state = 0;
				}
				return;

			case 111: // online scores list
				if (action == FIRE) {
					state = 0;
					instructionPage = 0;
				} else if (action == UP) {
					if (instructionPage > 0) {
						instructionPage--;
					}
				} else if (action == DOWN) {
					// An offset limit of 5 with five visible rows means the list reaches entries 0
					// to 9.
					if (instructionPage < 5) {
						instructionPage++;
					}
				}
				return;

				case 105:

					if (action == FIRE) {
						state = 0;
					}
					return;

			case 333:
				handleSurfaceKey(action);
				return;

			case 444:
				handleRoundWonKey(action);
				return;

			case 555:
				handleScoreKey(action);
				return;

			default:
				return;
			}
		}

		// soft keys: -6 left, -7 right
		switch (state) {
		case 9: // submit score prompt
			// Left soft key or star hands the display to scoreSubmitScreen with the stored
			// settings id; this canvas stays in state 9 meanwhile.
			if (keyCode == -6 || keyCode == KEY_STAR) {
				scoreSubmitScreen.show(true, Tennis_N240_320.settingsId);
				Display.getDisplay(midlet).setCurrent(scoreSubmitScreen);
			} else if (keyCode == -7 || keyCode == KEY_POUND) {
				state = 0;
			}
			return;

		case 104: // global scorecard notice
			if (keyCode == -7 || keyCode == KEY_POUND) {
				state = 0;
			} else if (keyCode == -6 || keyCode == KEY_STAR) {
				statusMessage = "Please wait while retrieving online scores...";
				// The state changes at once, so paint shows statusMessage until the thread assigns
				// onlineScores.
				state = 111;
				// loaded off the event thread, so the screen keeps painting while it waits
				new Thread() {
					public void run() {
						onlineScores = ResourceLoader.loadOnlineScores();
						// A null result swaps the wait text for a failure notice; the state stays
						// 111, so FIRE still returns to the menu.
						if (onlineScores == null) {
							statusMessage = "Online scores could not be retrieved. Please try again later.";
						}
					}
				}.start();
			}
			return;
		case 888: // sound prompt
			// Either answer leads to the intro screen and sets soundOn and the menu label together
			// so they agree.
			if (keyCode == KEY_STAR || keyCode == -6) {
				state = 7;
				mainMenuItems[2] = "Sound ON";
				TennisGameCanvas.soundOn = true;
			} else if (keyCode == KEY_POUND || keyCode == -7) {
				state = 7;
				mainMenuItems[2] = "Sound OFF";
				TennisGameCanvas.soundOn = false;
			}
		}
	}
	public void paint(Graphics g) {

		 switch (state) {

			case 7: // intro screen
				// paint runs repeatedly, so the music is started only when sound is on and the
				// player is in the PREFETCHED state.
				if(TennisGameCanvas.soundOn && introMusic != null && introMusic.getState() == Player.PREFETCHED){
					try{
					introMusic.start();
					}catch(MediaException ex){
						ex.printStackTrace();
					}
				}
				if (titleImage != null) {
					g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				}
				return;

			case 8: // loading screen
				// The countdown advances per paint call, so loading lasts twenty paints.
				loadingCounter--;
				g.setColor(0xffffff);
				g.fillRect(0, 0, 240, 320);
				if (loadingImage != null) {
					g.drawImage(loadingImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
				}
				g.setColor(0, 0, 0);
				g.drawRect(69, 309, 101, 9);
				g.setColor(0xff0000);
				// Bar width is 5 times the steps done: after the first paint the counter is 19 and
				// the bar is 5 px; at 0 it is 100 px, filling the 101 px outline drawn above.
				g.fillRect(70, 310, 5 * (20 - loadingCounter), 8);
				if (loadingCounter == 0) {
					// At zero the screen moves to the sound prompt and the loading image is
					// released.
					state = 888;
					loadingImage = null;
				}
				return;

			case 888: // sound prompt
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, 240, 320);
				if(soundPromptImage != null){
					g.drawImage(soundPromptImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
					midlet.boldFont.draw(g,"YES(*)", 5, 280, Graphics.TOP | Graphics.LEFT);
					midlet.boldFont.draw(g,"NO(#)", 200, 280, Graphics.TOP | Graphics.LEFT);
				}
				return;

			case 9: // submit score prompt
				drawFrame(g);
				TextPanel.drawTitle(g, "submit score", 120, 125, fontImage);
				textRenderer.setText("", "Submit your score to compete with gamers all round the globe. (This feature will depend on carrier networks and handset compatibility.)", 25);
				textRenderer.draw(g, 125, 10, 15, fontImage, highlightFontImage);
				TextPanel.drawLabel(g, "Yes(*)", 40, 285, highlightFontImage);
				TextPanel.drawLabel(g, "No(#)", 204, 285, highlightFontImage);
				return;

			case 11: // in game
				// Stops the intro music on every in-game paint, whichever path led into state 11.
				if(introMusic != null){
					try{
			    		introMusic.stop();
			    	}catch(MediaException ex){
			    		ex.printStackTrace();
			    	}
		    	}

				drawGameScreen(g);
				return;

			case 0:
			case 12:
				// Both menus start or stop the music on each paint to follow soundOn, so toggling
				// the sound entry takes effect on the next repaint.
				if(TennisGameCanvas.soundOn){
			    	if(introMusic != null){
			    		try{
			    			introMusic.start();
			    		}catch(MediaException ex){
			    			ex.printStackTrace();
			    		}
			    	}
			    }else{
			    	if(introMusic != null){
			    		try{
			    			introMusic.stop();
			    		}catch(MediaException ex){
			    			ex.printStackTrace();
			    		}
			    	}
			    }
				drawBackground(g);
				// Both menus share one drawing path; the state picks the label array and the
				// highlighted index.
				String[] menu = state == 0 ? mainMenuItems
						: pauseMenuItems;
				int index = state == 0 ? menuIndex
						: pauseMenuIndex;
				drawBackground(g);
				drawMenu(g, menu, index);
				
				// The selector moves 25 px per entry below y 140, so index 2, the sound row, is
				// centred at y 190.
				g.drawImage(selectorImage,120, 140 + index * 25,Graphics.HCENTER | Graphics.VCENTER);
				if(TennisGameCanvas.soundOn && state ==  0){
                    // sound level
                    if (TennisGameCanvas.soundOn) {
                    	g.drawImage(volumeOffImage, 154, 183, Graphics.TOP | Graphics.LEFT);
                    	// The clip reveals 5 px of the lit bar per volume step over the unlit one,
                    	// so level 3 shows 15 px.
                    	g.setClip(163, 183, 5 * volumeLevel,20);
                    	g.drawImage(volumeOnImage, 163, 184, Graphics.TOP | Graphics.LEFT);
                    }
					}
				return;

			case 3:
				drawPlayerScreen(g);
				return;

			case 103: // top score
				drawFrame(g);

				g.drawImage(buttonImage, 120, 285, Graphics.TOP | Graphics.HCENTER);

				g.setColor(16777215);
				g.fillRect(40, 80, 160, 110);
				g.setColor(0);
				g.fillRect(42, 82, 156, 106);
				g.setColor(16777215);

				// Draws five fixed rows numbered 1 to 5, each with name A and score 0, 18 px
				// apart.
				for (int i = 0; i < 5; i++) {
					TextPanel.drawLabel(g, new StringBuffer().append(i + 1).toString(), 60, 100 + i * 18, highlightFontImage);
					TextPanel.drawLabel(g, "0", 160, 100 + i * 18, highlightFontImage);
					TextPanel.drawLabel(g, "A", 100, 100 + i * 18, highlightFontImage);
					g.drawLine(44, 96 + i * 18, 195, 96 + i * 18);
				}

				TextPanel.drawLabel(g, "Name", 100, 87, highlightFontImage);
				TextPanel.drawLabel(g, "Score", 160, 87, highlightFontImage);
				TextPanel.drawLabel(g, "Top 5", 60, 87, highlightFontImage);
				TextPanel.drawTitle(g, "Top Score", 120, 125, titleFontImage);
				return;

				case 104: // global scorecard notice
					drawFrame(g);
					TextPanel.drawTitle(g, "Global Scorecard", 120, 125, fontImage);
					textRenderer.setText("", "Retrieval of Global Scorecard will depend on carrier networks and handset compatibility", 25);
					textRenderer.draw(g, 145, 10, 15, fontImage, highlightFontImage);
					TextPanel.drawLabel(g, "Continue(*)", 44, 285, highlightFontImage);
					TextPanel.drawLabel(g, "Back(#)", 205, 285, highlightFontImage);
					return;



			case 333:
				drawSurfaceScreen(g);
				return;

			case 444:
				drawRoundWonScreen(g);
				return;

			case 555:
				 drawEndScreen(g);
				return;

			case 101: // instructions
				drawFrame(g);

				TextPanel.drawTitle(g, "Instructions", 120, 125, fontImage);
				if (instructionPage == 0) {
					textRenderer.setText("", "Pick your favorite player and play against all time greats in Total Tennis. Whether your style is baseline play or serve & volley, experience the thrills of real game play on your mobile. You can also choose from three playing surface(Grass, Clay and Hard) for each tournament.", 30);
					TextPanel.drawLabel(g, "}", 120, 277, highlightFontImage);
					textRenderer.draw(g, 115, 15, 13, instructionFontImage, highlightFontImage);
				} else if (instructionPage == 1) {
					TextPanel.drawLabel(g, "}", 120, 277, highlightFontImage);
					TextPanel.drawLabel(g, "{", 120, 271, highlightFontImage);
					textRenderer.setText("", "To serve, press Joystick/5 to toss the ball in the air, then", 30);
					textRenderer.draw(g, 115, 15, 13, instructionFontImage, highlightFontImage);
					textRenderer.setText("", "-Press Joystick/5 to serve the ball towards the center of the court.", 30);
					textRenderer.draw(g, 150, 15, 13, instructionFontImage, highlightFontImage);
					textRenderer.setText("", "-Press 1 to serve towards the left sideline", 30);
					textRenderer.draw(g, 195, 15, 13, instructionFontImage, highlightFontImage);
					textRenderer.setText("", "-Press 3 to serve towards the right sideline", 30);
					textRenderer.draw(g, 235, 15, 13, instructionFontImage, highlightFontImage);
				} else if (instructionPage == 2) {
					TextPanel.drawLabel(g, "{", 120, 271, highlightFontImage);
					textRenderer.setText("", "To play shots-", 30);
					textRenderer.draw(g, 115, 15, 13, instructionFontImage, highlightFontImage);
					textRenderer.setText("", "-Press Joystick/5 to hit towards the center of the court.", 30);
					textRenderer.draw(g, 150, 15, 13, instructionFontImage, highlightFontImage);
					textRenderer.setText("", "-Press 1 to hit towards the left sideline", 30);
					textRenderer.draw(g, 195, 15, 13, instructionFontImage, highlightFontImage);
					textRenderer.setText("", "-Press 3 to hit towards the right sideline", 30);
					textRenderer.draw(g, 235, 15, 13, instructionFontImage, highlightFontImage);
				}

				g.drawImage(buttonImage, 120, 285, Graphics.TOP | Graphics.HCENTER);
				return;

			case 105: // about
				drawFrame(g);

				g.drawImage(buttonImage, 120, 285, Graphics.TOP | Graphics.HCENTER);

				TextPanel.drawTitle(g, "about nimbus", 120, 125, fontImage);
				textRenderer.setText("", "Did you know that Nimbus is a fatal delicacy? Now experience the same heart pounding but yet deliciously prepared menu of games @ www.nimbusmobile.example. What r u waiting for? Get Hooked!", 25);
				textRenderer.draw(g, 115, 10, 14, fontImage, highlightFontImage);
				return;

			case 111: // online scores list
				drawFrame(g);
				if (onlineScores != null) {
					g.setColor(16777215);
					g.fillRect(40, 150, 160, 115);
					g.setColor(0);
					g.fillRect(42, 152, 156, 111);
					g.setColor(16777215);
					for (int i = 0; i < 5; i++) {
						// Rows start at the scroll offset, so offset 2 shows entries 2 to 6; a
						// null entry leaves its row blank.
						if (onlineScores[instructionPage + i] != null) {
							TextPanel.drawLabel(g, onlineScores[instructionPage + i], 120, 170 + i * 18, highlightFontImage);
						}
						g.drawLine(44, 166 + i * 18, 195, 166 + i * 18);
					}

					TextPanel.drawLabel(g, "Name", 100, 157, highlightFontImage);
					TextPanel.drawLabel(g, "Score", 160, 157, highlightFontImage);
					TextPanel.drawLabel(g, "No", 60, 157, highlightFontImage);
					TextPanel.drawTitle(g, "Global Score Card", 120, 125, titleFontImage);
					// The } mark shows until the last offset and { after the first, matching how
					// far DOWN and UP can scroll.
					if (instructionPage != 5) {
						TextPanel.drawLabel(g, "}", 120, 273, highlightFontImage);
					}
					if (instructionPage != 0) {
						TextPanel.drawLabel(g, "{", 120, 268, highlightFontImage);
					}
				} else {
					// While loading, or after a failure, only the status text is drawn.
					textRenderer.setText("", statusMessage, 25);
					textRenderer.draw(g, 125, 10, 15, null, highlightFontImage);
				}
				return;
		}
	}

	/**
	 * Default player screen: the frame with an empty text panel; subclasses can override it.
	 */
	protected void drawPlayerScreen(Graphics g) {
		drawFrame(g);
		textRenderer.setText("", "", 25);
		textRenderer.draw(g, 105, 15, 13, instructionFontImage, highlightFontImage);
	}

	/**
	 * Draws state 11; paint stops the intro music before calling it.
	 */
	protected abstract void drawGameScreen(Graphics g);

	/**
	 * Receives a Canvas action or a raw key code, as chosen in keyPressed.
	 */
	protected abstract void handleGameKey(int keyCode);

	/**
	 * Called when continuing from the pause menu and on FIRE in state 22.
	 */
	protected abstract void startGame();

	/**
	 * Called from the pause menu before the state returns to 0.
	 */
	protected abstract void returnToMainMenu();

	protected abstract void drawBackground(Graphics g);

	protected abstract void drawFrame(Graphics g);

	/**
	 * Gets the labels and highlighted index; paint draws the selector image on top afterwards.
	 */
	protected abstract void drawMenu(Graphics g, String[] menu, int index);

	/**
	 * Receives only UP, DOWN, LEFT, RIGHT or FIRE actions for state 3.
	 */
	protected abstract void handlePlayerKey(int keyCode);

	/**
	 * Receives only direction or FIRE actions for state 333.
	 */
	protected abstract void handleSurfaceKey(int keyCode);

	/**
	 * Draws state 333.
	 */
	protected abstract void drawSurfaceScreen(Graphics g);

	/**
	 * Receives only direction or FIRE actions for state 444.
	 */
	protected abstract void handleRoundWonKey(int keyCode);

	/**
	 * Draws state 444.
	 */
	protected abstract void drawRoundWonScreen(Graphics g);

	/**
	 * Draws state 555.
	 */
	protected abstract void drawEndScreen(Graphics g);

	/**
	 * Receives only direction or FIRE actions for state 555.
	 */
	protected abstract void handleScoreKey(int keyCode);
}
