/**
 * Keeps game progress in one record named by saveName, built in a 6500-byte buffer. Each write
 * first copies the stored record into the buffer, so bytes it does not touch keep their stored
 * values, then encodes fields big-endian and stores the whole buffer. The record holds a 68-byte
 * header of options, flags and bit masks, then per-level stats and stat counters, then state
 * sections of saveRecordSize bytes each, picked by a mode index. Until saveGame has measured a
 * section, saveRecordSize is 0 and every mode lands on the same offset.
 */
public final class SaveManager {

    private static String saveName = "peggle";
    /**
     * A stored record longer than 6500 bytes would overrun the copy loops that fill this buffer.
     */
    private static byte[] saveBuffer = new byte[6500];
    /**
     * Length of one state section in bytes, summed by size-only writeSave calls; each such call
     * adds its length again.
     */
    private static int saveRecordSize = 0;

    /**
     * Size-only with mode 0: the header is skipped and nothing is added to the start offset, so
     * the measured length is exactly one state section.
     */
    static void saveGame() {
        writeSave(0, false, true, false);
    }

    static void resetSave() {
        int offset = 0;
        byte[] record;
        // Loading the stored record first keeps the state sections, which this method never
        // rewrites.
        if ((record = SaveStore.readRecord(saveName)) != null) {
            for (int j = 0; j < record.length; j++) saveBuffer[j] = record[j];
        }

        // The saved option and currentIndex keep their values; every other header field is reset
        // in memory by the assignment inside the call and written as zero.
        ByteUtils.writeBigEndianInt(saveBuffer, ScreenManager.savedOption, 0, 4);
        offset += 4;
        // Assigning false inside the condition clears the flag and always yields 0.
        ByteUtils.writeBigEndianInt(saveBuffer, (GameLoop.confirmPending = false) ? 1 : 0, 4, 1);
        offset++;
        ByteUtils.writeBigEndianInt(saveBuffer, (GameLoop.waitingForInput = false) ? 1 : 0, 5, 1);
        offset++;
        ByteUtils.writeBigEndianInt(saveBuffer, (GameLoop.retryPending = false) ? 1 : 0, 6, 1);
        offset++;
        ByteUtils.writeBigEndianInt(saveBuffer, (GameLoop.resultShown = false) ? 1 : 0, 7, 1);
        offset++;
        ByteUtils.writeBigEndianLong(saveBuffer, LevelProgress.completedLevels = 0L, 8);
        offset += 8;
        ByteUtils.writeBigEndianLong(saveBuffer, GameLoop.unlockedLevels = 0L, 16);
        offset += 8;
        ByteUtils.writeBigEndianLong(saveBuffer, GameLoop.collectedBits = 0L, 24);
        offset += 8;
        ByteUtils.writeBigEndianLong(saveBuffer, GameLoop.shownHints = 0L, 32);
        offset += 8;
        ByteUtils.writeBigEndianLong(saveBuffer, GameCore.achievementFlags = 0L, 40);
        offset += 8;
        ByteUtils.writeBigEndianLong(saveBuffer, GameCore.levelsDoneMask = 0L, 48);
        offset += 8;
        ByteUtils.writeBigEndianInt(saveBuffer, GameLoop.unusedCounter = 0, 56, 4);
        offset += 4;
        ByteUtils.writeBigEndianInt(saveBuffer, GameMenu.menuFlags = 0, 60, 4);
        offset += 4;
        ByteUtils.writeBigEndianInt(saveBuffer, TextRenderer.currentIndex, 64, 4);
        offset += 4;

        // 55 rows of 5 ints take 1100 bytes from offset 68, so the stat counters start at 1168.
        for (int levelRow = 0; levelRow < 55; levelRow++) {
            for (int levelCol = 0; levelCol < 5; levelCol++) {
                GameCore.levelStats[levelRow][levelCol] = 0;
                ByteUtils.writeBigEndianInt(saveBuffer, GameCore.levelStats[levelRow][levelCol], offset, 4);
                offset += 4;
            }
        }

        for (int k = 0; k < GameCore.statCounters.length; k++) {
            GameCore.statCounters[k] = 0;
            ByteUtils.writeBigEndianInt(saveBuffer, GameCore.statCounters[k], offset, 4);
            offset += 4;
        }

        // These counters are reset only in memory; their bytes in the stored state sections stay
        // as loaded.
        GameCore.retries = 0;
        GameCore.moveCount = 0;
        GameCore.clearedPercent = 0;
        GameCore.auxCount = 0;
        GameCore.auxValue = 0;
        // The full buffer is stored, not just the bytes written here.
        SaveStore.writeRecord(saveName, saveBuffer, saveBuffer.length);
    }

