/*
 * Drives a level through key presses and through reading and setting game fields with the Midlet
 * helper, and each test first starts an adventure with startAdventure. Tests poll GameLoop.state
 * and the current screen with waitUntil, so they move at the game's own pace rather than by a
 * fixed count of frames. Several tests call pause first so that they can set fields while play is
 * halted. The first FIRE after a pause leaves the pause screen, and a second FIRE shoots.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** An adventure level played through the keys, from the title card to a win or a loss. */
public class PlayTest {
    private static final int UP = Midlet.UP, LEFT = Midlet.LEFT, RIGHT = Midlet.RIGHT, FIRE = Midlet.FIRE;

    /**
     * Index 3 of aimValues is the value that the aim test and SaveTest's level snapshot both read
     * as the aim; one LEFT press raises it by 15.
     */
    private static int aim() throws Exception {
        return ((int[]) Midlet.get("GameCore", "aimValues"))[3];
    }

    private static int state() throws Exception {
        return Midlet.getInt("GameLoop", "state");
    }

    @Test
    public void theAimTurnsOneStepAPressAndFasterWhenHeld() throws Exception {
        Midlet.startAdventure();
        int start = aim();
        Midlet.press(LEFT);
        assertEquals(start + 15, aim());
        Midlet.call("Assets", "handleKeyPressed", RIGHT);
        // RIGHT is pressed and released through Assets directly, so it stays held across all ten
        // frames. At a steady 15 a frame the aim would end at start - 150, so ending below that
        // shows the step grows while the key is held.
        Midlet.frames(10);
        Midlet.call("Assets", "handleKeyReleased", RIGHT);
        assertTrue(aim() < start - 15 * 10);
    }

    @Test
    public void aShotLightsAndClearsPegsAndScores() throws Exception {
        Midlet.startAdventure();
        int pegsLeft = Midlet.getInt("GameCore", "pegsHit") + Midlet.getInt("GameCore", "targetsHit");
        Midlet.press(FIRE);
        // Right after FIRE the loop is in state 3 and one ball is spent, leaving 9 of the 10 that
        // a level starts with.
        assertEquals(3, state());
        assertEquals(9, Midlet.getInt("GameCore", "ballsLeft"));
        // waitUntil polls until the shot has ended in state 2; the hit counters summed before the
        // shot must then have grown.
        Midlet.waitUntil(() -> state() == 2);
        assertTrue(Midlet.getInt("GameCore", "pegsHit") + Midlet.getInt("GameCore", "targetsHit") > pegsLeft);
        assertTrue(Midlet.getInt("Scoring", "targetValue") > 0);
    }

    @Test
    public void aShotThatHitsNothingSpinsTheLuckyWheel() throws Exception {
        Midlet.startAdventure();
        Midlet.pause();
        for (int peg : Midlet.pegs()) {
            // Flag 2 is cleared on every peg, and the shot that follows is then expected to reach
            // state 12.
            Midlet.call("ObjectPool", "removeFlags", peg, 2);
        }
        Midlet.press(FIRE, FIRE);
        Midlet.waitUntil(() -> state() == 12);
        // Each FIRE press moves the wheel on; the loop keeps pressing until state 12 is left, and
        // the state must then be 4.
        while (state() == 12) {
            Midlet.press(FIRE);
        }
        assertEquals(4, state());
    }

    @Test
    public void theCatchLineGivesAFreeBall() throws Exception {
        Midlet.startAdventure();
        Midlet.press(FIRE);
        Midlet.pause();
        int balls = Midlet.getInt("GameCore", "ballsLeft");
        // The shot is paused in flight, and scoreAnchorId is passed as the second argument of
        // handleTarget; this must add exactly one ball.
        Midlet.call("GameLoop", "handleTarget", 0, Midlet.getInt("GameCore", "scoreAnchorId"), 0, 0, false, false);
        assertEquals(balls + 1, Midlet.getInt("GameCore", "ballsLeft"));
    }

    @Test
    public void hittingTheLastTargetEndsTheLevelWithItsResultsThenTheNextLevel() throws Exception {
        Midlet.startAdventure();
        Midlet.shootTheLastTarget();
        Midlet.waitUntil(() -> state() == 7);
        Midlet.waitUntil(() -> Midlet.screen() == 36);
        // Bit 0 of levelsDoneMask marks level 1, the level played here, and row 0 of levelStats
        // must hold a positive first entry.
        assertEquals(1L, Midlet.get("GameCore", "levelsDoneMask"));
        assertTrue(((int[][]) Midlet.get("GameCore", "levelStats"))[0][0] > 0);
        // From results screen 36, one FIRE shows screen 15, and a second FIRE leads to screen 53
        // with level moved on to 2.
        Midlet.press(FIRE);
        assertEquals(15, Midlet.screen());
        Midlet.press(FIRE);
        Midlet.waitUntil(() -> Midlet.screen() == 53);
        assertEquals(2, Midlet.getInt("GameCore", "level"));
    }

    @Test
    public void losingTheLastBallOffersARetry() throws Exception {
        Midlet.startAdventure();
        Midlet.pause();
        // With one ball left, the shot after unpausing is the last one, and losing it brings up
        // screen 16. FIRE there restarts level 1 with the full 10 balls.
        Midlet.set("GameCore", "ballsLeft", 1);
        Midlet.press(FIRE, FIRE);
        Midlet.waitUntil(() -> Midlet.screen() == 16);
        Midlet.press(FIRE);
        Midlet.waitUntil(() -> state() == 2);
        assertEquals(10, Midlet.getInt("GameCore", "ballsLeft"));
        assertEquals(1, Midlet.getInt("GameCore", "level"));
    }

    @Test
    public void thePauseMenuResumesRestartsOrQuits() throws Exception {
        Midlet.startAdventure();
        Midlet.pause();
        assertEquals(14, Midlet.screen());
        Midlet.press(FIRE);
        assertEquals(0, Midlet.screen());
        Midlet.press(FIRE);
        Midlet.waitUntil(() -> state() == 2);
        Midlet.pause();
        // DOWN then FIRE on the pause screen opens screen 29, and FIRE there restarts the level,
        // as the refilled 10 balls show. UP then FIRE goes to screen 2 with confirmPending set.
        Midlet.press(Midlet.DOWN, FIRE);
        assertEquals(29, Midlet.screen());
        Midlet.press(FIRE);
        Midlet.waitUntil(() -> state() == 2);
        assertEquals(10, Midlet.getInt("GameCore", "ballsLeft"));
        Midlet.pause();
        Midlet.press(UP, FIRE);
        assertEquals(2, Midlet.screen());
        assertTrue((Boolean) Midlet.get("GameLoop", "confirmPending"));
    }
}
