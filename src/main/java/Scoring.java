/**
 * Holds the game's scores as static counters and animates the displayed copies toward the real
 * values. commitGain and addGain raise the real totals (targetValue, accumulatedStep, accumulated,
 * totalGain). handleAction is called repeatedly with an action code and steps shownScore,
 * shownTarget, pendingDelta, savedLimit or the two-player history entries a little closer on each
 * call, setting redraw flags. getValue exposes these counters by type and index for drawing, and
 * resetRound clears the per-round fields.
 */
public final class Scoring
{
    static int score = 0;
    static int restoreScore = 0;
    static int targetValue = 0;
    static int restoreTarget = 0;
    static int stepScore = 0;
    static int roundTally = 0;
    static int shotPoints = 0;
    static int accumulatedStep = 0;
    static int restoreStep = 0;
    static int stepBonus = 0;
    static int totalGain = 0;
    static int accumulated = 0;
    static int pendingDelta = 0;
    /**
     * Displayed values trail score and targetValue and only reach them through approachValue
     * steps.
     */
    static int shownScore = 0;
    static int shownTarget = 0;
    /**
     * Selects the completion bonus in mode 0: tier 1 gives 100000, tier 2 gives 50000, tier 3
     * gives 25000; other tiers give none.
     */
    static int tier = 1;
    static int savedLimit = 0;
    static int lowestLimit = 0;
    static int savedContinueScore = 0;

    static void resetRound()
    {
        stepScore = 0;
        roundTally = 0;
        shotPoints = 0;
        accumulated = 0;
        pendingDelta = 0;
        // Starting the display at the current score avoids animating up from zero each round.
        shownScore = score;
        shownTarget = 0;
        savedLimit = 0;

        // Mode 3 keeps per-player history; the first six entries (targets and displayed values)
        // restart at zero.
        if(GameLoop.mode == 3)
        {
            for(int i=0; i<6; i++)
            {
                TurnHistory.history[i]=0;
            }
        }
    }

    static void handleAction(int action, boolean delay)
    {
        // The delay flag splits the codes: true handles 36 and 37, false handles 9 and 10.
        if(delay)
        {
            if(action == 36)
            {
                if(shownScore != score)
                {
                    shownScore = approachValue(score, shownScore, 4, 100, true);
                    GameState.redrawRightScore = true;
                }
                // The bonus is added only on the call where shownTarget first lands on
                // targetValue, since the test needs them unequal before the step and equal after.
                // The larger score then animates through shownScore on later calls.
                if((shownTarget != targetValue) &&
                        ((shownTarget = approachValue(targetValue, shownTarget, 4, 100, true)) == targetValue) &&
                        GameLoop.mode == 0)
                {
                    if(tier == 1)
                        score += 0x186a0;
                    else
                        if(tier == 2)
                            score += 0xc350;
                        else
                            if(tier == 3)
                                score += 0x61a8;
                }
                if(tier <= 3 && savedLimit != 0x186a0 && GameLoop.mode == 0)
                {
                    if(tier == 1)
                    {
                        savedLimit = approachValue(0x186a0, savedLimit, '\u1388', 100, false);
                        return;
                    }
                    if(tier == 2)
                    {
                        savedLimit = approachValue(0xc350, savedLimit, '\u1388', 100, false);
                        return;
                    }
                    if(tier == 3)
                    {
                        savedLimit = approachValue(0x61a8, savedLimit, '\u1388', 100, false);
                        return;
                    }
                }
            }
            else
                if(action == 37)
                {
                    // Steps the displayed entries 2 and 3 toward the player targets in entries 0
                    // and 1, without setting redraw flags.
                    if(TurnHistory.history[2] != TurnHistory.history[0])
                        TurnHistory.history[2] = approachValue(TurnHistory.history[0], TurnHistory.history[2], 4, 100, true);
                    if(TurnHistory.history[3] != TurnHistory.history[1])
                        TurnHistory.history[3] = approachValue(TurnHistory.history[1], TurnHistory.history[3], 4, 100, true);
                    return;
                }
        }
        else
            if(action == 9)
            {
                if(GameLoop.phase == 1)
                {
                    if(pendingDelta != accumulated)
                    {
                        // Phase 1 uses a divisor of 6 and a minimum step of 500, so the pending
                        // gain counts up faster than the other displays.
                        pendingDelta = approachValue(accumulated, pendingDelta, 6, 500, true);
                        return;
                    }
                }
                else
                    if(GameLoop.phase == 4 && shownTarget != targetValue)
                    {
                        shownTarget = approachValue(targetValue, shownTarget, 4, 100, true);
                        if(GameLoop.mode == 3)
                        {
                            // Turn 1 writes entry 2 and redraws the left score; turn 2 writes
                            // entry 3 and redraws the right.
                            TurnHistory.history[2 + (TurnHistory.turn - 1)] = shownTarget;
                            if(TurnHistory.turn == 1)
                            {
                                GameState.redrawLeftScore = true;
                                return;
                            }
                            GameState.redrawRightScore = true;
                        }
                        else
                        {
                            GameState.redrawLeftScore = true;
                            return;
                        }
                    }
            }
            else
                if(GameLoop.mode == 3)
                {
                    if(action == 10)
                    {
                        if(TurnHistory.history[2] != TurnHistory.history[0])
                        {
                            TurnHistory.history[2] = approachValue(TurnHistory.history[0], TurnHistory.history[2], 4, 100, true);
                            GameState.redrawLeftScore = true;
                        }
                        if(TurnHistory.history[3] != TurnHistory.history[1])
                        {
                            TurnHistory.history[3] = approachValue(TurnHistory.history[1], TurnHistory.history[3], 4, 100, true);
                            GameState.redrawRightScore = true;
                        }
                        return;
                    }
                }
                else
                    if(action == 10 && shownTarget != targetValue)
                    {
                        shownTarget = approachValue(targetValue, shownTarget, 4, 100, true);
                        GameState.redrawLeftScore = true;
                    }
    }