    // with sizeOnly set nothing is stored; the size of one state record is added to saveRecordSize
    static void writeSave(int mode, boolean skipState, boolean sizeOnly, boolean forceSave) {
        int offset = 0;
        byte[] record;
        if ((record = SaveStore.readRecord(saveName)) != null) {
            for (int j = 0; j < record.length; j++) saveBuffer[j] = record[j];
        }

        // In size-only mode the header is not encoded, so offset starts the state section at 0.
        if (!sizeOnly) {
            ByteUtils.writeBigEndianInt(saveBuffer, ScreenManager.savedOption, 0, 4);
            offset += 4;
            // The four flags take one byte each at offsets 4 to 7.
            ByteUtils.writeBigEndianInt(saveBuffer, GameLoop.confirmPending ? 1 : 0, offset, 1);
            offset++;
            ByteUtils.writeBigEndianInt(saveBuffer, GameLoop.waitingForInput ? 1 : 0, offset, 1);
            offset++;
            ByteUtils.writeBigEndianInt(saveBuffer, GameLoop.retryPending ? 1 : 0, offset, 1);
            offset++;
            ByteUtils.writeBigEndianInt(saveBuffer, GameLoop.resultShown ? 1 : 0, offset, 1);
            offset++;
            // Six 64-bit masks fill offsets 8 to 55, then three ints fill 56 to 67.
            ByteUtils.writeBigEndianLong(saveBuffer, LevelProgress.completedLevels, offset);
            offset += 8;
            ByteUtils.writeBigEndianLong(saveBuffer, GameLoop.unlockedLevels, offset);
            offset += 8;
            ByteUtils.writeBigEndianLong(saveBuffer, GameLoop.collectedBits, offset);
            offset += 8;
            ByteUtils.writeBigEndianLong(saveBuffer, GameLoop.shownHints, offset);
            offset += 8;
            ByteUtils.writeBigEndianLong(saveBuffer, GameCore.achievementFlags, offset);
            offset += 8;
            ByteUtils.writeBigEndianLong(saveBuffer, GameCore.levelsDoneMask, offset);
            offset += 8;
            ByteUtils.writeBigEndianInt(saveBuffer, GameLoop.unusedCounter, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, GameMenu.menuFlags, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, TextRenderer.currentIndex, offset, 4);
            offset += 4;

            for (int levelRow = 0; levelRow < 55; levelRow++) {
                for (int levelCol = 0; levelCol < 5; levelCol++) {
                    ByteUtils.writeBigEndianInt(saveBuffer, GameCore.levelStats[levelRow][levelCol], offset, 4);
                    offset += 4;
                }
            }

            for (int k = 0; k < GameCore.statCounters.length; k++) {
                ByteUtils.writeBigEndianInt(saveBuffer, GameCore.statCounters[k], offset, 4);
                offset += 4;
            }
        }

        if (!skipState || sizeOnly) {
            // Example: with a 500-byte section and mode 2, the section starts 1000 bytes after the
            // stat counters.
            if (mode != -1) offset += mode * saveRecordSize;
            if (!sizeOnly) {
                // Units 0 to unitCount - 1 are checked; an active one, or a finished level, calls
                // GameCore.restoreState instead of GameLoop.saveStates before the fields are
                // encoded.
                int anyActive = 0;
                for (int u = 0; u < UnitMover.unitCount; u++) {
                    if (ObjectPool.isActive(u)) anyActive = 1;
                }
                if (anyActive == 0 && !GameCore.levelDone) GameLoop.saveStates(GameLoop.tileStates, forceSave);
                else GameCore.restoreState();
            }

            // Field order must match readSave exactly: one flag byte, ten ints, tileStates,
            // thirteen ints, slotTargets, four ints, pickedLevels, then four ActionQueue ints.
            ByteUtils.writeBigEndianInt(saveBuffer, GameCore.powerFixed ? 1 : 0, offset, 1);
            offset++;
            ByteUtils.writeBigEndianInt(saveBuffer, GameCore.ballsLeft, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, GameCore.targetsHit, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, GameCore.pegsHit, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, GameCore.targetCount, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, GameCore.pendingCount, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, GameCore.targetLimit, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, GameCore.level, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, GameCore.loopCount, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, GameCore.power, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, Scoring.tier, offset, 4);
            offset += 4;

            for (int i = 0; i < GameLoop.tileStates.length; i++) {
                ByteUtils.writeBigEndianInt(saveBuffer, GameLoop.tileStates[i], offset, 4);
                offset += 4;
            }

            ByteUtils.writeBigEndianInt(saveBuffer, ObjectPool.ballSlots[1], offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, GameCore.aimValues[3], offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, GameLoop.loopCounterA, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, GameLoop.loopCounterB, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, GameCore.shotX, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, GameCore.shotY, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, GameCore.retries, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, GameCore.moveCount, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, GameCore.clearedPercent, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, Scoring.accumulatedStep, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, Scoring.accumulated, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, Scoring.stepBonus, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, GameCore.pegCount, offset, 4);
            offset += 4;

            for (int i = 0; i < GameCore.slotTargets.length; i++) {
                ByteUtils.writeBigEndianInt(saveBuffer, GameCore.slotTargets[i], offset, 4);
                offset += 4;
            }

            ByteUtils.writeBigEndianInt(saveBuffer, Scoring.score, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, Scoring.targetValue, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, LevelProgress.bonusCount, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, LevelProgress.level, offset, 4);
            offset += 4;

            for (int i = 0; i < LevelProgress.pickedLevels.length; i++) {
                ByteUtils.writeBigEndianInt(saveBuffer, LevelProgress.pickedLevels[i], offset, 4);
                offset += 4;
            }

            ByteUtils.writeBigEndianInt(saveBuffer, ActionQueue.currentAction, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, ActionQueue.queuedAction, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, ActionQueue.currentTurns, offset, 4);
            offset += 4;
            ByteUtils.writeBigEndianInt(saveBuffer, ActionQueue.queuedTurns, offset, 4);
            offset += 4;
            // With mode 0 or -1, offset here is one section's length: 125 bytes plus 4 for each
            // element of tileStates, slotTargets and pickedLevels.
            if (sizeOnly) saveRecordSize += offset;
        }

        // A size-only call leaves the stored record unchanged even though it encoded fields into
        // saveBuffer from offset 0.
        if (!sizeOnly) SaveStore.writeRecord(saveName, saveBuffer, saveBuffer.length);
    }

