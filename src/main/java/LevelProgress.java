public final class LevelProgress {

    private static final String bonusOrder = "\u0001\u0002\u0003";

    private static final String bonusPool = "\u0001\u0002\u0003\u0004\u0005\u0006\u0007\u0008\u0009\n\u000b\u000c\r\u000e\u000f\u0010\u0011\u0012\u0013\u0014\u0015\u0016\u0017\u0018\u0019\u001a\u001b\u001c\u001d\u001e\u001f\u0020\u0021\"\u0023\u0024\u0025\u0026\u0027\u0028\u0029\u002a\u002b\u002c\u002d\u002e\u002f\u0030\u0031\u0032\u0033\u0034";

    static long completedLevels = 0L;

    static int bonusCount = 0;

    static int level = 0;

    static int[] bonusItems = new int[10];

    static int tempInt = 0;

    static int charFor(int index, boolean clearColor, boolean forReset) {
        int result = -1;

        int char_index;
        if (index == -1) {
            char_index = level;
        } else {
            char_index = index;
        }

        int bonus_count;
        if (forReset) {
            bonus_count = 0;
        } else {
            bonus_count = bonusCount;
        }

        if ((char_index >= 40 && char_index < 45)
                || char_index == 54
                || char_index == 53) {

            if (clearColor) {
                result = bonusItems[bonus_count];
            } else if (!forReset) {
                // pick a random value not yet used in this round
                int uncontained_char = 0;
                boolean char_valid = false;
                while (!char_valid) {
                    char_valid = true;
                    uncontained_char = ByteUtils.randomInt(55) + 1;
                    for (int i = 0; i <= bonusCount; i++) {
                        if (uncontained_char == bonusItems[i]) {
                            char_valid = false;
                            break;
                        }
                    }
                }
                bonusItems[bonusCount] = uncontained_char;
                result = uncontained_char;
                GameCore.bonusUnlocked = false;
            } else if (forReset) {
                result = -1;
            }
        } else if (char_index >= 45 && char_index < 50) {
            result = (short) bonusPool.charAt((char_index - 45) * 3 + bonus_count);
            GameCore.bonusUnlocked = false;
        } else if (char_index == 52) {
            result = bonusOrder.charAt(bonus_count);
            GameCore.bonusUnlocked = false;
        } else {
            result = (short) bonusPool.charAt(char_index);
        }
        return result;
    }

    static void applyLevelSettings() {
        int this_level = level;

        if (this_level < 15) {
            GameCore.targetLimit = 35;
            if (this_level >= 5 && this_level < 10) {
                GameCore.targetLimit = 45;
                return;
            } else {
                if (this_level >= 10 && this_level < 15) {
                    GameCore.targetLimit = 55;
                    return;
                }
                return;
            }
        }
        if (this_level == 50) {
            GameCore.ballsLeft = 2;
            return;
        } else if (this_level == 51) {
            GameCore.ballsLeft = 1;
            return;
        } else if (this_level == 52) {
            if (bonusCount == 0) {
                GameCore.ballsLeft = 10;
            } else {
                GameCore.ballsLeft = tempInt;
            }
            return;
        } else {
            return;
        }
    }

    static int checkLevelGoal(boolean isNewBonus) {
        int this_level = level;
        int this_result = 2;

        if (this_level < 15) {
            if (GameCore.comboCount == GameCore.targetCount) {
                this_result = 0;
            }
        } else if (this_level >= 15 && this_level < 30) {
            int result = 300000;
            if (this_level >= 20 && this_level < 25) {
                result = 350000;
            } else if (this_level >= 25 && this_level < 30) {
                result = 400000;
            }

            if (Scoring.targetValue >= result) {
                this_result = 0;
            }
        } else if (this_level >= 30 && this_level < 40) {
            if (GameCore.calcPercent() >= 100) {
                this_result = 0;
            }
        } else if (this_level >= 40 && this_level < 50) {
            if (isNewBonus) {
                bonusCount++;
                if (this_level >= 40 && this_level < 45) {
                    int bonus_count = bonusCount;
                    int chars = this_level - 40 + 2;
                    if (bonus_count == chars) {
                        this_result = 0;
                    } else {
                        this_result = 1;
                    }
                } else if (this_level >= 45 && this_level < 50) {
                    if (bonusCount == 3) {
                        int this_score = Scoring.score;
                        int this_item_score = 0;
                        if (this_level == 45) {
                            this_item_score = 700000;
                        } else if (this_level == 46) {
                            this_item_score = 800000;
                        } else if (this_level == 47) {
                            this_item_score = 850000;
                        } else if (this_level == 48) {
                            this_item_score = 900000;
                        } else if (this_level == 49) {
                            this_item_score = 1000000;
                        }
                        if (this_score >= this_item_score) {
                            this_result = 0;
                        } else {
                            this_result = 2;
                        }
                    } else {
                        this_result = 1;
                    }
                }
            }
        } else if (this_level == 50 || this_level == 51) {
            if (isNewBonus) {
                this_result = 0;
            }
        } else if (this_level == 52) {
            if (isNewBonus) {
                bonusCount++;
                if (bonusCount == 3) {
                    this_result = 0;
                } else {
                    this_result = 1;
                }
            }
        } else if (this_level == 53) {
            if (Scoring.targetValue >= 500000) {
                this_result = 0;
            }
        } else if (this_level == 54) {
            if (isNewBonus) {
                bonusCount++;
                if (bonusCount == 10) {
                    this_result = 0;
                } else {
                    this_result = 1;
                }
            }
        }

        if (this_result == 0) {
            completedLevels |= 1L << this_level;
        }
        return this_result;
    }

    static int levelTarget(int level) {
        int target = -1;

        if (level < 15) {
            target = 35;
            if (level >= 5 && level < 10) {
                target = 45;
            } else if (level >= 10 && level < 15) {
                target = 55;
            }
        } else if (level >= 15 && level < 30) {
            target = 300000;
            if (level >= 20 && level < 25) {
                target = 350000;
            } else if (level >= 25 && level < 30) {
                target = 400000;
            }
        }

        if (level >= 40 && level < 45) {
            target = level - 40 + 2;
        }
        return target;
    }

    static void setLevel(int value) {
        level = value;
        bonusCount = 0;

        for (int i = 0; i < bonusItems.length; i++) {
            bonusItems[i] = -1;
        }
    }

}
