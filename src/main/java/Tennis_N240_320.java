import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * This is the main class of the midlet
 */
public class Tennis_N240_320 extends MIDlet {

	public AbstractScreen screen;

	public BitmapFont normalFont;
	
	public BitmapFont boldFont;

	public static String settingsName;
	public static String settingsCode;
	public static int settingsId = 0;

	/** this is to block multiple instance of MIDlet (from the start up Canvas)*/
	static boolean isStartInstanceRunning = false;

	//Vserv settings related
	//Vserv settings hash table
	static Hashtable configHashTable;

	/**
	 * Only an unconditional destroy shows the end ad. The table is built fresh, so no entry from
	 * the start-ad configuration carries over.
	 */
	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		if(unconditional){
			//show the end ads
			configHashTable = new Hashtable();
			configHashTable.put("staticAdOnlyOnFailure", "false");
	        configHashTable.put("zoneId", "YOUR_ZONE_ID");
	        configHashTable.put("viewMandatory", "true");
	        configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
	        configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
	        configHashTable.put("staticAdPosition", "0");
	        configHashTable.put("staticAdTemplate", "staticAd_end.txt");
	        configHashTable.put("showAds", "true");
	        VservManager vservManager = new VservManager(this, configHashTable);
		    vservManager.showAtEnd();
		}
	}

	protected void pauseMainApp(){}

	/** Sends the screen back to the main menu. */
	public final void resetScreenState() {
		// State 0 is the main menu in AbstractScreen's key and paint switches.
		screen.state = 0;
	}

	protected void startMainApp(){
    	Display.getDisplay(this).setCurrent(screen);
	}

	protected void pauseApp(){
		// Until VservManager.startMainApp is set, the main app has not been started, so a pause
		// has nothing to forward to.
		if(!VservManager.startMainApp){
    		return;
    	}
    	pauseMainApp();
	}

	/**
	 * Creates the game canvas and reads the stored game settings
	 * (id, name and code separated by '%', '&' and '$').
	 */
	public void constructorMainApp() {
		screen = new TennisGameCanvas(this);
		screen.setFullScreenMode(true);

		GameSettingsLoader.load();
		String settings = GameSettingsLoader.settings;
		System.out.println("settings "+ settings);
		try{
			// Expected layout is id, '%', name, '&', code, '$'; e.g. "7%abc&x1$" gives id 7, name
			// "abc", code "x1". A null string or a missing separator throws here and is caught.
			// Fields not yet assigned keep their old values, so settingsId stays 0 on a first
			// failure.
			settingsId = Integer.parseInt(settings.substring(0,settings.indexOf('%')));
			settingsName = settings.substring(settings.indexOf('%')+1, settings.indexOf('&'));
			settingsCode = settings.substring(settings.indexOf('&')+1, settings.indexOf('$'));
		}catch(Exception ex){
			ex.printStackTrace();
			System.out.println("Here is an exception in reading Game settings"+ex);
		}
	}


	protected void startApp() {

		// Once the main app is running, a resume only shows the canvas again instead of replaying
		// the start ad.
		if(VservManager.startMainApp){
    		startMainApp();
    		return;
    	}
    	// startApp can be called again while the start ad is still up. The flag makes the ad flow
    	// begin only once.
    	if (isStartInstanceRunning) {
    		return;
    	}
    	isStartInstanceRunning = true;

    	//call the start up ads only in the case of main app
    	//show the start ads
    	configHashTable = new Hashtable();
        configHashTable.put("staticAdOnlyOnFailure", "false");
        configHashTable.put("staticAdTemplate", "staticAd_start.txt");
        configHashTable.put("zoneId", "YOUR_ZONE_ID");
        configHashTable.put("viewMandatory", "true");
        configHashTable.put("staticAdPosition", "0");
        configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
        configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("showAds", "true");

        VservManager vservManager = new VservManager(this, configHashTable);
	    vservManager.showAtStart();
	}// end startApp()
}
