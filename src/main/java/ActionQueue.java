public final class ActionQueue {
  static int currentAction = -1;
  
  static int queuedAction = -1;
  
  static int currentTurns = 0;
  
  static int queuedTurns = 0;
  
  static int savedCurrentAction = 0;
  
  static int savedQueuedAction = 0;
  
  static int savedCurrentTurns = 0;
  
  static int savedQueuedTurns = 0;
  
  static final int[] selectedUnits = new int[11];
  
  private static int[] selectedScores = new int[selectedUnits.length];
  
  static int selectedCount = 0;
  
  static boolean refreshPending = false;
  
  static boolean waitingForTurn = false;
  
  static int lastCommand = -1;
  
  static int commandStep = 0;

  // per power: the text shown when it starts, then the text shown when it starts again while it is on
  private static final String POWER_TEXTS = "\u00a9\u00aa\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u009b\u009c\u009d\u009e\u009f\u00a0\u00a1\u00a2\u00a3\u00a4\u00a5\u00a6";
  
  static boolean hasHint = false;
  
  static int lastTarget = -1;
  
  static boolean currentJustStarted = false;
  
  private static boolean queuedJustStarted = false;
  
  private static int pendingSearches = 0;
  
  private static int[] zoneBounds = new int[6];
  
  private static int[] zoneBoundsAlt = new int[6];
  
  static boolean isQueued(int action) {
    if (currentAction != action && queuedAction != action)
      return false; 
    return true;
  }
  
  private static boolean isFinished(int action) {
    if ((currentAction == action && currentTurns <= 0) || (queuedAction == action && queuedTurns <= 0))
      return true; 
    return false;
  }
  
  static void executeAction(int action, int target, boolean silent) {
    executeActionAt(action, target, silent, 0);
  }
  
  static void executeActionAt(int action, int target, boolean silent, int sourceIndex) {
    int i;
    if (action == 1) {
      GameCore.addBall(1);
      i = 10 * (UnitMover.unitCount - 1);
      int source = sourceIndex * 10;
      ObjectPool.ballSlots[i + 2] = ObjectPool.ballSlots[source + 2];
      ObjectPool.ballSlots[i + 3] = ObjectPool.ballSlots[source + 3];
      ObjectPool.ballSlots[i + 4] = -ObjectPool.ballSlots[source + 4];
      ObjectPool.ballSlots[i + 5] = ObjectPool.ballSlots[source + 5];
      if (target >= 0) {
        ObjectPool.removeFlags(target, 2);
        ObjectPool.removeFlags(target, 4);
        ObjectPool.addFlags(target, 32768);
      } 
    } else if (action == 2) {
      if ((currentAction != 2 && queuedAction != 2) || silent)
        switchCatcher(true); 
    } else if (action == 3) {
      if (target >= 0) {
        i = FixedMath.multiply(245760, 245760);
        int targetX = ObjectPool.getX(target);
        int targetY = ObjectPool.getY(target);
        for (int index = 0; index < GameCore.pegCount; index++) {
          int sprite;
          if (ObjectPool.hasFlags(sprite = GameCore.pegIds[index], 2) && !ObjectPool.hasFlags(sprite, 8)) {
            int spriteX = ObjectPool.getX(sprite);
            int spriteY = ObjectPool.getY(sprite);
            int distance = VectorMath.squaredLength(Math.abs(targetX - spriteX), Math.abs(targetY - spriteY));
            if (distance <= i)
              GameLoop.hitPeg(sprite, 0, true, false); 
          } 
        } 
        Redraw.focusFrame = 0;
        Redraw.focusEntity = target;
      } 
    } else if (action == 4) {
      if (!isQueued(5)) {
        zoneBounds[0] = ObjectPool.getX(GameCore.leftFlipperIds[0]);
        zoneBounds[2] = ObjectPool.getY(GameCore.leftFlipperIds[0]);
        zoneBounds[1] = zoneBounds[0] + FixedMath.FIXED_ONE * (PlayCanvas.getSpriteWidth(91) / 3);
        zoneBounds[3] = zoneBounds[2] + FixedMath.FIXED_ONE * PlayCanvas.getSpriteHeight(91);
        zoneBoundsAlt[0] = ObjectPool.getX(GameCore.rightFlipperIds[0]) - 278528;
        zoneBoundsAlt[2] = ObjectPool.getY(GameCore.rightFlipperIds[0]);
        zoneBoundsAlt[1] = zoneBoundsAlt[0] + FixedMath.FIXED_ONE * (PlayCanvas.getSpriteWidth(91) / 3);
        zoneBoundsAlt[3] = zoneBoundsAlt[2] + FixedMath.FIXED_ONE * PlayCanvas.getSpriteHeight(91);
        for (int index = 0; index < GameCore.pegCount; index++) {
          int sprite = GameCore.pegIds[index];
          boolean inZone = false;
          if (ObjectPool.hasFlags(sprite, 2) && !GameCore.isSimpleType(ObjectPool.getField(sprite, ObjectPool.FIELD_OBJECT_TYPE))) {
            int unit = ObjectPool.getField(sprite, ObjectPool.FIELD_DATA_INDEX);
            int moveKind = ObjectPool.getField(sprite, ObjectPool.FIELD_BODY_KIND);
            if (moveKind == 1) {
              if (UnitMover.unitOverlapsRect(unit, zoneBounds))
                inZone = true; 
              if (UnitMover.unitOverlapsRect(unit, zoneBoundsAlt))
                inZone = true; 
            } else if (moveKind == 2) {
              if (UnitMover.unitOverlapsBox(unit, zoneBounds))
                inZone = true; 
              if (UnitMover.unitOverlapsBox(unit, zoneBoundsAlt))
                inZone = true; 
            } 
          } 
          if (inZone) {
            boolean replaced = false;
            if (!ObjectPool.hasFlags(sprite, 8)) {
              if (ObjectPool.hasFlags(sprite, 2048)) {
                replaced = false;
                int excluded = sprite;
                // try to promote a random reserve sprite in place of the one caught in the zone
                search: while (true) {
                  int remaining = GameCore.pendingCount - GameCore.pegsHit;
                  if (remaining <= 2) {
                    int alive = 0;
                    if (GameCore.slotTargets[1] != -1 && ObjectPool.hasFlags(GameCore.slotTargets[1], 2))
                      alive++; 
                    if (GameCore.slotTargets[2] != -1 && ObjectPool.hasFlags(GameCore.slotTargets[2], 2))
                      alive++; 
                    if (remaining == 0)
                      break; 
                    if ((remaining == 1 && alive == 1) || (remaining == 2 && alive == 2))
                      break; 
                  } 
                  if (remaining > 0) {
                    int attempt = 0;
                    while (true) {
                      if (attempt < 50) {
                        attempt++;
                        int pick = ByteUtils.randomInt(remaining);
                        int seen = 0;
                        for (int k = 0; k < GameCore.pegCount; k++) {
                          if (ObjectPool.hasFlags(GameCore.pegIds[k], 16384) && ObjectPool.hasFlags(GameCore.pegIds[k], 2) && 
                            !ObjectPool.hasFlags(GameCore.pegIds[k], 8) && GameCore.pegIds[k] != excluded) {
                            if (seen == pick) {
                              ObjectPool.addFlags(GameCore.pegIds[k], 2048);
                              ObjectPool.addFlags(GameCore.pegIds[k], 64);
                              ObjectPool.removeFlags(GameCore.pegIds[k], 16);
                              ObjectPool.removeFlags(GameCore.pegIds[k], 16384);
                              ObjectPool.addFlags(GameCore.pegIds[k], 32768);
                              GameCore.pegsHit++;
                              GameCore.redrawObject(GameCore.pegIds[k]);
                              replaced = true;
                              break search;
                            } 
                            seen++;
                          } 
                        } 
                        continue;
                      } 
                      break;
                    } 
                    break;
                  } 
                  break;
                } 
                if (!replaced)
                  GameLoop.hitPeg(sprite, 0, false, false); 
              } else {
                GameCore.pegsHit++;
              } 
            } 
            GameCore.clearFlags(sprite);
          } 
        } 
        ObjectPool.addFlags(GameCore.leftFlipperIds[0], 2);
        ObjectPool.addFlags(GameCore.rightFlipperIds[0], 2);
        GameLoop.scrollStep = 0;
      } 
    } else if (action == 5) {
      ObjectPool.addFlags(GameCore.catcherLidId, 2);
      Redraw.overlayShown = true;
    } else if (action == 6) {
      if (target >= 0) {
        selectedCount = 0;
        for (int slot = 0; slot < selectedUnits.length; slot++) {
          selectedUnits[slot] = -1;
          selectedScores[slot] = -1;
        } 
        int originX = ObjectPool.getX(target);
        int originY = ObjectPool.getY(target);
        selectedCount = (GameCore.targetCount - GameCore.targetsHit) / 5;
        if ((GameCore.targetCount - GameCore.targetsHit) % 5 > 0)
          selectedCount++; 
        for (i = 0; i < GameCore.pegCount; i++) {
          int sprite;
          if (ObjectPool.hasFlags(sprite = GameCore.pegIds[i], 2048) && ObjectPool.hasFlags(sprite, 2) && 
            !ObjectPool.hasFlags(sprite, 8)) {
            int spriteX = ObjectPool.getX(sprite);
            int spriteY = ObjectPool.getY(sprite);
            int distance = VectorMath.squaredLength(Math.abs(originX - spriteX), Math.abs(originY - spriteY));
            int slot = 0;
            boolean found = false;
            // keep the nearest sprites sorted by distance
            while (slot < selectedCount) {
              if (distance <= selectedScores[slot] || selectedUnits[slot] == -1) {
                found = true;
                break;
              } 
              slot++;
            } 
            if (found) {
              for (int j = selectedUnits.length - 1; j > slot; j--) {
                selectedUnits[j] = selectedUnits[j - 1];
                selectedScores[j] = selectedScores[j - 1];
              } 
              selectedUnits[slot] = sprite;
              selectedScores[slot] = distance;
            } 
          } 
        } 
        for (i = 0; i < selectedCount; i++) {
          if (selectedUnits[i] != -1)
            GameLoop.hitPeg(selectedUnits[i], 0, false, false); 
        } 
        Redraw.cooldown = 12;
      } 
    } else if (action != 8) {
      if (action == 9) {
        if (!isQueued(9) && !silent)
          waitingForTurn = false; 
      } else if (action == 7) {
        if (!isQueued(7))
          GameCore.stepSlot(); 
      } else if (action == 10) {
        if (!isQueued(10) && target >= 0) {
          Scoring.stepBonus *= 3;
          Scoring.totalGain *= 3;
          Scoring.accumulated *= 3;
          Scoring.shotPoints *= 3;
          int scaled = Scoring.shotPoints * GameCore.multiplier;
          int crossed = ((Scoring.stepScore < 25000 && scaled >= 25000) ? 1 : 0) | ((Scoring.stepScore < 75000 && scaled >= 75000) ? 1 : 0) | ((Scoring.stepScore < 125000 && scaled >= 125000) ? 1 : 0);
          Scoring.stepScore = Scoring.shotPoints * GameCore.multiplier;
          if (GameLoop.state != 7)
            if (GameLoop.mode != 3) {
              if (crossed != 0)
                GameCore.addFreeBall(false, 24, true, 1); 
            } else if (crossed != 0) {
              GameCore.showPopup(target, 98, 2500, -1, -1);
            }  
        } 
        refreshPending = true;
      } else if (action == 11) {
        GameCore.addFreeBall(false, 24, false, 1);
      } 
    } 
    if (!silent) {
      i = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001".charAt(action);
      boolean justStarted = false;
      if ((0x301 & 1 << action) != 0) {
        if (currentAction == -1) {
          currentJustStarted = true;
        } else {
          queuedJustStarted = true;
        } 
        justStarted = true;
      } 
      boolean labelStarted = justStarted;
      int source = target;
      int count = i;
      char typeIndex = GameCore.TYPE_OFFSETS.charAt(ObjectPool.getField(target, ObjectPool.FIELD_OBJECT_TYPE));
      char heightOffset = GameCore.typeData.charAt(typeIndex + 3);
      int textX = FixedMath.round(ObjectPool.getX(target));
      int textY = FixedMath.round(ObjectPool.getY(target)) - heightOffset;
      if (hasHint) {
        int half = POWER_TEXTS.length() / 2;
        int popupY = textY + heightOffset + FontSet.getHeight(0);
        if (GameMenu.choiceA != -1 && GameCore.power == 7) {
          GameCore.showPopup(source, 341, 25000, -1, popupY);
        } else {
          GameCore.showPopup(source, POWER_TEXTS.charAt(half + action), 25000, -1, popupY);
        } 
      } else {
        hasHint = true;
      } 
      if (currentAction == action) {
        count += currentTurns;
      } else if (queuedAction == action) {
        count += queuedTurns;
      } 
      int labelY = FloatingText.addTimed(textX, textY, POWER_TEXTS.charAt(action), 24, 1, false) + FontSet.getHeight(0);
      if (action != 5) {
        GameRenderer.textBuffer.setLength(0);
        int language = TextRenderer.currentIndex;
        if (language == 2) {
          if (count == 1) {
            GameRenderer.textBuffer.append(TextRenderer.strings[346]).append(' ').append(TextRenderer.strings[348]);
          } else {
            GameRenderer.textBuffer.append(count).append(' ').append(TextRenderer.strings[349]);
            if (labelStarted)
              GameRenderer.textBuffer.append(' ').append(TextRenderer.strings[347]); 
          } 
        } else if (language == 1 || language == 3 || language == 4) {
          if (labelStarted) {
            int labelIndex = 346;
            if (count > 1)
              labelIndex = 347; 
            GameRenderer.textBuffer.append(TextRenderer.strings[labelIndex]).append(' ');
          } 
          if (count == 1)
            GameRenderer.textBuffer.append(TextRenderer.strings[348]); 
          if (count > 1)
            GameRenderer.textBuffer.append(count).append(' ').
              append(TextRenderer.strings[349]); 
        } else {
          if (labelStarted)
            GameRenderer.textBuffer.append(TextRenderer.strings[346]).append(' '); 
          if (count == 1)
            GameRenderer.textBuffer.append(TextRenderer.strings[348]); 
          if (count > 1)
            GameRenderer.textBuffer.append(count).append(' ').append(TextRenderer.strings[349]); 
        } 
        FloatingText.addBuffer(textX, labelY, GameRenderer.textBuffer, 24, 1, 0);
      } 
      if (!justStarted && !isQueued(action) && i != 0 && action != 5)
        i--; 
      if (i != 0 && (!isQueued(action) || silent) && 
        !HudPainter.sliderActive && !HudPainter.sliderHidden) {
        HudPainter.sliderHidden = true;
        HudPainter.sliderRequest = false;
      } 
      int turns = i;
      if (currentAction == -1) {
        currentAction = action;
        currentTurns = turns;
      } else if (currentAction == action) {
        currentTurns += turns;
      } else {
        queuedAction = action;
        queuedTurns = turns;
      } 
      if (turns != 0 && action != 5) {
        Redraw.resultFlash = 0;
        GameState.redrawTurnsPanel = true;
      } 
    } else if (!HudPainter.sliderActive && !HudPainter.sliderHidden) {
      HudPainter.sliderHidden = true;
      HudPainter.sliderRequest = false;
    } 
  }
  
  static boolean tryAction(int objectIndex, boolean forced) {
    boolean result = true;
    if (isQueued(5)) {
      if (isFinished(5) || forced) {
        if (forced)
          objectIndex = 0; 
        ObjectPool.removeFlags(GameCore.catcherLidId, 2);
        finishAction(5);
        GameLoop.finishTurn(objectIndex, false);
      } else if (!forced) {
        if ((currentAction == 5 && currentTurns <= 1) || (queuedAction == 5 && queuedTurns <= 1))
          ObjectPool.removeFlags(GameCore.catcherLidId, 2); 
        ObjectPool.ballSlots[objectIndex * 10 + 5] = -ObjectPool.ballSlots[objectIndex * 10 + 5];
        ObjectPool.ballSlots[objectIndex * 10 + 3] = 0;
        result = false;
      } 
    } else {
      if (isFinished(2) || (isQueued(2) && forced)) {
        switchCatcher(false);
        finishAction(2);
      } else if (isFinished(8)) {
        ObjectPool.removeFlags(GameCore.catcherLidId, 2);
        finishAction(8);
      } else if (isFinished(3)) {
        finishAction(3);
      } else if (isFinished(1)) {
        if (UnitMover.unitCount == 1)
          finishAction(1); 
      } else if (isFinished(6) || (isQueued(6) && forced)) {
        finishAction(6);
      } else if (isFinished(7) || (isQueued(7) && forced)) {
        finishAction(7);
      } else if (isFinished(10) || (isQueued(10) && forced)) {
        finishAction(10);
      } else if (isFinished(11) || (isQueued(11) && forced)) {
        finishAction(11);
      } else if (isFinished(0) || (isQueued(0) && forced)) {
        Redraw.trailLength = 0;
        Redraw.bounceTrailLength = 0;
        finishAction(0);
      } else if (isFinished(4) || (isQueued(4) && forced)) {
        for (int k = 0; k < 3; k++) {
          ObjectPool.removeFlags(GameCore.leftFlipperIds[k], 2);
          ObjectPool.removeFlags(GameCore.rightFlipperIds[k], 2);
          int leftData = ObjectPool.getField(GameCore.leftFlipperIds[k], ObjectPool.FIELD_DATA_INDEX);
          ObjectPool.positions[leftData + 5] = 0;
          int rightData = ObjectPool.getField(GameCore.rightFlipperIds[k], ObjectPool.FIELD_DATA_INDEX);
          ObjectPool.positions[rightData + 5] = 0;
        } 
        GameLoop.scrollingLeft = false;
        GameLoop.scrollStep = 0;
        finishAction(4);
      } else if (isQueued(9)) {
        if (isFinished(9)) {
          finishAction(9);
          waitingForTurn = false;
        } else {
          waitingForTurn = true;
        } 
      } 
    } 
    if (currentAction != -1) {
      currentTurns--;
      GameState.redrawTurnsPanel = true;
    } else if (queuedAction != -1) {
      queuedTurns--;
      GameState.redrawTurnsPanel = true;
    } 
    if (currentJustStarted)
      currentJustStarted = false; 
    if (queuedJustStarted)
      queuedJustStarted = false; 
    return result;
  }
  
  private static void finishAction(int action) {
    if (currentAction == action && currentTurns <= 0) {
      currentAction = -1;
      currentTurns = 0;
    } else {
      queuedAction = -1;
      queuedTurns = 0;
    } 
    if (currentAction == -1 && queuedAction == -1)
      HudPainter.sliderRequest = true; 
  }
  
  static void reset() {
    tryAction(-1, true);
    queuedAction = -1;
    currentAction = -1;
    queuedTurns = -1;
    currentTurns = -1;
    lastTarget = -1;
    waitingForTurn = false;
    queuedJustStarted = false;
    currentJustStarted = false;
    hasHint = false;
  }
  
  private static void switchCatcher(boolean big) {
    int leftId, rightId;
    GameCore.computeSpan(GameCore.catcherLeftId, GameCore.catcherRightId);
    int oldHalfWidth = FixedMath.multiply(ObjectPool.transformOut[4], 8192);
    if (big) {
      leftId = GameCore.bigCatcherLeftId;
      rightId = GameCore.bigCatcherRightId;
    } else {
      leftId = GameCore.smallCatcherLeftId;
      rightId = GameCore.smallCatcherRightId;
    } 
    GameCore.computeSpan(leftId, rightId);
    int newHalfWidth = FixedMath.multiply(ObjectPool.transformOut[4], 8192);
    int x = ObjectPool.getX(GameCore.catcherLeftId) - (newHalfWidth - oldHalfWidth);
    ObjectPool.setX(leftId, x);
    ObjectPool.setX(rightId, x);
    ObjectPool.setY(leftId, ObjectPool.getY(GameCore.catcherLeftId));
    ObjectPool.setY(rightId, ObjectPool.getY(GameCore.catcherRightId));
    ObjectPool.removeFlags(GameCore.catcherLeftId, 2);
    ObjectPool.removeFlags(GameCore.catcherRightId, 2);
    ObjectPool.addFlags(leftId, 2);
    ObjectPool.addFlags(rightId, 2);
    GameCore.catcherLeftId = leftId;
    GameCore.catcherRightId = rightId;
    Redraw.setSlide(big);
  }
  
  static void selectNearestTarget(int source) {
    pendingSearches--;
    int best = -1;
    int bestDistance = 0;
    int x = ObjectPool.getX(source);
    int y = ObjectPool.getY(source);
    int velX = FixedMath.multiply(ObjectPool.ballSlots[4], GameLoop.timeStep);
    int velY = FixedMath.multiply(ObjectPool.ballSlots[5], GameLoop.timeStep);
    int originX = ObjectPool.ballSlots[2];
    int originY = ObjectPool.ballSlots[3];
    int speed = VectorMath.magnitude(velX, velY);
    int direction = directionBetween(originX, originY, x, y, true);
    int maxDistance = FixedMath.multiply(speed, 393216);
    for (int index = 0; index < GameCore.pegCount; index++) {
      int other;
      if ((other = GameCore.pegIds[index]) != source && 
        ObjectPool.hasFlags(other, 2048) && ObjectPool.hasFlags(other, 2) && !ObjectPool.hasFlags(other, 8)) {
        int otherX = ObjectPool.getX(other);
        int otherY = ObjectPool.getY(other);
        int otherDirection = directionBetween(otherX, otherY, originX, originY, false);
        if ((direction & otherDirection) != 0) {
          int distance = VectorMath.magnitude(Math.abs(x - otherX), 
              Math.abs(y - otherY));
          if (best == -1 || distance < bestDistance)
            if (distance < maxDistance) {
              best = other;
              bestDistance = distance;
            }  
        } 
      } 
    } 
    if (best != -1) {
      int type = ObjectPool.getField(best, ObjectPool.FIELD_OBJECT_TYPE);
      char typeIndex = GameCore.TYPE_OFFSETS.charAt(type);
      char heightOffset = GameCore.typeData.charAt(typeIndex + 3);
      // steer towards the target, keeping the current speed
      VectorMath.normalize(ObjectPool.getX(best) - x, 
          ObjectPool.getY(best) + heightOffset - y);
      ObjectPool.ballSlots[4] = FixedMath.divide(FixedMath.multiply(VectorMath.vectorX, speed), GameLoop.timeStep);
      ObjectPool.ballSlots[5] = FixedMath.divide(FixedMath.multiply(VectorMath.vectorY, speed), GameLoop.timeStep);
    } 
  }
  
  private static int directionBetween(int x1, int y1, int x2, int y2, boolean diagonal) {
    int dx = Math.abs(FixedMath.round(x1 - x2));
    int dy = Math.abs(FixedMath.round(y1 - y2));
    int direction = 0;
    if (x1 < x2) {
      if (y1 < y2) {
        direction = 16;
      } else {
        direction = 8;
      } 
    } else if (y1 < y2) {
      direction = 2;
    } else {
      direction = 4;
    } 
    if (diagonal) {
      if (direction == 16) {
        if (dx < dy) {
          direction = 18;
        } else {
          direction = 24;
        } 
      } else if (direction == 8) {
        if (dx < dy) {
          direction = 12;
        } else {
          direction = 24;
        } 
      } else if (direction == 2) {
        if (dx < dy) {
          direction = 18;
        } else {
          direction = 6;
        } 
      } else if (dx < dy) {
        direction = 12;
      } else {
        direction = 6;
      } 
    } 
    return direction;
  }
  
  static final int getRemainingTurns() {
    int current = 50;
    int queued = 50;
    if (currentAction != -1) {
      current = Math.max(currentTurns + 1, 0);
      if (currentJustStarted)
        current--; 
    } 
    if (queuedAction != -1) {
      queued = Math.max(queuedTurns + 1, 0);
      if (queuedJustStarted)
        queued--; 
    } 
    if (current < queued && current > 0) {
      queued = current;
    } else if (queued > 0) {
      current = queued;
    } else {
      current = 0;
    } 
    if (current == 50)
      current = 0; 
    return current;
  }
}
