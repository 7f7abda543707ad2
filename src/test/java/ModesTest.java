/*
 * Plays each game mode to its result in the running MIDlet: quick play, the duel, a challenge, a
 * locked power and the roulette of power 7. Tests seed progress or game statics through
 * reflection, mostly while the pause menu holds the game frame still, then press keys and wait for
 * the screen id or GameLoop state that marks the outcome. startWithLevelsDone sets the done mask
 * only after the main menu is reached, so the mode screens read the seeded progress.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Quick play, the duel, the challenges, the power choice and the roulette, each played to its result. */
public class ModesTest {
    private static final int UP = Midlet.UP, DOWN = Midlet.DOWN, RIGHT = Midlet.RIGHT, FIRE = Midlet.FIRE;

    private static void startWithLevelsDone(long levels) throws Exception {
        Midlet.startAtMainMenu();
        Midlet.set("GameCore", "levelsDoneMask", levels);
        Midlet.press(FIRE);
    }

    private static int state() throws Exception {
        return Midlet.getInt("GameLoop", "state");
    }

    @Test
    public void quickPlayOffersOnlyCompletedLevelsAndEndsOnGameOver() throws Exception {
        // Mask 3 marks levels 0 and 1 as done.
        startWithLevelsDone(3L);
        Midlet.press(DOWN, FIRE);
        assertEquals(44, Midlet.screen());
        // the arrow right of the page number "1.1" tells that more pages follow
        int width = Midlet.getInt("PlayCanvas", "screenWidth");
        // The column tested lies right of the screen centre by a quarter of sprite 63's width; one
        // pixel of colour 0xFFC040 in it is enough.
        int arrowX = (width + 3) / 2 + (Integer) Midlet.call("PlayCanvas", "getSpriteWidth", 63) / 4;
        int[] pixels = Midlet.paintMenu();
        int arrow = 0;
        for (int i = arrowX; i < pixels.length; i += width) {
            arrow += (pixels[i] & 0xFFFFFF) == 0xFFC040 ? 1 : 0;
        }
        assertTrue(arrow > 0);
        // FIRE on the row two down does not start a game and leaves screen 44; one row up does.
        Midlet.press(DOWN, DOWN);
        Midlet.pressWhenLoaded();
        assertEquals(44, Midlet.screen());
        Midlet.press(UP);
        Midlet.pressWhenLoaded();
        Midlet.waitUntil(() -> Midlet.screen() == 53);
        assertEquals(1, Midlet.getInt("GameLoop", "mode"));
        assertEquals(2, Midlet.getInt("GameCore", "level"));
        Midlet.aimOn(1);
        Midlet.pause();
        // With one ball left the resumed game ends on screen 20, and DOWN and FIRE there return to
        // the level list 44.
        Midlet.set("GameCore", "ballsLeft", 1);
        Midlet.press(FIRE, FIRE);
        Midlet.waitUntil(() -> Midlet.screen() == 20);
        Midlet.press(DOWN, FIRE);
        assertEquals(44, Midlet.screen());
    }

    private static void startDuel() throws Exception {
        // Mask 0x1f marks levels 0 to 4 as done.
        startWithLevelsDone(0x1fL);
        Midlet.press(DOWN, DOWN, FIRE);
        Midlet.pressWhenLoaded();
        Midlet.waitUntil(() -> Midlet.screen() == 53);
        assertEquals(3, Midlet.getInt("GameLoop", "mode"));
        Midlet.press(FIRE);
        Midlet.waitUntil(() -> Midlet.screen() == 46);
        Midlet.press(FIRE);
        assertEquals(38, Midlet.screen());
        // The first player picks with RIGHT and FIRE while screen 38 stays for the second, who
        // keeps the shown power with FIRE; history[6] and history[7] record 1 and 0.
        Midlet.press(RIGHT, FIRE);
        assertEquals(38, Midlet.screen());
        Midlet.press(FIRE);
        int[] history = (int[]) Midlet.get("TurnHistory", "history");
        assertEquals(1, history[6]);
        assertEquals(0, history[7]);
        Midlet.aimOn(1);
    }

    @Test
    public void inADuelEachPlayerChoosesAPowerAndTheWinIsRecorded() throws Exception {
        startDuel();
        int[] history = (int[]) Midlet.get("TurnHistory", "history");
        Midlet.shootTheLastTarget();
        Midlet.waitUntil(() -> Midlet.screen() == 37);
        // A won duel records a score for one of the two players and exactly one win across
        // history[10] and history[11].
        assertTrue(history[0] + history[1] > 0);
        assertEquals(1, history[10] + history[11]);
    }