    /**
     * Reads the header and stats at fixed offsets, then the state section chosen by mode as in
     * writeSave; with no stored record nothing changes, and the record is assumed long enough for
     * every field read.
     */
    static void readSave(int mode) {
        byte[] record = SaveStore.readRecord(saveName);
        int offset = 0;
        if (record != null) {
            ScreenManager.savedOption = ByteUtils.readBigEndianInt(record, 0, 4);
            offset += 4;
            GameLoop.confirmPending = ByteUtils.readBigEndianInt(record, 4, 1) != 0;
            offset++;
            GameLoop.waitingForInput = ByteUtils.readBigEndianInt(record, 5, 1) != 0;
            offset++;
            GameLoop.retryPending = ByteUtils.readBigEndianInt(record, 6, 1) != 0;
            offset++;
            GameLoop.resultShown = ByteUtils.readBigEndianInt(record, 7, 1) != 0;
            offset++;
            LevelProgress.completedLevels = ByteUtils.readBigEndianLong(record, 8);
            offset += 8;
            GameLoop.unlockedLevels = ByteUtils.readBigEndianLong(record, 16);
            offset += 8;
            GameLoop.collectedBits = ByteUtils.readBigEndianLong(record, 24);
            offset += 8;
            GameLoop.shownHints = ByteUtils.readBigEndianLong(record, 32);
            offset += 8;
            GameCore.achievementFlags = ByteUtils.readBigEndianLong(record, 40);
            offset += 8;
            GameCore.levelsDoneMask = ByteUtils.readBigEndianLong(record, 48);
            offset += 8;
            GameLoop.unusedCounter = ByteUtils.readBigEndianInt(record, 56, 4);
            offset += 4;
            GameMenu.menuFlags = ByteUtils.readBigEndianInt(record, 60, 4);
            offset += 4;
            TextRenderer.currentIndex = ByteUtils.readBigEndianInt(record, 64, 4);
            offset += 4;

            for (int levelRow = 0; levelRow < 55; levelRow++) {
                for (int levelCol = 0; levelCol < 5; levelCol++) {
                    GameCore.levelStats[levelRow][levelCol] = ByteUtils.readBigEndianInt(record, offset, 4);
                    offset += 4;
                }
            }

            for (int k = 0; k < GameCore.statCounters.length; k++) {
                GameCore.statCounters[k] = ByteUtils.readBigEndianInt(record, offset, 4);
                offset += 4;
            }

            // Uses the same section arithmetic as writeSave, so it relies on saveRecordSize as
            // measured by saveGame.
            if (mode != -1) offset += mode * saveRecordSize;
            GameCore.powerFixed = ByteUtils.readBigEndianInt(record, offset, 1) != 0;
            offset++;
            GameCore.ballsLeft = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            GameCore.targetsHit = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            GameCore.pegsHit = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            GameCore.targetCount = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            GameCore.pendingCount = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            GameCore.targetLimit = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            GameCore.level = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            GameCore.loopCount = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            GameCore.power = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            // A stored tier below 1 is raised to 1, so a stored 0 reads as 1.
            Scoring.tier = Math.max(ByteUtils.readBigEndianInt(record, offset, 4), 1);
            offset += 4;

            for (int i = 0; i < GameLoop.tileStates.length; i++) {
                GameLoop.tileStates[i] = ByteUtils.readBigEndianInt(record, offset, 4);
                offset += 4;
            }

            ObjectPool.ballSlots[1] = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            GameCore.aimValues[3] = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            GameLoop.loopCounterA = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            GameLoop.loopCounterB = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            GameCore.shotX = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            GameCore.shotY = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            GameCore.retries = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            GameCore.moveCount = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            GameCore.clearedPercent = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            Scoring.accumulatedStep = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            Scoring.accumulated = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            Scoring.stepBonus = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            GameCore.pegCount = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;

            for (int i = 0; i < GameCore.slotTargets.length; i++) {
                GameCore.slotTargets[i] = ByteUtils.readBigEndianInt(record, offset, 4);
                offset += 4;
            }

            // The shown score and target start out equal to the loaded values.
            Scoring.score = Scoring.shownScore = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            Scoring.targetValue = Scoring.shownTarget = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            LevelProgress.bonusCount = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            LevelProgress.level = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;

            for (int i = 0; i < LevelProgress.pickedLevels.length; i++) {
                LevelProgress.pickedLevels[i] = ByteUtils.readBigEndianInt(record, offset, 4);
                offset += 4;
            }

            ActionQueue.currentAction = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            ActionQueue.queuedAction = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            ActionQueue.currentTurns = ByteUtils.readBigEndianInt(record, offset, 4);
            offset += 4;
            // Last field, so offset is not advanced.
            ActionQueue.queuedTurns = ByteUtils.readBigEndianInt(record, offset, 4);
        }
    }
}
