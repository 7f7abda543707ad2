/*
 * Restarts the MIDlet with Midlet.start between steps and checks what it reads back: menu
 * settings, level progress and statistics, a level quit mid-play, and the sound state. The level
 * helper builds one flat snapshot of a level, so the values from before and after a restart can be
 * compared element by element. The interruption test calls the MIDlet lifecycle methods pauseApp
 * and startApp through MicroEmulator's bridge instead of sending keys.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Progress, settings and a game left half played outlive the MIDlet; sound, interruption and resume. */
public class SaveTest {
    private static final int UP = Midlet.UP, DOWN = Midlet.DOWN, FIRE = Midlet.FIRE;

    @Test
    public void settingsAndProgressSurviveARestart() throws Exception {
        Midlet.startAtMainMenu();
        // Progress is written straight into fields: mask 5 sets bits 0 and 2, and one stat entry
        // and one counter get marked values. After the key sequence ends on screen 5 and the
        // MIDlet restarts, all three values must read back along with the menu choices.
        Midlet.set("GameCore", "levelsDoneMask", 5L);
        ((int[][]) Midlet.get("GameCore", "levelStats"))[2][1] = 777;
        ((int[]) Midlet.get("GameCore", "statCounters"))[3] = 9;
        Midlet.press(DOWN, FIRE, FIRE, UP, FIRE, Midlet.SOFT);
        assertEquals(5, Midlet.screen());
        Midlet.start();
        assertEquals(1201, Midlet.getInt("SaveManager", "saveRecordSize"));
        assertEquals(0, Midlet.getInt("TextRenderer", "currentIndex"));
        assertEquals(2, Midlet.getInt("ScreenManager", "savedOption"));
        assertEquals(5L, Midlet.get("GameCore", "levelsDoneMask"));
        assertEquals(777, ((int[][]) Midlet.get("GameCore", "levelStats"))[2][1]);
        assertEquals(9, ((int[]) Midlet.get("GameCore", "statCounters"))[3]);
        Midlet.press(FIRE);
        // getVolume is read after one more FIRE and must return 2.
        assertEquals(2, Midlet.call("SoundManager", "getVolume"));
    }

    private static int[] level() throws Exception {
        int[] pegs = Midlet.pegs();
        int[] records = (int[]) Midlet.get("ObjectPool", "objectRecords");
        int[] level = new int[pegs.length + 3];
        for (int i = 0; i < pegs.length; i++) {
            // Bit 1024 of each record word is cleared, so that bit plays no part in the
            // comparison; ballsLeft, targetValue and aim index 3 follow the peg words.
            level[i] = records[pegs[i] * 18] & ~1024;
        }
        level[pegs.length] = Midlet.getInt("GameCore", "ballsLeft");
        level[pegs.length + 1] = Midlet.getInt("Scoring", "targetValue");
        level[pegs.length + 2] = ((int[]) Midlet.get("GameCore", "aimValues"))[3];
        return level;
    }

    @Test
    public void aLevelLeftForTheMainMenuContinuesAsItWasAfterARestart() throws Exception {
        Midlet.startAdventure();
        Midlet.press(Midlet.LEFT, FIRE);
        Midlet.waitUntil(() -> Midlet.getInt("GameLoop", "state") == 2);
        int[] before = level();
        Midlet.pause();
        // UP then FIRE from the pause screen quits to screen 2, as in the pause-menu test. After
        // the restart, three FIRE presses return to play, and the snapshot must match exactly.
        Midlet.press(UP, FIRE);
        assertEquals(2, Midlet.screen());
        Midlet.start();
        Midlet.press(FIRE, FIRE, FIRE);
        Midlet.waitUntil(() -> Midlet.screen() == 0 && Midlet.getInt("GameLoop", "state") == 2);
        assertArrayEquals(before, level());
    }

    @Test
    public void theMenuMusicIsStartedWithSoundOnAndNotWithSoundOff() throws Exception {
        Midlet.startFresh();
        Midlet.press(FIRE, FIRE);
        // After the two first-start prompts, sound 0 must be playing and looping. After a restart,
        // DOWN then FIRE gives volume 0 with lastSound -1.
        assertEquals(0, Midlet.getInt("SoundManager", "lastSound"));
        assertTrue((Boolean) Midlet.get("SoundManager", "looping"));
        Midlet.start();
        Midlet.press(DOWN, FIRE);
        assertEquals(0, Midlet.call("SoundManager", "getVolume"));
        assertEquals(-1, Midlet.getInt("SoundManager", "lastSound"));
    }

    @Test
    public void anInterruptionBringsUpTheResumeScreen() throws Exception {
        Midlet.startAdventure();
        Object midlet = org.microemu.MIDletBridge.getCurrentMIDlet();
        // pauseApp sets PlayCanvas.isHidden, startApp then shows screen 35, and FIRE returns from
        // there to screen 0.
        Midlet.invoke(midlet, "pauseApp");
        assertTrue((Boolean) Midlet.get("PlayCanvas", "isHidden"));
        Midlet.invoke(midlet, "startApp");
        assertEquals(35, Midlet.screen());
        Midlet.press(FIRE);
        assertEquals(0, Midlet.screen());
    }
}
