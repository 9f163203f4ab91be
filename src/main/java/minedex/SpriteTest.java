/*
 * SpriteTest is the MIDlet. startApp loads saved options from a record store, then asks for a
 * language on the first run or builds the menu. commandAction handles BACK from the options list
 * and selection in the language list. startGame creates the GameCanvas once and reuses it for
 * later games. saveOptions writes the options, highscore, continue level and language back when
 * the app is destroyed.
 */
package minedex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class SpriteTest extends MIDlet implements CommandListener {
    public int continueLevel;
    public int highscore;
    public static int languageIndex = -1;
    public final String version;
    /**
     * Name of the record store that holds the single options record.
     */
    static String recordName = "sm55opts";
    public static boolean paused;
    
    // Options
    public boolean introShown;
    public boolean musicOn;
    public boolean soundOn;
    public boolean vibrationOn;
    
    private Display display;
    public GameCanvas game;
    
    public final int gameMode = 1;
    private List languageList;
    private String[] languageNames;
    static byte[] recordData;
    static RecordStore rs = null;
    private List optionsList;
    private static String[] optionNames = new String[3];
    private MenuCanvas menuCanvas;
    int startLevel;
    
    
    public SpriteTest() {
        this.version = "2.03.9N";
        this.musicOn = true;
        this.introShown = false;
        this.soundOn = true;
        this.vibrationOn = false;
        this.highscore = 0;
        this.continueLevel = 1;
        this.startLevel = 4;
        this.languageNames = new String[] { "English", "Deutsch", "Magyar", "\u010ce\u0161k\u00fd", "Italiano" };
    }
    
    /**
     * Selecting an entry in this IMPLICIT list fires List.SELECT_COMMAND, whose type is SCREEN,
     * and commandAction handles that.
     */
    public void showLanguageMenu() {
        (this.languageList = new List("Mobario Language", List.IMPLICIT, this.languageNames, null)).setCommandListener(this);
        this.display.setCurrent(this.languageList);
    }
    
    /**
     * The options list: one tick each for music, sound and vibration; BACK reads them back in
     * commandAction.
     */
    public void showOptions() {
        // optionNames is filled by initMenu, so this must run after it.
        optionsList = new List(Localizer.lookup(SpriteTest.languageIndex, 3), List.MULTIPLE, optionNames, null);
        optionsList.setSelectedFlags(new boolean[] { musicOn, soundOn, vibrationOn });
        optionsList.addCommand(new Command("OK", Command.BACK, 0));
        optionsList.setCommandListener(this);
        display.setCurrent(optionsList);
    }

    /**
     * Reads the options record written by saveOptions; field order must match it exactly: a flag
     * byte (skipped), music, sound, vibration, then highscore, continueLevel and languageIndex as
     * ints.
     */
    public void loadOptions() {
        // Failures are swallowed: fields already read keep their new values and the rest keep
        // their defaults.
        try {
            // The store is opened with create true, so a first run makes an empty store and the
            // constructor defaults stay.
            rs = RecordStore.openRecordStore(recordName, true);
	    if (rs.getNumRecords() > 0) {
		recordData = rs.getRecord(1);
		final DataInputStream dataStream = new DataInputStream(new ByteArrayInputStream(SpriteTest.recordData));
		// The leading flag byte, written as true by saveOptions, is read only to keep the
		// following fields aligned.
		dataStream.readBoolean();
		musicOn = dataStream.readBoolean();
		soundOn = dataStream.readBoolean();
		vibrationOn = dataStream.readBoolean();
		highscore = dataStream.readInt();
		continueLevel = dataStream.readInt();
		SpriteTest.languageIndex = dataStream.readInt();
	    }
	    rs.closeRecordStore();
	}
	catch (RecordStoreException ex) {}
	catch (IOException ex2) {}
    }
    
    public void startGame(final int level) {
        // The canvas and its images are built once; later games reuse them and only reset score,
        // lives and level data.
        if (game == null) {
	    game = new GameCanvas(this);
	    game.loadImages();
	}
	game.savedScore = 0;
	game.lives = 2;
	game.levelData = new LevelData();
	game.loadLevel(level);
	display.setCurrent(game);
    }
    
    /**
     * The store is opened without create, so if it is missing nothing is saved.
     */
    public void saveOptions() {
	try {
	    SpriteTest.rs = RecordStore.openRecordStore(SpriteTest.recordName, false);
	    final ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
            final DataOutputStream dataStream = new DataOutputStream(arrayStream);
            try {
		dataStream.writeBoolean(true);
		dataStream.writeBoolean(musicOn);
		dataStream.writeBoolean(soundOn);
		dataStream.writeBoolean(vibrationOn);
		dataStream.writeInt(highscore);
		dataStream.writeInt(continueLevel);
		dataStream.writeInt(SpriteTest.languageIndex);
		SpriteTest.recordData = arrayStream.toByteArray();
		if (SpriteTest.rs.getNumRecords() == 0) {
		    SpriteTest.rs.addRecord(SpriteTest.recordData, 0, SpriteTest.recordData.length);
		}
		else {
		    // Deleting and recreating the store, rather than overwriting, makes the new record id
		    // 1 again, which loadOptions reads with getRecord(1).
		    SpriteTest.rs.closeRecordStore();
		    RecordStore.deleteRecordStore(SpriteTest.recordName);
		    SpriteTest.rs = RecordStore.openRecordStore(SpriteTest.recordName, true);
		    SpriteTest.rs.addRecord(SpriteTest.recordData, 0, SpriteTest.recordData.length);
		}
		SpriteTest.rs.closeRecordStore();
		
            }
            catch (IOException ex) {}
        }
        catch (RecordStoreNotFoundException ex2) {
        }
        catch (RecordStoreException ex3) {}
    }
    
    public void showMenu() {
        System.gc();
        // Clears the menu sub-screens and cheat progress; commands are enabled only when the game
        // is not paused.
        menuCanvas.gameStarted = false;
        menuCanvas.showAbout = false;
        menuCanvas.showHighscore = false;
	menuCanvas.cheatStep = 0;
	startLevel = 1;
	if (!SpriteTest.paused) {
	    menuCanvas.enableCommands();
	}
	display.setCurrent(menuCanvas);
    }
    
    public void commandAction(Command c, Displayable d) {
        // The three checkbox entries map by index to music, sound and vibration.
        if (c.getCommandType() == Command.BACK) {
	    // All three flags are reset first, so any box left unticked ends up false.
	    this.musicOn = false;
	    this.soundOn = false;
	    this.vibrationOn = false;
	    if (this.optionsList.isSelected(0)) {
		this.musicOn = true;
	    }
	    if (this.optionsList.isSelected(1)) {
		this.soundOn = true;
	    }
	    if (this.optionsList.isSelected(2)) {
		this.vibrationOn = true;
	    }
	    showMenu();
	}
	// SCREEN is the type of the language list's select command.
	if (c.getCommandType() == Command.SCREEN) {
	    // Picking a language rebuilds the menu so the localized option names are refreshed.
	    SpriteTest.languageIndex = this.languageList.getSelectedIndex();
	    this.languageList.setTitle(Localizer.lookup(SpriteTest.languageIndex, 6));
	    initMenu();
	}
    }
    
    protected void destroyApp(final boolean unconditional) {
        // Options are saved before the MIDlet reports itself destroyed.
        saveOptions();
	display.setCurrent(null);
	notifyDestroyed();
    }
    
    private void initMenu() {
        optionNames[0] = Localizer.lookup(SpriteTest.languageIndex, 7);
	optionNames[1] = Localizer.lookup(SpriteTest.languageIndex, 8);
	optionNames[2] = Localizer.lookup(SpriteTest.languageIndex, 9);
        // A stored continueLevel of 0 is raised to 1 before the menu is built.
        if (continueLevel == 0) {
	    continueLevel = 1;
	}
        // A fresh MenuCanvas replaces any previous one before showMenu displays it.
        menuCanvas = new MenuCanvas(this);
	showMenu();
    }
    
    protected void pauseApp() {
    }
    
    protected void startApp() {
        display = Display.getDisplay(this);
	loadOptions();
	// -1 is the unset language index, and a missing record also leaves it at -1.
	if (SpriteTest.languageIndex == -1) {
	    showLanguageMenu();
	}
	else {
	    initMenu();
	}
    }
}
