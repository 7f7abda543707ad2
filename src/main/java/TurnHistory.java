public final class TurnHistory {
   static int[] history = new int[26];
   static int turn = 0;
   static boolean initialized = false;
   static int queuedLevel = 0;
    static void endTurn(boolean win) {
      int playerIdx = turn - 1;
      int p = turn % 2;
      if(GameCore.ballsLeft == 0 && history[p + 8] == 0) {
         HudPainter.panelToggle = true;
         HudPainter.sliderRequest = true;
         win = true;
      }

      if(GameCore.streak == 0) {
         int activeIdx = history[playerIdx] * 25 / 100;
         history[playerIdx] = Math.max(history[playerIdx] - activeIdx, 0);
         history[playerIdx + 4] = Math.max(history[playerIdx + 4] - activeIdx, 0);
         history[playerIdx + 8] = GameCore.ballsLeft;
         saveLinks(playerIdx);
         if(!win) {
            advance();
         }
      }

      if(win) {
         GameLoop.retryPending = false;
         if(GameCore.streak != 0) {
            save(playerIdx);
         }

         if(GameCore.targetCount - GameCore.targetsHit == 0) {
            history[playerIdx + 14]++;
         }

         history[playerIdx + 16] += Scoring.targetValue;
         history[p + 16] += history[p + 4];
         if(history[0] != history[1]) {
            int activeIdx1 = history[0] > history[1]?1:2;
            int p1 = activeIdx1 - 1;
            ++history[p1 + 10];
            if(history[p1 + 12] > 0) {
               ++history[p1 + 12];
            } else {
               history[p1 + 12] = 1;
               int passiveIdx = activeIdx1 % 2 + 1 - 1;
               history[passiveIdx + 12] = 0;
            }
         }
      } else if(GameCore.streak != 0) {
         save(playerIdx);
         advance();
      }

   }
    private static void advance() {
      if(ActionQueue.currentAction != -1 || ActionQueue.queuedAction != -1) {
         ActionQueue.tryAction(-1, true);
      }

      turn = turn % 2 + 1;
      GameState.redrawLeftScore = true;
      GameState.redrawRightScore = true;
      int activeIdx = turn - 1;
      GameCore.ballsLeft = history[activeIdx + 8];
      Scoring.targetValue = history[activeIdx];
      Scoring.score = history[activeIdx + 4];
      activeIdx = turn - 1;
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

      if(ActionQueue.currentAction == -1 && ActionQueue.queuedAction == -1) {
         HudPainter.sliderHidden = false;
         HudPainter.sliderRequest = true;
      } else {
         HudPainter.sliderHidden = true;
         HudPainter.sliderRequest = false;
      }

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
      saveLinks(playerIdx);
   }
    private static void saveLinks(int playerIdx) {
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