    @Test
    public void aDuelTurnKeepsThePlayersScoreAndTheNextPlayersPowerKeepsItsPanel() throws Exception {
        startDuel();
        Midlet.pause();
        int[] history = (int[]) Midlet.get("TurnHistory", "history");
        // The seeded values make endTurn's copying visible: history[0] gets targetValue 700,
        // history[4] the score 5000, and queuedAction matches history[21].
        history[21] = 5;
        history[25] = 2;
        Midlet.set("HudPainter", "sliderActive", true);
        Midlet.set("GameCore", "streak", 1);
        Midlet.set("Scoring", "score", 5000);
        Midlet.set("Scoring", "targetValue", 700);
        // endTurn is called directly while paused and moves turn to 2; sliderRequest stays false
        // although sliderActive was set.
        Midlet.call("TurnHistory", "endTurn", false);
        assertEquals(2, Midlet.getInt("TurnHistory", "turn"));
        assertEquals(700, history[0]);
        assertEquals(5000, history[4]);
        assertEquals(5, Midlet.getInt("ActionQueue", "queuedAction"));
        assertFalse((Boolean) Midlet.get("HudPainter", "sliderRequest"));
    }

    @Test
    public void aChallengeShowsItsGoalAndRecordsThePass() throws Exception {
        // (1L << 55) - 1 sets the low 55 bits, so every level from 0 to 54 counts as done.
        startWithLevelsDone((1L << 55) - 1);
        Midlet.press(UP, FIRE);
        assertEquals(39, Midlet.screen());
        assertTrue(Midlet.get("TextRenderer", "popupText").toString().startsWith("Hit all 35 targets"));
        // Each sideways step moves a level browser by five, so three RIGHT presses take the
        // challenge from 0 to 15.
        Midlet.press(RIGHT, RIGHT, RIGHT);
        assertEquals(15, Midlet.getInt("LevelProgress", "level"));
        assertTrue(Midlet.get("TextRenderer", "popupText").toString().startsWith("Score 300000 points"));
        Midlet.pressWhenLoaded();
        Midlet.waitUntil(() -> Midlet.screen() == 53);
        assertEquals(2, Midlet.getInt("GameLoop", "mode"));
        Midlet.aimOn(1);
        Midlet.shootTheLastTarget();
        // The level end may first show screen 56, which FIRE passes.
        Midlet.waitUntil(() -> Midlet.screen() == 41 || Midlet.screen() == 56);
        if (Midlet.screen() == 56) {
            Midlet.press(FIRE);
        }
        assertEquals(41, Midlet.screen());
        // Bit 15 alone marks the challenge at level 15 as passed.
        assertEquals(1L << 15, Midlet.get("LevelProgress", "completedLevels"));
        Midlet.press(FIRE);
        assertEquals(21, Midlet.screen());
    }

    @Test
    public void aLockedPowerCannotBeChosen() throws Exception {
        // With two levels done, countBits gives 2 and 2 / 5 is 0, so the last power drops out of
        // the cycle; the power RIGHT lands on is still locked, and FIRE shows screen 57.
        startWithLevelsDone(0x3L);
        Midlet.press(DOWN, FIRE);
        Midlet.pressWhenLoaded();
        Midlet.waitUntil(() -> Midlet.screen() == 53);
        Midlet.press(FIRE);
        Midlet.waitUntil(() -> Midlet.screen() == 38);
        Midlet.press(RIGHT);
        // FIRE waits for the swipe started by RIGHT to come to rest.
        Midlet.waitUntil(() -> (Integer) Midlet.get("GameMenu", "swipeVelocity") == 0);
        Midlet.press(FIRE);
        assertEquals(57, Midlet.screen());
        Midlet.press(FIRE);
        assertEquals(38, Midlet.screen());
    }

    @Test
    public void theRouletteOfPowerSevenPicksAPowerAndPlayGoesOn() throws Exception {
        Midlet.startAdventure();
        Midlet.pause();
        Midlet.set("GameCore", "power", 7);
        int peg = Midlet.pegs()[0];
        Midlet.call("ObjectPool", "addFlags", peg, 8192);
        // Calling hitPeg directly with power 7 on a peg carrying flag 8192 opens screen 54, after
        // which play returns to screen 0.
        Midlet.call("GameLoop", "hitPeg", peg, 0, true, false);
        assertEquals(54, Midlet.screen());
        Midlet.waitUntil(() -> Midlet.screen() == 0);
        int chosen = Midlet.getInt("GameMenu", "choiceA");
        // The pick must be 10, 11, 7 or equal to choiceB, and animPhase must be back at 0 once
        // play resumes.
        assertTrue(chosen == 10 || chosen == 11 || chosen == 7 || chosen == Midlet.getInt("GameMenu", "choiceB"));
        assertEquals(0, Midlet.getInt("GameMenu", "animPhase"));
    }
}
