import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuPainter {
    static Image topBorderTile = null;
    static Image bottomBorderTile = null;
    static Image leftBorderTile = null;
    static Image rightBorderTile = null;
    static Image leftEdgeImage = null;
    static Image rightEdgeImage = null;
    private static Image dimOverlayImage = null;
    private static Image shadeImage = null;
    private static int panelX = 0;
    private static int panelY = 0;
    private static int panelWidth = 0;
    private static int maxLabelWidth = 0;
    private static int panelHeight = 0;
    private static char blinkCounter = 0;
    private static boolean blinkVisible = true;

    static void initImages() {
        topBorderTile = (Image) PlayCanvas.sprites[50].image;
        bottomBorderTile = (Image) PlayCanvas.sprites[49].image;
        leftBorderTile = (Image) PlayCanvas.sprites[143].image;
        rightBorderTile = (Image) PlayCanvas.sprites[144].image;
        int[] pixels = new int[720];
        int alpha = Math.min(125, 255) << 24;
        for (int i = 0; i < 720; i++) {
            pixels[i] = alpha;
        }
        dimOverlayImage = Image.createRGBImage(pixels, 30, 24, true);
        int shadeHeight;
        int[] shadePixels = new int[(shadeHeight = FontSet.getHeight(3)) * 100];
        int shadeColor = Math.min(8, 255) << 24;
        for (int i = 0; i < shadeHeight * 100; i++) {
            shadePixels[i] = shadeColor;
        }
        shadeImage = Image.createRGBImage(shadePixels, 100, shadeHeight, true);
    }

    static void paint(Graphics graphics) {
        int flags = 0;
        if (ScreenManager.pendingFlags != ScreenManager.appliedFlags) {
            flags = ScreenManager.pendingFlags;
            ScreenManager.appliedFlags = ScreenManager.pendingFlags;
        }
        if ((flags & 0x20) != 0) {
            graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
            graphics.setColor(0);
            graphics.fillRect(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
        }
        if ((flags & 0x40) != 0) {
            Redraw.start();
            GameRenderer.renderScene(graphics);
        }
        if ((flags & 1) != 0) {
            paintOptionsPanel(graphics, 2, true);
            ScreenManager.dirtyFlags[ScreenManager.currentId] = true;
        }
        if (ScreenManager.currentId == 62) {
            boolean redraw = ScreenManager.dirtyFlags[ScreenManager.currentId];
            if (redraw) {
                paintFrame(graphics);
            }
            graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
            int selected = ScreenManager.values[ScreenManager.currentId];
            int frame6 = GameMenu.animFrame6;
            if (frame6 >= 3) {
                frame6 = 6 - frame6;
            }
            int iconH = PlayCanvas.getSpriteHeight(63);
            int iconW = PlayCanvas.getSpriteWidth(63) / 4;
            int labelW = PlayCanvas.getSpriteWidth(149);
            int labelH = PlayCanvas.getSpriteHeight(149);
            int blockW = labelW + 6;
            int rowY = GameMenu.topEdge + labelH / 2;
            int leftX = (PlayCanvas.screenWidth - blockW) / 2 - iconW;
            graphics.setClip(leftX, rowY - iconH / 2, iconW, iconH);
            DrawHelpers.drawFramed(graphics, 63, leftX - frame6 * iconW, rowY);
            graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
            int topY = rowY - labelH / 2;
            int midX = leftX + (iconW + 3);
            int midY = topY + labelH / 2;
            if (redraw) {
                if ((GameMenu.menuFlags & 1 << selected) == 0) {
                    paintIconButton(graphics, 4, midX, midY - labelH / 2, false);
                } else {
                    paintIconButton(graphics, selected, midX, midY - labelH / 2, false);
                }
            }
            int shift = (3 - frame6) * iconW;
            int rightX = midX + (labelW + 3);
            graphics.setClip(rightX, midY - iconH / 2, iconW, iconH);
            DrawHelpers.drawFramed(graphics, 64, rightX - shift, midY);
            graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
            if (redraw) {
                GameMenu.SCREEN_FONTS.charAt(62);
                int textY = midY + labelH / 2;
                TextRenderer.drawStringIdAt(graphics, "\u01ac\u01ad\u01ae\u01af".charAt(selected), PlayCanvas.screenWidth / 2, textY, GameMenu.SCREEN_FONTS.charAt(62), 2);
                int nextY = textY + (0 + GameMenu.rowHeight);
                TextRenderer.drawText(graphics, (PlayCanvas.screenWidth - TextRenderer.pageWidth) / 2, nextY);
            }
            ScreenManager.dirtyFlags[ScreenManager.currentId] = false;
            return;
        }
        if (GameMenu.SCREEN_TYPES.charAt(ScreenManager.currentId) == '\u0001') {
            paintOptionsPanel(graphics, ScreenManager.currentId, false);
            return;
        }
        if (GameMenu.SCREEN_TYPES.charAt(ScreenManager.currentId) == '\u0007'
                || GameMenu.SCREEN_TYPES.charAt(ScreenManager.currentId) == '\b') {
            paintDetailPanel(graphics, ScreenManager.actionCodes[ScreenManager.currentId]);
            return;
        }
        if (GameMenu.SCREEN_TYPES.charAt(ScreenManager.currentId) == '\u0002'
                || GameMenu.SCREEN_TYPES.charAt(ScreenManager.currentId) == '\t') {
            paintDetailPanel(graphics, ScreenManager.currentId);
            return;
        }
        if (GameMenu.SCREEN_TYPES.charAt(ScreenManager.currentId) == '\u0003') {
            return;
        }
        if ((GameMenu.SCREEN_TYPES.charAt(ScreenManager.currentId) == '\u0006'
                || GameMenu.SCREEN_TYPES.charAt(ScreenManager.currentId) == '\u0005')
                && ScreenManager.dirtyFlags[ScreenManager.currentId]) {
            int screen = ScreenManager.currentId;
            graphics.setColor(0);
            graphics.fillRect(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
            graphics.setColor(16777215);
            String line = TextRenderer.strings[GameMenu.SCREEN_TITLES.charAt(screen)];
            int i1 = PlayCanvas.screenWidth / 2;
            int i2 = PlayCanvas.screenWidth - 4;
            char charAt = GameMenu.SCREEN_FONTS.charAt(screen);
            int i3 = i2;
            int i4 = i1;
            String text = line;
            int a1 = FontSet.measureString(text, charAt);
            int length = text.length();
            // Split the title into two lines at the last break that fits
            if (a1 > i3) {
                for (int i5 = text.length() - 1; i5 > 0; i5--) {
                    if (TextRenderer.isWhitespace(text.charAt(i5))
                            && (a1 = FontSet.measureSubstring(text, 0, i5, charAt, false)) < i3) {
                        length = i5;
                        break;
                    }
                }
            }
            if (graphics != null) {
                FontSet.drawSubstring(graphics, text, 0, length, i4 - a1 / 2, 0, charAt, false);
            }
            int i5 = 0 + (FontSet.getHeight((int) charAt) + 2);
            if (length != text.length()) {
                length++;
                int a2 = FontSet.measureSubstring(text, length, text.length() - length, charAt, false);
                if (graphics != null) {
                    FontSet.drawSubstring(graphics, text, length, text.length() - length, i4 - a2 / 2, i5, charAt, false);
                }
                i5 += FontSet.getHeight((int) charAt) + 2;
            }
            int i6 = i5 + FontSet.getHeight((int) GameMenu.SCREEN_FONTS.charAt(screen));
            int i7 = (PlayCanvas.screenWidth - TextRenderer.pageWidth) / 2 + 5;
            graphics.setClip(i7, i6, TextRenderer.pageWidth, TextRenderer.pageHeight);
            if (screen == 9) {
                TextRenderer.drawTextAligned(graphics, i7, i6, 1);
            } else {
                TextRenderer.drawTextAligned(graphics, i7, i6, 2);
            }
            ScreenManager.dirtyFlags[ScreenManager.currentId] = false;
            return;
        }
        if (GameMenu.SCREEN_TYPES.charAt(ScreenManager.currentId) == '\n') {
            int screen = ScreenManager.currentId;
            graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
            graphics.setColor(0);
            graphics.fillRect(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
            int textX = (PlayCanvas.screenWidth - TextRenderer.pageWidth) / 2;
            int textY = GameMenu.topEdge;
            if (TextRenderer.lineCount > TextRenderer.linesPerPage) {
                textX += 5;
            }
            paintFrame(graphics);
            TextRenderer.drawTextAligned(graphics, textX, textY, 2);
            int icon = -1;
            if (screen == 48) {
                icon = 0;
            } else if (screen == 50) {
                icon = 1;
            } else if (screen == 49) {
                icon = 2;
            } else if (screen == 51) {
                icon = 3;
            }
            if (icon != -1) {
                int iconY = textY + TextRenderer.pageHeight;
                paintIconButton(graphics, icon, textX + (TextRenderer.pageWidth - PlayCanvas.getSpriteWidth(149)) / 2, iconY, true);
            }
            return;
        }
        if (GameMenu.SCREEN_TYPES.charAt(ScreenManager.currentId) == '\u000f') {
            int screen = ScreenManager.currentId;
            graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
            graphics.setColor(0);
            graphics.fillRect(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
            int textX = (PlayCanvas.screenWidth - TextRenderer.pageWidth) / 2;
            paintFrame(graphics);
            int shown;
            if ((shown = GameCore.bonusCount) == GameMenu.POWER_SPRITES.length() - 1) {
                shown = 0;
            }
            int itemY = 0 + topBorderTile.getHeight();
            paintCarouselItem(graphics, shown, PlayCanvas.screenWidth / 2, itemY, true, screen);
            TextRenderer.drawTextAligned(graphics, textX, itemY + (PlayCanvas.getSpriteHeight(40) + 10), 2);
            return;
        }
        if (GameMenu.SCREEN_TYPES.charAt(ScreenManager.currentId) == '\u000b') {
            int textX = (PlayCanvas.screenWidth - TextRenderer.pageWidth) / 2;
            int textY = GameMenu.topEdge;
            if (TextRenderer.lineCount > TextRenderer.linesPerPage) {
                textX += 5;
            }
            paintFrame(graphics);
            TextRenderer.drawTextAligned(graphics, textX, textY, 2);
            return;
        }
        if (GameMenu.SCREEN_TYPES.charAt(ScreenManager.currentId) == '\f') {
            if (ScreenManager.currentId != 8) {
                HudPainter.paintHud(graphics);
            }
            if (ScreenManager.currentId == 36 || ScreenManager.currentId == 8) {
                int screen = ScreenManager.currentId;
                int rowY = GameMenu.topEdge;
                int valueOffset = (FontSet.getHeight((int) GameMenu.SCREEN_FONTS.charAt(screen)) - FontSet.getHeight(2)) / 2;
                paintFrame(graphics);
                graphics.setClip(GameMenu.leftEdge, GameMenu.topEdge, GameMenu.rightEdge - GameMenu.leftEdge, GameMenu.bottomEdge - GameMenu.topEdge);
                graphics.setColor(15319043);
                int itemBase = ScreenManager.slotOf(screen);
                int row = GameMenu.scrollOffset;
                for (; row < ScreenManager.countOf(screen) && rowY <= GameMenu.bottomEdge; rowY += GameMenu.rowHeight, row++) {
                    char label;
                    if ((label = GameMenu.ITEM_LABELS.charAt(itemBase + row)) == '\u007f') {
                        if (GameLoop.mode == 0 && Scoring.tier <= 3) {
                            if (Scoring.tier == 1) {
                                label = '\u007f';
                            } else if (Scoring.tier == 2) {
                                label = '\u0080';
                            } else if (Scoring.tier == 3) {
                                label = '\u0081';
                            }
                        } else {
                            row++;
                            label = GameMenu.ITEM_LABELS.charAt(itemBase + row);
                        }
                    }
                    TextRenderer.drawStringIdAt(graphics, label, GameMenu.leftEdge, rowY, GameMenu.SCREEN_FONTS.charAt(screen), 1);
                    TextRenderer.drawNumber(graphics, Scoring.getValue(screen, row, 0), GameMenu.rightEdge, rowY + valueOffset, 2, 3, true);
                }
                return;
            }
            if (ScreenManager.currentId == 37) {
                int screen = ScreenManager.currentId;
                int rowY = GameMenu.topEdge;
                int valueOffset = (FontSet.getHeight((int) GameMenu.SCREEN_FONTS.charAt(screen)) - FontSet.getHeight(2)) / 2;
                paintFrame(graphics);
                graphics.setClip(GameMenu.leftEdge, GameMenu.topEdge, GameMenu.rightEdge - GameMenu.leftEdge, GameMenu.bottomEdge - GameMenu.topEdge);
                graphics.setColor(15319043);
                int areaWidth = GameMenu.rightEdge - GameMenu.leftEdge;
                int centerX = GameMenu.leftEdge + areaWidth / 2;
                int widest = 0;
                int itemBase = ScreenManager.slotOf(screen);
                for (int k = GameMenu.scrollOffset + 1; k < ScreenManager.countOf(screen); k++) {
                    int labelWidth;
                    if ((labelWidth = FontSet.measureString(TextRenderer.strings[GameMenu.ITEM_LABELS.charAt(itemBase + k)],
                            GameMenu.SCREEN_FONTS.charAt(screen))) > widest) {
                        widest = labelWidth;
                    }
                }
                int gap = (areaWidth - widest) / 2;
                int middleColumnX = GameMenu.leftEdge + widest + gap;
                int rowBase = ScreenManager.slotOf(screen);
                int row = GameMenu.scrollOffset;
                for (; row < ScreenManager.countOf(screen) && rowY <= GameMenu.bottomEdge; rowY += GameMenu.rowHeight, row++) {
                    if (row == 0) {
                        if (GameMenu.tickCount % 6 >= 2) {
                            TextRenderer.drawText(graphics, centerX - TextRenderer.pageWidth / 2, rowY);
                        }
                    } else {
                        TextRenderer.drawStringIdAt(graphics, GameMenu.ITEM_LABELS.charAt(rowBase + row), GameMenu.leftEdge, rowY, GameMenu.SCREEN_FONTS.charAt(screen), 1);
                        TextRenderer.drawNumber(graphics, Scoring.getValue(screen, row, 0), middleColumnX, rowY + valueOffset, 2, 3, true);
                        TextRenderer.drawNumber(graphics, Scoring.getValue(screen, row, 1), GameMenu.rightEdge, rowY + valueOffset, 2, 3, true);
                        if (row == 1) {
                            graphics.setColor(14531955);
                            graphics.drawLine(GameMenu.leftEdge,
                                    rowY + FontSet.getHeight((int) GameMenu.SCREEN_FONTS.charAt(screen)), GameMenu.rightEdge,
                                    rowY + FontSet.getHeight((int) GameMenu.SCREEN_FONTS.charAt(screen)));
                        }
                    }
                }
                return;
            }
            return;
        }
        if (GameMenu.SCREEN_TYPES.charAt(ScreenManager.currentId) == '\r') {
            if (ScreenManager.currentId == 7) {
                int screen = ScreenManager.currentId;
                boolean redraw = ScreenManager.dirtyFlags[ScreenManager.currentId];
                int screenIndex = screen;
                if (redraw) {
                    paintFrame(graphics);
                }
                int buttonH = PlayCanvas.getSpriteHeight(84) / 4;
                int buttonW = PlayCanvas.getSpriteWidth(84);
                int iconH = PlayCanvas.getSpriteHeight(63);
                int iconW = PlayCanvas.getSpriteWidth(63) / 4;
                int fontH = FontSet.getHeight(0);
                int column = GameMenu.selectedIndex % 5;
                int page = GameMenu.selectedIndex / 5;
                GameRenderer.textBuffer.setLength(0);
                GameRenderer.textBuffer.append(page + 1).append('.').append(column + 1);
                int labelW = FontSet.measureBuffer(GameRenderer.textBuffer, 0);
                int frame6;
                if ((frame6 = GameMenu.animFrame6) >= 3) {
                    frame6 = 6 - frame6;
                }
                int buttonX = (PlayCanvas.screenWidth - buttonW) / 2;
                int buttonY = GameMenu.bottomEdge - buttonH;
                graphics.setClip(buttonX, buttonY, buttonW, buttonH);
                PlayCanvas.drawSprite(graphics, 85, buttonX, buttonY - (3 - frame6) * buttonH, 20);
                graphics.setClip(buttonX, buttonY - iconH - buttonH - 6, buttonW, buttonH);
                PlayCanvas.drawSprite(graphics, 84, buttonX, buttonY - buttonH - iconH - 6 - frame6 * buttonH, 20);
                int leftX = buttonX - (iconW + 3);
                int arrowY = buttonY - (iconH + 3);
                graphics.setClip(leftX, arrowY, iconW, iconH);
                PlayCanvas.drawSprite(graphics, 63, leftX - frame6 * iconW, arrowY, 20);
                int labelX = leftX + (iconW + 3 + buttonW / 2);
                graphics.setClip(labelX - labelW / 2, arrowY, labelW, fontH);
                TextRenderer.drawBuffer(graphics, GameRenderer.textBuffer, GameRenderer.textBuffer.length(), labelX, arrowY,
                        GameMenu.SCREEN_FONTS.charAt(screenIndex), 2);
                int rightX = labelX + (buttonW / 2 + 3);
                graphics.setClip(rightX, arrowY, iconW, iconH);
                PlayCanvas.drawSprite(graphics, 64, rightX - (3 - frame6) * iconW, arrowY, 20);
                int listBottom = arrowY;
                graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
                int titleH = FontSet.getHeight(3);
                int centerX = PlayCanvas.screenWidth / 2;
                int titleY = GameMenu.topEdge + titleH;
                TextRenderer.drawStringIdAt(graphics,
                        "\u0117\u0118\u0119\u011a\u011b\u011c\u011d\u011e\u011f\u0120\u0121\u0122\u0123\u0124\u0125\u0126\u0127\u0128\u0129\u012a\u012b\u012c\u012d\u012e\u012f\u0130\u0131\u0132\u0133\u0134\u0135\u0136\u0137\u0138\u0139\u013a\u013b\u013c\u013d\u013e\u013f\u0140\u0141\u0142\u0143\u0144\u0145\u0146\u0147\u0148\u0149\u014a\u014b\u014c\u014d"
                        .charAt(GameMenu.selectedIndex), centerX, titleY, 3, 2);
                int listTop = titleY + titleH;
                int[] results = GameCore.levelStats[ScreenManager.values[screenIndex]];
                int listX = PlayCanvas.screenWidth / 2;
                int listY = listTop;
                int listHeight = listBottom - listTop;
                graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
                int step = (listHeight - 40) / 5;
                if (results[0] == 0) {
                    TextRenderer.drawTextAligned(graphics, listX - TextRenderer.pageWidth / 2, listY + (listHeight - TextRenderer.pageHeight) / 2, 2);
                } else {
                    listY += 20;
                    for (int k = 0; k < 5; k++) {
                        if (results[k] > 0) {
                            TextRenderer.drawNumber(graphics, results[k], listX, listY, GameMenu.SCREEN_FONTS.charAt(ScreenManager.currentId), 2, true);
                        }
                        listY += step;
                    }
                }
            } else {
                int screen = ScreenManager.currentId;
                boolean redraw = ScreenManager.dirtyFlags[ScreenManager.currentId];
                int screenIndex = screen;
                if (redraw) {
                    graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
                    paintFrame(graphics);
                }
                int withHeader = screenIndex != 40 && screenIndex != 39 && (GameLoop.mode != 2 || screenIndex != 44) ? 0 : 1;
                int rowY = GameMenu.topEdge;
                int page = GameMenu.selectedIndex / 5;
                int column = GameMenu.selectedIndex % 5;
                graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
                int iconH = PlayCanvas.getSpriteHeight(63);
                int iconW = PlayCanvas.getSpriteWidth(63) / 4;
                if (withHeader != 0) {
                    int headerY = rowY + 1;
                    graphics.setColor(1318484);
                    graphics.setClip(TextRenderer.popupEnd, headerY, TextRenderer.popupStart - TextRenderer.popupEnd,
                            FontSet.getHeight(TextRenderer.popupMode));
                    graphics.fillRect(graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight());
                    TextRenderer.drawPopup(graphics, headerY);
                    graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
                    rowY += FontSet.getHeight(3);
                }
                int k = 0;
                int lineBottom;
                for (; k < 5 && rowY <= GameMenu.bottomEdge; rowY = lineBottom + GameMenu.rowHeight, k++) {
                    int isCursor = 0;
                    if (column == k) {
                        isCursor = 1;
                    }
                    int level = k + page * 5;
                    char label = '\u01fb';
                    if (GameLoop.mode == 2) {
                        label = "\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8\u00f9\u00fa\u00fb\u00fc\u00fd\u00fe\u00ff\u0100\u0101\u0102"
                                .charAt(level);
                    } else {
                        int bit = level;
                        int hidden;
                        if ((GameCore.seqRefreshMask & 1L << bit) != 0L) {
                            int n = 0;
                            while (true) {
                                if (n >= "".length()) {
                                    hidden = 0;
                                    break;
                                }
                                if ("".charAt(n) == bit) {
                                    hidden = 1;
                                    break;
                                }
                                n++;
                            }
                        } else {
                            hidden = 1;
                        }
                        if (hidden == 0) {
                            label = "\u0117\u0118\u0119\u011a\u011b\u011c\u011d\u011e\u011f\u0120\u0121\u0122\u0123\u0124\u0125\u0126\u0127\u0128\u0129\u012a\u012b\u012c\u012d\u012e\u012f\u0130\u0131\u0132\u0133\u0134\u0135\u0136\u0137\u0138\u0139\u013a\u013b\u013c\u013d\u013e\u013f\u0140\u0141\u0142\u0143\u0144\u0145\u0146\u0147\u0148\u0149\u014a\u014b\u014c\u014d"
                                    .charAt(level);
                        }
                    }
                    int challengeDone = GameLoop.mode == 2 && (LevelProgress.completedLevels & 1L << level) != 0L ? 1 : 0;
                    int marked = GameLoop.mode != 2 && GameCore.isUnlocked(level) ? 1 : 0;
                    GameRenderer.textBuffer.setLength(0);
                    if (label != '\u01fb') {
                        GameRenderer.textBuffer.append(TextRenderer.strings[label]);
                    } else {
                        GameRenderer.textBuffer.append('(').append(TextRenderer.strings[label]).append(')');
                    }
                    StringBuffer buffer = GameRenderer.textBuffer;
                    int length = GameRenderer.textBuffer.length();
                    TextRenderer.drawBufferAligned(graphics, buffer, 0, length, PlayCanvas.screenWidth / 2, rowY, 3, 2, false);
                    if (challengeDone != 0 || marked != 0) {
                        int halfWidth = FontSet.measureString(TextRenderer.strings[label], 3) / 2;
                        int marker = 111;
                        if (GameLoop.mode == 2) {
                            marker = 53;
                        }
                        int markerLeft = PlayCanvas.screenWidth / 2 - halfWidth - 2;
                        int markerRight = PlayCanvas.screenWidth / 2 + halfWidth + 2;
                        int markerY = rowY + FontSet.getHeight(3) / 2;
                        if (isCursor == 1) {
                            // The cursor row's markers blink every ten frames
                            if (++blinkCounter >= '\n') {
                                blinkCounter = '\0';
                                blinkVisible = !blinkVisible;
                            }
                            if (!blinkVisible) {
                                int markerH = PlayCanvas.getSpriteHeight(marker);
                                int markerW = PlayCanvas.getSpriteWidth(marker);
                                int halfH = markerH / 2;
                                int clipX = graphics.getClipX();
                                int clipY = graphics.getClipY();
                                int clipWidth = graphics.getClipWidth();
                                int clipHeight = graphics.getClipHeight();
                                graphics.setColor(1318484);
                                graphics.setClip(markerLeft - markerW, markerY - halfH, markerW, markerH);
                                graphics.fillRect(markerLeft - markerW, markerY - halfH, markerW, markerH);
                                graphics.setClip(markerRight, markerY - halfH, markerW, markerH);
                                graphics.fillRect(markerRight, markerY - halfH, markerW, markerH);
                                graphics.setClip(clipX, clipY, clipWidth, clipHeight);
                            } else {
                                PlayCanvas.drawSprite(graphics, marker, markerLeft, markerY, 10);
                                PlayCanvas.drawSprite(graphics, marker, markerRight, markerY, 6);
                            }
                        } else {
                            PlayCanvas.drawSprite(graphics, marker, markerLeft, markerY, 10);
                            PlayCanvas.drawSprite(graphics, marker, markerRight, markerY, 6);
                        }
                    }
                    if (GameLoop.mode != 2 && isCursor != 0 && !GameCore.isUnlocked(level)) {
                        paintSelectionArrows(graphics, label, PlayCanvas.screenWidth / 2, rowY + FontSet.getHeight(3) / 2, 3, true);
                    }
                    lineBottom = rowY + FontSet.getHeight(3);
                    if (GameLoop.mode == 2) {
                        short goal;
                        char goalLabel;
                        if ((goal = (short) "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(level)) == -1) {
                            goalLabel = 't';
                        } else if (goal == -3) {
                            goalLabel = 'v';
                        } else if (goal == -2) {
                            goalLabel = 'u';
                        } else {
                            goalLabel = "\u0117\u0118\u0119\u011a\u011b\u011c\u011d\u011e\u011f\u0120\u0121\u0122\u0123\u0124\u0125\u0126\u0127\u0128\u0129\u012a\u012b\u012c\u012d\u012e\u012f\u0130\u0131\u0132\u0133\u0134\u0135\u0136\u0137\u0138\u0139\u013a\u013b\u013c\u013d\u013e\u013f\u0140\u0141\u0142\u0143\u0144\u0145\u0146\u0147\u0148\u0149\u014a\u014b\u014c\u014d"
                                    .charAt(goal - 1);
                        }
                        if (isCursor != 0) {
                            paintSelectionArrows(graphics, goalLabel, PlayCanvas.screenWidth / 2, lineBottom + FontSet.getHeight(0) / 2, 0, true);
                        }
                        TextRenderer.drawStringIdAt(graphics, goalLabel, PlayCanvas.screenWidth / 2, lineBottom, 0, 2);
                    }
                }
                GameRenderer.textBuffer.setLength(0);
                GameRenderer.textBuffer.append(page + 1).append('.').append(column + 1);
                int leftArrowX = (PlayCanvas.screenWidth - GameRenderer.textBuffer.length()) / 2 - (iconW << 1);
                int arrowY = rowY + iconH / 2;
                if (GameMenu.selectedIndex > 4) {
                    graphics.setClip(leftArrowX, arrowY - iconH / 2, iconW, iconH);
                    DrawHelpers.drawFramed(graphics, 63, leftArrowX, arrowY);
                }
                int rightArrowX = (PlayCanvas.screenWidth + GameRenderer.textBuffer.length()) / 2 + iconW;
                if (GameMenu.selectedIndex < 50) {
                    graphics.setClip(rightArrowX, arrowY - iconH / 2, iconW, iconH);
                    DrawHelpers.drawFramed(graphics, 64, rightArrowX - 3 * iconW, arrowY);
                }
                graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
                int centerX = PlayCanvas.screenWidth / 2;
                TextRenderer.drawBuffer(graphics, GameRenderer.textBuffer, GameRenderer.textBuffer.length(), centerX,
                        arrowY - FontSet.getHeight((int) GameMenu.SCREEN_FONTS.charAt(screenIndex)) / 2,
                        GameMenu.SCREEN_FONTS.charAt(screenIndex), 2);
            }
            ScreenManager.dirtyFlags[ScreenManager.currentId] = false;
            return;
        }
        if (GameMenu.SCREEN_TYPES.charAt(ScreenManager.currentId) == '\u000e') {
            int screen = ScreenManager.currentId;
            boolean redraw = ScreenManager.dirtyFlags[ScreenManager.currentId];
            int screenIndex = screen;
            int scrolling = !redraw && GameMenu.swipeVelocity != 0 ? 1 : 0;
            int iconH = PlayCanvas.getSpriteHeight(63);
            int iconW = PlayCanvas.getSpriteWidth(63) / 4;
            int frame6 = GameMenu.animFrame6;
            if (frame6 >= 3) {
                frame6 = 6 - frame6;
            }
            if (redraw) {
                paintFrame(graphics);
            }
            graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
            int cellW = PlayCanvas.getSpriteWidth(40);
            int cellH = PlayCanvas.getSpriteHeight(40);
            int cellStep = cellW + 2;
            int rowWidth = cellW * 3 + 8;
            int midY = GameMenu.topEdge + cellH / 2;
            int leftX = (PlayCanvas.screenWidth - rowWidth) / 2 - iconW;
            graphics.setClip(leftX, midY - iconH / 2, iconW, iconH);
            DrawHelpers.drawFramed(graphics, 63, leftX - frame6 * iconW, midY);
            graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
            int topY = midY - cellH / 2;
            int cellX = leftX + (iconW + 3);
            int first;
            int last = (first = GameCore.bonusCount - 1) + 2;
            graphics.clipRect(cellX - 3, topY, rowWidth, cellH);
            if (scrolling != 0) {
                graphics.setColor(1318484);
                graphics.fillRect(cellX - 3, topY, rowWidth, cellH);
            }
            int scrollPixels = 0;
            if (GameMenu.swipeVelocity != 0) {
                scrollPixels = GameMenu.swipeOffset;
                if (GameMenu.swipeVelocity < 0) {
                    last = (first = GameMenu.swipeStart - 1) + 3;
                } else {
                    cellX -= cellStep;
                    last = (first = GameMenu.swipeStart - 2) + 3;
                }
            }
            for (int k = first; k <= last; k++) {
                if (redraw || scrolling != 0) {
                    paintCarouselItem(graphics, k, cellX + scrollPixels + cellW / 2, topY, false, screenIndex);
                }
                cellX += cellStep;
            }
            int midY2 = topY + cellH / 2;
            int shift = (3 - frame6) * iconW;
            int rightX = (PlayCanvas.screenWidth + rowWidth) / 2;
            graphics.setClip(rightX, midY2 - iconH / 2, iconW, iconH);
            DrawHelpers.drawFramed(graphics, 64, rightX - shift, midY2);
            graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
            if (redraw) {
                char charAt = GameMenu.SCREEN_FONTS.charAt(38);
                int i16 = midY2 + cellH / 2;
                TextRenderer.drawStringIdAt(graphics, "\u01c1\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(GameCore.bonusCount), PlayCanvas.screenWidth / 2, i16, 3, 2);
                int i17 = i16 + GameMenu.rowHeight;
                TextRenderer.drawStringIdAt(graphics, "\u00b5\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf"
                        .charAt(GameCore.bonusCount), PlayCanvas.screenWidth / 2, i17, charAt, 2);
                int i18 = i17 + (0 + GameMenu.rowHeight);
                TextRenderer.drawText(graphics, (PlayCanvas.screenWidth - TextRenderer.pageWidth) / 2, i18);
            }
            ScreenManager.dirtyFlags[ScreenManager.currentId] = false;
            return;
        }
        if (GameMenu.SCREEN_TYPES.charAt(ScreenManager.currentId) == '\u0010') {
            int screen = ScreenManager.currentId;
            char charAt;
            int lineH = FontSet.getHeight((int) (charAt = GameMenu.SCREEN_FONTS.charAt(screen))) * 3 / 2;
            int centerX = PlayCanvas.screenWidth / 2;
            int startY = (PlayCanvas.screenHeight - (lineH << 1)) / 2;
            int nextY;
            if (ActionQueue.lastCommand > 1) {
                TextRenderer.drawStringId(graphics, 503, centerX, startY, charAt, 2);
                nextY = startY + lineH;
            } else {
                GameRenderer.textBuffer.setLength(0);
                GameRenderer.textBuffer.append(TextRenderer.strings[500]).append(' ').append((Object) TextRenderer.formatNumber(0));
                TextRenderer.drawBuffer(graphics, GameRenderer.textBuffer, GameRenderer.textBuffer.length(), centerX, startY, charAt, 2);
                nextY = startY + lineH;
            }
            int turns;
            if (ActionQueue.currentAction == 9) {
                turns = ActionQueue.currentTurns;
            } else {
                turns = ActionQueue.queuedTurns;
            }
            if (turns > 0) {
                GameRenderer.textBuffer.setLength(0);
                GameRenderer.textBuffer.append(TextRenderer.strings[502]).append(' ').append(turns);
                TextRenderer.drawBuffer(graphics, GameRenderer.textBuffer, GameRenderer.textBuffer.length(), centerX, nextY, charAt, 2);
                nextY += lineH;
            }
            if (screen == 52) {
                TextRenderer.drawStringId(graphics, 501, centerX, nextY, charAt, 2);
            }
            return;
        }
        if (GameMenu.SCREEN_TYPES.charAt(ScreenManager.currentId) == '\u0012') {
            int cornerW = PlayCanvas.getSpriteWidth(133);
            int cornerH = PlayCanvas.getSpriteHeight(133) / 2;
            int edgeW = PlayCanvas.getSpriteWidth(104);
            int edgeH = PlayCanvas.getSpriteHeight(104) / 2;
            int sideW = PlayCanvas.getSpriteWidth(57);
            int sideH = PlayCanvas.getSpriteHeight(57) / 2;
            int shineH = PlayCanvas.getSpriteHeight(147);
            int edgeTiles = (panelWidth - (cornerW << 1)) / edgeW;
            int edgeRest = panelWidth - edgeTiles * edgeW - (cornerW << 1);
            int blinkOn = 0;
            if (!GameMenu.touchReleased && ScreenManager.tickCounter % 2 == 0) {
                GameMenu.animTimer2++;
            }
            if (GameMenu.animTimer2 >= 10) {
                GameMenu.animTimer2 = 0;
            }
            // Fold the 0..9 timer into a 0..5..0 pulse, also for the previous frame
            int pulse;
            if ((pulse = GameMenu.animTimer2) >= 5) {
                pulse = 10 - pulse;
            }
            int prevPulse;
            if ((prevPulse = (GameMenu.animTimer2 + 10 - 1) % 10) >= 5) {
                prevPulse = 10 - prevPulse;
            }
            if (GameMenu.animPhase != 2 && GameMenu.animPhase != 3) {
                if (GameMenu.animPhase == 4) {
                    pulse = prevPulse = GameMenu.choiceA + 1;
                }
            } else {
                pulse = prevPulse = GameMenu.choiceA + 1;
                if (GameMenu.animTimer % 4 >= 2) {
                    blinkOn = 1;
                }
            }
            if (GameMenu.redrawNeeded) {
                graphics.setColor(0);
                graphics.setClip(panelX + sideW, panelY + edgeH, panelWidth - (sideW << 1), panelHeight - edgeH * 2);
                graphics.fillRect(panelX + sideW, panelY + edgeH, panelWidth - (sideW << 1), panelHeight - edgeH * 2);
            }
            if (GameMenu.redrawNeeded) {
                int leftX = panelX + cornerW;
                int rightX = panelX + panelWidth - cornerW - 1;
                int top = panelY;
                for (int k = 0; k < edgeRest / 2; k++) {
                    graphics.setClip(leftX, top, 1, shineH);
                    PlayCanvas.drawSprite(graphics, 147, leftX, top, 20);
                    graphics.setClip(rightX, top, 1, shineH);
                    PlayCanvas.drawSprite(graphics, 147, rightX, top, 20);
                    graphics.setClip(leftX, top + panelHeight - shineH, 1, shineH);
                    PlayCanvas.drawSprite(graphics, 148, leftX, top + panelHeight, 36);
                    graphics.setClip(rightX, top + panelHeight - shineH, 1, shineH);
                    PlayCanvas.drawSprite(graphics, 148, rightX, top + panelHeight, 36);
                    leftX++;
                    rightX--;
                }
                if (edgeRest % 2 == 1) {
                    graphics.setClip(rightX, top, 1, shineH);
                    PlayCanvas.drawSprite(graphics, 147, rightX, top, 20);
                    graphics.setClip(rightX, top + panelHeight - shineH, 1, shineH);
                    PlayCanvas.drawSprite(graphics, 148, rightX, top + panelHeight, 36);
                }
            }
            int topShift;
            if (pulse != 0 && (GameMenu.animPhase != 3 || blinkOn == 0)) {
                topShift = 0;
            } else {
                topShift = edgeH;
            }
            int bottomShift = 0;
            if (pulse == 5 || GameMenu.animPhase == 3 && blinkOn != 0) {
                bottomShift = edgeH;
            }
            int edgeX = panelX + cornerW + edgeRest / 2;
            int top = panelY;
            for (int k = 0; k < edgeTiles; k++) {
                if (pulse == 0 || prevPulse == 0 || GameMenu.redrawNeeded) {
                    graphics.setClip(edgeX, top, edgeW, edgeH);
                    PlayCanvas.drawSprite(graphics, 104, edgeX, top - topShift, 20);
                }
                if (pulse == 5 || prevPulse == 5 || GameMenu.redrawNeeded) {
                    graphics.setClip(edgeX, top + panelHeight - edgeH, edgeW, edgeH);
                    PlayCanvas.drawSprite(graphics, 105, edgeX, top + panelHeight + bottomShift, 36);
                }
                edgeX += edgeW;
            }
            int sideX = panelX;
            int sideY = panelY + edgeH;
            for (int row = 0; row < 4; row++) {
                if (pulse != row + 1 && prevPulse != row + 1 && !GameMenu.redrawNeeded) {
                    sideY += sideH;
                } else {
                    int sideShift;
                    if (GameMenu.animPhase == 3 && (blinkOn != 0 || pulse == row + 1)
                            || (GameMenu.animPhase == 1 || GameMenu.animPhase != 1 && blinkOn != 0) && pulse == row + 1) {
                        sideShift = sideH;
                    } else {
                        sideShift = 0;
                    }
                    graphics.setClip(sideX, sideY, sideW, sideH);
                    PlayCanvas.drawSprite(graphics, 57, sideX, sideY - sideShift, 20);
                    graphics.setClip(sideX + panelWidth - sideW, sideY, sideW, sideH);
                    PlayCanvas.drawSprite(graphics, 58, sideX + panelWidth - sideW, sideY - sideShift, 20);
                    sideY += sideH;
                }
            }
            int cornerX = panelX;
            int cornerY = panelY;
            if (pulse == 0 || prevPulse == 0 || GameMenu.redrawNeeded) {
                int shift;
                if (pulse != 0 && (GameMenu.animPhase != 3 || blinkOn == 0)) {
                    shift = 0;
                } else {
                    shift = cornerH;
                }
                graphics.setClip(cornerX, cornerY, cornerW, cornerH);
                PlayCanvas.drawSprite(graphics, 133, cornerX, cornerY - shift, 20);
                graphics.setClip(cornerX + panelWidth - cornerW, cornerY, cornerW, cornerH);
                PlayCanvas.drawSprite(graphics, 134, cornerX + panelWidth, cornerY - shift, 24);
            }
            if (pulse == 5 || prevPulse == 5 || GameMenu.redrawNeeded) {
                int shift;
                if (pulse != 5 && (GameMenu.animPhase != 3 || blinkOn == 0)) {
                    shift = 0;
                } else {
                    shift = cornerH;
                }
                graphics.setClip(cornerX, cornerY + panelHeight - cornerH, cornerW, cornerH);
                PlayCanvas.drawSprite(graphics, 135, cornerX, cornerY + panelHeight + shift, 36);
                graphics.setClip(cornerX + panelWidth - cornerW, cornerY + panelHeight - cornerH, cornerW, cornerH);
                PlayCanvas.drawSprite(graphics, 136, cornerX + panelWidth, cornerY + panelHeight + shift, 40);
            }
            int flashing = blinkOn == 0 && GameMenu.animPhase != 3 && GameMenu.animPhase != 4 ? 0 : 1;
            int halfEdgeH = PlayCanvas.getSpriteHeight(104) / 2;
            int sideW2 = PlayCanvas.getSpriteWidth(57);
            int capW = PlayCanvas.getSpriteWidth(125);
            int capH = PlayCanvas.getSpriteHeight(125);
            int highlightRows = GameMenu.animPhase != 1 && (GameMenu.animPhase == 1 || flashing == 0) ? 0 : 1;
            int rowY = panelY + halfEdgeH;
            for (int row = 0; row < 4; row++) {
                int rowNumber = row + 1;
                if (pulse != rowNumber && prevPulse != rowNumber && !GameMenu.redrawNeeded) {
                    rowY += capH;
                } else {
                    int lit = 0;
                    if (highlightRows != 0 && pulse == rowNumber) {
                        lit = 1;
                        if (GameMenu.animPhase == 1 && GameMenu.animTimer > 25 && row == GameMenu.choiceA) {
                            GameMenu.touchReleased = true;
                        }
                    }
                    int capX = panelX + sideW2 + 1;
                    graphics.setClip(capX, rowY, capW, capH);
                    PlayCanvas.drawSprite(graphics, 125, capX, rowY, 20);
                    if (lit != 0) {
                        graphics.setClip(capX, rowY, capW, capH);
                        PlayCanvas.drawSprite(graphics, 46, capX + capW, rowY + capH / 2, 10);
                    }
                    int barX = capX + (capW - 5);
                    graphics.setClip(barX, rowY, maxLabelWidth, capH);
                    PlayCanvas.drawImage(graphics, rightEdgeImage, barX, rowY, 20);
                    if (rightEdgeImage.getWidth() < maxLabelWidth) {
                        PlayCanvas.drawImage(graphics, rightEdgeImage, barX + rightEdgeImage.getWidth(), rowY, 20);
                    }
                    if (lit != 0) {
                        PlayCanvas.drawImage(graphics, leftEdgeImage, barX, rowY + rightEdgeImage.getHeight() / 2, 6);
                        if (leftEdgeImage.getWidth() < maxLabelWidth) {
                            PlayCanvas.drawImage(graphics, leftEdgeImage, barX + leftEdgeImage.getWidth(),
                                    rowY + rightEdgeImage.getHeight() / 2, 6);
                        }
                    }
                    int endCapX = barX + (maxLabelWidth - 5);
                    graphics.setClip(endCapX, rowY, capW, capH);
                    PlayCanvas.drawSprite(graphics, 126, endCapX, rowY, 20);
                    if (lit != 0) {
                        graphics.setClip(endCapX, rowY, capW, capH);
                        PlayCanvas.drawSprite(graphics, 47, endCapX, rowY + capH / 2, 6);
                    }
                    char label;
                    if (row == 0) {
                        label = '\u00c0';
                    } else if (row == 1) {
                        label = 'W';
                    } else if (row == 2) {
                        label = '\u0159';
                    } else {
                        label = "\u00b5\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf"
                                .charAt(GameMenu.choiceB);
                    }
                    int textX = endCapX + (5 - maxLabelWidth);
                    graphics.setClip(textX, rowY, maxLabelWidth, capH);
                    TextRenderer.drawStringIdAt(graphics, label, textX + maxLabelWidth / 2, rowY + (capH - FontSet.getHeight(3)) / 2, 3, 2);
                    rowY += capH;
                }
            }
            graphics.setClip(0, 0, 124, 104);
            if (GameMenu.redrawNeeded) {
                GameMenu.redrawNeeded = false;
            }
            graphics.setClip(0, 0, 124, 104);
            return;
        }
        if (GameMenu.SCREEN_TYPES.charAt(ScreenManager.currentId) == '\u0013') {
            graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
            int a1 = FontSet.getHeight(0);
            int b1 = FontSet.measureString(TextRenderer.strings[121], 0);
            int b2 = PlayCanvas.getSpriteHeight(149);
            int i1 = (PlayCanvas.screenHeight - b2) / 2 - a1;
            int i2 = PlayCanvas.screenWidth / 2;
            TextRenderer.drawStringIdAt(graphics, 121, i2, i1, 0, 2);
            Redraw.addRect(i2 - b1 / 2, i1, b1, a1, false);
            int i3 = i1 + a1;
            int b3 = PlayCanvas.getSpriteHeight(149);
            int a2 = PlayCanvas.getSpriteWidth(149);
            PlayCanvas.drawSprite(graphics, 149, i2, i3, 17);
            Redraw.addRect(i2, i3, a2, b3, false);
            int b4 = FontSet.measureString(TextRenderer.strings[122], 0);
            int i4 = i3 + b2;
            TextRenderer.drawStringIdAt(graphics, 122, i2, i4, 0, 2);
            Redraw.addRect(i2 - b4 / 2, i4, b4, a1, false);
            return;
        }
        if (GameMenu.SCREEN_TYPES.charAt(ScreenManager.currentId) == '\u0011') {
            boolean redraw = ScreenManager.dirtyFlags[ScreenManager.currentId];
            int i1 = PlayCanvas.screenWidth / 2;
            int i2 = PlayCanvas.screenHeight / 2;
            int i3 = i1;
            boolean z2 = redraw;
            if (z2) {
                graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
                graphics.setColor(0);
                graphics.fillRect(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
            }
            int a1 = FontSet.getHeight(3);
            int b1 = FontSet.measureString(TextRenderer.strings["\u0117\u0118\u0119\u011a\u011b\u011c\u011d\u011e\u011f\u0120\u0121\u0122\u0123\u0124\u0125\u0126\u0127\u0128\u0129\u012a\u012b\u012c\u012d\u012e\u012f\u0130\u0131\u0132\u0133\u0134\u0135\u0136\u0137\u0138\u0139\u013a\u013b\u013c\u013d\u013e\u013f\u0140\u0141\u0142\u0143\u0144\u0145\u0146\u0147\u0148\u0149\u014a\u014b\u014c\u014d"
                    .charAt(GameCore.level - 1)], 3);
            int i4 = i3 - b1 / 2;
            int i5 = i2 - a1 / 2;
            graphics.setColor(0);
            graphics.setClip(i4, i5, b1, a1);
            graphics.fillRect(i4, i5, b1, a1);
            TextRenderer.drawStringIdAt(graphics,
                    "\u0117\u0118\u0119\u011a\u011b\u011c\u011d\u011e\u011f\u0120\u0121\u0122\u0123\u0124\u0125\u0126\u0127\u0128\u0129\u012a\u012b\u012c\u012d\u012e\u012f\u0130\u0131\u0132\u0133\u0134\u0135\u0136\u0137\u0138\u0139\u013a\u013b\u013c\u013d\u013e\u013f\u0140\u0141\u0142\u0143\u0144\u0145\u0146\u0147\u0148\u0149\u014a\u014b\u014c\u014d"
                    .charAt(GameCore.level - 1), i4, i5, 3, 1);
            // Fade in and out by stacking the translucent shade image
            int i6 = 0;
            if (GameMenu.pressCountdown < 30) {
                i6 = 30 - GameMenu.pressCountdown;
            } else if (GameMenu.pressCountdown > 60) {
                i6 = GameMenu.pressCountdown - 60;
            }
            for (int i7 = 0; i7 < i6; i7++) {
                PlayCanvas.drawImage(graphics, shadeImage, i4, i5, 20);
            }
            ScreenManager.dirtyFlags[ScreenManager.currentId] = false;
        }
    }

    private static void paintOptionsPanel(Graphics graphics, int screen, boolean redraw) {
        int a1 = PlayCanvas.getSpriteWidth(150);
        int b1 = PlayCanvas.getSpriteHeight(150);
        int a2 = FontSet.getHeight((int) GameMenu.SCREEN_FONTS.charAt(screen));
        char charAt = GameMenu.SCREEN_FONTS.charAt(screen);
        int i1 = PlayCanvas.screenHeight - (b1 + (ScreenManager.countOf(screen) - 1) * (a2 << 1));
        graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
        int color = graphics.getColor();
        graphics.setColor(1318484);
        graphics.fillRect(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
        graphics.setColor(color);
        int i2 = i1 / 2;
        graphics.setClip((PlayCanvas.screenWidth - a1) / 2, i2, a1, b1);
        PlayCanvas.drawSprite(graphics, 150, PlayCanvas.screenWidth / 2, i2, 17);
        if (!redraw) {
            int a3 = PlayCanvas.getSpriteWidth(98);
            int b2 = PlayCanvas.getSpriteHeight(98);
            int i3 = i2 + PlayCanvas.getSpriteHeight(150);
            int selected = ScreenManager.values[screen];
            for (int i5 = 0; i5 < ScreenManager.countOf(screen); i5++) {
                if ((!GameMenu.repaintRequested || i5 != 4) && (GameMenu.repaintRequested || i5 != 5)) {
                    int i6 = i3 + a2;
                    int b3 = FontSet.measureString(TextRenderer.strings[GameMenu.ITEM_LABELS.charAt(ScreenManager.slotOf(screen) + i5)], charAt);
                    if (i5 == selected) {
                        int i7 = (PlayCanvas.screenWidth - (b3 + (a3 + 8 << 1))) / 2;
                        int frame4;
                        if ((frame4 = GameMenu.animFrame4) >= 2) {
                            frame4 = 4 - frame4;
                        }
                        int i8 = i7 + frame4;
                        graphics.setClip(i8, i6, a3, b2);
                        PlayCanvas.drawSprite(graphics, 98, i8, i6, 20);
                        graphics.setClip((PlayCanvas.screenWidth - b3) / 2, i6 - 2, b3, a2);
                        GameMenu.ITEM_LABELS.charAt(ScreenManager.slotOf(screen) + selected);
                        char charAt2 = GameMenu.ITEM_LABELS.charAt(ScreenManager.slotOf(screen) + selected);
                        int i9 = PlayCanvas.screenWidth / 2;
                        FontSet.getHeight((int) charAt);
                        DrawHelpers.drawBox(graphics, charAt2, i9, i6 - 2, charAt);
                        int i10 = PlayCanvas.screenWidth - i7 + 2 - frame4;
                        graphics.setClip(i10 - a3, i6, a3, b2);
                        PlayCanvas.drawSprite(graphics, 99, i10, i6, 24);
                    } else {
                        graphics.setClip((PlayCanvas.screenWidth - b3) / 2, i6 - 2, b3, a2);
                        GameMenu.ITEM_LABELS.charAt(ScreenManager.slotOf(screen) + i5);
                        char charAt2 = GameMenu.ITEM_LABELS.charAt(ScreenManager.slotOf(screen) + i5);
                        int i7 = PlayCanvas.screenWidth / 2;
                        FontSet.getHeight((int) charAt);
                        DrawHelpers.drawBox(graphics, charAt2, i7, i6 - 2, charAt);
                    }
                    i3 = i6 + a2;
                }
            }
        }
        graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
    }

    private static void paintDetailPanel(Graphics graphics, int screen) {
        char charAt = GameMenu.SCREEN_FONTS.charAt(screen);
        int rowTop = GameMenu.topEdge;
        int clipLeft = GameMenu.leftEdge;
        int clipTop = GameMenu.topEdge;
        int i1 = GameMenu.rightEdge - GameMenu.leftEdge;
        int i2 = GameMenu.bottomEdge - GameMenu.topEdge;
        paintFrame(graphics);
        graphics.setClip(clipLeft, clipTop, i1, i2);
        graphics.setColor(15319043);
        int i3 = GameMenu.panelX + GameMenu.panelWidth / 2;
        int i4 = -1;
        int itemBase = ScreenManager.slotOf(screen);
        for (int row = GameMenu.scrollOffset; row < ScreenManager.countOf(screen) && rowTop <= GameMenu.bottomEdge; row++) {
            int i5 = 0;
            int itemBase2 = ScreenManager.slotOf(screen);
            if (ScreenManager.isFlagged(screen, row)) {
                i5 = 1;
                i4 = GameMenu.ITEM_CODES.charAt(itemBase2 + row);
            }
            int i6 = 0;
            if (ScreenManager.values[screen] == row) {
                i6 = 1;
            }
            if (i6 != 0 && i5 == 0) {
                paintSelectionArrows(graphics,
                        GameMenu.ITEM_LABELS.charAt(itemBase + row), i3, rowTop + FontSet.getHeight((int) charAt) / 2, charAt, false);
            }
            char charAt1 = GameMenu.ITEM_LABELS.charAt(itemBase + row);
            GameMenu.ITEM_LABELS.charAt(itemBase + row);
            DrawHelpers.drawBox(graphics, charAt1, i3, rowTop, charAt);
            if (GameMenu.ITEM_CODES.charAt(itemBase + row + 1) == '\u0018') {
                rowTop += GameMenu.rowHeight + 2;
            } else {
                rowTop += GameMenu.rowHeight;
            }
            if (i5 != 0) {
                int i7 = ScreenManager.slotOf(i4) + ScreenManager.values[i4];
                int i8 = rowTop;
                char charAt3 = GameMenu.ITEM_LABELS.charAt(i7);
                GameMenu.ITEM_LABELS.charAt(i7);
                int i9 = i6;
                int i10 = rowTop;
                char c1 = charAt3;
                DrawHelpers.drawText(graphics, TextRenderer.strings[c1], 0, TextRenderer.strings[c1].length(), i3, i10, 2, 2);
                if (i9 != 0) {
                    paintSelectionArrows(graphics, c1, i3, i10 + FontSet.getHeight(2) / 2, 2, false);
                }
                rowTop = i8 + (FontSet.getHeight(2) + 4);
            }
        }
    }

    private static void paintSelectionArrows(Graphics graphics, int textId, int centerX, int centerY, int font, boolean highlight) {
        GameRenderer.textBuffer.setLength(0);
        int textW;
        if (textId != 507) {
            textW = FontSet.measureBuffer(GameRenderer.textBuffer.append(TextRenderer.strings[textId]), font);
        } else {
            textW = FontSet.measureBuffer(GameRenderer.textBuffer.append('(').append(TextRenderer.strings[textId]).append(')'), font);
        }
        int a1 = PlayCanvas.getSpriteWidth(98);
        int b2 = PlayCanvas.getSpriteHeight(98);
        int leftX = centerX - 5 - textW / 2 - a1;
        int rightX = centerX + 5 + textW / 2;
        int frame4;
        if ((frame4 = GameMenu.animFrame4) >= 2) {
            frame4 = 4 - frame4;
        }
        int lx = leftX + frame4;
        if (highlight) {
            graphics.setColor(1318484);
            graphics.setClip(leftX, centerY - PlayCanvas.getSpriteHeight(98) / 2, a1 + 2, b2);
            graphics.fillRect(leftX, centerY - PlayCanvas.getSpriteHeight(98) / 2, a1 + 2, b2);
        }
        graphics.setClip(lx, centerY - PlayCanvas.getSpriteHeight(98) / 2, a1, b2);
        PlayCanvas.drawSprite(graphics, 98, lx, centerY, 6);
        int rx = rightX + 2 - frame4;
        if (highlight) {
            graphics.setColor(1318484);
            graphics.setClip(rightX, centerY - PlayCanvas.getSpriteHeight(98) / 2, a1 + 2, b2);
            graphics.fillRect(rightX, centerY - PlayCanvas.getSpriteHeight(98) / 2, a1 + 2, b2);
        }
        graphics.setClip(rx, centerY - PlayCanvas.getSpriteHeight(99) / 2, a1, b2);
        PlayCanvas.drawSprite(graphics, 99, rx, centerY, 6);
        graphics.setClip(GameMenu.leftEdge, GameMenu.topEdge, GameMenu.rightEdge - GameMenu.leftEdge, GameMenu.bottomEdge - GameMenu.topEdge);
    }

    private static boolean isSoftKeyVisible() {
        boolean visible = false;
        int left = GameMenu.SCREEN_TYPES.charAt(ScreenManager.currentId) == '\u0010'
                && GameMenu.SCREEN_TYPES.charAt(ScreenManager.actionCodes[ScreenManager.currentId]) == '@' ? 1 : 0;
        int special = ScreenManager.currentId == 57 ? 1 : 0;
        if ((GameMenu.SCREEN_TYPES.charAt(ScreenManager.currentId) == '@' || left != 0 || special != 0) && ScreenManager.currentId != 44) {
            visible = true;
        }
        return visible;
    }

    static void paintSoftKeys(Graphics graphics) {
        if (GameRenderer.repaintPending) {
            graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
            for (int i = 0; i < 2; i++) {
                int icon;
                if ((icon = ScreenManager.slotIcons[i]) != -1) {
                    int i2 = 2;
                    int i3 = 2;
                    char charAt = "\u0098\u0099".charAt(icon);
                    if (!isSoftKeyVisible()) {
                        i2 = 3;
                        i3 = 3;
                        charAt = "\u0098\u0099".charAt(icon);
                    }
                    int i4 = PlayCanvas.screenHeight - (PlayCanvas.getSpriteHeight(charAt) / 2 + i3);
                    int i5;
                    if ("\u0000\u0001".charAt(icon) == '\0') {
                        i5 = PlayCanvas.getSpriteWidth(charAt) / 2 + i2;
                    } else {
                        i5 = PlayCanvas.screenWidth - (PlayCanvas.getSpriteWidth(charAt) / 2 + i2);
                    }
                    if (ScreenManager.iconMode) {
                        PlayCanvas.drawSprite(graphics, charAt, i5, i4, 3);
                    } else if (isSoftKeyVisible()) {
                        int a1 = PlayCanvas.getSpriteWidth(charAt);
                        int b1 = PlayCanvas.getSpriteHeight(charAt);
                        HudPainter.drawEdgeIcon(graphics, i5 - a1 / 2, i4 - b1 / 2, a1, b1);
                    }
                }
            }
        }
    }

    static void paintStatusBar(Graphics graphics) {
        if (GameLoop.mode != 3 && GameCore.multiplier == 0) {
            return;
        }
        int centerX = PlayCanvas.screenWidth / 2;
        int a1 = FontSet.charWidth3(' ');
        int i1;
        if (GameLoop.mode == 3 && GameCore.streak == 0) {
            TextRenderer.drawStringId(graphics, 92, centerX, 55, 3, 2);
            i1 = 55 + FontSet.getHeight(3);
            TextRenderer.drawStringId(graphics, 93, centerX, i1, 3, 2);
            int b1 = FontSet.measureString(TextRenderer.strings[92], 3);
            Redraw.addRect((PlayCanvas.screenWidth - b1) / 2, 55, b1 + 1, FontSet.getHeight(3) << 1, true);
        } else {
            int i2 = 0 + (TextRenderer.measureNumber(Scoring.phaseCounter, 3, true) + a1 * 3 + FontSet.charWidth3('X')
                    + TextRenderer.measureNumber(GameCore.multiplier, 3, true) + FontSet.measureString(TextRenderer.strings[90], 3));
            int i3 = centerX - i2 / 2;
            TextRenderer.drawNumber(graphics, Scoring.phaseCounter, i3, 55, 3, 1, true);
            int i4 = i3 + (TextRenderer.measureNumber(Scoring.phaseCounter, 3, true) + a1);
            FontSet.drawHeightSample(graphics, i4);
            int i5 = i4 + (FontSet.charWidth3('X') + a1);
            TextRenderer.drawNumber(graphics, GameCore.multiplier, i5, 55, 3, 1, false);
            int i6 = i5 + (TextRenderer.measureNumber(GameCore.multiplier, 3, true) + a1);
            FontSet.drawString(graphics, TextRenderer.strings[90], i6);
            int i7 = Scoring.phaseCounter * Math.min(GameLoop.tickCounter, GameCore.multiplier);
            int i8 = (PlayCanvas.screenWidth - TextRenderer.measureNumber(i7, 3, true)) / 2;
            i1 = 55 + FontSet.getHeight(3);
            TextRenderer.drawNumber(graphics, i7, i8, i1, 3, 1, true);
            Redraw.addRect((PlayCanvas.screenWidth - i2) / 2, 55, i2 + 1, FontSet.getHeight(3) << 1, true);
        }
        int a2 = FontSet.getHeight(3);
        int i2 = i1 + a2;
        if (Scoring.stepBonus > 0) {
            GameRenderer.textBuffer.setLength(0);
            GameRenderer.textBuffer.append('+').append((Object) TextRenderer.formatNumber(Scoring.stepBonus)).append(' ').append(TextRenderer.strings[95]);
            int b1 = FontSet.measureBuffer(GameRenderer.textBuffer, 0);
            int i3 = (PlayCanvas.screenWidth - b1) / 2;
            i2 += a2;
            TextRenderer.drawBuffer(graphics, GameRenderer.textBuffer, GameRenderer.textBuffer.length(), i3, i2, 0, 1);
            Redraw.addRect(i3, i2, b1 + 1, FontSet.getHeight(0), true);
            a2 = FontSet.getHeight(0);
        }
        if (ActionQueue.isQueued(10) || ActionQueue.refreshPending) {
            int b1 = FontSet.measureString(TextRenderer.strings[192], 0);
            int i3 = (PlayCanvas.screenWidth - b1) / 2;
            int i4 = i2 + a2;
            TextRenderer.drawStringId(graphics, 192, i3, i4, 0, 1);
            Redraw.addRect(i3, i4, b1 + 1, FontSet.getHeight(0), true);
        }
    }

    private static void paintFrame(Graphics graphics) {
        int a1 = PlayCanvas.getSpriteWidth(44);
        int a2 = PlayCanvas.getSpriteWidth(45);
        int a3 = PlayCanvas.getSpriteWidth(42);
        int a4 = PlayCanvas.getSpriteWidth(43);
        int b1 = PlayCanvas.getSpriteHeight(44);
        int b2 = PlayCanvas.getSpriteHeight(45);
        int b3 = PlayCanvas.getSpriteHeight(42);
        int b4 = PlayCanvas.getSpriteHeight(43);
        int hSpan = GameMenu.panelWidth - a1 - a2;
        int hSpanBottom = GameMenu.panelWidth - a3 - a4;
        int vSpanLeft = GameMenu.panelHeight - b1 - b3;
        int vSpanRight = GameMenu.panelHeight - b2 - b4;
        int topTiles = hSpan / topBorderTile.getWidth();
        int topRem = hSpan % topBorderTile.getWidth();
        int bottomTiles = hSpanBottom / bottomBorderTile.getWidth();
        int bottomRem = hSpanBottom % bottomBorderTile.getWidth();
        int leftTiles = vSpanLeft / leftBorderTile.getHeight();
        int leftRem = vSpanLeft % leftBorderTile.getHeight();
        int rightTiles = vSpanRight / leftBorderTile.getHeight();
        int rightRem = vSpanRight % leftBorderTile.getHeight();
        graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
        int cornerX = GameMenu.panelX;
        int cornerY = GameMenu.panelY;
        PlayCanvas.drawSprite(graphics, 44, cornerX, cornerY, 20);
        PlayCanvas.drawSprite(graphics, 45, GameMenu.panelX + GameMenu.panelWidth, cornerY, 24);
        int cornerX2 = GameMenu.panelX;
        int bottomY = GameMenu.panelY + GameMenu.panelHeight;
        PlayCanvas.drawSprite(graphics, 42, cornerX2, bottomY, 36);
        PlayCanvas.drawSprite(graphics, 43, GameMenu.panelX + GameMenu.panelWidth, bottomY, 40);
        int i13 = GameMenu.panelX + a1;
        int d1 = GameMenu.panelY;
        for (int i14 = 0; i14 < topTiles; i14++) {
            PlayCanvas.drawSprite(graphics, 50, i13, d1, 20);
            i13 += topBorderTile.getWidth();
        }
        if (topRem > 0) {
            graphics.setClip(i13, d1, topRem, topBorderTile.getHeight());
            PlayCanvas.drawSprite(graphics, 50, i13, d1, 20);
        }
        graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
        int i14 = GameMenu.panelX + a3;
        int i15 = GameMenu.panelY + GameMenu.panelHeight - b3;
        for (int i16 = 0; i16 < bottomTiles; i16++) {
            PlayCanvas.drawImage(graphics, bottomBorderTile, i14, i15, 20);
            i14 += bottomBorderTile.getWidth();
        }
        if (bottomRem > 0) {
            graphics.setClip(i14, i15, bottomRem, bottomBorderTile.getHeight());
            PlayCanvas.drawImage(graphics, bottomBorderTile, i14, i15, 20);
        }
        graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
        int leftX = GameMenu.panelX;
        int i16 = GameMenu.panelY + b1;
        for (int i17 = 0; i17 < leftTiles; i17++) {
            PlayCanvas.drawImage(graphics, leftBorderTile, leftX, i16, 20);
            i16 += leftBorderTile.getHeight();
        }
        if (leftRem > 0) {
            graphics.setClip(leftX, i16, leftBorderTile.getWidth(), leftRem);
            PlayCanvas.drawImage(graphics, leftBorderTile, leftX, i16, 20);
        }
        graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
        int i17 = GameMenu.panelX + GameMenu.panelWidth - rightBorderTile.getWidth();
        int i18 = GameMenu.panelY + b1;
        for (int i19 = 0; i19 < rightTiles; i19++) {
            PlayCanvas.drawSprite(graphics, 144, i17, i18, 20);
            i18 += rightBorderTile.getHeight();
        }
        if (rightRem > 0) {
            graphics.setClip(i17, i18, rightBorderTile.getWidth(), rightRem);
            PlayCanvas.drawSprite(graphics, 144, i17, i18, 20);
        }
        int b5 = PlayCanvas.getSpriteHeight(44);
        int b6 = PlayCanvas.getSpriteHeight(42);
        int i19 = GameMenu.panelHeight - b5 - b6;
        int i20 = GameMenu.panelX + leftBorderTile.getWidth();
        int i21 = GameMenu.panelY + b5;
        graphics.setColor(1318484);
        graphics.setClip(i20, i21, GameMenu.panelWidth - leftBorderTile.getWidth() - rightBorderTile.getWidth(), i19);
        graphics.fillRect(graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight());
        // Scroll bar with arrow heads when not all rows fit
        if (GameMenu.visibleRows < GameMenu.itemCount) {
            graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
            graphics.setColor(14531955);
            int i22 = GameMenu.rightEdge + 6;
            int i23 = GameMenu.bottomEdge - GameMenu.topEdge;
            for (int i24 = 0; i24 < 5; i24++) {
                graphics.drawLine(i22 + 2 - i24 / 2, GameMenu.topEdge + 1 + i24, i22 + 2 + i24 / 2, GameMenu.topEdge + 1 + i24);
                graphics.drawLine(i22 + 2 - i24 / 2, GameMenu.topEdge + i23 - 1 - i24, i22 + 2 + i24 / 2, GameMenu.topEdge + i23 - 1 - i24);
            }
            int i24 = i23 - 10 - 4;
            int min = Math.min(GameMenu.visibleRows * i24 / GameMenu.itemCount, i23);
            graphics.fillRect(i22, GameMenu.topEdge + 5 + 2 + GameMenu.scrollOffset * (i24 - min) / (GameMenu.itemCount - GameMenu.visibleRows), 5, min);
        }
    }

    private static void paintCarouselItem(Graphics graphics, int i, int centerX, int topY, boolean selected, int screen) {
        int a1 = PlayCanvas.getSpriteWidth(40);
        int b1 = PlayCanvas.getSpriteHeight(40);
        int i4 = a1 - 3;
        int i5 = b1 - 3;
        int i6 = ByteUtils.countBits(GameCore.seqRefreshMask) / 5;
        int i7 = topY + b1 / 2;
        int i8 = centerX - a1 / 2;
        int length = GameMenu.POWER_SPRITES.length();
        if (i6 == 0) {
            length = GameMenu.POWER_SPRITES.length() - 1;
        }
        int abs = Math.abs(i % length);
        if (i < 0) {
            abs = Math.abs((length + i) % length);
        }
        graphics.setColor(GameCore.powerColors[abs]);
        graphics.fillRect(i8 + 1, i7 - i5 / 2, i4, i5);
        PlayCanvas.drawSprite(graphics, GameMenu.POWER_SPRITES.charAt(abs), i8 + a1 / 2, i7, 3);
        if (abs != GameCore.bonusCount && !selected) {
            PlayCanvas.drawImage(graphics, dimOverlayImage, i8 + a1 / 2, i7, 3);
            PlayCanvas.drawSprite(graphics, 107, i8, i7, 6);
        } else {
            DrawHelpers.drawFrameAt(graphics, 40, i8, i7, 6);
            if (GameLoop.mode == 3) {
                int i9 = 2;
                if (GameCore.bonusCount == 7 || GameCore.bonusCount == 10 || GameCore.bonusCount == 9 || GameCore.bonusCount == 6) {
                    i9 = 0;
                }
                GameMenu.ITEM_LABELS.charAt(ScreenManager.slotOf(screen));
                DrawHelpers.drawText(graphics, "12", GameMenu.subIndex, 1, i8 + i4 * 9 / 10, i7 - (i5 << 1) / 3, i9, 24);
            }
        }
        if (abs != GameMenu.POWER_SPRITES.length() - 1 && i6 < abs) {
            PlayCanvas.drawSprite(graphics, 130, i8 + a1 / 2, i7, 3);
        }
    }

    static void clearCache() {
        SplashScreen.logoImage = null;
    }

    static void initLayout() {
        for (int i = 0; i < "\u00b5\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf".length(); i++) {
            int b1;
            if ((b1 = FontSet.measureString(TextRenderer.strings["\u00b5\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf".charAt(i)], 3))
                    > maxLabelWidth) {
                maxLabelWidth = b1;
            }
        }
        if (maxLabelWidth % 2 == 1) {
            maxLabelWidth++;
        }
        panelWidth = maxLabelWidth + (PlayCanvas.getSpriteWidth(125) + PlayCanvas.getSpriteWidth(57) + 1 - 5 << 1);
        panelX = 2 + (124 - panelWidth) / 2;
        panelHeight = (PlayCanvas.getSpriteHeight(125) << 2) + (PlayCanvas.getSpriteHeight(104) / 2 << 1);
        panelY = 32 + (104 - panelHeight) / 2;
        leftEdgeImage = SplashScreen.createTiledImage(maxLabelWidth / 2, PlayCanvas.getSpriteHeight(66), 66, true);
        rightEdgeImage = SplashScreen.createTiledImage(maxLabelWidth / 2, PlayCanvas.getSpriteHeight(29), 29, true);
    }

    private static void paintIconButton(Graphics graphics, int icon, int left, int top, boolean raised) {
        if (icon == 4) {
            PlayCanvas.drawSprite(graphics, 39, left, top, 20);
            return;
        }
        int a1 = PlayCanvas.getSpriteWidth(149);
        if ((short) "\u0000\u0000\u0000\u0000".charAt(icon) < 0 && raised) {
            top -= (short) "\u0000\u0000\u0000\u0000".charAt(icon);
        }
        PlayCanvas.drawSprite(graphics, 149, left, top, 20);
        if ("\u0095\u0095\u0095\u0095".charAt(icon) != '\u0095') {
            PlayCanvas.drawSprite(graphics, "\u0095\u0095\u0095\u0095".charAt(icon), left + a1 / 2, top + (short) "\u0000\u0000\u0000\u0000".charAt(icon), 17);
        }
    }
}
