/*
 * Checks the screens of a first start, and how the Assets key handlers set and clear bits in
 * ScreenManager.held, one bit per key, while lastKey keeps the raw key code.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The MIDlet loads, reaches the main menu, and maps keys to key bits. */
public class StartTest {

    @Test
    public void firstStartAsksTheLanguageThenSoundThenShowsTheMainMenu() throws Exception {
        Midlet.startFresh();
        // A fresh start leaves status at -1 and shows screen 22, and each FIRE moves on, from 22
        // to 23 to 2.
        assertEquals(-1, Midlet.getInt("ProgressListener", "status"));
        assertEquals(22, Midlet.screen());
        Midlet.press(Midlet.FIRE);
        assertEquals(23, Midlet.screen());
        Midlet.press(Midlet.FIRE);
        assertEquals(2, Midlet.screen());
    }

    @Test
    public void gameActionsAndDigitsBecomeKeyBitsUntilReleased() throws Exception {
        Midlet.start();
        Midlet.call("Assets", "handleKeyPressed", Midlet.LEFT);
        // 54 is the MIDP key code Canvas.KEY_NUM6; it sets 0x2000 next to LEFT's 0x1000, and its
        // raw code is kept in lastKey.
        Midlet.call("Assets", "handleKeyPressed", 54);
        assertEquals(0x1000 | 0x2000, Midlet.getInt("ScreenManager", "held"));
        assertEquals(54, Midlet.getInt("ScreenManager", "lastKey"));
        // Releasing a key clears only its own bit. SOFT sets 0x800000, and releasing it leaves
        // held at 0.
        Midlet.call("Assets", "handleKeyReleased", Midlet.LEFT);
        assertEquals(0x2000, Midlet.getInt("ScreenManager", "held"));
        Midlet.call("Assets", "handleKeyReleased", 54);
        Midlet.call("Assets", "handleKeyPressed", Midlet.SOFT);
        assertTrue((Midlet.getInt("ScreenManager", "held") & 0x800000) != 0);
        Midlet.call("Assets", "handleKeyReleased", Midlet.SOFT);
        assertEquals(0, Midlet.getInt("ScreenManager", "held"));
    }

}
