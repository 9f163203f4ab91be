package minedex;

import java.io.File;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts SpriteTest in MicroEmulator with no window, on the 96x65 device of the start command,
 * and gives it commands and keys as the phone would. The record store is kept in files under the
 * test run's user.home, so that a second start reads what the first saved.
 */
class Phone {

    /** The phone that the former test in this JVM started: its game thread never ends. */
    private static Phone last;

    /**
     * The game that MicroEmulator started, read back through its bridge.
     */
    final SpriteTest midlet;

    private Phone() {
        if (last != null && last.midlet.game != null) {
            // Else it plays on, painting the new game too and setting the static introPlayed.
            last.midlet.game.running = false;
            last.midlet.game.paused = true;
        }
        SpriteTest.languageIndex = -1; // a new process starts with no language
        Player2.jumpForce = 6; // and the jump's base force
        // With file storage the record store lasts across starts in this JVM.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "file",
            "--device", "device/minedex.xml", "minedex.SpriteTest"});
        midlet = (SpriteTest) MIDletBridge.getCurrentMIDlet();
        waitFor("the first screen", () -> current() != null);
        // Set only once a screen shows, so the next start can stop this game.
        last = this;
    }

    /** A first start: no saved options, then the given language chosen from the list. */
    static Phone fresh(int language) {
        // Removes what former starts saved, so the language list comes first.
        delete(new File(System.getProperty("user.home"), ".microemulator"));
        Phone phone = new Phone();
        List list = (List) phone.current();
        list.setSelectedIndex(language, true);
        // Selecting alone fires nothing; the list's select command reaches the game as the select
        // key would.
        phone.display().commandAction(List.SELECT_COMMAND, list);
        phone.waitFor("the menu", () -> phone.current() instanceof MenuCanvas);
        return phone;
    }

    /** A new start that reads the options a former start saved. */
    static Phone restart() {
        return new Phone();
    }

    /** Keys the menu's level-select code (UP, RIGHT, DOWN, FIRE), then the given digit. */
    void selectLevel(char digit) {
        // Game actions and a digit in one array; code tells them apart.
        for (int key : new int[] {Canvas.UP, Canvas.RIGHT, Canvas.DOWN, Canvas.FIRE, digit}) {
            press(key);
        }
    }

    /** Chooses a menu command that starts a level and waits until the level takes keys. */
    GameCanvas play(String label) {
        choose(label);
        // Keys pressed before inputEnabled would be lost while the level loads.
        waitFor("the level", () -> current() == midlet.game && midlet.game.running
            && midlet.game.inputEnabled);
        return midlet.game;
    }

    /** Holds a key (as in press) down until the condition holds, then lets it go. */
    void hold(int key, String what, BooleanSupplier condition) {
        int code = code(key);
        display().keyPressed(code);
        waitFor(what, condition);
        display().keyReleased(code);
    }

    DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    Displayable current() {
        return display().getCurrent();
    }

    /** The command of the current screen with this label, as the soft keys offer it. */
    Command command(String label) {
        // Labels must match exactly; the first match wins.
        for (Object ui : display().getCurrentUI().getCommandsUI()) {
            Command c = ((CommandUI) ui).getCommand();
            if (c.getLabel().equals(label)) {
                return c;
            }
        }
        return null;
    }

    void choose(String label) {
        Command c = command(label);
        // A missing command fails here rather than as a null further on.
        if (c == null) {
            throw new AssertionError("no command " + label + " on " + current());
        }
        display().commandAction(c, current());
    }

    /** Presses and releases a key: a game action of Canvas, or a key code such as '#'. */
    void press(int key) {
        int code = code(key);
        display().keyPressed(code);
        display().keyReleased(code);
        // Gives the game time to act on the key before the next one.
        pause(150);
    }

    private int code(int key) {
        // Game actions (UP is 1, FIRE is 8) lie below KEY_POUND (35) and need the device's key
        // code, which needs a Canvas on screen; '#', '*' and digits already are codes.
        return key < Canvas.KEY_POUND ? ((Canvas) current()).getKeyCode(key) : key;
    }

    void waitFor(String what, BooleanSupplier condition) {
        // Polls every 20 ms and fails after 60 s, so a hung game ends the test.
        for (long end = System.currentTimeMillis() + 60000; !condition.getAsBoolean(); pause(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt fails the test rather than cutting a wait short.
            throw new AssertionError(e);
        }
    }

    private static void delete(File f) {
        // Children go first, as a directory only deletes when empty; a plain or missing file gives
        // null here.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
