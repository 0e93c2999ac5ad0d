import java.util.Hashtable;

/**
 * Stand-in for the Vserv ad SDK: it shows no ads. The start flow builds and starts the main app;
 * the end flow ends the MIDlet.
 */
public class VservManager {

	/** Set once the main app has been started. */
	public static boolean startMainApp;

	private Tennis_N240_320 midlet;

	public VservManager(Tennis_N240_320 midlet, Hashtable config) {
		this.midlet = midlet;
	}

	public void showAtStart() {
		midlet.constructorMainApp();
		startMainApp = true;
		midlet.startMainApp();
	}

	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}