    /**
     * In proportional mode the step is max(|target - current| / step, minStep). For target 1000,
     * current 0, step 4 and minStep 100 the values go 250, 437, 577, then move by 100 per call
     * once the gap drops below 400. Otherwise the step is the fixed step value.
     */
    private static int approachValue(int target, int current, int step, int minStep, boolean proportional)
    {
        int next = 0;

        if(proportional)
        {
            if((next = Math.abs(target - current)) > 0)
            {
                int speed = Math.max(next / step, minStep);

                if(current < target)
                    next = current + speed;
                else
                    next = current - speed;
            }
        }
        else
            if(current < target)
                next = current + step;
            else
                next = current - step;

        // Clamping stops an overshoot, so the last step lands exactly on target.
        int clamped = current < target ? Math.min(target, next) : Math.max(target, next);

        return clamped;
    }

    /**
     * Type 36 reads counters 0 to 8 through the two switches, and any other index yields 0. Type
     * 37 reads history, where index 0 gives -1 and index 1 gives the 1-based position. Type 8
     * reads a stat counter directly.
     */
    static int getValue(int type, int index, int pos)
    {
        int k = 0;
        if(type == 36)
        {
            switch(index)
            {
                case 0:
                    k = shownScore;
                    break;

                case 1:
                    k = shownTarget;
                    break;

                case 2:
                    k = savedLimit;
                    break;
            }

            switch(index)
            {
                case 3:
                    k = accumulatedStep;
                    break;

                case 4:
                    k = accumulated;
                    break;

                case 5:
                    k = totalGain;
                    break;

                case 6:
                    k = GameCore.retries;
                    break;

                case 7:
                    k = GameCore.moveCount;
                    break;

                case 8:
                    if(GameCore.clearedPercent == 0)
                        GameCore.clearedPercent = GameCore.calcPercent();
                    k = GameCore.clearedPercent;
                    break;

            }
        }
        else
            if(type == 37)
            {
                int historyBase = 0;
                if(index == 0)
                    return -1;
                if(index == 1)
                    return pos + 1;
                if(index == 2)
                    historyBase = 2;
                if(index == 3)
                    historyBase = 10;
                else if(index == 4)
                    historyBase = 12;
                else if(index == 5)
                    historyBase = 14;
                else if(index == 6)
                    historyBase = 16;
                // pos picks the player within a pair; for example index 3 with pos 1 reads
                // history[11], and an index above 6 reads from base 0.
                k = TurnHistory.history[historyBase + pos];
            }
            else
            if(type == 8)
            {
                k = GameCore.statCounters[index];
            }

        return k;
    }

    /**
     * Zeroing pendingDelta makes the phase-1 animation restart from 0 toward the new accumulated
     * total.
     */
    static void addGain(int gain)
    {
        pendingDelta = 0;
        accumulated += gain;

        // With exactly one unit the step score and bonus are folded in here, and the bonus is also
        // tallied into totalGain.
        if(UnitMover.unitCount == 1)
        {
            accumulated += stepScore + stepBonus;
            totalGain += stepBonus;
        }
    }

    static void commitGain()
    {
        // Raises only the target; shownTarget catches up through handleAction on later calls.
        targetValue += stepScore + stepBonus;
        accumulatedStep += stepScore;
    }
}
