/*
 * Drives the running MIDlet from a fresh start with key presses through Midlet and then reads
 * screen ids, cursors and game statics to check each menu job: volume, language, resetting
 * progress, help scrolling, the extras screens, a locked mode, the more-games link and exit. Each
 * press waits until a frame has handled the key, so a screen id read right after it already
 * reflects that key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Each menu job, driven from the main menu through the keys. */
public class MenuTest {
    private static final int UP = Midlet.UP, DOWN = Midlet.DOWN, RIGHT = Midlet.RIGHT, FIRE = Midlet.FIRE, SOFT = Midlet.SOFT;

    @Test
    public void theVolumeScreenSetsFourLevelsWithOff() throws Exception {
        Midlet.startAtMainMenu();
        Midlet.press(DOWN, FIRE, FIRE);
        assertEquals(12, Midlet.screen());
        assertEquals(3, ((int[]) Midlet.get("ScreenManager", "values"))[12]);
        // On a value screen a step applies its item at once: UP moves 3 to 2, sets the volume and
        // keeps it in savedOption, and FIRE only closes the screen.
        Midlet.press(UP, FIRE);
        assertEquals(2, Midlet.call("SoundManager", "getVolume"));
        assertEquals(2, Midlet.getInt("ScreenManager", "savedOption"));
        // Stepping down to 0 turns sound off.
        Midlet.press(UP, UP, FIRE);
        assertEquals(0, Midlet.call("SoundManager", "getVolume"));
        assertFalse((Boolean) Midlet.get("SoundManager", "soundEnabled"));
        Midlet.press(SOFT);
        assertEquals(5, Midlet.screen());
    }

    @Test
    public void theLanguageChosenIsKeptForTheNextStart() throws Exception {
        // With no save record no language is chosen yet, so currentIndex is -1 until the first
        // FIRE picks index 0.
        Midlet.startFresh();
        assertEquals(-1, Midlet.getInt("TextRenderer", "currentIndex"));
        Midlet.press(FIRE);
        assertEquals(0, Midlet.getInt("TextRenderer", "currentIndex"));
        // A second start reads the record left by the first, so the language stays 0 and the first
        // screen is 23.
        Midlet.start();
        assertEquals(0, Midlet.getInt("TextRenderer", "currentIndex"));
        assertEquals(23, Midlet.screen());
        Midlet.press(FIRE, DOWN, FIRE, DOWN, FIRE);
        assertEquals(13, Midlet.screen());
        Midlet.press(RIGHT);
        assertEquals("English", ((String[]) Midlet.get("TextRenderer", "strings"))[0]);
        Midlet.press(FIRE);
        assertEquals(5, Midlet.screen());
    }

    @Test
    public void resetProgressAsksFirstThenClearsTheProgress() throws Exception {
        Midlet.startAtMainMenu();
        // The seeded mask and score show whether the reset cleared them.
        Midlet.set("GameCore", "levelsDoneMask", 7L);
        ((int[][]) Midlet.get("GameCore", "levelStats"))[0][0] = 1234;
        Midlet.press(DOWN, FIRE, DOWN, DOWN, FIRE);
        assertEquals(6, Midlet.screen());
        // The first answer backs out without clearing: the mask is still 7.
        Midlet.press(DOWN, FIRE);
        assertEquals(5, Midlet.screen());
        assertEquals(7L, Midlet.get("GameCore", "levelsDoneMask"));
        // Confirming clears both the mask and the stats.
        Midlet.press(FIRE, FIRE);
        assertEquals(5, Midlet.screen());
        assertEquals(0L, Midlet.get("GameCore", "levelsDoneMask"));
        assertEquals(0, ((int[][]) Midlet.get("GameCore", "levelStats"))[0][0]);
    }

    @Test
    public void helpPagesScroll() throws Exception {
        Midlet.startAtMainMenu();
        Midlet.press(DOWN, DOWN, DOWN, FIRE);
        assertEquals(9, Midlet.screen());
        // On a text page each vertical step scrolls one line, so two downs give offset 2 and one
        // up gives 1.
        Midlet.press(DOWN, DOWN);
        assertEquals(2, Midlet.getInt("TextRenderer", "scrollOffset"));
        Midlet.press(UP);
        assertEquals(1, Midlet.getInt("TextRenderer", "scrollOffset"));
        // FIRE on a text page dispatches 131, which here returns to screen 2.
        Midlet.press(FIRE);
        assertEquals(2, Midlet.screen());
    }

    @Test
    public void extrasShowTheVersionStatisticsHighScoresAndTrophies() throws Exception {
        Midlet.startAtMainMenu();
        ((int[]) Midlet.get("GameCore", "statCounters"))[1] = 42;
        // The counter is set before the statistics screen is opened, so Scoring reads 42 from it.
        Midlet.press(DOWN, DOWN, FIRE, UP, FIRE);
        assertEquals(11, Midlet.screen());
        assertTrue(Midlet.get("TextRenderer", "outBuffer").toString().endsWith(" 1.0.0"));
        Midlet.press(FIRE, UP, FIRE);
        assertEquals(8, Midlet.screen());
        assertEquals(42, Midlet.call("Scoring", "getValue", 8, 1, 0));
        Midlet.press(FIRE, UP, UP, FIRE);
        assertEquals(7, Midlet.screen());
        assertEquals("No score yet", Midlet.get("TextRenderer", "outBuffer").toString());
        // On this screen a sideways key moves five rows, so RIGHT takes the cursor from 0 to 5.
        Midlet.press(RIGHT);
        assertEquals(5, ((int[]) Midlet.get("ScreenManager", "values"))[7]);
        Midlet.press(FIRE, DOWN, FIRE);
        assertEquals(62, Midlet.screen());
        // Screen 62 wraps its value over four pages, so RIGHT from 0 gives 1.
        Midlet.press(RIGHT);
        assertEquals(1, ((int[]) Midlet.get("ScreenManager", "values"))[62]);
    }

    @Test
    public void aLockedModeShowsWhyAndGoesBack() throws Exception {
        Midlet.startAtMainMenu();
        // A locked mode opens screen 61 instead of starting, and FIRE returns to screen 4.
        Midlet.press(FIRE, DOWN, FIRE);
        assertEquals(61, Midlet.screen());
        Midlet.press(FIRE);
        assertEquals(4, Midlet.screen());
        Midlet.press(DOWN, FIRE);
        assertEquals(60, Midlet.screen());
    }

    @Test
    public void withALinkMoreGamesTakesThePlaceOfExitAndHandsTheLinkToTheDevice() throws Exception {
        Midlet.startAtMainMenu();
        Midlet.start("src/test/resources/more-games.jad");
        // With the link, UP from row 0 wraps to row 5 of the six items, so row 5 is not the row
        // the main menu skips.
        Midlet.press(FIRE, UP);
        assertEquals(5, ((int[]) Midlet.get("ScreenManager", "values"))[2]);
        // FIRE is sent directly, and the test then waits until another MIDlet is current.
        Midlet.call("Assets", "handleKeyPressed", FIRE);
        Midlet.waitUntil(() -> !org.microemu.MIDletBridge.getCurrentMIDlet().getClass().getName().equals("Game"));
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        Midlet.startAtMainMenu();
        // Without the link UP from row 0 lands on row 4, as the main menu skips row 5.
        Midlet.press(UP);
        assertEquals(4, ((int[]) Midlet.get("ScreenManager", "values"))[2]);
        Midlet.call("Assets", "handleKeyPressed", FIRE);
        // The running flag going false shows that the MIDlet has ended.
        Midlet.waitUntil(() -> !(Boolean) Midlet.get("Game", "running"));
    }
}
