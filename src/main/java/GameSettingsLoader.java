/*
 * Shows the tournament score under an editable name and, on Submit, posts id, name, code and score
 * to the score server as four lines. The answer "id%name&code$" is split into the midlet's static
 * settingsId, settingsName and settingsCode, and is saved as record 1 of the "settings" store,
 * which load reads back into settings. Success and Back both return to the game canvas and reset
 * its state. A failure keeps the form up under a retry title.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
 * The score submission screen. It also keeps the player's settings record, "id%name&code$", in
 * the record store.
 */
public class GameSettingsLoader extends Form implements CommandListener {

	/** The stored settings record, or null when nothing is stored. */
	public static String settings;

	private Tennis_N240_320 midlet;

	private TextField nameField = new TextField("Name", "", 12, TextField.ANY);

	private StringItem scoreItem = new StringItem("Score", "");

	private Command submitCommand = new Command("Submit", Command.OK, 1);

	private Command backCommand = new Command("Back", Command.BACK, 1);

	private int id;

	public GameSettingsLoader(Tennis_N240_320 midlet) {
		super("Submit Score");
		this.midlet = midlet;
		append(nameField);
		append(scoreItem);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public static void load() {
		// Cleared first, so a missing store or a missing record leaves null.
		settings = null;
		try {
			RecordStore store = RecordStore.openRecordStore("settings", false);
			settings = new String(store.getRecord(1));
			store.closeRecordStore();
		} catch (Exception ex) {
			System.out.println("no stored settings " + ex);
		}
	}

	/** Readies the screen for the tournament's score; submitting is offered only when canSubmit. */
	public void show(boolean canSubmit, int id) {
		this.id = id;
		setTitle("Submit Score");
		if (canSubmit) {
			addCommand(submitCommand);
		} else {
			removeCommand(submitCommand);
		}
		if (Tennis_N240_320.settingsName != null) {
			nameField.setString(Tennis_N240_320.settingsName);
		}
		// The text set here is what Submit sends, so show must run after the score is final.
		scoreItem.setText(String.valueOf(midlet.screen.gameState.tournamentScore));
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == submitCommand) {
			try {
				String answer = ResourceLoader.request("submit", id + "\n" + nameField.getString() + "\n"
						+ Tennis_N240_320.settingsCode + "\n" + scoreItem.getText());
				// For an answer "7%Rex&k3f$" this gives id 7, name Rex and code k3f; a missing
				// marker or a bad number throws and lands in the catch.
				Tennis_N240_320.settingsId = Integer.parseInt(answer.substring(0, answer.indexOf('%')));
				Tennis_N240_320.settingsName = answer.substring(answer.indexOf('%') + 1, answer.indexOf('&'));
				Tennis_N240_320.settingsCode = answer.substring(answer.indexOf('&') + 1, answer.indexOf('$'));
				RecordStore store = RecordStore.openRecordStore("settings", true);
				byte[] record = answer.getBytes();
				// A new store's first record takes id 1, so later submits overwrite that record,
				// the one load reads.
				if (store.getNumRecords() == 0) {
					store.addRecord(record, 0, record.length);
				} else {
					store.setRecord(1, record, 0, record.length);
				}
				store.closeRecordStore();
			} catch (Exception ex) {
				ex.printStackTrace();
				setTitle("Not sent, try again");
				return;
			}
		}
		Display.getDisplay(midlet).setCurrent(midlet.screen);
		midlet.resetScreenState();
	}
}
