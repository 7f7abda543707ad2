public final class GameLoop {
    static int state = 0;
    static int frameCounter;
    static int tickCounter;
    static int mode = 0;
    private static boolean movingRight = true;
    static boolean autoAdvance = false;
    static boolean confirmPending = false;
    static boolean waitingForInput = false;
    static boolean retryPending = false;
    static boolean resultShown = false;
    static int scrollSpeed = 32768;
    static int timeStep = 0;
    static int speedLevel = 0;
    static int[] tileStates = new int[256];
    static int phase;
    private static int phaseTimer;
    static long unlockedLevels;
    static long collectedBits;
    static long shownHints;
    static int unusedCounter;
    private static int pendingHint = -1;
    static boolean levelActive;
    static int lastChar = -1;
    static boolean startRequested;
    private static int repeatCount;
    private static int countdown = -1;
    static boolean scrollingLeft;
    private static boolean scrollingRight;
    static int scrollStep = 0;
    static int tickBonus = 0;
    static boolean hitFlag = false;
    static boolean trackingEnabled = false;
    static boolean bufferedFlag = false;
    static boolean dirtyFlag = false;
    static boolean dirtyPending = false;
    static boolean dirtyOther = false;
    private static boolean redrawNeeded;
    private static int autoTimer;
    private static int lastTarget;
    static int loopCounterA;
    static int loopCounterB;
    static void reset() {
        SoundManager.vibrateEnabled = false;
        GameCore.loadAssets();
        GameRenderer.markDirty();
        Redraw.refresh();
        SaveManager.saveGame();
        SaveManager.readSave(0);
    }

    static void handleInput() {
        if (ScreenManager.lastKey == '5') { GameMenu.clearPress(); }
        GameMenu.handleBack(true);
    }

    static void update() {
        int y;
        redrawNeeded = false;
        Redraw.tick();
        // bit mask of the states in which the world is simulated
        if ((22204 & 1 << state) != 0) { updateWorld(false); }
        if (state == 5) {
            if (GameCore.revealPegs(false) && Redraw.blinkMaskLow == 0L && Redraw.blinkMaskHigh == 0L && GameState.phase == 0) { if (!GameCore.powerFixed) { GameMenu.navigateTo(38); if (mode == 3) { unlockHint(54, false); } } else { setState(14); } }
        } else if (state == 3) {
            Redraw.redrawBalls();
            if (countdown >= 0) { countdown--; }
            for (int i = 0; i < ObjectPool.objectCount; i++) { ObjectPool.setField(i, 11, ObjectPool.getField(i, 11) + 1); if (ObjectPool.hasFlags(i, 8) && ObjectPool.hasFlags(i, 524288) && countdown == 0) { GameCore.clearFlags(i); } }
            UnitMover.moveAll(timeStep);
            updateRepeat(redrawNeeded); Redraw.redrawBalls();
            updateSpeed(false);
        } else if (state == 14) {
            if (!GameMenu.confirmPending && mode == 0 && GameCore.level <= 50 && (unlockedLevels & 1L << GameCore.level - 1) == 0L && "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt((GameCore.level - 1) * 3) == GameCore.level) { "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt((GameCore.level - 1) * 3 + 1); lastChar = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000".charAt((GameCore.level - 1) * 3 + 2); GameMenu.navigateTo(46); unlockedLevels |= 1L << GameCore.level - 1; if (GameCore.level == 1) { pendingHint = 0; } }
            if (!GameState.scrolling) { setState(2); }
        } else if (state == 2) {
            if (!GameCore.powerFixed) { GameMenu.navigateTo(38); }
            if (mode == 0 && GameCore.level == 1) { advanceHint(0); }
        } else if (state == 7) {
            Redraw.redrawBalls();
            UnitMover.moveAll(timeStep);
            updateRepeat(redrawNeeded); Redraw.redrawBalls();
            updateSpeed(true);
            if (autoAdvance) { if (GameCore.clearPegs(true, false)) { Redraw.holdFrames = Math.max(Redraw.holdFrames, 20); setState(9); } }
        } else if (state == 4) {
            if (GameCore.clearPegs(false, false)) { setState(10); }
        } else if (state == 10) {
            if (mode != 0 && mode != 2 && mode != 1) { if (mode == 3 && TurnHistory.history[2] == TurnHistory.history[0] && TurnHistory.history[3] == TurnHistory.history[1]) { y = TurnHistory.turn % 2; if (GameCore.ballsLeft == 0 && TurnHistory.history[y + 8] == 0) { TurnHistory.clearCounters(); } else setState(14); } } else if (Scoring.shownTarget == Scoring.targetValue) { if (GameCore.ballsLeft == 0) { HudPainter.panelToggle = true; HudPainter.sliderRequest = true; if (!HudPainter.panelHidden && !HudPainter.sliderActive) { if (mode == 2) { handleResult(); } else { GameCore.levelDone = false; if (mode == 1) { waitingForInput = false; Scoring.score = Scoring.targetValue; Scoring.shownScore = 0; } else if (mode == 1) { retryPending = false; } Scoring.shownTarget = 0; if (mode != 3 && mode != 1) { if (mode == 0) { if (!GameCore.levelDone) { GameMenu.navigateTo(16); } } } else if (!GameCore.levelDone) { GameMenu.navigateTo(20); } } } } else if (GameState.phase == 0) { setState(14); if (mode == 0) { if (GameCore.level == 1) { advanceHint(50); } if (GameCore.level == 3) { advanceHint(52); } } } }
        } else if (state == 9) {
            updateView();
            if (Redraw.scrolling && Redraw.bannerArrived() && phase == 0) { phase = 1; Redraw.bonusShown = true; }
            if (phase == 1) { if (Scoring.pendingDelta == Scoring.accumulated) { phase = 2; } } else if (phase == 2) { if (GameCore.ballsLeft > 0 && frameCounter % 4 == 0) { GameState.showScore(); } else if (GameCore.ballsLeft == 0) { phase = 3; phaseTimer = 20; } } else if (phase == 3) { GameState.forceDisplay = true; if (--phaseTimer == 0) { phase = 4; Scoring.targetValue += Scoring.accumulated; Scoring.score += Scoring.targetValue; if (GameCore.auxValue < Scoring.accumulated) { GameCore.auxValue = Scoring.accumulated; } } } else if (phase == 4 && Scoring.targetValue == Scoring.shownTarget) { Redraw.scrolling = false; Redraw.bonusShown = false; Redraw.addRect(Redraw.scrollX, Redraw.scrollY, 124, Redraw.BANNER_HEIGHT, false); if (GameCore.clearedPercent == 0) { if ((GameCore.clearedPercent = GameCore.calcPercent()) >= 100) { GameCore.unlockFlag(GameCore.level); GameMenu.navigateTo(56); } } else { setState(6); }  } }
        else if (state == 12 && Redraw.wheelStopped) { if (Redraw.wheelResult == 3) { GameCore.addFreeBall(false, 24, true, 0); } else FloatingText.addTimed(62, 52 + (2 * FontSet.getHeight(0)), 88, 24, 0, true);  setState(4); }
        GameState.updateFlags();
        Redraw.updateHitMasks();
        Scoring.handleAction(state, false);
        if (++frameCounter % 2 == 0) { tickCounter++; }
    }

    static void setState(int newState) {
        switch (newState) {
            case 12: { unlockHint(56, false); Redraw.resetWheel(); break; }
            case 9: { phase = 0; if (mode == 2 && LevelProgress.level == 52) { LevelProgress.savedBallsLeft = GameCore.ballsLeft; } Redraw.startBanner(); break; }
            case 6: { recordScore(GameCore.level, true); SaveManager.writeSave(mode, true, false, false); if (mode == 3) { TurnHistory.endTurn(true); TurnHistory.clearCounters(); retryPending = false; } else if (mode == 2) { handleResult(); } else { if (mode == 1) { waitingForInput = false; } else if (mode == 0) { int bit = GameCore.level - 1; GameCore.levelsDoneMask |= 1L << bit; } Scoring.shownTarget = 0; GameMenu.navigateTo(36); } GameCore.levelDone = false; levelActive = false; GameMenu.confirmPending = false; break; }
            case 8: { newState = 3; break; }
            case 7: { GameCore.levelDone = true; GameCore.endLevel(); Redraw.startPanels(GameCore.allCleared, true); break; }
            case 2: { GameCore.finishLevel(); break; }
            case 5: { GameState.initPhaseOne(); if (mode == 0) { unlockItem(GameCore.level); } break; }
            case 4: { GameCore.turnStage = 1; if (GameCore.streak > 0) { Redraw.bannerFrame = 1; } ActionQueue.waitingForTurn = false; Scoring.totalGain += Scoring.stepBonus; break; }
            case 3: { GameCore.saveState(false); break; }
            case 14: { GameState.initPhaseThree(); break; }
            case 10: { recordScore(GameCore.level, false); Redraw.flashSprites(); if (GameCore.ballsLeft <= 3 && GameCore.ballsLeft > 0) { Redraw.showBallsLeft(); } break; }
        }
        state = newState;
        tickCounter = frameCounter = -1;
    }

    static void resetLevel(int level) {
        GameCore.startLevel(level);
        GameMenu.syncSelection();
        GameMenu.resetCounter();
    }

    static void setMode(int newMode) {
        mode = newMode;
        SaveManager.readSave(newMode);
        GameCore.resetLevel(GameCore.level - 1, true, false);
        SaveManager.readSave(newMode); GameMenu.syncSelection(); restoreStates(tileStates); GameMenu.saveBackupState(); GameCore.markSpecialPeg(4096, GameCore.slotTargets[0], 2); GameCore.markSpecialPeg(8192, GameCore.slotTargets[1], 0); GameCore.markSpecialPeg(8192, GameCore.slotTargets[2], 1); startRequested = true; if (ActionQueue.currentAction == -1) if (ActionQueue.queuedAction == -1) { ; }  else { ActionQueue.executeAction(ActionQueue.queuedAction, -1, true); }  else ActionQueue.executeAction(ActionQueue.currentAction, -1, true);  setState(14); unlockItem(GameCore.level); Redraw.start();
    }

    static void processKeys() {
        if ((ScreenManager.pressed & 0x800000) != 0) { Game.restartGame(); if (mode == 0) { GameMenu.navigateTo(14); } else if (mode == 1 || mode == 3) { GameMenu.navigateTo(17); } else if (mode == 2) { GameMenu.navigateTo(18); }  }
        if ((state == 3 || state == 7) && (ScreenManager.pressed & 0x10000) != 0 && ActionQueue.isQueued(4)) { scrollStep = 0; scrollingLeft = true; scrollingRight = true; }
        int x;
        if (state == 2) { Redraw.trailSteps++; if ((ScreenManager.justPressed & 0x4000) != 0) { GameCore.turnAim(false, 15);  } else if ((ScreenManager.held & 0x4000) != 0 && ScreenManager.heldFrames > 3) { GameCore.turnAim(false, FixedMath.multiply(FixedMath.FIXED_ONE * ScreenManager.heldFrames, 15)); }   if ((ScreenManager.justPressed & 0x8000) != 0) { GameCore.turnAim(true, 15);  } else if ((ScreenManager.held & 0x8000) != 0 && ScreenManager.heldFrames > 3) { GameCore.turnAim(true, FixedMath.multiply(FixedMath.FIXED_ONE * ScreenManager.heldFrames, 15)); }   if ((ScreenManager.justPressed & 0x1000) != 0) { GameCore.turnAim(false, 15);  } else if ((ScreenManager.held & 0x1000) != 0 && ScreenManager.heldFrames > 3) { GameCore.turnAim(false, FixedMath.multiply(FixedMath.FIXED_ONE * ScreenManager.heldFrames, 15)); }   if ((ScreenManager.justPressed & 0x2000) != 0) { GameCore.turnAim(true, 15);  } else if ((ScreenManager.held & 0x2000) != 0 && ScreenManager.heldFrames > 3) { GameCore.turnAim(true, FixedMath.multiply(FixedMath.FIXED_ONE * ScreenManager.heldFrames, 15)); }   x = FixedMath.multiply(GameCore.aimValues[1], 1556480); int y = FixedMath.multiply(GameCore.aimValues[2], 1556480); Redraw.runSimulation();  if ((ScreenManager.pressed & 0x10000) != 0) { SoundManager.playSound(1); setState(3); Redraw.refreshSaved(); }  }
    }

    static void clearTables() { for (int i = 0; i < 55; i++) for (int j = 0; j < 5; j++) { GameCore.levelStats[i][j] = 0; }
        for (int i = 0; i < 6; i++) { GameCore.statCounters[i] = 0; } }

    static void clearMasks() {
        unlockedLevels = 0L;
        collectedBits = 0L;
    }

    static void selectTarget(int unit, int target) { handleTarget(unit, target, 0, 0, false, true);  }

    static void handleTarget(int unit, int target, int x, int y, boolean force, boolean silent) {
        int base = unit * 10;
        if (force) { redrawNeeded = true; }
        boolean onHotspot = false;
        for (int k = 0; k < 4; k++) {
            if (target == GameCore.anchorIds[k]) { ObjectPool.ballSlots[base + 2] = ObjectPool.getX(GameCore.linkedIds[k]); ObjectPool.ballSlots[base + 3] = ObjectPool.getY(GameCore.linkedIds[k]); ObjectPool.ballSlots[base + 4] = x; ObjectPool.ballSlots[base + 5] = y; onHotspot = true; }
        }
        boolean isBtn = false;
        if (trackingEnabled && !onHotspot) { if (!silent) { Redraw.trailX[Redraw.trailLength] = ObjectPool.ballSlots[2]; Redraw.trailY[Redraw.trailLength] = ObjectPool.ballSlots[3];
            dirtyFlag = true; if (target != GameCore.scoreAnchorId && target != GameCore.floorBorderId) { dirtyPending = true; }
            UnitMover.iterations = UnitMover.maxIterations;
            lastTarget = target; }
            return; }
        if (bufferedFlag && !onHotspot && !silent) { if (target != lastTarget || Redraw.bounceTrailLength >= 2) { if (VectorMath.magnitude(ObjectPool.ballSlots[2] - Redraw.trailX[Redraw.trailLength - 1], ObjectPool.ballSlots[3] - Redraw.trailY[Redraw.trailLength - 1]) > 16384) { Redraw.bounceTrailX[Redraw.bounceTrailLength] = ObjectPool.ballSlots[2]; Redraw.bounceTrailY[Redraw.bounceTrailLength] = ObjectPool.ballSlots[3];
                dirtyFlag = true; if (target != GameCore.scoreAnchorId && target != GameCore.floorBorderId) { dirtyOther = true; }
                UnitMover.iterations = UnitMover.maxIterations;
                } } return; }
        for (int idx = 0; idx < GameCore.markerIds.length; idx++) {
            if (target == GameCore.markerIds[idx]) { isBtn = true; break; }
        }
        if (target == GameCore.edgeMarkerIds[0] || target == GameCore.edgeMarkerIds[1]) { isBtn = true; }
        int idx = -1;
        if (state == 7) {
            for (int i = 0; i < GameCore.gapMoverIds.length; i++) {
                if (target == GameCore.gapMoverIds[i]) { idx = i; break; }
            }
        }
        boolean isMarker = false;
        for (int m = 0; m < 3; m++) {
            if (target == GameCore.leftFlipperIds[m] || target == GameCore.rightFlipperIds[m]) { isMarker = true; }
        }
        int objectType = ObjectPool.getField(target, ObjectPool.FIELD_OBJECT_TYPE);
        if (idx != -1) {
            speedLevel = 0;
            timeStep = GameCore.normalTimeStep;
            Redraw.drawItemLabel(idx);
            if (GameCore.allCleared) { idx = 2; }
            if (mode == 3) { Scoring.addGain(GameCore.duelBinBonuses[idx]); }
            else { Scoring.addGain(GameCore.binBonuses[idx]); }
            if (ActionQueue.isQueued(5)) { ActionQueue.tryAction(unit, false); }
            else { finishTurn(unit, false); }
            if (UnitMover.unitCount <= 0) { autoAdvance = true; }
        } else if (objectType != 255 && objectType != 254 && GameCore.getTypeKind(objectType) != 2 && GameCore.getTypeKind(objectType) != 4 && GameCore.getTypeKind(objectType) != 5) {
            if (GameCore.getTypeKind(objectType) == 1) {
                if (objectType == 7 && ObjectPool.hasFlags(target, 262144)) { ObjectPool.setField(target, 9, ObjectPool.getField(target, 9) + 32768);
                    ObjectPool.removeFlags(target, 262144);
                    GameCore.redrawObject(target);
                    ObjectPool.addFlags(target, 32768);
                }
            } else if (target != GameCore.catcherLeftId && target != GameCore.catcherRightId && target != GameCore.catcherLidId) {
                if (target == GameCore.scoreAnchorId) {
                    SoundManager.play(3, 0, 0);
                    y = FixedMath.round(ObjectPool.getY(target) - SpriteInfo.getHeight(target)) - 2 * FontSet.getHeight(0);
                    x = FixedMath.round(ObjectPool.getX(target) + FixedMath.multiply(SpriteInfo.getWidth(target), 8192));
                    boolean firstHit = true;
                    if (++GameCore.streak >= 2) { GameCore.showPopup(target, 112, 10000, x, y - FontSet.getHeight(0)); firstHit = false; }
                    if (mode == 3) { GameCore.showPopup(-1, 111, ++TurnHistory.queuedLevel * 2500, x, y); unlockHint(62, false); }
                    else { unlockHint(55, false); GameCore.addFreeBall(true, 24, firstHit, 1); }
                    if (ActionQueue.lastTarget != -1) { GameCore.showPopup(target, 103, (mode == 3) ? 2500 : 10000, x, y - FontSet.getHeight(0)); }
                    if (GameCore.roundState > 0) {
                        if (ActionQueue.isQueued(2)) { GameCore.showPopup(target, 105, (mode == 3) ? 5000 : 10000, x, y - 2 * FontSet.getHeight(0)); }
                        else if (ActionQueue.isQueued(8) && !ActionQueue.currentJustStarted) { GameCore.showPopup(target, 109, (mode == 3) ? 5000 : 25000, x, y - FontSet.getHeight(0)); }
                        else if (GameCore.roundState >= 16) { GameCore.showPopup(target, 104, (mode == 3) ? 2500 : 25000, x, y - FontSet.getHeight(0)); GameCore.roundState = 0; }
                    }
                    ActionQueue.tryAction(unit, false);
                    finishTurn(unit, true);
                } else if (target == GameCore.floorBorderId) {
                    if (ActionQueue.tryAction(unit, false)) { finishTurn(unit, false); }
                } else if (target == GameCore.leftBorderId || target == GameCore.rightBorderId || target == GameCore.topBorderId || isBtn) {
                    ;
                } else if (isMarker) { hitFlag = true; }
                else if (!ObjectPool.hasFlags(target, 8)) {
                    hitPeg(target, unit, !silent, force);
                }
            } else {
                if (ActionQueue.isQueued(8)) { ObjectPool.removeFlags(GameCore.catcherLidId, 2); }
                if (GameCore.roundState == 0) { GameCore.roundState = 1; }
            }
        }
        if (ActionQueue.waitingForTurn && ObjectPool.hasFlags(target, 2048) && !force && state != 7) { ActionQueue.selectNearestTarget(target); }
        if (unit != ActionQueue.lastTarget) {
            if (ObjectPool.getField(target, 11) >= 5) { ObjectPool.setField(target, 12, ObjectPool.getField(target, 10)); } else { y = ObjectPool.getField(target, 12); if (y != -1) { if (--y == 0) { GameCore.clearFlags(target); } ObjectPool.setField(target, 12, y); } }
            ObjectPool.setField(target, 11, 0);
        }
    }

    static void hitPeg(int peg, int ball, boolean markOnly, boolean counted) {
        if (!ObjectPool.hasFlags(peg, 8)) {
            if (counted && ++autoTimer == 9) { GameCore.showPopup(peg, 107, (mode == 3) ? 5000 : 50000, -1, -1); }
            if (ObjectPool.ballSlots[ball * 10 + 6] == 49152) { ObjectPool.removeFlags(peg, 4);
                ObjectPool.removeFlags(peg, 2); }
            ObjectPool.addFlags(peg, 1024);
            ObjectPool.addFlags(peg, 8);
            if (ObjectPool.hasFlags(peg, 524288)) { countdown = 48; }
            GameCore.multiplier++;
            GameCore.checkBonusHit(peg);
            GameCore.lastHitTarget = peg;
            GameCore.scoreHit(peg);
            if (ObjectPool.hasFlags(peg, 8192)) {
                SoundManager.vibrate();
                if (mode == 0 && GameCore.level == 3) { unlockHint(52, true); }
                if (GameCore.power == 7) { GameMenu.startSpin(peg); } else ActionQueue.executeActionAt(GameCore.power, peg, false, ball);
                if (state == 7 && GameCore.power == 1) { GameCore.showPopup(peg, 110, (mode == 3) ? 5000 : 25000, -1, -1); }
            } else if (ObjectPool.hasFlags(peg, 2048) && GameCore.inBonusWindow()) { GameCore.awardWindowBonus(peg); }
            if (markOnly) Redraw.markDirty(peg); else GameCore.redrawObject(peg);
            if (GameCore.canCompleteLevel()) { if (GameCore.roundState > 0) GameCore.showPopup(peg, 106, (mode == 3) ? 5000 : 25000, -1, -1); setState(7);
                } else if (state == 7 && !GameCore.allCleared && GameCore.allTargetsHit()) {
                    GameCore.allCleared = true;
                    Redraw.setupPanels(true);
                    Redraw.startPanels(true, true);
                    GameCore.showPopup(peg, 108, (mode == 3) ? 5000 : 50000, -1, -1);
                }
                if (ActionQueue.isQueued(4) && hitFlag) {
                    if (++tickBonus == 4 && GameCore.multiplier >= 4) { GameCore.showPopup(peg, 113, (mode == 3) ? 5000 : 25000, -1, -1); }
                    hitFlag = false;
                } }
    }

    static void finishTurn(int slot, boolean hit) { GameCore.removeBall(slot); UnitMover.iterations = UnitMover.maxIterations; if (ActionQueue.lastTarget != -1) { GameCore.removeBall(ActionQueue.lastTarget); ActionQueue.lastTarget = -1; } if (UnitMover.unitCount <= 0 && state != 7) { if (!hit || GameCore.multiplier == 0) { GameCore.hitChain = 0; } if (!hit && GameCore.multiplier == 0) { if (mode == 3) { setState(4); unlockHint(63, false); return; }  setState(12); return; }  setState(4); }  }

    static void updateWorld(boolean skipView) {
        for (int i = 0; i < ObjectPool.objectCount; i++) { ObjectPool.setField(i, 3, 0); ObjectPool.setField(i, 4, 0); }
        for (int slot = 0; slot < 4; slot++) {
            if (SlotTable.getKind(slot) == 2) {
            int size = SlotTable.getPeriod(slot);
            int angle = SlotTable.getAngle(slot);
            int scale = (size > 409600) ? FixedMath.FIXED_ONE : FixedMath.FIXED_HALF; int step = FixedMath.divide(scale, size); int newAngle; if (SlotTable.getDirection(slot) > 0) { newAngle = (angle + step) % FixedMath.TAU; } else if ((newAngle = angle - step) < 0) { newAngle += FixedMath.TAU; } SlotTable.setAngle(slot, newAngle); SlotTable.setCos(slot, FixedMath.cos(newAngle)); SlotTable.setSin(slot, FixedMath.sin(newAngle));
            }
        }
        if (SlotTable.queueCount > 0) {
            for (int queueIndex = 0; queueIndex < SlotTable.queueCount; queueIndex++) {
            int slotIndex;
            int sprite = slotIndex = SlotTable.queue[queueIndex];
            int base = slotIndex * ObjectPool.GROUP_WIDTH;
            int objectType;
            if ((objectType = ObjectPool.getField(sprite, ObjectPool.FIELD_OBJECT_TYPE)) == 6 || (!ObjectPool.hasFlags(sprite, 262144) && ObjectPool.hasFlags(sprite, 2))) {
                int slotIdx;
                int type = SlotTable.getKind(slotIdx = ObjectPool.getField(sprite, 8));
                int size;
                if ((size = SlotTable.getPeriod(slotIdx)) != 0) {
                    ObjectPool.addFlags(sprite, 32768);
                    char glyph = GameCore.TYPE_OFFSETS.charAt(objectType);
                    int offX = FixedMath.multiply(FixedMath.FIXED_ONE * GameCore.typeData.charAt(glyph + 2), 8192);
                    int offY = FixedMath.multiply(FixedMath.FIXED_ONE * GameCore.typeData.charAt(glyph + 3), 8192);
                    int cx = ObjectPool.getX(sprite) - ObjectPool.getDx(sprite) - offX;
                    int cy = ObjectPool.getY(sprite) - ObjectPool.getDy(sprite) - offY;
                    int baseX = ObjectPool.getField(sprite, 16);
                    int baseY = ObjectPool.getField(sprite, 17);
                    if (type == 2) {
                        int shiftA = SlotTable.getSin(slotIdx);
                        int shiftB;
                        int dx = FixedMath.multiply(shiftB = SlotTable.getCos(slotIdx), baseX) - FixedMath.multiply(shiftA, baseY);
                        int dy = FixedMath.multiply(shiftA, baseX) + FixedMath.multiply(shiftB, baseY);
                        int rate;
                        if ((rate = SlotTable.getYScale(slotIdx)) < FixedMath.FIXED_ONE) { dy = FixedMath.multiply(rate, dy);  }
                        ObjectPool.setX(sprite, SlotTable.getCenterX(slotIdx) + dx);
                        ObjectPool.setY(sprite, SlotTable.getCenterY(slotIdx) + dy);
                    } else {
                        int step = GameCore.moverStep;
                        if (SlotTable.getDirection(slotIdx) > 0) { step = -step;  }
                        int phaseValue = ObjectPool.getField(slotIndex, 9);
                        if (type == 0) {
                            int dt = FixedMath.divide(FixedMath.PI, 2949120);
                            int next;
                            if ((next = phaseValue + step) > 5898240) { next = 0;  }
                            ObjectPool.setY(slotIndex, ObjectPool.getField(slotIndex, 17) + scaleValue(size, FixedMath.multiply(dt, next)));
                            ObjectPool.setField(slotIndex, 9, next);
                        } else if (type == 1) {
                            int dt = FixedMath.divide(FixedMath.PI, 2949120);
                            int next;
                            if ((next = phaseValue + step) > 5898240) { next -= 5898240; }
                            scaleValue(size, FixedMath.multiply(dt, phaseValue));
                            int scaled = scaleValue(size, FixedMath.multiply(dt, next));
                            ObjectPool.setX(slotIndex, ObjectPool.getField(slotIndex, 16) + scaled);
                            ObjectPool.setField(slotIndex, 9, next);
                            if (objectType == 7) {
                                int rate = phaseValue;
                                if (phaseValue >= 1474560 && rate <= 1474560 || rate >= 4423680 && rate <= 4423680) {
                                    ObjectPool.setField(slotIndex, ObjectPool.FIELD_VARIANT, (ObjectPool.getField(slotIndex, ObjectPool.FIELD_VARIANT) + 1) % 2);
                                    ObjectPool.addFlags(slotIndex, 262144);
                                }
                            }
                        } else if (type == 3) { ObjectPool.setField(sprite, 9, (ObjectPool.getField(sprite, 9) + step) % size); ObjectPool.setY(sprite, baseY + minValue(size, ObjectPool.objectRecords[base + 9]));  }
                        else if (type == 4) { ObjectPool.setField(sprite, 9, (ObjectPool.getField(sprite, 9) + step) % size); ObjectPool.setX(sprite, baseX + minValue(size, ObjectPool.objectRecords[base + 9]));  }
                    }
                    GameCore.redrawMovedObject(sprite, cx, cy);
                }
            }
            }
        }
        if (!skipView) { updateView(); }
        if (GameCore.roundState > 0) { GameCore.roundState++; }
        if (scrollingLeft) {
            int leftPos = ObjectPool.getField(GameCore.leftFlipperIds[scrollStep], ObjectPool.FIELD_DATA_INDEX);
            int rightPos = ObjectPool.getField(GameCore.rightFlipperIds[scrollStep], ObjectPool.FIELD_DATA_INDEX);
            ObjectPool.removeFlags(GameCore.leftFlipperIds[scrollStep], 2);
            ObjectPool.removeFlags(GameCore.rightFlipperIds[scrollStep], 2);
            ObjectPool.positions[leftPos + 5] = 0;
            ObjectPool.positions[rightPos + 5] = 0;
            int dir;
            if (scrollStep == 0 && !scrollingRight) { dir = 0; scrollingLeft = false; }
            else if (scrollStep == 2 && (ScreenManager.held & 0x10000) != 0) { dir = 0; }
            else if (scrollStep == 2) { scrollingRight = false; scrollStep--; dir = -1429; }
            else if (scrollingRight) { scrollStep++; dir = 1429; }
            else { scrollStep--; dir = -1429; }
            int newLeft = ObjectPool.getField(GameCore.leftFlipperIds[scrollStep], ObjectPool.FIELD_DATA_INDEX);
            int newRight = ObjectPool.getField(GameCore.rightFlipperIds[scrollStep], ObjectPool.FIELD_DATA_INDEX);
            ObjectPool.positions[newLeft + 5] = dir;
            ObjectPool.positions[newRight + 5] = -dir;
            ObjectPool.addFlags(GameCore.leftFlipperIds[scrollStep], 2);
            ObjectPool.addFlags(GameCore.rightFlipperIds[scrollStep], 2);
        }
    }

    private static void updateView() {
        GameCore.computeSpan(GameCore.catcherLeftId, GameCore.catcherRightId); int startX = FixedMath.truncate(ObjectPool.transformOut[0]) - 1; int startY = FixedMath.truncate(ObjectPool.transformOut[2]) - 1;
        if (state == 7 || state == 9) {
            if (Math.abs(ObjectPool.transformOut[2] - ObjectPool.transformOut[5]) > Math.abs(ObjectPool.getY(GameCore.floorBorderId))) {
                int target; if (Math.abs(ObjectPool.getY(GameCore.markerIds[0])) > FixedMath.toFixed(105)) { target = Math.max(ObjectPool.getY(GameCore.markerIds[0]) - FixedMath.multiply(49152, 8192), FixedMath.toFixed(105)); for (int k = 0; k < GameCore.markerIds.length; k++) { ObjectPool.setY(GameCore.markerIds[k], target); } int jitter = FixedMath.toFixed(2); int jw = FixedMath.toFixed(7); target = target - jw + jitter / 3; ObjectPool.setY(GameCore.edgeMarkerIds[0], target); ObjectPool.setY(GameCore.edgeMarkerIds[1], target); }
            } else {
                ObjectPool.setY(GameCore.catcherLeftId, ObjectPool.getY(GameCore.catcherLeftId) + 49152);
                ObjectPool.setY(GameCore.catcherRightId, ObjectPool.getY(GameCore.catcherRightId) + 49152);
                ObjectPool.setY(GameCore.scoreAnchorId, ObjectPool.getY(GameCore.scoreAnchorId) + 49152);
            }
        }
        else {
            GameCore.computeSpan(GameCore.catcherLeftId, GameCore.catcherRightId); int move; int pad = (GameCore.catcherLeftId == GameCore.bigCatcherLeftId) ? GameCore.edgePadding : GameCore.margin;
            if (movingRight) {
                if (ObjectPool.transformOut[0] + ObjectPool.transformOut[4] - pad < 1441792) { scrollSpeed = Math.min(scrollSpeed + 819, 32768); }
                else scrollSpeed = Math.max(scrollSpeed - 819, 819);
                move = scrollSpeed;
                if (ObjectPool.transformOut[0] + ObjectPool.transformOut[4] + move - pad > ObjectPool.getX(GameCore.rightBorderId)) { movingRight = false; move = ObjectPool.transformOut[0] - (ObjectPool.getX(GameCore.rightBorderId) - ObjectPool.transformOut[4] + pad); }
            } else {
                if (ObjectPool.transformOut[0] + pad > 589824) { scrollSpeed = Math.min(scrollSpeed + 819, 32768); }
                else scrollSpeed = Math.max(scrollSpeed - 819, 819);
                move = -scrollSpeed;
                if (ObjectPool.transformOut[0] + move + pad < ObjectPool.getX(GameCore.leftBorderId)) { movingRight = true; move = ObjectPool.transformOut[0] + pad - ObjectPool.getX(GameCore.leftBorderId); }
            }
            ObjectPool.setX(GameCore.smallCatcherLeftId, ObjectPool.getX(GameCore.smallCatcherLeftId) + move); ObjectPool.setX(GameCore.smallCatcherRightId, ObjectPool.getX(GameCore.smallCatcherRightId) + move); ObjectPool.setX(GameCore.bigCatcherLeftId, ObjectPool.getX(GameCore.bigCatcherLeftId) + move); ObjectPool.setX(GameCore.bigCatcherRightId, ObjectPool.getX(GameCore.bigCatcherRightId) + move); ObjectPool.setX(GameCore.scoreAnchorId, ObjectPool.getX(GameCore.scoreAnchorId) + move); ObjectPool.setX(GameCore.catcherLidId, ObjectPool.getX(GameCore.catcherLidId) + move);
        }
        GameCore.computeSpan(GameCore.catcherLeftId, GameCore.catcherRightId); int endX = FixedMath.truncate(ObjectPool.transformOut[0]) - 1; int endY = FixedMath.truncate(ObjectPool.transformOut[2]) - 1; int w = FixedMath.truncate(ObjectPool.transformOut[4]) + (Math.max(endX, startX) - Math.min(endX, startX)) + 2; int h = FixedMath.truncate(ObjectPool.transformOut[5]) + (Math.max(endY, startY) - Math.min(endY, startY)) + 2;
        Redraw.addRect(Math.min(endX, startX), Math.min(endY, startY), w, h, false);
    }

    private static int scaleValue(int value, int factor) { return FixedMath.multiply(FixedMath.sin(factor), value); }

    private static int minValue(int limit, int value) {
        if (value > limit) { value = limit; }
        return value;
    }

    static void saveStates(int[] states, boolean flagged) {
        for (int i = 0; i < GameCore.pegCount; i++) {
            int base = GameCore.pegIds[i] * ObjectPool.GROUP_WIDTH;
            states[i] = ObjectPool.objectRecords[base];
            if (flagged) { states[i] |= 4;  }
        }
    }

    static void restoreStates(int[] states) {
        for (int i = 0; i < GameCore.pegCount; i++) {
            int base = GameCore.pegIds[i] * ObjectPool.GROUP_WIDTH;
            ObjectPool.objectRecords[base] = states[i];
            ObjectPool.removeFlags(GameCore.pegIds[i], 1024);
            if (ObjectPool.hasFlags(GameCore.pegIds[i], 2048)) { ObjectPool.removeFlags(GameCore.pegIds[i], 16);
                ObjectPool.addFlags(GameCore.pegIds[i], 64); }
            else {
                ObjectPool.removeFlags(GameCore.pegIds[i], 64);
                ObjectPool.addFlags(GameCore.pegIds[i], 16);
            }
        }
    }

    private static void recordScore(int level, boolean insert) {
        int row = level;
        if (insert) {
            row = level - 1;
            boolean higher = false;
            int pos;
            for (pos = 0; pos < 5; pos++) { if (Scoring.targetValue > GameCore.levelStats[row][pos]) { higher = true; break; } }
            if (higher) {
                for (int k = 4; k > pos; k--) { GameCore.levelStats[row][k] = GameCore.levelStats[row][k - 1]; }
                GameCore.levelStats[row][pos] = Scoring.targetValue;
            }
        }
        for (int i = 0; i < 55; i++) { if (GameCore.statCounters[0] < GameCore.levelStats[i][0]) { GameCore.statCounters[0] = GameCore.levelStats[i][0]; } }
        if (Scoring.stepScore > GameCore.auxCount) { GameCore.auxCount = Scoring.stepScore; }
        if (GameCore.auxCount > GameCore.statCounters[4]) { GameCore.statCounters[4] = GameCore.auxCount; }
        if (GameCore.auxValue > GameCore.statCounters[5]) { GameCore.statCounters[5] = GameCore.auxValue; }
    }

    private static void handleResult() {
        int result;
        GameCore.selectedIndex = result = LevelProgress.checkLevelGoal(GameCore.levelDone);
        GameCore.levelDone = false;
        if (result == 0) { resultShown = false; GameMenu.navigateTo(41); }
        else if (result == 1) { GameMenu.navigateTo(42); }
        else { resultShown = false; GameMenu.navigateTo(43); }
    }

    static boolean unlockHint(int hint, boolean remember) {
        int index = hint - 50;
        if ((collectedBits & 1L << index) == 0L) {
            "\u0162\u0163\u0164\u0165\u016a\u016b\u016c\u016d\u01e2\u01e3\u01e4\u01e5\u01e6\u01e7\u01e8\u01e9\u01e8\u01ea\u01e8\u01eb\u01ec\u01ed\u01ee\u01ef\u01f0\u01f1\u01f2\u01f3".charAt(index << 1);
            lastChar = "\u0162\u0163\u0164\u0165\u016a\u016b\u016c\u016d\u01e2\u01e3\u01e4\u01e5\u01e6\u01e7\u01e8\u01e9\u01e8\u01ea\u01e8\u01eb\u01ec\u01ed\u01ee\u01ef\u01f0\u01f1\u01f2\u01f3".charAt((index << 1) + 1);
            GameMenu.navigateTo(46);
            collectedBits |= 1L << index;
            index += 50;
            if (remember) { pendingHint = index; }
        }
        return true;
    }

    private static boolean advanceHint(int hint) {
        if (hint == 0 && pendingHint == 0) { unlockHint(50, true); }
        else if (hint == 50 && pendingHint == 50) { unlockHint(51, false); }
        else if (hint == 52 && pendingHint == 52) { unlockHint(53, false); }
        return true;
    }

    private static boolean unlockItem(int item) {
        if (ByteUtils.countBits(GameCore.levelsDoneMask) != 55 && !GameMenu.confirmPending && (shownHints & 1L << (item - 1)) == 0L) { --item; if (item % 5 == 0) { GameCore.power = item / 5; "\u01cc\u01cd\u01ce\u01cf\u01d0\u01d1\u01d2\u01d3\u01d4\u01d5\u01d6\u01d7\u01d8\u01d9\u01da\u01db\u01dc\u01dd\u01de\u01df\u01e0\u01e1".charAt(GameCore.power << 1); lastChar = "\u01cc\u01cd\u01ce\u01cf\u01d0\u01d1\u01d2\u01d3\u01d4\u01d5\u01d6\u01d7\u01d8\u01d9\u01da\u01db\u01dc\u01dd\u01de\u01df\u01e0\u01e1".charAt((GameCore.power << 1) + 1); GameMenu.navigateTo(47); shownHints |= 1L << item; } }
        return true;
    }

    private static void updateSpeed(boolean fast) {
        if (fast) {
            timeStep = Math.max(FixedMath.divide(FixedMath.FIXED_ONE, FixedMath.toFixed(24 + speedLevel)), 128);
            speedLevel = Math.max(speedLevel - 4, 0);
            return;
        }
        int deltaA = GameCore.targetCount - GameCore.targetsHit;
        int deltaB = GameCore.pendingCount - GameCore.pegsHit;
        boolean isMode2 = mode == 2 && LevelProgress.level >= 30 && LevelProgress.level < 40;
        boolean diagonal = false;
        if (isMode2 && (deltaA == 1 && deltaB == 0 || deltaB == 1 && deltaA == 0)) {
            diagonal = true;
        }
        if (!isMode2 && deltaA == 1 || isMode2 && diagonal) {
            int nearest = GameCore.findNearestTarget();
            if (speedLevel == 0 && nearest == 0) {
                speedLevel = 24;
                return;
            }
            if (speedLevel > 0) {
                timeStep = Math.max(FixedMath.divide(FixedMath.FIXED_ONE, FixedMath.toFixed(24 + speedLevel)), 128);
                if (nearest == 0) {
                    speedLevel = Math.min(speedLevel + 8, 48);
                    SoundManager.vibrate();
                    return;
                } else if (nearest == 1) {
                    speedLevel = Math.max(speedLevel - 12, 0);
                    return;
                } else if (nearest != 2) {
                    return;
                }
            }
            timeStep = GameCore.normalTimeStep;
            speedLevel = 0;
        }
    }

    private static void updateRepeat(boolean reset) {
        if (reset) { repeatCount = 0;
        } else { repeatCount++; }
        if (repeatCount > 1) { autoTimer = 0; }
    }
}
