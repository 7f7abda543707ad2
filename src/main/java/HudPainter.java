import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HudPainter {
    static Image leftIcon = null;
    static Image rightIcon = null;
    static Image barIcon = null;
    static Image sideButton = null;
    static Image sideButtonAlt = null;
    static Image[] progressFrames = new Image[3];
    private static StringBuffer textBuffer = new StringBuffer(32);
    static boolean initialized = false;
    private static int panelOffset = 10;
    static boolean panelToggle = false;
    static boolean panelOpening = false;
    static boolean panelHidden = false;
    private static int sliderX = 0;
    static boolean sliderRequest = false;
    static boolean sliderHidden = false;
    static boolean sliderActive = false;
    // x offset and width in sprite 137 of the start, middle and end pieces of each progress strip
    private static final String PROGRESS_PIECES = "\u0000\u0001\u0001\u0001\u0002\u0001\u0003\u0001\u0004\u0001\u0005\u0001\u0006\u0001\u0007\u0001\u0008\u0001";
    // x of the four targets-left indicators, and the offset and width of each in sprites 89 and 70
    private static final String INDICATORS = "\u001b\u002f\u003f\u004b";
    private static final String INDICATOR_PIECES = "\u0000\u0004\u0004\u0004\u0008\u0004\u000c\u0004";
    // offset from the right edge and width of the digits 0..9 and the thousands separator in sprite 35
    private static final String DIGIT_PIECES = "\u0028\u0004\u0024\u0004\u0020\u0004\u001c\u0004\u0018\u0004\u0014\u0004\u0010\u0004\u000c\u0004\u0008\u0004\u0004\u0004\u0000\u0004";

    static void reset() {
        panelOffset = 10;
        panelHidden = false;
        panelToggle = false;
        panelOpening = false;
        sliderX = PlayCanvas.baseWidth - 10;
        sliderActive = false;
        sliderRequest = false;
        sliderHidden = false;
    }

    static void initImages() {
        if (!initialized) {
            int iconW = PlayCanvas.getSpriteWidth(9);
            int iconH = (PlayCanvas.baseHeight - (PlayCanvas.getSpriteHeight(141) + PlayCanvas.getSpriteHeight(0) + PlayCanvas.getSpriteHeight(2) + PlayCanvas.getSpriteHeight(15))) / PlayCanvas.getSpriteHeight(9);
            leftIcon = SplashScreen.createTiledImage(iconW, iconH, 9, false);
            rightIcon = SplashScreen.createTiledImage(iconW, iconH, 10, false);
            barIcon = SplashScreen.createTiledImage(88 - PlayCanvas.getSpriteWidth(108) - PlayCanvas.getSpriteWidth(109), PlayCanvas.getSpriteHeight(132), 132, true);
            sideButton = SplashScreen.createTiledImage(41 - (PlayCanvas.getSpriteWidth(68) + PlayCanvas.getSpriteWidth(69)), PlayCanvas.getSpriteHeight(103), 103, true);
            sideButtonAlt = SplashScreen.createTiledImage(41 - (PlayCanvas.getSpriteWidth(154) + PlayCanvas.getSpriteWidth(155)), PlayCanvas.getSpriteHeight(120), 120, true);
            SplashScreen.createTiledImage(80, PlayCanvas.getSpriteHeight(19), 19, true);
            SplashScreen.createTiledImage(80, PlayCanvas.getSpriteHeight(139), 139, true);
            sliderX = PlayCanvas.baseWidth - 10;
            int frameH = PlayCanvas.getSpriteHeight(137);
            int nPieces = 72 - PROGRESS_PIECES
                    .charAt(5);

            // Pre-render one tiled progress strip per bar level
            for (int i = 0; i < progressFrames.length; ++i) {
                if (progressFrames[i] == null) {
                    progressFrames[i] = Image.createImage(72, frameH);

                    Graphics g = progressFrames[i].getGraphics();

                    int currentX = 0;

                    char pieceLeft = PROGRESS_PIECES
                            .charAt((i * progressFrames.length + 1 << 1) + 1);

                    char pieceRight = PROGRESS_PIECES
                            .charAt(i * progressFrames.length + 1
                                    << 1);


                    for (int j = 0; j < nPieces; ++j) {
                        g.setClip(currentX, 0, pieceLeft, frameH);
                        PlayCanvas.drawSprite(g, 137, currentX - pieceRight, 0, 20);
                        currentX += pieceLeft;
                    }

                    char piece2Left = PROGRESS_PIECES
                            .charAt((i * progressFrames.length + 2 << 1) + 1);

                    char piece2Right = PROGRESS_PIECES
                            .charAt(i * progressFrames.length + 2
                                    << 1);

                    g.setClip(currentX, 0, piece2Left, frameH);
                    PlayCanvas.drawSprite(g, 137, currentX - piece2Right, 0, 20);
                }
            }

            initialized = true;
        }

    }

    static void paintHud(Graphics g) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        g.setClip(0, 0, PlayCanvas.baseWidth, PlayCanvas.baseHeight);

        int y;
        int iconW;
        if (GameState.hasFlag(8192L)) {
            PlayCanvas.drawSprite(g, 60, 10, 10, 3);
            textBuffer.setLength(0);
            textBuffer.append(GameCore.ballsLeft);
            iconW = PlayCanvas.getSpriteWidth(145) / 10;
            y = PlayCanvas.getSpriteHeight(145);
            int xPos = 10 + textBuffer.length() * iconW / 2;
            int yPos = 10 - y / 2;

            for (int i = textBuffer.length(); i > 0; --i) {
                int digitSource = (textBuffer.charAt(i - 1) - 48) * iconW;
                xPos -= iconW;
                g.setClip(xPos, yPos, iconW, y);
                PlayCanvas.drawSprite(g, 145, xPos - digitSource, yPos, 20);
            }

            int savedX = g.getClipX();
            int savedY = g.getClipY();
            int savedW = g.getClipWidth();
            int savedH = g.getClipHeight();
            int panelW = PlayCanvas.getSpriteWidth(90);
            g.setClip(10 - panelW, 10 - panelW, panelW << 1, panelW << 1);
            if (panelOpening && !panelHidden) {
                --panelOffset;
                if (panelOffset < 10 - panelW) {
                    panelHidden = true;
                    panelOpening = false;
                }
            }

            if (panelToggle && panelHidden) {
                ++panelOffset;
                if (panelOffset >= 10) {
                    panelHidden = false;
                    panelToggle = false;
                }
            }

            if (!panelHidden) {
                PlayCanvas.drawSprite(g, 90, panelOffset, 10, 10);
                PlayCanvas.drawSprite(g, 86, 10 + (10 - panelOffset), 10, 6);
            }

            g.setClip(savedX, savedY, savedW, savedH);
        }

        if (GameState.hasFlag(4194304L)) {
            g.setClip(0, 0, PlayCanvas.baseWidth, PlayCanvas.baseHeight);
            iconW = PlayCanvas.baseWidth - 10;
            PlayCanvas.drawSprite(g, 11, iconW, 10, 3);
            y = Redraw.resultFlash >= 0 && Redraw.resultFlash % 8 < 4 ? 1 : 0;
            if (y == 0) {
                textBuffer.setLength(0);
                textBuffer.append(ActionQueue.getRemainingTurns());
                int dW = PlayCanvas.getSpriteWidth(114) / 10;
                int dH = PlayCanvas.getSpriteHeight(114);
                int dX = iconW + textBuffer.length() * dW / 2;
                int dY = 10 - dH / 2;

                for (int i = textBuffer.length(); i > 0; --i) {
                    int dSrc = (textBuffer.charAt(i - 1) - 48) * dW;
                    dX -= dW;
                    g.setClip(dX, dY, dW, dH);
                    PlayCanvas.drawSprite(g, 114, dX - dSrc, dY, 20);
                }
            }

            g.setClip(0, 0, PlayCanvas.baseWidth, PlayCanvas.baseHeight);
            iconW = PlayCanvas.baseWidth - 10;
            int savedX = g.getClipX();
            int savedY = g.getClipY();
            int savedW = g.getClipWidth();
            int savedH = g.getClipHeight();
            int panelW = PlayCanvas.getSpriteWidth(86);
            if (sliderHidden) {
                if (!sliderActive) {
                    --sliderX;
                    if (sliderX < iconW - panelW) {
                        sliderX = iconW - panelW;
                        sliderActive = true;
                        sliderHidden = false;
                    }
                }
            } else if (sliderRequest && sliderActive) {
                ++sliderX;
                if (sliderX >= iconW) {
                    sliderX = iconW;
                    sliderActive = false;
                    sliderRequest = false;
                }
            }

            g.setClip(iconW - panelW, 10 - panelW, panelW << 1, panelW << 1);
            PlayCanvas.drawSprite(g, 90, sliderX, 10, 10);
            PlayCanvas.drawSprite(g, 86, iconW + (iconW - sliderX), 10, 6);
            g.setClip(savedX, savedY, savedW, savedH);
        }

        g.setClip(0, 0, PlayCanvas.baseWidth, PlayCanvas.baseHeight);
        if (GameState.hasFlag(65536L)) {
            PlayCanvas.drawSprite(g, 141, 0, 0, 20);
        }

        iconW = PlayCanvas.baseWidth;
        if (GameState.hasFlag(131072L)) {
            PlayCanvas.drawSprite(g, 142, iconW, 0, 24);
        }

        y = PlayCanvas.baseHeight;
        if (GameState.hasFlag(262144L)) {
            PlayCanvas.drawSprite(g, 15, 0, y, 36);
        }

        iconW = PlayCanvas.baseWidth;
        if (GameState.hasFlag(536870912L)) {
            PlayCanvas.drawSprite(g, 16, iconW, y, 40);
        }

        y = PlayCanvas.getSpriteHeight(141) + PlayCanvas.getSpriteHeight(0);
        if (GameState.hasFlag(1048576L)) {
            PlayCanvas.drawImage(g, leftIcon, 0, y, 20);
        }

        iconW = PlayCanvas.baseWidth;
        if (GameState.hasFlag(2097152L)) {
            PlayCanvas.drawImage(g, rightIcon, iconW, y, 24);
        }

        int centerX;
        if (GameState.hasFlag(16384L)) {
            centerX = PlayCanvas.baseWidth / 2;
            g.setClip(centerX - 12, 22, 24, 25);
            if (!GameCore.powerFixed) {
                g.setColor(GameCore.powerColors[0]);
            } else {
                g.setColor(GameCore.powerColors[GameCore.power]);
            }

            g.fillRect(centerX - 12, 22, 24, 25);
            if (GameCore.powerFixed) {
                g.setClip(centerX - 12, 22, 24, 25);
                DrawHelpers.drawFrameAt(g, GameMenu.POWER_SPRITES.charAt(GameCore.power), centerX, 22, 17);
            }

            PlayCanvas.drawSprite(g, 128, centerX - 17, 23, 20);
            g.setClip(0, 0, PlayCanvas.baseWidth, PlayCanvas.baseHeight);
            PlayCanvas.drawSprite(g, 157, centerX, 16, 24);
            PlayCanvas.drawSprite(g, 158, centerX, 16, 20);
            PlayCanvas.drawSprite(g, 7, centerX, 36, 24);
            PlayCanvas.drawSprite(g, 8, centerX, 36, 20);
        }

        g.setClip(0, 0, PlayCanvas.baseWidth, PlayCanvas.baseHeight);
        y = PlayCanvas.getSpriteHeight(141);
        if (GameState.hasFlag(8L)) {
            PlayCanvas.drawSprite(g, 0, 0, y, 20);
        }

        centerX = PlayCanvas.baseWidth;
        if (GameState.hasFlag(16L)) {
            PlayCanvas.drawSprite(g, 1, centerX, y, 24);
        }

        y = PlayCanvas.baseHeight - PlayCanvas.getSpriteHeight(15);
        if (GameState.hasFlag(32L)) {
            PlayCanvas.drawSprite(g, 2, 0, y, 36);
        }

        centerX = PlayCanvas.baseWidth;
        if (GameState.hasFlag(64L)) {
            PlayCanvas.drawSprite(g, 3, centerX, y, 40);
        }

        if (GameState.hasFlag(128L)) {
            g.setClip(0, 0, PlayCanvas.baseWidth, PlayCanvas.baseHeight);
            PlayCanvas.drawImage(g, sideButton, 32, 22, 3);
            PlayCanvas.drawSprite(g, 68, 32 - sideButton.getWidth() / 2, 22, 10);
            PlayCanvas.drawSprite(g, 69, 32 + sideButton.getWidth() / 2, 22, 6);
            if (GameLoop.mode == 3 && TurnHistory.turn == 1) {
                drawAltSideButton(g, 32, 22);
            }

            iconW = 22 - PlayCanvas.getSpriteHeight(35) / 2;
            if (GameLoop.mode != 3) {
                if (ScreenManager.currentId == 36) {
                    y = Scoring.targetValue;
                } else {
                    y = Scoring.shownTarget;
                }
            } else if (ScreenManager.currentId == 37) {
                y = TurnHistory.history[0];
            } else {
                y = TurnHistory.history[2];
            }

            drawNumber(g, y, 32, iconW);
        }

        if (GameState.hasFlag(256L)) {
            g.setClip(0, 0, PlayCanvas.baseWidth, PlayCanvas.baseHeight);
            PlayCanvas.drawImage(g, sideButton, 96, 22, 3);
            PlayCanvas.drawSprite(g, 68, 96 - sideButton.getWidth() / 2, 22, 10);
            PlayCanvas.drawSprite(g, 69, 96 + sideButton.getWidth() / 2, 22, 6);
            if (GameLoop.mode == 3 && TurnHistory.turn == 2) {
                drawAltSideButton(g, 96, 22);
            }

            iconW = 22 - PlayCanvas.getSpriteHeight(35) / 2;
            if (GameLoop.mode != 3) {
                y = Scoring.shownScore;
            } else if (ScreenManager.currentId == 37) {
                y = TurnHistory.history[1];
            } else {
                y = TurnHistory.history[3];
            }

            g.setColor(52480);
            drawNumber(g, y, 96, iconW);
        }

        if (GameState.hasFlag(512L)) {
            g.setClip(0, 0, PlayCanvas.baseWidth, PlayCanvas.baseHeight);
            int rowY = PlayCanvas.baseHeight - 19;
            g.setClip(21, rowY, 87, PlayCanvas.getSpriteHeight(30));
            int spriteId;
            int sprite;
            if (GameLoop.state != 7 && GameLoop.state != 9) {
                spriteId = rowY + 1;
                int segX = 107;
                iconW = GameCore.targetCount - GameCore.targetsHit;
                boolean flash = Redraw.bannerFrame > 0 && GameCore.streak > 0;
                y = 0;
                sprite = 0;

                for (int s = 25; s > 0; --s) {
                    if (25 - iconW < s) {
                        sprite = 151;
                    } else if (++y <= GameCore.streak && !Redraw.bannerDone) {
                        if (y <= GameCore.streak && flash) {
                            if (Redraw.bannerFrame % 8 > 1 && ScreenManager.currentId == 65535) {
                                if (Redraw.bannerFrame % 8 >= 4 && Redraw.bannerFrame % 8 <= 5) {
                                    sprite = 151;
                                } else if (Redraw.bannerFrame % 8 >= 6 || Redraw.bannerFrame % 8 <= 3) {
                                    sprite = 81;
                                }
                            } else {
                                sprite = 82;
                            }
                        } else {
                            sprite = 82;
                        }
                    } else {
                        sprite = 81;
                    }

                    PlayCanvas.drawSprite(g, sprite, segX, spriteId, 24);
                    segX -= 4;
                }

                if (Redraw.bannerDone) {
                    Redraw.bannerDone = false;
                }
            } else {
                spriteId = rowY + 1;
                int hideMask = 0;
                y = Redraw.bannerFrame;

                for (int h = 0; h < 4; ++h) {
                    for (int i = 0; i < 2; ++i) {
                        int idx = (y + i) % 26;
                        hideMask = (int) (hideMask | 1L << idx);
                        PlayCanvas.drawSprite(g, 82, 107 - (25 - idx << 2), spriteId, 24);
                    }

                    y = (y + 6) % 26;
                }

                // Fill every segment not lit above
                int freeMask = ~hideMask;

                for (int bit = ByteUtils.nextSetBit(freeMask, 0); bit != -1 && bit <= 25; bit = ByteUtils.nextSetBit(freeMask, bit + 1)) {
                    PlayCanvas.drawSprite(g, 81, 107 - (25 - bit << 2), spriteId, 24);
                }
            }

            g.setClip(0, 0, PlayCanvas.baseWidth, PlayCanvas.baseHeight);
            PlayCanvas.drawSprite(g, 30, 20, rowY, 20);
            spriteId = PlayCanvas.getSpriteHeight(89);
            iconW = GameCore.targetCount - GameCore.targetsHit;
            y = Redraw.indicatorFrame > 0 && Redraw.indicatorFrame % 6 < 3 ? 1 : 0;

            for (int i = 0; i < INDICATORS.length(); ++i) {
                sprite = 89;
                char w = INDICATOR_PIECES
                        .charAt((i << 1) + 1);
                int off = INDICATOR_PIECES
                        .charAt(i << 1);
                int x = 20 + INDICATORS
                        .charAt(i);
                if (GameLoop.state == 7 || GameLoop.state == 9) {
                    sprite = 89;
                    if (y == 0 && (i == 0 || i == 2)) {
                        sprite = 70;
                    } else if (y != 0 && (i == 1 || i == 3)) {
                        sprite = 70;
                    }
                } else {
                    if (i == 0 && iconW <= 15 || i == 1 && iconW <= 10 || i == 2 && iconW <= 6 || i == 3 && iconW <= 3) {
                        sprite = 70;
                        if (i == Redraw.indicator && y != 0) {
                            sprite = 89;
                        }
                    }
                }

                g.setClip(x, rowY, w, spriteId);
                PlayCanvas.drawSprite(g, sprite, x - off, rowY, 20);
            }

            g.setClip(0, 0, PlayCanvas.baseWidth, PlayCanvas.baseHeight);
        }

        if (GameState.hasFlag(1024L)) {
            g.setClip(0, 0, PlayCanvas.baseWidth, PlayCanvas.baseHeight);
            PlayCanvas.drawSprite(g, 108, 20, 4, 20);
            y = 20 + PlayCanvas.getSpriteWidth(108);
            PlayCanvas.drawImage(g, barIcon, y, 4, 20);
            PlayCanvas.drawSprite(g, 109, y + barIcon.getWidth(), 4, 20);
            iconW = PlayCanvas.getSpriteWidth(33);
            y = PlayCanvas.getSpriteWidth(79);
            g.setClip(31, 0, 66, PlayCanvas.baseHeight);
            centerX = 31 + FixedMath.truncate(GameState.offsetA + GameState.offsetB);
            PlayCanvas.drawSprite(g, 79, centerX, 9, 6);
            centerX += y;
            int count = GameCore.ballsLeft;
            if (GameLoop.state == 2) {
                --count;
            }

            if (GameState.phase == 5) {
                centerX = FixedMath.truncate(GameState.positionX);
            } else if (GameState.phase == 1 || GameState.phase == 2 && GameState.scrolling) {
                ++count;
            }

            for (int i = 0; i < count; ++i) {
                if (GameState.phase != 0 && GameState.phase != 5 && i == count - 1) {
                    centerX = FixedMath.truncate(GameState.positionY);
                }

                PlayCanvas.drawSprite(g, 33, centerX, 9, 6);
                centerX += iconW;
            }

            g.setClip(0, 0, PlayCanvas.baseWidth, PlayCanvas.baseHeight);
        }

        if (GameState.hasFlag(4096L)) {
            int percent = 0;
            int fillW = 0;
            char barW = '\0';
            int barH = progressFrames[0].getHeight();
            if (Scoring.roundTally > 0) {
                if (Scoring.roundTally > 75000) {
                    y = 50000;
                    iconW = Scoring.roundTally - 75000;
                } else if (Scoring.roundTally > 25000) {
                    y = 50000;
                    iconW = Scoring.roundTally - 25000;
                } else {
                    y = 25000;
                    iconW = Scoring.roundTally;
                }

                percent = Math.min(iconW * 100 / y, 100);
                barW = PROGRESS_PIECES
                        .charAt(1);
                fillW = (72 - barW) * percent / 100;
            }

            iconW = Redraw.levelUpFrame >= 0 && Redraw.levelUpFrame % 4 < 2 ? 1 : 0;
            if (!(Scoring.roundTally > 75000
                    && percent == 100
                    && iconW != 0)) {
                int mainFrame;
                if (Scoring.roundTally > 75000) {
                    if (Redraw.levelUpFrame > 0 && iconW != 0) {
                        y = -1;
                    } else {
                        y = 1;
                    }

                    mainFrame = 2;
                } else if (Scoring.roundTally > 25000) {
                    if (Redraw.levelUpFrame > 0 && iconW != 0) {
                        y = -1;
                    } else {
                        y = 0;
                    }

                    mainFrame = 1;
                } else {
                    y = -1;
                    mainFrame = 0;
                }

                iconW = barW + 26;
                int pieceY = 5;

                for (int i = 0; i < 2; ++i) {
                    if (percent > 0) {
                        int pieceOff = PROGRESS_PIECES
                                .charAt(mainFrame * progressFrames.length << 1);
                        g.setClip(26, pieceY, barW, barH);
                        PlayCanvas.drawSprite(g, 137, 26 - pieceOff, pieceY, 20);
                    }

                    g.setClip(iconW, pieceY, fillW, barH);
                    PlayCanvas.drawImage(g, progressFrames[mainFrame], iconW, pieceY, 20);
                    if (y != -1) {
                        g.setClip(iconW + fillW, pieceY, 72 - fillW, barH);
                        PlayCanvas.drawImage(g, progressFrames[y], iconW, pieceY, 20);
                    }

                    pieceY += 7;
                }
            }

            g.setClip(0, 0, PlayCanvas.baseWidth, PlayCanvas.baseHeight);
        }

        if (GameLoop.state == 9
                && GameLoop.phase == 2) {
            g.setClip(0, 0, PlayCanvas.baseWidth, PlayCanvas.baseHeight);
            GameRenderer.drawLabels(g);
            GameState.redrawBallRow = true;
            GameState.redrawBallCount = true;
            GameState.redrawTopCorners = true;
        }

        g.setClip(clipX, clipY, clipW, clipH);
    }

    static void drawEdgeIcon(Graphics g, int x, int y, int w, int h) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        g.setClip(x, y, w, h);
        int y2 = PlayCanvas.baseHeight;
        if (x < PlayCanvas.baseWidth / 2) {
            PlayCanvas.drawSprite(g, 15, 0, y2, 36);
        } else {
            PlayCanvas.drawSprite(g, 16, PlayCanvas.baseWidth, y2, 40);
        }

        g.setClip(clipX, clipY, clipW, clipH);
    }

    private static void drawAltSideButton(Graphics g, int x, int y) {
        PlayCanvas.drawImage(g, sideButtonAlt, x, 22, 3);
        PlayCanvas.drawSprite(g, 154, x - sideButtonAlt.getWidth() / 2, 22, 10);
        PlayCanvas.drawSprite(g, 155, x + sideButtonAlt.getWidth() / 2, 22, 6);
    }

    private static void drawNumber(Graphics g, int num, int centerX, int y) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        GameRenderer.textBuffer.setLength(0);
        GameRenderer.textBuffer.append(num);
        int len = GameRenderer.textBuffer.length();
        int totalW = 0;
        int charH = PlayCanvas.getSpriteHeight(35);

        int curX;
        int w;
        for (curX = 0; curX < len; ++curX) {
            totalW += DIGIT_PIECES
                    .charAt((GameRenderer.textBuffer.charAt(curX) - 48 << 1) + 1);
            if (curX > 0 && curX % 3 == 0) {
                totalW += DIGIT_PIECES
                        .charAt(21);
            }
        }

        curX = centerX + totalW / 2;
        w = 0;

        for (int i = len - 1; i >= 0; --i) {
            int digit = GameRenderer.textBuffer.charAt(i) - 48;
            curX -= w;
            w = DIGIT_PIECES
                    .charAt((digit << 1) + 1);
            if (i < len - 1 && (len - 1 - i) % 3 == 0) {
                g.setClip(0, 0, 124, 104);
                g.clipRect(curX - DIGIT_PIECES
                        .charAt(21), y, DIGIT_PIECES
                        .charAt(21), charH);
                PlayCanvas.drawSprite(g, 35, curX + DIGIT_PIECES
                        .charAt(20), y, 24);
                curX -= DIGIT_PIECES
                        .charAt(21);
            }

            g.setClip(0, 0, 124, 104);
            g.clipRect(curX - w, y, w, charH);
            PlayCanvas.drawSprite(g, 35, curX + DIGIT_PIECES
                    .charAt(digit << 1), y, 24);
        }

        g.setClip(clipX, clipY, clipW, clipH);
    }
}
