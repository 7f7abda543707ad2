public final class LevelProgress {

    private static final String bonusOrder = "\u0001\u0002\u0003";

    private static final String bonusPool = "\u0001\u0002\u0003\u0004\u0005\u0006\u0007\u0008\u0009\n\u000b\u000c\r\u000e\u000f\u0010\u0011\u0012\u0013\u0014\u0015\u0016\u0017\u0018\u0019\u001a\u001b\u001c\u001d\u001e\u001f\u0020\u0021\"\u0023\u0024\u0025\u0026\u0027\u0028\u0029\u002a\u002b\u002c\u002d\u002e\u002f\u0030\u0031\u0032\u0033\u0034";

    static long completedLevels = 0L;

    static int bonusCount = 0;

    static int level = 0;

    static int[] pickedLevels = new int[10];

    static int savedBallsLeft = 0;

    static int levelFor(int index, boolean retry, boolean preview) {
        int result = -1;

        int challenge;
        if (index == -1) {
            challenge = level;
        } else {
            challenge = index;
        }

        int stage;
        if (preview) {
            stage = 0;
        } else {
            stage = bonusCount;
        }

        if ((challenge >= 40 && challenge < 45)
                || challenge == 54
                || challenge == 53) {

            if (retry) {
                result = pickedLevels[stage];
            } else if (!preview) {
                // pick a random value not yet used in this round
                int candidate = 0;
                boolean unused = false;
                while (!unused) {
                    unused = true;
                    candidate = ByteUtils.randomInt(55) + 1;
                    for (int i = 0; i <= bonusCount; i++) {
                        if (candidate == pickedLevels[i]) {
                            unused = false;
                            break;
                        }
                    }
                }
                pickedLevels[bonusCount] = candidate;
                result = candidate;
                GameCore.powerFixed = false;
            } else if (preview) {
                result = -1;
            }
        } else if (challenge >= 45 && challenge < 50) {
            result = (short) bonusPool.charAt((challenge - 45) * 3 + stage);
            GameCore.powerFixed = false;
        } else if (challenge == 52) {
            result = bonusOrder.charAt(stage);
            GameCore.powerFixed = false;
        } else {
            result = (short) bonusPool.charAt(challenge);
        }
        return result;
    }

    static void applyLevelSettings() {
        int challenge = level;

        if (challenge < 15) {
            GameCore.targetLimit = 35;
            if (challenge >= 5 && challenge < 10) {
                GameCore.targetLimit = 45;
                return;
            } else {
                if (challenge >= 10 && challenge < 15) {
                    GameCore.targetLimit = 55;
                    return;
                }
                return;
            }
        }
        if (challenge == 50) {
            GameCore.ballsLeft = 2;
            return;
        } else if (challenge == 51) {
            GameCore.ballsLeft = 1;
            return;
        } else if (challenge == 52) {
            if (bonusCount == 0) {
                GameCore.ballsLeft = 10;
            } else {
                GameCore.ballsLeft = savedBallsLeft;
            }
            return;
        } else {
            return;
        }
    }

    static int checkLevelGoal(boolean isNewBonus) {
        int challenge = level;
        int result = 2;

        if (challenge < 15) {
            if (GameCore.targetsHit == GameCore.targetCount) {
                result = 0;
            }
        } else if (challenge >= 15 && challenge < 30) {
            int requiredScore = 300000;
            if (challenge >= 20 && challenge < 25) {
                requiredScore = 350000;
            } else if (challenge >= 25 && challenge < 30) {
                requiredScore = 400000;
            }

            if (Scoring.targetValue >= requiredScore) {
                result = 0;
            }
        } else if (challenge >= 30 && challenge < 40) {
            if (GameCore.calcPercent() >= 100) {
                result = 0;
            }
        } else if (challenge >= 40 && challenge < 50) {
            if (isNewBonus) {
                bonusCount++;
                if (challenge >= 40 && challenge < 45) {
                    int stage = bonusCount;
                    int stagesNeeded = challenge - 40 + 2;
                    if (stage == stagesNeeded) {
                        result = 0;
                    } else {
                        result = 1;
                    }
                } else if (challenge >= 45 && challenge < 50) {
                    if (bonusCount == 3) {
                        int score = Scoring.score;
                        int requiredScore = 0;
                        if (challenge == 45) {
                            requiredScore = 700000;
                        } else if (challenge == 46) {
                            requiredScore = 800000;
                        } else if (challenge == 47) {
                            requiredScore = 850000;
                        } else if (challenge == 48) {
                            requiredScore = 900000;
                        } else if (challenge == 49) {
                            requiredScore = 1000000;
                        }
                        if (score >= requiredScore) {
                            result = 0;
                        } else {
                            result = 2;
                        }
                    } else {
                        result = 1;
                    }
                }
            }
        } else if (challenge == 50 || challenge == 51) {
            if (isNewBonus) {
                result = 0;
            }
        } else if (challenge == 52) {
            if (isNewBonus) {
                bonusCount++;
                if (bonusCount == 3) {
                    result = 0;
                } else {
                    result = 1;
                }
            }
        } else if (challenge == 53) {
            if (Scoring.targetValue >= 500000) {
                result = 0;
            }
        } else if (challenge == 54) {
            if (isNewBonus) {
                bonusCount++;
                if (bonusCount == 10) {
                    result = 0;
                } else {
                    result = 1;
                }
            }
        }

        if (result == 0) {
            completedLevels |= 1L << challenge;
        }
        return result;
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

        for (int i = 0; i < pickedLevels.length; i++) {
            pickedLevels[i] = -1;
        }
    }

}
