/**
 * Keeps two players' turn state in one array and swaps it in and out of the shared Scoring,
 * GameCore and ActionQueue fields when the turn passes. turn is 1 or 2, and a player's slots sit
 * at a fixed base plus turn - 1. endTurn decides whether the duel is over and saves or penalizes
 * the leaving player. At the end of a duel it tallies the results; otherwise advance loads the
 * other player's state and runs any stored action again.
 */
public final class TurnHistory {
   /**
    * Slot pairs by base: 0 Scoring.targetValue, 2 counters cleared by clearCounters, 4
    * Scoring.score, 8 balls left, 10 wins, 12 win streak, 14 full clears, 16 totals, and 18, 20,
    * 22, 24 the ActionQueue action and turn fields.
    */
   static int[] history = new int[26];
   static int turn = 0;
   static boolean initialized = false;
   static int queuedLevel = 0;
    static void endTurn(boolean duelOver) {
      int playerIdx = turn - 1;
      // Index of the other player: turn 1 gives 1, turn 2 gives 0.
      int otherIdx = turn % 2;
      // The duel ends once the active player has no balls left and the other has none stored.
      if(GameCore.ballsLeft == 0 && history[otherIdx + 8] == 0) {
         HudPainter.panelToggle = true;
         HudPainter.sliderRequest = true;
         duelOver = true;
      }

      if(GameCore.streak == 0) {
         // A turn ending with no streak costs 25% of the stored base-0 value, taken from both that
         // slot and the score, never below 0; e.g. 90 gives a penalty of 22 and leaves 68.
         int penalty = history[playerIdx] * 25 / 100;
         history[playerIdx] = Math.max(history[playerIdx] - penalty, 0);
         history[playerIdx + 4] = Math.max(history[playerIdx + 4] - penalty, 0);
         history[playerIdx + 8] = GameCore.ballsLeft;
         savePowers(playerIdx);
         if(!duelOver) {
            advance();
         }
      }

      if(duelOver) {
         GameLoop.retryPending = false;
         if(GameCore.streak != 0) {
            save(playerIdx);
         }

         // Hitting every target adds one to this player's full-clear count.
         if(GameCore.targetCount - GameCore.targetsHit == 0) {
            history[playerIdx + 14]++;
         }

         history[playerIdx + 16] += Scoring.targetValue;
         history[otherIdx + 16] += history[otherIdx + 4];
         // A tie leaves wins and streaks unchanged.
         if(history[0] != history[1]) {
            int winner = history[0] > history[1]?1:2;
            int winnerIdx = winner - 1;
            ++history[winnerIdx + 10];
            // A win extends the winner's streak; a first win starts it at 1 and zeroes the loser's
            // streak. loserIdx equals winner % 2, so winner 2 gives 0.
            if(history[winnerIdx + 12] > 0) {
               ++history[winnerIdx + 12];
            } else {
               history[winnerIdx + 12] = 1;
               int loserIdx = winner % 2 + 1 - 1;
               history[loserIdx + 12] = 0;
            }
         }
      } else if(GameCore.streak != 0) {
         save(playerIdx);
         advance();
      }

   }
    private static void advance() {
      // tryAction(-1, true) is called for a running or queued action before these fields take the
      // next player's values.
      if(ActionQueue.currentAction != -1 || ActionQueue.queuedAction != -1) {
         ActionQueue.tryAction(-1, true);
      }

      // Toggles turn between 1 and 2.
      turn = turn % 2 + 1;
      GameState.redrawLeftScore = true;
      GameState.redrawRightScore = true;
      int activeIdx = turn - 1;
      GameCore.ballsLeft = history[activeIdx + 8];
      Scoring.targetValue = history[activeIdx];
      Scoring.score = history[activeIdx + 4];
      ActionQueue.currentAction = history[activeIdx + 18];
      ActionQueue.queuedAction = history[activeIdx + 20];
      ActionQueue.currentTurns = history[activeIdx + 22];
      ActionQueue.queuedTurns = history[activeIdx + 24];
      if(ActionQueue.isQueued(9)) {
         ActionQueue.waitingForTurn = true;
      }

      if(ActionQueue.isQueued(10)) {
         ActionQueue.refreshPending = true;
      }

      // The slider is shown only when the new player has no stored action.
      if(ActionQueue.currentAction == -1 && ActionQueue.queuedAction == -1) {
         HudPainter.sliderHidden = false;
         HudPainter.sliderRequest = true;
      } else {
         HudPainter.sliderHidden = true;
         HudPainter.sliderRequest = false;
      }

      // A stored action is executed again, the current one taking precedence over the queued one.
      if(ActionQueue.currentAction != -1) {
         ActionQueue.executeAction(ActionQueue.currentAction, -1, true);
         Redraw.resultFlash = -1;
         GameState.redrawTurnsPanel = false;
      } else if(ActionQueue.queuedAction != -1) {
         ActionQueue.executeAction(ActionQueue.queuedAction, -1, true);
         Redraw.resultFlash = -1;
         GameState.redrawTurnsPanel = false;
      }

   }
    private static void save(int playerIdx) {
      history[playerIdx] = Scoring.targetValue;
      history[playerIdx + 8] = GameCore.ballsLeft;
      history[playerIdx + 4] = Scoring.score;
      savePowers(playerIdx);
   }
    private static void savePowers(int playerIdx) {
      history[playerIdx + 18] = ActionQueue.currentAction;
      history[playerIdx + 20] = ActionQueue.queuedAction;
      history[playerIdx + 22] = ActionQueue.currentTurns;
      history[playerIdx + 24] = ActionQueue.queuedTurns;
   }
    static void reset() {
      for(int i = 0; i < history.length; ++i) {
         history[i] = 0;
      }

      initialized = true;
      resetSlots();
   }
    static void resetSlots() {
      // -1 marks no action in both players' current and queued slots, which advance checks for.
      history[18] = -1;
      history[20] = -1;
      history[19] = -1;
      history[21] = -1;
   }
    static void clearCounters() {
      history[2] = 0;
      history[3] = 0;
      GameMenu.navigateTo(37);
   }
}
