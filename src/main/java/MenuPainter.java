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
                int textY = midY + labelH / 2;
                TextRenderer.drawStringIdAt(graphics, "\u01ac\u01ad\u01ae\u01af".charAt(selected), PlayCanvas.screenWidth / 2, textY, GameMenu.SCREEN_FONTS.charAt(62), 2);
                int nextY = textY + GameMenu.rowHeight;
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
            String text = TextRenderer.strings[GameMenu.SCREEN_TITLES.charAt(screen)];
            int centerX = PlayCanvas.screenWidth / 2;
            int maxWidth = PlayCanvas.screenWidth - 4;
            char font = GameMenu.SCREEN_FONTS.charAt(screen);
            int firstWidth = FontSet.measureString(text, font);
            int length = text.length();
            // Split the title into two lines at the last break that fits
            if (firstWidth > maxWidth) {
                for (int i = text.length() - 1; i > 0; i--) {
                    if (TextRenderer.isWhitespace(text.charAt(i))
                            && (firstWidth = FontSet.measureSubstring(text, 0, i, font, false)) < maxWidth) {
                        length = i;
                        break;
                    }
                }
            }
            if (graphics != null) {
                FontSet.drawSubstring(graphics, text, 0, length, centerX - firstWidth / 2, 0, font, false);
            }
            int lineY = FontSet.getHeight(font) + 2;
            if (length != text.length()) {
                length++;
                int secondWidth = FontSet.measureSubstring(text, length, text.length() - length, font, false);
                if (graphics != null) {
                    FontSet.drawSubstring(graphics, text, length, text.length() - length, centerX - secondWidth / 2, lineY, font, false);
                }
                lineY += FontSet.getHeight(font) + 2;
            }
            int textY = lineY + FontSet.getHeight(GameMenu.SCREEN_FONTS.charAt(screen));
            int textX = (PlayCanvas.screenWidth - TextRenderer.pageWidth) / 2 + 5;
            graphics.setClip(textX, textY, TextRenderer.pageWidth, TextRenderer.pageHeight);
            if (screen == 9) {
                TextRenderer.drawTextAligned(graphics, textX, textY, 1);
            } else {
                TextRenderer.drawTextAligned(graphics, textX, textY, 2);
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
            if ((shown = GameCore.power) == GameMenu.POWER_SPRITES.length() - 1) {
                shown = 0;
            }
            int itemY = topBorderTile.getHeight();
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
                int valueOffset = (FontSet.getHeight(GameMenu.SCREEN_FONTS.charAt(screen)) - FontSet.getHeight(2)) / 2;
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
                int valueOffset = (FontSet.getHeight(GameMenu.SCREEN_FONTS.charAt(screen)) - FontSet.getHeight(2)) / 2;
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
                                    rowY + FontSet.getHeight(GameMenu.SCREEN_FONTS.charAt(screen)), GameMenu.rightEdge,
                                    rowY + FontSet.getHeight(GameMenu.SCREEN_FONTS.charAt(screen)));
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
                        if ((GameCore.levelsDoneMask & 1L << bit) != 0L) {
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
                        arrowY - FontSet.getHeight(GameMenu.SCREEN_FONTS.charAt(screenIndex)) / 2,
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
            int last = (first = GameCore.power - 1) + 2;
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
                char font = GameMenu.SCREEN_FONTS.charAt(38);
                int titleY = midY2 + cellH / 2;
                TextRenderer.drawStringIdAt(graphics, "\u01c1\u01c2\u01c3\u01c4\u01c5\u01c6\u01c7\u01c8\u01c9\u01ca\u01cb".charAt(GameCore.power), PlayCanvas.screenWidth / 2, titleY, 3, 2);
                int nameY = titleY + GameMenu.rowHeight;
                TextRenderer.drawStringIdAt(graphics, "\u00b5\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf"
                        .charAt(GameCore.power), PlayCanvas.screenWidth / 2, nameY, font, 2);
                int textY = nameY + GameMenu.rowHeight;
                TextRenderer.drawText(graphics, (PlayCanvas.screenWidth - TextRenderer.pageWidth) / 2, textY);
            }
            ScreenManager.dirtyFlags[ScreenManager.currentId] = false;
            return;
        }
        if (GameMenu.SCREEN_TYPES.charAt(ScreenManager.currentId) == '\u0010') {
            int screen = ScreenManager.currentId;
            char font;
            int lineH = FontSet.getHeight(font = GameMenu.SCREEN_FONTS.charAt(screen)) * 3 / 2;
            int centerX = PlayCanvas.screenWidth / 2;
            int startY = (PlayCanvas.screenHeight - (lineH << 1)) / 2;
            int nextY;
            if (ActionQueue.lastCommand > 1) {
                TextRenderer.drawStringId(graphics, 503, centerX, startY, font, 2);
                nextY = startY + lineH;
            } else {
                GameRenderer.textBuffer.setLength(0);
                GameRenderer.textBuffer.append(TextRenderer.strings[500]).append(' ').append((Object) TextRenderer.formatNumber(0));
                TextRenderer.drawBuffer(graphics, GameRenderer.textBuffer, GameRenderer.textBuffer.length(), centerX, startY, font, 2);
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
                TextRenderer.drawBuffer(graphics, GameRenderer.textBuffer, GameRenderer.textBuffer.length(), centerX, nextY, font, 2);
                nextY += lineH;
            }
            if (screen == 52) {
                TextRenderer.drawStringId(graphics, 501, centerX, nextY, font, 2);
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
            int lineHeight = FontSet.getHeight(0);
            int topWidth = FontSet.measureString(TextRenderer.strings[121], 0);
            int iconHeight = PlayCanvas.getSpriteHeight(149);
            int topY = (PlayCanvas.screenHeight - iconHeight) / 2 - lineHeight;
            int centerX = PlayCanvas.screenWidth / 2;
            TextRenderer.drawStringIdAt(graphics, 121, centerX, topY, 0, 2);
            Redraw.addRect(centerX - topWidth / 2, topY, topWidth, lineHeight, false);
            int iconY = topY + lineHeight;
            int iconWidth = PlayCanvas.getSpriteWidth(149);
            PlayCanvas.drawSprite(graphics, 149, centerX, iconY, 17);
            Redraw.addRect(centerX, iconY, iconWidth, iconHeight, false);
            int bottomWidth = FontSet.measureString(TextRenderer.strings[122], 0);
            int bottomY = iconY + iconHeight;
            TextRenderer.drawStringIdAt(graphics, 122, centerX, bottomY, 0, 2);
            Redraw.addRect(centerX - bottomWidth / 2, bottomY, bottomWidth, lineHeight, false);
            return;
        }
        if (GameMenu.SCREEN_TYPES.charAt(ScreenManager.currentId) == '\u0011') {
            boolean redraw = ScreenManager.dirtyFlags[ScreenManager.currentId];
            int centerX = PlayCanvas.screenWidth / 2;
            int centerY = PlayCanvas.screenHeight / 2;
            if (redraw) {
                graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
                graphics.setColor(0);
                graphics.fillRect(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
            }
            int height = FontSet.getHeight(3);
            int width = FontSet.measureString(TextRenderer.strings["\u0117\u0118\u0119\u011a\u011b\u011c\u011d\u011e\u011f\u0120\u0121\u0122\u0123\u0124\u0125\u0126\u0127\u0128\u0129\u012a\u012b\u012c\u012d\u012e\u012f\u0130\u0131\u0132\u0133\u0134\u0135\u0136\u0137\u0138\u0139\u013a\u013b\u013c\u013d\u013e\u013f\u0140\u0141\u0142\u0143\u0144\u0145\u0146\u0147\u0148\u0149\u014a\u014b\u014c\u014d"
                    .charAt(GameCore.level - 1)], 3);
            int left = centerX - width / 2;
            int top = centerY - height / 2;
            graphics.setColor(0);
            graphics.setClip(left, top, width, height);
            graphics.fillRect(left, top, width, height);
            TextRenderer.drawStringIdAt(graphics,
                    "\u0117\u0118\u0119\u011a\u011b\u011c\u011d\u011e\u011f\u0120\u0121\u0122\u0123\u0124\u0125\u0126\u0127\u0128\u0129\u012a\u012b\u012c\u012d\u012e\u012f\u0130\u0131\u0132\u0133\u0134\u0135\u0136\u0137\u0138\u0139\u013a\u013b\u013c\u013d\u013e\u013f\u0140\u0141\u0142\u0143\u0144\u0145\u0146\u0147\u0148\u0149\u014a\u014b\u014c\u014d"
                    .charAt(GameCore.level - 1), left, top, 3, 1);
            // Fade in and out by stacking the translucent shade image
            int shades = 0;
            if (GameMenu.pressCountdown < 30) {
                shades = 30 - GameMenu.pressCountdown;
            } else if (GameMenu.pressCountdown > 60) {
                shades = GameMenu.pressCountdown - 60;
            }
            for (int i = 0; i < shades; i++) {
                PlayCanvas.drawImage(graphics, shadeImage, left, top, 20);
            }
            ScreenManager.dirtyFlags[ScreenManager.currentId] = false;
        }
    }

    private static void paintOptionsPanel(Graphics graphics, int screen, boolean redraw) {
        int panelWidth = PlayCanvas.getSpriteWidth(150);
        int panelHeight = PlayCanvas.getSpriteHeight(150);
        int lineHeight = FontSet.getHeight(GameMenu.SCREEN_FONTS.charAt(screen));
        char font = GameMenu.SCREEN_FONTS.charAt(screen);
        int freeHeight = PlayCanvas.screenHeight - (panelHeight + (ScreenManager.countOf(screen) - 1) * (lineHeight << 1));
        graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
        int color = graphics.getColor();
        graphics.setColor(1318484);
        graphics.fillRect(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
        graphics.setColor(color);
        int panelY = freeHeight / 2;
        graphics.setClip((PlayCanvas.screenWidth - panelWidth) / 2, panelY, panelWidth, panelHeight);
        PlayCanvas.drawSprite(graphics, 150, PlayCanvas.screenWidth / 2, panelY, 17);
        if (!redraw) {
            int arrowWidth = PlayCanvas.getSpriteWidth(98);
            int arrowHeight = PlayCanvas.getSpriteHeight(98);
            int rowY = panelY + PlayCanvas.getSpriteHeight(150);
            int selected = ScreenManager.values[screen];
            for (int item = 0; item < ScreenManager.countOf(screen); item++) {
                if ((!GameMenu.repaintRequested || item != 4) && (GameMenu.repaintRequested || item != 5)) {
                    int itemY = rowY + lineHeight;
                    int labelWidth = FontSet.measureString(TextRenderer.strings[GameMenu.ITEM_LABELS.charAt(ScreenManager.slotOf(screen) + item)], font);
                    if (item == selected) {
                        int leftX = (PlayCanvas.screenWidth - (labelWidth + (arrowWidth + 8 << 1))) / 2;
                        int frame4;
                        if ((frame4 = GameMenu.animFrame4) >= 2) {
                            frame4 = 4 - frame4;
                        }
                        int arrowX = leftX + frame4;
                        graphics.setClip(arrowX, itemY, arrowWidth, arrowHeight);
                        PlayCanvas.drawSprite(graphics, 98, arrowX, itemY, 20);
                        graphics.setClip((PlayCanvas.screenWidth - labelWidth) / 2, itemY - 2, labelWidth, lineHeight);
                        char label = GameMenu.ITEM_LABELS.charAt(ScreenManager.slotOf(screen) + selected);
                        int centerX = PlayCanvas.screenWidth / 2;
                        DrawHelpers.drawBox(graphics, label, centerX, itemY - 2, font);
                        int rightX = PlayCanvas.screenWidth - leftX + 2 - frame4;
                        graphics.setClip(rightX - arrowWidth, itemY, arrowWidth, arrowHeight);
                        PlayCanvas.drawSprite(graphics, 99, rightX, itemY, 24);
                    } else {
                        graphics.setClip((PlayCanvas.screenWidth - labelWidth) / 2, itemY - 2, labelWidth, lineHeight);
                        char label = GameMenu.ITEM_LABELS.charAt(ScreenManager.slotOf(screen) + item);
                        int centerX = PlayCanvas.screenWidth / 2;
                        DrawHelpers.drawBox(graphics, label, centerX, itemY - 2, font);
                    }
                    rowY = itemY + lineHeight;
                }
            }
        }
        graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
    }

    private static void paintDetailPanel(Graphics graphics, int screen) {
        char font = GameMenu.SCREEN_FONTS.charAt(screen);
        int rowTop = GameMenu.topEdge;
        int clipLeft = GameMenu.leftEdge;
        int clipTop = GameMenu.topEdge;
        int clipWidth = GameMenu.rightEdge - GameMenu.leftEdge;
        int clipHeight = GameMenu.bottomEdge - GameMenu.topEdge;
        paintFrame(graphics);
        graphics.setClip(clipLeft, clipTop, clipWidth, clipHeight);
        graphics.setColor(15319043);
        int centerX = GameMenu.panelX + GameMenu.panelWidth / 2;
        int subScreen = -1;
        int itemBase = ScreenManager.slotOf(screen);
        for (int row = GameMenu.scrollOffset; row < ScreenManager.countOf(screen) && rowTop <= GameMenu.bottomEdge; row++) {
            int flagged = 0;
            if (ScreenManager.isFlagged(screen, row)) {
                flagged = 1;
                subScreen = GameMenu.ITEM_CODES.charAt(itemBase + row);
            }
            int selected = 0;
            if (ScreenManager.values[screen] == row) {
                selected = 1;
            }
            if (selected != 0 && flagged == 0) {
                paintSelectionArrows(graphics,
                        GameMenu.ITEM_LABELS.charAt(itemBase + row), centerX, rowTop + FontSet.getHeight(font) / 2, font, false);
            }
            char label = GameMenu.ITEM_LABELS.charAt(itemBase + row);
            DrawHelpers.drawBox(graphics, label, centerX, rowTop, font);
            if (GameMenu.ITEM_CODES.charAt(itemBase + row + 1) == '\u0018') {
                rowTop += GameMenu.rowHeight + 2;
            } else {
                rowTop += GameMenu.rowHeight;
            }
            if (flagged != 0) {
                int subItem = ScreenManager.slotOf(subScreen) + ScreenManager.values[subScreen];
                char subLabel = GameMenu.ITEM_LABELS.charAt(subItem);
                DrawHelpers.drawText(graphics, TextRenderer.strings[subLabel], 0, TextRenderer.strings[subLabel].length(), centerX, rowTop, 2, 2);
                if (selected != 0) {
                    paintSelectionArrows(graphics, subLabel, centerX, rowTop + FontSet.getHeight(2) / 2, 2, false);
                }
                rowTop += FontSet.getHeight(2) + 4;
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
        int arrowWidth = PlayCanvas.getSpriteWidth(98);
        int arrowHeight = PlayCanvas.getSpriteHeight(98);
        int leftX = centerX - 5 - textW / 2 - arrowWidth;
        int rightX = centerX + 5 + textW / 2;
        int frame4;
        if ((frame4 = GameMenu.animFrame4) >= 2) {
            frame4 = 4 - frame4;
        }
        int leftArrowX = leftX + frame4;
        if (highlight) {
            graphics.setColor(1318484);
            graphics.setClip(leftX, centerY - PlayCanvas.getSpriteHeight(98) / 2, arrowWidth + 2, arrowHeight);
            graphics.fillRect(leftX, centerY - PlayCanvas.getSpriteHeight(98) / 2, arrowWidth + 2, arrowHeight);
        }
        graphics.setClip(leftArrowX, centerY - PlayCanvas.getSpriteHeight(98) / 2, arrowWidth, arrowHeight);
        PlayCanvas.drawSprite(graphics, 98, leftArrowX, centerY, 6);
        int rightArrowX = rightX + 2 - frame4;
        if (highlight) {
            graphics.setColor(1318484);
            graphics.setClip(rightX, centerY - PlayCanvas.getSpriteHeight(98) / 2, arrowWidth + 2, arrowHeight);
            graphics.fillRect(rightX, centerY - PlayCanvas.getSpriteHeight(98) / 2, arrowWidth + 2, arrowHeight);
        }
        graphics.setClip(rightArrowX, centerY - PlayCanvas.getSpriteHeight(99) / 2, arrowWidth, arrowHeight);
        PlayCanvas.drawSprite(graphics, 99, rightArrowX, centerY, 6);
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
                    int marginX = 2;
                    int marginY = 2;
                    char sprite = "\u0098\u0099".charAt(icon);
                    if (!isSoftKeyVisible()) {
                        marginX = 3;
                        marginY = 3;
                        sprite = "\u0098\u0099".charAt(icon);
                    }
                    int y = PlayCanvas.screenHeight - (PlayCanvas.getSpriteHeight(sprite) / 2 + marginY);
                    int x;
                    if ("\u0000\u0001".charAt(icon) == '\0') {
                        x = PlayCanvas.getSpriteWidth(sprite) / 2 + marginX;
                    } else {
                        x = PlayCanvas.screenWidth - (PlayCanvas.getSpriteWidth(sprite) / 2 + marginX);
                    }
                    if (ScreenManager.iconMode) {
                        PlayCanvas.drawSprite(graphics, sprite, x, y, 3);
                    } else if (isSoftKeyVisible()) {
                        int width = PlayCanvas.getSpriteWidth(sprite);
                        int height = PlayCanvas.getSpriteHeight(sprite);
                        HudPainter.drawEdgeIcon(graphics, x - width / 2, y - height / 2, width, height);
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
        int spaceWidth = FontSet.statusCharWidth(' ');
        int secondLineY;
        if (GameLoop.mode == 3 && GameCore.streak == 0) {
            TextRenderer.drawStringId(graphics, 92, centerX, 55, 3, 2);
            secondLineY = 55 + FontSet.getHeight(3);
            TextRenderer.drawStringId(graphics, 93, centerX, secondLineY, 3, 2);
            int width = FontSet.measureString(TextRenderer.strings[92], 3);
            Redraw.addRect((PlayCanvas.screenWidth - width) / 2, 55, width + 1, FontSet.getHeight(3) << 1, true);
        } else {
            int lineWidth = (TextRenderer.measureNumber(Scoring.shotPoints, 3, true) + spaceWidth * 3 + FontSet.statusCharWidth('X')
                    + TextRenderer.measureNumber(GameCore.multiplier, 3, true) + FontSet.measureString(TextRenderer.strings[90], 3));
            int x = centerX - lineWidth / 2;
            TextRenderer.drawNumber(graphics, Scoring.shotPoints, x, 55, 3, 1, true);
            int timesX = x + (TextRenderer.measureNumber(Scoring.shotPoints, 3, true) + spaceWidth);
            FontSet.drawStatusTimesSign(graphics, timesX);
            int multiplierX = timesX + (FontSet.statusCharWidth('X') + spaceWidth);
            TextRenderer.drawNumber(graphics, GameCore.multiplier, multiplierX, 55, 3, 1, false);
            int labelX = multiplierX + (TextRenderer.measureNumber(GameCore.multiplier, 3, true) + spaceWidth);
            FontSet.drawStatusString(graphics, TextRenderer.strings[90], labelX);
            int total = Scoring.shotPoints * Math.min(GameLoop.tickCounter, GameCore.multiplier);
            int totalX = (PlayCanvas.screenWidth - TextRenderer.measureNumber(total, 3, true)) / 2;
            secondLineY = 55 + FontSet.getHeight(3);
            TextRenderer.drawNumber(graphics, total, totalX, secondLineY, 3, 1, true);
            Redraw.addRect((PlayCanvas.screenWidth - lineWidth) / 2, 55, lineWidth + 1, FontSet.getHeight(3) << 1, true);
        }
        int lineHeight = FontSet.getHeight(3);
        int y = secondLineY + lineHeight;
        if (Scoring.stepBonus > 0) {
            GameRenderer.textBuffer.setLength(0);
            GameRenderer.textBuffer.append('+').append((Object) TextRenderer.formatNumber(Scoring.stepBonus)).append(' ').append(TextRenderer.strings[95]);
            int width = FontSet.measureBuffer(GameRenderer.textBuffer, 0);
            int x = (PlayCanvas.screenWidth - width) / 2;
            y += lineHeight;
            TextRenderer.drawBuffer(graphics, GameRenderer.textBuffer, GameRenderer.textBuffer.length(), x, y, 0, 1);
            Redraw.addRect(x, y, width + 1, FontSet.getHeight(0), true);
            lineHeight = FontSet.getHeight(0);
        }
        if (ActionQueue.isQueued(10) || ActionQueue.refreshPending) {
            int width = FontSet.measureString(TextRenderer.strings[192], 0);
            int x = (PlayCanvas.screenWidth - width) / 2;
            int lineY = y + lineHeight;
            TextRenderer.drawStringId(graphics, 192, x, lineY, 0, 1);
            Redraw.addRect(x, lineY, width + 1, FontSet.getHeight(0), true);
        }
    }

    private static void paintFrame(Graphics graphics) {
        int topLeftWidth = PlayCanvas.getSpriteWidth(44);
        int topRightWidth = PlayCanvas.getSpriteWidth(45);
        int bottomLeftWidth = PlayCanvas.getSpriteWidth(42);
        int bottomRightWidth = PlayCanvas.getSpriteWidth(43);
        int topLeftHeight = PlayCanvas.getSpriteHeight(44);
        int topRightHeight = PlayCanvas.getSpriteHeight(45);
        int bottomLeftHeight = PlayCanvas.getSpriteHeight(42);
        int bottomRightHeight = PlayCanvas.getSpriteHeight(43);
        int hSpan = GameMenu.panelWidth - topLeftWidth - topRightWidth;
        int hSpanBottom = GameMenu.panelWidth - bottomLeftWidth - bottomRightWidth;
        int vSpanLeft = GameMenu.panelHeight - topLeftHeight - bottomLeftHeight;
        int vSpanRight = GameMenu.panelHeight - topRightHeight - bottomRightHeight;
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
        int bottomY = GameMenu.panelY + GameMenu.panelHeight;
        PlayCanvas.drawSprite(graphics, 42, cornerX, bottomY, 36);
        PlayCanvas.drawSprite(graphics, 43, GameMenu.panelX + GameMenu.panelWidth, bottomY, 40);
        int topX = GameMenu.panelX + topLeftWidth;
        int topY = GameMenu.panelY;
        for (int i = 0; i < topTiles; i++) {
            PlayCanvas.drawSprite(graphics, 50, topX, topY, 20);
            topX += topBorderTile.getWidth();
        }
        if (topRem > 0) {
            graphics.setClip(topX, topY, topRem, topBorderTile.getHeight());
            PlayCanvas.drawSprite(graphics, 50, topX, topY, 20);
        }
        graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
        int bottomRowX = GameMenu.panelX + bottomLeftWidth;
        int bottomRowY = GameMenu.panelY + GameMenu.panelHeight - bottomLeftHeight;
        for (int i = 0; i < bottomTiles; i++) {
            PlayCanvas.drawImage(graphics, bottomBorderTile, bottomRowX, bottomRowY, 20);
            bottomRowX += bottomBorderTile.getWidth();
        }
        if (bottomRem > 0) {
            graphics.setClip(bottomRowX, bottomRowY, bottomRem, bottomBorderTile.getHeight());
            PlayCanvas.drawImage(graphics, bottomBorderTile, bottomRowX, bottomRowY, 20);
        }
        graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
        int leftX = GameMenu.panelX;
        int leftY = GameMenu.panelY + topLeftHeight;
        for (int i = 0; i < leftTiles; i++) {
            PlayCanvas.drawImage(graphics, leftBorderTile, leftX, leftY, 20);
            leftY += leftBorderTile.getHeight();
        }
        if (leftRem > 0) {
            graphics.setClip(leftX, leftY, leftBorderTile.getWidth(), leftRem);
            PlayCanvas.drawImage(graphics, leftBorderTile, leftX, leftY, 20);
        }
        graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
        int rightX = GameMenu.panelX + GameMenu.panelWidth - rightBorderTile.getWidth();
        int rightY = GameMenu.panelY + topLeftHeight;
        for (int i = 0; i < rightTiles; i++) {
            PlayCanvas.drawSprite(graphics, 144, rightX, rightY, 20);
            rightY += rightBorderTile.getHeight();
        }
        if (rightRem > 0) {
            graphics.setClip(rightX, rightY, rightBorderTile.getWidth(), rightRem);
            PlayCanvas.drawSprite(graphics, 144, rightX, rightY, 20);
        }
        int topHeight = PlayCanvas.getSpriteHeight(44);
        int bottomHeight = PlayCanvas.getSpriteHeight(42);
        int fillHeight = GameMenu.panelHeight - topHeight - bottomHeight;
        int fillX = GameMenu.panelX + leftBorderTile.getWidth();
        int fillY = GameMenu.panelY + topHeight;
        graphics.setColor(1318484);
        graphics.setClip(fillX, fillY, GameMenu.panelWidth - leftBorderTile.getWidth() - rightBorderTile.getWidth(), fillHeight);
        graphics.fillRect(graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight());
        // Scroll bar with arrow heads when not all rows fit
        if (GameMenu.visibleRows < GameMenu.itemCount) {
            graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
            graphics.setColor(14531955);
            int barX = GameMenu.rightEdge + 6;
            int barHeight = GameMenu.bottomEdge - GameMenu.topEdge;
            for (int i = 0; i < 5; i++) {
                graphics.drawLine(barX + 2 - i / 2, GameMenu.topEdge + 1 + i, barX + 2 + i / 2, GameMenu.topEdge + 1 + i);
                graphics.drawLine(barX + 2 - i / 2, GameMenu.topEdge + barHeight - 1 - i, barX + 2 + i / 2, GameMenu.topEdge + barHeight - 1 - i);
            }
            int trackHeight = barHeight - 10 - 4;
            int thumbHeight = Math.min(GameMenu.visibleRows * trackHeight / GameMenu.itemCount, barHeight);
            graphics.fillRect(barX, GameMenu.topEdge + 5 + 2 + GameMenu.scrollOffset * (trackHeight - thumbHeight) / (GameMenu.itemCount - GameMenu.visibleRows), 5, thumbHeight);
        }
    }

    private static void paintCarouselItem(Graphics graphics, int i, int centerX, int topY, boolean selected, int screen) {
        int frameWidth = PlayCanvas.getSpriteWidth(40);
        int frameHeight = PlayCanvas.getSpriteHeight(40);
        int fillWidth = frameWidth - 3;
        int fillHeight = frameHeight - 3;
        int unlockedPowers = ByteUtils.countBits(GameCore.levelsDoneMask) / 5;
        int centerY = topY + frameHeight / 2;
        int left = centerX - frameWidth / 2;
        int length = GameMenu.POWER_SPRITES.length();
        if (unlockedPowers == 0) {
            length = GameMenu.POWER_SPRITES.length() - 1;
        }
        int power = Math.abs(i % length);
        if (i < 0) {
            power = Math.abs((length + i) % length);
        }
        graphics.setColor(GameCore.powerColors[power]);
        graphics.fillRect(left + 1, centerY - fillHeight / 2, fillWidth, fillHeight);
        PlayCanvas.drawSprite(graphics, GameMenu.POWER_SPRITES.charAt(power), left + frameWidth / 2, centerY, 3);
        if (power != GameCore.power && !selected) {
            PlayCanvas.drawImage(graphics, dimOverlayImage, left + frameWidth / 2, centerY, 3);
            PlayCanvas.drawSprite(graphics, 107, left, centerY, 6);
        } else {
            DrawHelpers.drawFrameAt(graphics, 40, left, centerY, 6);
            if (GameLoop.mode == 3) {
                int font = 2;
                if (GameCore.power == 7 || GameCore.power == 10 || GameCore.power == 9 || GameCore.power == 6) {
                    font = 0;
                }
                DrawHelpers.drawText(graphics, "12", GameMenu.subIndex, 1, left + fillWidth * 9 / 10, centerY - (fillHeight << 1) / 3, font, 24);
            }
        }
        if (power != GameMenu.POWER_SPRITES.length() - 1 && unlockedPowers < power) {
            PlayCanvas.drawSprite(graphics, 130, left + frameWidth / 2, centerY, 3);
        }
    }

    static void clearCache() {
        SplashScreen.logoImage = null;
    }

    static void initLayout() {
        for (int i = 0; i < "\u00b5\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf".length(); i++) {
            int width;
            if ((width = FontSet.measureString(TextRenderer.strings["\u00b5\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf".charAt(i)], 3))
                    > maxLabelWidth) {
                maxLabelWidth = width;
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
        int buttonWidth = PlayCanvas.getSpriteWidth(149);
        if ((short) "\u0000\u0000\u0000\u0000".charAt(icon) < 0 && raised) {
            top -= (short) "\u0000\u0000\u0000\u0000".charAt(icon);
        }
        PlayCanvas.drawSprite(graphics, 149, left, top, 20);
        if ("\u0095\u0095\u0095\u0095".charAt(icon) != '\u0095') {
            PlayCanvas.drawSprite(graphics, "\u0095\u0095\u0095\u0095".charAt(icon), left + buttonWidth / 2, top + (short) "\u0000\u0000\u0000\u0000".charAt(icon), 17);
        }
    }
}
