/*
 * Starts the game fresh with language index 1 and checks that the 96x65 menu offers the listed
 * command labels. It then opens the about panel and the highscore panel in turn by command, and
 * closes each with a key. It waits after each key because the game reacts on its own thread.
 */
package minedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuTest {

    @Test
    public void languageChoiceGivesTheMenuInThatLanguageWithItsPanels() {
        Phone phone = Phone.fresh(1);
        // Phone's constructor resets this static to -1, so 1 here shows that the list choice
        // reached the game.
        assertEquals(1, SpriteTest.languageIndex);
        assertEquals(96, phone.current().getWidth());
        assertEquals(65, phone.current().getHeight());
        for (String label : new String[] {"Ende", "Start", "Highscore", "Info", "Fortsetzen"}) {
            assertNotNull(label, phone.command(label));
        }
        MenuCanvas menu = (MenuCanvas) phone.current();

        phone.choose("Info");
        assertTrue(menu.showAbout);
        phone.press(Canvas.LEFT);
        phone.waitFor("About to close", () -> !menu.showAbout);

        phone.choose("Highscore");
        assertTrue(menu.showHighscore);
        // Only one panel is up at a time: the about panel stays closed while the highscore panel
        // shows.
        assertFalse(menu.showAbout);
        phone.press('5');
        phone.waitFor("Highscore to close", () -> !menu.showHighscore);
    }
}
