/*
 * Two tests run in language 4 and check that the options list's ticks set the midlet's music,
 * sound and vibration flags. They also check that an exit through "Esci" stores the options, the
 * language, the highscore and the continue level. Phone.restart keeps the record-store files that
 * Phone.fresh deletes, so the second start reads what the first one saved.
 */
package minedex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class OptionsTest {

    @Test
    public void optionsTicksSetTheFlagsAndAreKeptOverAnExit() {
        Phone phone = Phone.fresh(4);
        phone.choose("Opzioni");
        phone.waitFor("the options", () -> phone.current() instanceof List);
        List options = (List) phone.current();
        assertEquals("Opzioni", options.getTitle());
        assertEquals("Audio", options.getString(0));
        assertEquals("Disattiva sfondo", options.getString(2));
        boolean[] ticks = new boolean[3];
        options.getSelectedFlags(ticks);
        // Defaults on a first start: the first two ticks are on and the third is off.
        assertArrayEquals(new boolean[] {true, true, false}, ticks);

        // The ticks map in order onto musicOn, soundOn and vibrationOn, as the asserts after OK
        // show.
        options.setSelectedFlags(new boolean[] {false, true, true});
        phone.choose("OK");
        phone.waitFor("the menu", () -> phone.current() instanceof MenuCanvas);
        assertFalse(phone.midlet.musicOn);
        assertTrue(phone.midlet.soundOn);
        assertTrue(phone.midlet.vibrationOn);

        phone.choose("Esci");
        SpriteTest again = Phone.restart().midlet;
        assertFalse(again.musicOn);
        assertTrue(again.soundOn);
        assertTrue(again.vibrationOn);
    }

    @Test
    public void exitSavesLanguageHighscoreAndContinueLevel() {
        Phone phone = Phone.fresh(4);
        phone.selectLevel('2');
        phone.play("Start");
        phone.press('#');
        phone.waitFor("the menu", () -> phone.current() instanceof MenuCanvas);
        phone.midlet.highscore = 4321;
        phone.choose("Esci");

        Phone again = Phone.restart();
        assertTrue(again.current() instanceof MenuCanvas);
        // The restart chooses no language and languageIndex starts at -1, so 4 can only come from
        // the saved store.
        assertEquals(4, SpriteTest.languageIndex);
        assertEquals(4321, again.midlet.highscore);
        // Digit '2' started level index 3 (the digit plus one, as the level-select tests also
        // show), and '#' left the game there, so "Riprendi" resumes index 3.
        assertEquals(3, again.play("Riprendi").levelIndex);
    }
}
