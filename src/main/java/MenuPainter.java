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
        topBorderTile = (Image) Assets.sprites[50].image;
        bottomBorderTile = (Image) Assets.sprites[49].image;
        leftBorderTile = (Image) Assets.sprites[143].image;
        rightBorderTile = (Image) Assets.sprites[144].image;
        int[] pixels = new int[720];
        int alpha = Math.min(125, 255) << 24;
        for (int i = 0; i < 720; i++) {
            pixels[i] = alpha;
        }
        dimOverlayImage = Image.createRGBImage(pixels, 30, 24, true);
        int shadeHeight;
        int[] shadePixels = new int[(shadeHeight = BitmapFont.getHeight(3)) * 100];
        int shadeColor = Math.min(8, 255) << 24;
        for (int i = 0; i < shadeHeight * 100; i++) {
            shadePixels[i] = shadeColor;
        }
        shadeImage = Image.createRGBImage(shadePixels, 100, shadeHeight, true);
    }

    static void paint(Graphics graphics) {
        int flags = 0;
        if (Screens.pendingFlags != Screens.appliedFlags) {
            flags = Screens.pendingFlags;
            Screens.appliedFlags = Screens.pendingFlags;
        }
        if ((flags & 0x20) != 0) {
            graphics.setClip(0, 0, Assets.MAX_X, Assets.MAX_Y);
            graphics.setColor(0);
            graphics.fillRect(0, 0, Assets.MAX_X, Assets.MAX_Y);
        }
        if ((flags & 0x40) != 0) {
            Hotspots.start();
            Engine.renderScene(graphics);
        }
        if ((flags & 1) != 0) {
            paintOptionsPanel(graphics, 2, true);
            Screens.screenDirty[Screens.screenId] = true;
        }
        if (Screens.screenId == 62) {
            boolean redraw = Screens.screenDirty[Screens.screenId];
            Graphics gc = graphics;
            if (redraw) {
                paintFrame(gc);
            }
            gc.setClip(0, 0, Assets.MAX_X, Assets.MAX_Y);
            int selected = Screens.cursorIndices[Screens.screenId];
            int frame6 = Menu.animFrame6;
            if (frame6 >= 3) {
                frame6 = 6 - frame6;
            }
            int iconH = Assets.getSpriteHeight(63);
            int iconW = Assets.getSpriteWidth(63) / 4;
            int labelW = Assets.getSpriteWidth(149);
            int labelH = Assets.getSpriteHeight(149);
            int blockW = labelW + 6;
            int rowY = Menu.contentTop + labelH / 2;
            int leftX = (Assets.MAX_X - blockW) / 2 - iconW;
            gc.setClip(leftX, rowY - iconH / 2, iconW, iconH);
            Draw.drawFramed(gc, 63, leftX - frame6 * iconW, rowY);
            gc.setClip(0, 0, Assets.MAX_X, Assets.MAX_Y);
            int topY = rowY - labelH / 2;
            int midX = leftX + (iconW + 3);
            int midY = topY + labelH / 2;
            if (redraw) {
                if ((Menu.menuFlags & 1 << selected) == 0) {
                    paintIconButton(gc, 4, midX, midY - labelH / 2, false);
                } else {
                    paintIconButton(gc, selected, midX, midY - labelH / 2, false);
                }
            }
            int shift = (3 - frame6) * iconW;
            int rightX = midX + (labelW + 3);
            gc.setClip(rightX, midY - iconH / 2, iconW, iconH);
            Draw.drawFramed(gc, 64, rightX - shift, midY);
            gc.setClip(0, 0, Assets.MAX_X, Assets.MAX_Y);
            if (redraw) {
                "".charAt(62);
                int textY = midY + labelH / 2;
                Text.drawStringIdAt(gc, "".charAt(selected), Assets.MAX_X / 2, textY, "".charAt(62), 2);
                int nextY = textY + (0 + Menu.rowHeight);
                Text.drawText(gc, (Assets.MAX_X - Text.pageWidth) / 2, nextY);
            }
            Screens.screenDirty[Screens.screenId] = false;
            return;
        }
        if ("".charAt(Screens.screenId) == '\u0001') {
            paintOptionsPanel(graphics, Screens.screenId, false);
            return;
        }
        if ("".charAt(Screens.screenId) == '\u0007'
                || "".charAt(Screens.screenId) == '\b') {
            paintDetailPanel(graphics, Screens.screenLinks[Screens.screenId]);
            return;
        }
        if ("".charAt(Screens.screenId) == '\u0002'
                || "".charAt(Screens.screenId) == '\t') {
            paintDetailPanel(graphics, Screens.screenId);
            return;
        }
        if ("".charAt(Screens.screenId) == '\u0003') {
            return;
        }
        if (("".charAt(Screens.screenId) == '\u0006'
                || "".charAt(Screens.screenId) == '\u0005')
                && Screens.screenDirty[Screens.screenId]) {
            int screen = Screens.screenId;
            Graphics gc = graphics;
            graphics.setColor(0);
            gc.fillRect(0, 0, Assets.MAX_X, Assets.MAX_Y);
            gc.setColor(16777215);
            String line = Text.strings["".charAt(screen)];
            int i1 = Assets.MAX_X / 2;
            int i2 = Assets.MAX_X - 4;
            char charAt = "".charAt(screen);
            int i3 = i2;
            int i4 = i1;
            String text = line;
            Graphics gc2 = gc;
            int a1 = BitmapFont.measureString(text, charAt);
            int length = text.length();
            // Split the title into two lines at the last break that fits
            if (a1 > i3) {
                for (int i5 = text.length() - 1; i5 > 0; i5--) {
                    if (Text.isWhitespace(text.charAt(i5))
                            && (a1 = BitmapFont.measureSubstring(text, 0, i5, charAt, false)) < i3) {
                        length = i5;
                        break;
                    }
                }
            }
            if (gc2 != null) {
                BitmapFont.drawSubstring(gc2, text, 0, length, i4 - a1 / 2, 0, charAt, false);
            }
            int i5 = 0 + (BitmapFont.getHeight((int) charAt) + 2);
            if (length != text.length()) {
                length++;
                int a2 = BitmapFont.measureSubstring(text, length, text.length() - length, charAt, false);
                if (gc2 != null) {
                    BitmapFont.drawSubstring(gc2, text, length, text.length() - length, i4 - a2 / 2, i5, charAt, false);
                }
                i5 += BitmapFont.getHeight((int) charAt) + 2;
            }
            int i6 = i5 + BitmapFont.getHeight((int) "".charAt(screen));
            int i7 = (Assets.MAX_X - Text.pageWidth) / 2 + 5;
            gc.setClip(i7, i6, Text.pageWidth, Text.pageHeight);
            if (screen == 9) {
                Text.drawTextAligned(gc, i7, i6, 1);
            } else {
                Text.drawTextAligned(gc, i7, i6, 2);
            }
            Screens.screenDirty[Screens.screenId] = false;
            return;
        }
        if ("".charAt(Screens.screenId) == '\n') {
            int screen = Screens.screenId;
            Graphics gc = graphics;
            graphics.setClip(0, 0, Assets.MAX_X, Assets.MAX_Y);
            gc.setColor(0);
            gc.fillRect(0, 0, Assets.MAX_X, Assets.MAX_Y);
            int textX = (Assets.MAX_X - Text.pageWidth) / 2;
            int textY = Menu.contentTop;
            if (Text.lineCount > Text.linesPerPage) {
                textX += 5;
            }
            paintFrame(gc);
            Text.drawTextAligned(gc, textX, textY, 2);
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
                int iconY = textY + Text.pageHeight;
                paintIconButton(gc, icon, textX + (Text.pageWidth - Assets.getSpriteWidth(149)) / 2, iconY, true);
            }
            return;
        }
        if ("".charAt(Screens.screenId) == '\u000f') {
            int screen = Screens.screenId;
            Graphics gc = graphics;
            graphics.setClip(0, 0, Assets.MAX_X, Assets.MAX_Y);
            gc.setColor(0);
            gc.fillRect(0, 0, Assets.MAX_X, Assets.MAX_Y);
            int textX = (Assets.MAX_X - Text.pageWidth) / 2;
            paintFrame(gc);
            int shown;
            if ((shown = Progress.bonusCount) == "".length() - 1) {
                shown = 0;
            }
            int itemY = 0 + topBorderTile.getHeight();
            paintCarouselItem(gc, shown, Assets.MAX_X / 2, itemY, true, screen);
            Text.drawTextAligned(gc, textX, itemY + (Assets.getSpriteHeight(40) + 10), 2);
            return;
        }
        if ("".charAt(Screens.screenId) == '\u000b') {
            Graphics gc = graphics;
            int textX = (Assets.MAX_X - Text.pageWidth) / 2;
            int textY = Menu.contentTop;
            if (Text.lineCount > Text.linesPerPage) {
                textX += 5;
            }
            paintFrame(gc);
            Text.drawTextAligned(gc, textX, textY, 2);
            return;
        }
        if ("".charAt(Screens.screenId) == '\f') {
            if (Screens.screenId != 8) {
                Overlay.paint(graphics);
            }
            if (Screens.screenId == 36 || Screens.screenId == 8) {
                int screen = Screens.screenId;
                Graphics gc = graphics;
                int rowY = Menu.contentTop;
                int valueOffset = (BitmapFont.getHeight((int) "".charAt(screen)) - BitmapFont.getHeight(2)) / 2;
                paintFrame(gc);
                gc.setClip(Menu.leftEdge, Menu.contentTop, Menu.rightEdge - Menu.leftEdge, Menu.bottomEdge - Menu.contentTop);
                gc.setColor(15319043);
                int itemBase = Screens.itemOffset(screen);
                int row = Menu.scrollOffset;
                for (; row < Screens.itemCount(screen) && rowY <= Menu.bottomEdge; rowY += Menu.rowHeight, row++) {
                    char label;
                    if ((label = "".charAt(itemBase + row)) == '\u007f') {
                        if (Session.mode == 0 && Stats.place <= 3) {
                            if (Stats.place == 1) {
                                label = '\u007f';
                            } else if (Stats.place == 2) {
                                label = '\u0080';
                            } else if (Stats.place == 3) {
                                label = '\u0081';
                            }
                        } else {
                            row++;
                            label = "".charAt(itemBase + row);
                        }
                    }
                    Text.drawStringIdAt(gc, label, Menu.leftEdge, rowY, "".charAt(screen), 1);
                    Text.drawNumber(gc, Stats.valueAt(screen, row, 0), Menu.rightEdge, rowY + valueOffset, 2, 3, true);
                }
                return;
            }
            if (Screens.screenId == 37) {
                int screen = Screens.screenId;
                Graphics gc = graphics;
                int rowY = Menu.contentTop;
                int valueOffset = (BitmapFont.getHeight((int) "".charAt(screen)) - BitmapFont.getHeight(2)) / 2;
                paintFrame(gc);
                gc.setClip(Menu.leftEdge, Menu.contentTop, Menu.rightEdge - Menu.leftEdge, Menu.bottomEdge - Menu.contentTop);
                gc.setColor(15319043);
                int areaWidth = Menu.rightEdge - Menu.leftEdge;
                int centerX = Menu.leftEdge + areaWidth / 2;
                int widest = 0;
                int itemBase = Screens.itemOffset(screen);
                for (int k = Menu.scrollOffset + 1; k < Screens.itemCount(screen); k++) {
                    int labelWidth;
                    if ((labelWidth = BitmapFont.stringWidth(Text.strings["".charAt(itemBase + k)],
                            "".charAt(screen))) > widest) {
                        widest = labelWidth;
                    }
                }
                int gap = (areaWidth - widest) / 2;
                int middleColumnX = Menu.leftEdge + widest + gap;
                int rowBase = Screens.itemOffset(screen);
                int row = Menu.scrollOffset;
                for (; row < Screens.itemCount(screen) && rowY <= Menu.bottomEdge; rowY += Menu.rowHeight, row++) {
                    if (row == 0) {
                        if (Menu.frameTick % 6 >= 2) {
                            Text.drawText(gc, centerX - Text.pageWidth / 2, rowY);
                        }
                    } else {
                        Text.drawStringIdAt(gc, "".charAt(rowBase + row), Menu.leftEdge, rowY, "".charAt(screen), 1);
                        Text.drawNumber(gc, Stats.valueAt(screen, row, 0), middleColumnX, rowY + valueOffset, 2, 3, true);
                        Text.drawNumber(gc, Stats.valueAt(screen, row, 1), Menu.rightEdge, rowY + valueOffset, 2, 3, true);
                        if (row == 1) {
                            gc.setColor(14531955);
                            gc.drawLine(Menu.leftEdge,
                                    rowY + BitmapFont.getHeight((int) "".charAt(screen)), Menu.rightEdge,
                                    rowY + BitmapFont.getHeight((int) "".charAt(screen)));
                        }
                    }
                }
                return;
            }
            return;
        }
        if ("".charAt(Screens.screenId) == '\r') {
            if (Screens.screenId == 7) {
                int screen = Screens.screenId;
                boolean redraw = Screens.screenDirty[Screens.screenId];
                int screenIndex = screen;
                Graphics gc = graphics;
                if (redraw) {
                    paintFrame(gc);
                }
                int buttonH = Assets.getSpriteHeight(84) / 4;
                int buttonW = Assets.getSpriteWidth(84);
                int iconH = Assets.getSpriteHeight(63);
                int iconW = Assets.getSpriteWidth(63) / 4;
                int fontH = BitmapFont.getHeight(0);
                int column = Menu.selectedLevel % 5;
                int page = Menu.selectedLevel / 5;
                Engine.textBuffer.setLength(0);
                Engine.textBuffer.append(page + 1).append('.').append(column + 1);
                int labelW = BitmapFont.bufferWidth(Engine.textBuffer, 0);
                int frame6;
                if ((frame6 = Menu.animFrame6) >= 3) {
                    frame6 = 6 - frame6;
                }
                int buttonX = (Assets.viewWidth - buttonW) / 2;
                int buttonY = Menu.bottomEdge - buttonH;
                gc.setClip(buttonX, buttonY, buttonW, buttonH);
                Assets.drawSprite(gc, 85, buttonX, buttonY - (3 - frame6) * buttonH, 20);
                gc.setClip(buttonX, buttonY - iconH - buttonH - 6, buttonW, buttonH);
                Assets.drawSprite(gc, 84, buttonX, buttonY - buttonH - iconH - 6 - frame6 * buttonH, 20);
                int leftX = buttonX - (iconW + 3);
                int arrowY = buttonY - (iconH + 3);
                gc.setClip(leftX, arrowY, iconW, iconH);
                Assets.drawSprite(gc, 63, leftX - frame6 * iconW, arrowY, 20);
                int labelX = leftX + (iconW + 3 + buttonW / 2);
                gc.setClip(labelX - labelW / 2, arrowY, labelW, fontH);
                Text.drawBuffer(gc, Engine.textBuffer, Engine.textBuffer.length(), labelX, arrowY,
                        "".charAt(screenIndex), 2);
                int rightX = labelX + (buttonW / 2 + 3);
                gc.setClip(rightX, arrowY, iconW, iconH);
                Assets.drawSprite(gc, 64, rightX - (3 - frame6) * iconW, arrowY, 20);
                int listBottom = arrowY;
                gc.setClip(0, 0, Assets.viewWidth, Assets.viewHeight);
                int titleH = BitmapFont.getHeight(3);
                int centerX = Assets.viewWidth / 2;
                int titleY = Menu.contentTop + titleH;
                Text.drawStringIdAt(gc,
                        "\u0117\u0118\u0119\u011a\u011b\u011c\u011d\u011e\u011f\u0120\u0121\u0122\u0123\u0124\u0125\u0126\u0127\u0128\u0129\u012a\u012b\u012c\u012d\u012e\u012f\u0130\u0131\u0132\u0133\u0134\u0135\u0136\u0137\u0138\u0139\u013a\u013b\u013c\u013d\u013e\u013f\u0140\u0141\u0142\u0143\u0144\u0145\u0146\u0147\u0148\u0149\u014a\u014b\u014c\u014d"
                        .charAt(Menu.selectedLevel), centerX, titleY, 3, 2);
                int listTop = titleY + titleH;
                int[] results = Progress.levelResults[Screens.cursorIndices[screenIndex]];
                int listX = Assets.viewWidth / 2;
                int listY = listTop;
                int listHeight = listBottom - listTop;
                gc.setClip(0, 0, Assets.MAX_X, Assets.MAX_Y);
                int step = (listHeight - 40) / 5;
                if (results[0] == 0) {
                    Text.drawTextAligned(gc, listX - Text.pageWidth / 2, listY + (listHeight - Text.pageHeight) / 2, 2);
                } else {
                    listY += 20;
                    for (int k = 0; k < 5; k++) {
                        if (results[k] > 0) {
                            Text.drawNumber(gc, results[k], listX, listY, "".charAt(Screens.screenId), 2, true);
                        }
                        listY += step;
                    }
                }
            } else {
                int screen = Screens.screenId;
                boolean redraw = Screens.screenDirty[Screens.screenId];
                int screenIndex = screen;
                Graphics gc = graphics;
                if (redraw) {
                    gc.setClip(0, 0, Assets.MAX_X, Assets.MAX_Y);
                    gc.setColor(0);
                    gc.fillRect(0, 0, Assets.MAX_X, Assets.MAX_Y);
                    paintFrame(gc);
                }
                int withHeader = screenIndex != 40 && screenIndex != 39 && (Session.mode != 2 || screenIndex != 44) ? 0 : 1;
                int rowY = Menu.contentTop;
                int page = Menu.selectedLevel / 5;
                int column = Menu.selectedLevel % 5;
                gc.setClip(0, 0, Assets.MAX_X, Assets.MAX_Y);
                int iconH = Assets.getSpriteHeight(63);
                int iconW = Assets.getSpriteWidth(63) / 4;
                if (withHeader != 0) {
                    int headerY = rowY + 1;
                    gc.setColor(1318484);
                    gc.setClip(Text.highlightLeft, headerY, Text.highlightRight - Text.highlightLeft,
                            BitmapFont.getHeight(Text.highlightFont));
                    gc.fillRect(gc.getClipX(), gc.getClipY(), gc.getClipWidth(), gc.getClipHeight());
                    Text.drawHighlight(gc, headerY);
                    gc.setClip(0, 0, Assets.viewWidth, Assets.viewHeight);
                    rowY += BitmapFont.getHeight(3);
                }
                int k = 0;
                int lineBottom;
                for (; k < 5 && rowY <= Menu.bottomEdge; rowY = lineBottom + Menu.rowHeight, k++) {
                    int isCursor = 0;
                    if (column == k) {
                        isCursor = 1;
                    }
                    int level = k + page * 5;
                    char label = '\u01fb';
                    if (Session.mode == 2) {
                        label = "\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8\u00f9\u00fa\u00fb\u00fc\u00fd\u00fe\u00ff\u0100\u0101\u0102"
                                .charAt(level);
                    } else {
                        int bit = level;
                        int hidden;
                        if ((Progress.seedState & 1L << bit) != 0L) {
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
                    int challengeDone = Session.mode == 2 && (Unlocks.flags & 1L << level) != 0L ? 1 : 0;
                    int marked = Session.mode != 2 && Progress.isLevelMarked(level) ? 1 : 0;
                    Engine.textBuffer.setLength(0);
                    if (label != '\u01fb') {
                        Engine.textBuffer.append(Text.strings[label]);
                    } else {
                        Engine.textBuffer.append('(').append(Text.strings[label]).append(')');
                    }
                    StringBuffer buffer = Engine.textBuffer;
                    int length = Engine.textBuffer.length();
                    Text.drawBufferRange(gc, buffer, 0, length, Assets.MAX_X / 2, rowY, 3, 2, false);
                    if (challengeDone != 0 || marked != 0) {
                        int halfWidth = BitmapFont.stringWidth(Text.strings[label], 3) / 2;
                        int marker = 111;
                        if (Session.mode == 2) {
                            marker = 53;
                        }
                        int markerLeft = Assets.MAX_X / 2 - halfWidth - 2;
                        int markerRight = Assets.MAX_X / 2 + halfWidth + 2;
                        int markerY = rowY + BitmapFont.getHeight(3) / 2;
                        if (isCursor == 1) {
                            // The cursor row's markers blink every ten frames
                            if (++blinkCounter >= '\n') {
                                blinkCounter = '\0';
                                blinkVisible = !blinkVisible;
                            }
                            if (!blinkVisible) {
                                int markerH = Assets.getSpriteHeight(marker);
                                int markerW = Assets.getSpriteWidth(marker);
                                int halfH = markerH / 2;
                                int clipX = gc.getClipX();
                                int clipY = gc.getClipY();
                                int clipWidth = gc.getClipWidth();
                                int clipHeight = gc.getClipHeight();
                                gc.setColor(1318484);
                                gc.setClip(markerLeft - markerW, markerY - halfH, markerW, markerH);
                                gc.fillRect(markerLeft - markerW, markerY - halfH, markerW, markerH);
                                gc.setClip(markerRight, markerY - halfH, markerW, markerH);
                                gc.fillRect(markerRight, markerY - halfH, markerW, markerH);
                                gc.setClip(clipX, clipY, clipWidth, clipHeight);
                            } else {
                                Assets.drawSprite(gc, marker, markerLeft, markerY, 10);
                                Assets.drawSprite(gc, marker, markerRight, markerY, 6);
                            }
                        } else {
                            Assets.drawSprite(gc, marker, markerLeft, markerY, 10);
                            Assets.drawSprite(gc, marker, markerRight, markerY, 6);
                        }
                    }
                    if (Session.mode != 2 && isCursor != 0 && !Progress.isLevelMarked(level)) {
                        paintSelectionArrows(gc, label, Assets.MAX_X / 2, rowY + BitmapFont.getHeight(3) / 2, 3, true);
                    }
                    lineBottom = rowY + BitmapFont.getHeight(3);
                    if (Session.mode == 2) {
                        short goal;
                        char goalLabel;
                        if ((goal = (short) "".charAt(level)) == -1) {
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
                            paintSelectionArrows(gc, goalLabel, Assets.MAX_X / 2, lineBottom + BitmapFont.getHeight(0) / 2, 0, true);
                        }
                        Text.drawStringIdAt(gc, goalLabel, Assets.MAX_X / 2, lineBottom, 0, 2);
                    }
                }
                Engine.textBuffer.setLength(0);
                Engine.textBuffer.append(page + 1).append('.').append(column + 1);
                int leftArrowX = (Assets.MAX_X - Engine.textBuffer.length()) / 2 - (iconW << 1);
                int arrowY = rowY + iconH / 2;
                if (Menu.selectedLevel > 4) {
                    gc.setClip(leftArrowX, arrowY - iconH / 2, iconW, iconH);
                }
                int rightArrowX = (Assets.MAX_X + Engine.textBuffer.length()) / 2 + iconW;
                if (Menu.selectedLevel < 50) {
                    gc.setClip(rightArrowX, arrowY - iconH / 2, iconW, iconH);
                }
                gc.setClip(0, 0, Assets.MAX_X, Assets.MAX_Y);
                int centerX = Assets.MAX_X / 2;
                Text.drawBuffer(gc, Engine.textBuffer, Engine.textBuffer.length(), centerX,
                        arrowY - BitmapFont.getHeight((int) "".charAt(screenIndex)) / 2,
                        "".charAt(screenIndex), 2);
            }
            Screens.screenDirty[Screens.screenId] = false;
            return;
        }
        if ("".charAt(Screens.screenId) == '\u000e') {
            int screen = Screens.screenId;
            boolean redraw = Screens.screenDirty[Screens.screenId];
            int screenIndex = screen;
            Graphics gc = graphics;
            int scrolling = !redraw && Menu.swipeVelocity != 0 ? 1 : 0;
            int iconH = Assets.getSpriteHeight(63);
            int iconW = Assets.getSpriteWidth(63) / 4;
            int frame6 = Menu.animFrame6;
            if (frame6 >= 3) {
                frame6 = 6 - frame6;
            }
            if (redraw) {
                paintFrame(gc);
            }
            gc.setClip(0, 0, Assets.MAX_X, Assets.MAX_Y);
            int cellW = Assets.getSpriteWidth(40);
            int cellH = Assets.getSpriteHeight(40);
            int cellStep = cellW + 2;
            int rowWidth = cellW * 3 + 8;
            int midY = Menu.contentTop + cellH / 2;
            int leftX = (Assets.MAX_X - rowWidth) / 2 - iconW;
            gc.setClip(leftX, midY - iconH / 2, iconW, iconH);
            Draw.drawFramed(gc, 63, leftX - frame6 * iconW, midY);
            gc.setClip(0, 0, Assets.MAX_X, Assets.MAX_Y);
            int topY = midY - cellH / 2;
            int cellX = leftX + (iconW + 3);
            int first;
            int last = (first = Progress.bonusCount - 1) + 2;
            gc.clipRect(cellX - 3, topY, rowWidth, cellH);
            if (scrolling != 0) {
                gc.setColor(1318484);
                gc.fillRect(cellX - 3, topY, rowWidth, cellH);
            }
            int scrollPixels = 0;
            if (Menu.swipeVelocity != 0) {
                scrollPixels = Menu.swipeOffset;
                if (Menu.swipeVelocity < 0) {
                    last = (first = Menu.swipeStart - 1) + 3;
                } else {
                    cellX -= cellStep;
                    last = (first = Menu.swipeStart - 2) + 3;
                }
            }
            for (int k = first; k <= last; k++) {
                if (redraw || scrolling != 0) {
                    paintCarouselItem(gc, k, cellX + scrollPixels + cellW / 2, topY, false, screenIndex);
                }
                cellX += cellStep;
            }
            int midY2 = topY + cellH / 2;
            int shift = (3 - frame6) * iconW;
            int rightX = (Assets.MAX_X + rowWidth) / 2;
            gc.setClip(rightX, midY2 - iconH / 2, iconW, iconH);
            Draw.drawFramed(gc, 64, rightX - shift, midY2);
            gc.setClip(0, 0, Assets.MAX_X, Assets.MAX_Y);
            if (redraw) {
                char charAt = "".charAt(38);
                int i16 = midY2 + cellH / 2;
                Text.drawStringIdAt(gc, "".charAt(Progress.bonusCount), Assets.MAX_X / 2, i16, 3, 2);
                int i17 = i16 + Menu.rowHeight;
                Text.drawStringIdAt(gc, "\u00b5\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf"
                        .charAt(Progress.bonusCount), Assets.MAX_X / 2, i17, charAt, 2);
                int i18 = i17 + (0 + Menu.rowHeight);
                Text.drawText(gc, (Assets.MAX_X - Text.pageWidth) / 2, i18);
            }
            Screens.screenDirty[Screens.screenId] = false;
            return;
        }
        if ("".charAt(Screens.screenId) == '\u0010') {
            int screen = Screens.screenId;
            Graphics gc = graphics;
            char charAt;
            int lineH = BitmapFont.getHeight((int) (charAt = "".charAt(screen))) * 3 / 2;
            int centerX = Assets.MAX_X / 2;
            int startY = (Assets.MAX_Y - (lineH << 1)) / 2;
            int nextY;
            if (Actions.lastCommand > 1) {
                Text.drawStringId(gc, 503, centerX, startY, charAt, 2);
                nextY = startY + lineH;
            } else {
                Engine.textBuffer.setLength(0);
                Engine.textBuffer.append(Text.strings[500]).append(' ').append((Object) Text.formatNumber(0));
                Text.drawBuffer(gc, Engine.textBuffer, Engine.textBuffer.length(), centerX, startY, charAt, 2);
                nextY = startY + lineH;
            }
            int turns;
            if (Actions.currentAction == 9) {
                turns = Actions.currentTurns;
            } else {
                turns = Actions.queuedTurns;
            }
            if (turns > 0) {
                Engine.textBuffer.setLength(0);
                Engine.textBuffer.append(Text.strings[502]).append(' ').append(turns);
                Text.drawBuffer(gc, Engine.textBuffer, Engine.textBuffer.length(), centerX, nextY, charAt, 2);
                nextY += lineH;
            }
            if (screen == 52) {
                Text.drawStringId(gc, 501, centerX, nextY, charAt, 2);
            }
            return;
        }
        if ("".charAt(Screens.screenId) == '\u0012') {
            Graphics gc = graphics;
            int cornerW = Assets.getSpriteWidth(133);
            int cornerH = Assets.getSpriteHeight(133) / 2;
            int edgeW = Assets.getSpriteWidth(104);
            int edgeH = Assets.getSpriteHeight(104) / 2;
            int sideW = Assets.getSpriteWidth(57);
            int sideH = Assets.getSpriteHeight(57) / 2;
            int shineH = Assets.getSpriteHeight(147);
            int edgeTiles = (panelWidth - (cornerW << 1)) / edgeW;
            int edgeRest = panelWidth - edgeTiles * edgeW - (cornerW << 1);
            int blinkOn = 0;
            if (!Menu.touchReleased && Screens.frameCounter % 2 == 0) {
                Menu.animTimer2++;
            }
            if (Menu.animTimer2 >= 10) {
                Menu.animTimer2 = 0;
            }
            // Fold the 0..9 timer into a 0..5..0 pulse, also for the previous frame
            int pulse;
            if ((pulse = Menu.animTimer2) >= 5) {
                pulse = 10 - pulse;
            }
            int prevPulse;
            if ((prevPulse = (Menu.animTimer2 + 10 - 1) % 10) >= 5) {
                prevPulse = 10 - prevPulse;
            }
            if (Menu.animPhase != 2 && Menu.animPhase != 3) {
                if (Menu.animPhase == 4) {
                    pulse = prevPulse = Menu.choiceA + 1;
                }
            } else {
                pulse = prevPulse = Menu.choiceA + 1;
                if (Menu.animTimer % 4 >= 2) {
                    blinkOn = 1;
                }
            }
            if (Menu.redrawNeeded) {
                gc.setColor(0);
                gc.setClip(panelX + sideW, panelY + edgeH, panelWidth - (sideW << 1), panelHeight - edgeH * 2);
                gc.fillRect(panelX + sideW, panelY + edgeH, panelWidth - (sideW << 1), panelHeight - edgeH * 2);
            }
            if (Menu.redrawNeeded) {
                int leftX = panelX + cornerW;
                int rightX = panelX + panelWidth - cornerW - 1;
                int top = panelY;
                for (int k = 0; k < edgeRest / 2; k++) {
                    gc.setClip(leftX, top, 1, shineH);
                    Assets.drawSprite(gc, 147, leftX, top, 20);
                    gc.setClip(rightX, top, 1, shineH);
                    Assets.drawSprite(gc, 147, rightX, top, 20);
                    gc.setClip(leftX, top + panelHeight - shineH, 1, shineH);
                    Assets.drawSprite(gc, 148, leftX, top + panelHeight, 36);
                    gc.setClip(rightX, top + panelHeight - shineH, 1, shineH);
                    Assets.drawSprite(gc, 148, rightX, top + panelHeight, 36);
                    leftX++;
                    rightX--;
                }
                if (edgeRest % 2 == 1) {
                    gc.setClip(rightX, top, 1, shineH);
                    Assets.drawSprite(gc, 147, rightX, top, 20);
                    gc.setClip(rightX, top + panelHeight - shineH, 1, shineH);
                    Assets.drawSprite(gc, 148, rightX, top + panelHeight, 36);
                }
            }
            int topShift;
            if (pulse != 0 && (Menu.animPhase != 3 || blinkOn == 0)) {
                topShift = 0;
            } else {
                topShift = edgeH;
            }
            int bottomShift = 0;
            if (pulse == 5 || Menu.animPhase == 3 && blinkOn != 0) {
                bottomShift = edgeH;
            }
            int edgeX = panelX + cornerW + edgeRest / 2;
            int top = panelY;
            for (int k = 0; k < edgeTiles; k++) {
                if (pulse == 0 || prevPulse == 0 || Menu.redrawNeeded) {
                    gc.setClip(edgeX, top, edgeW, edgeH);
                    Assets.drawSprite(gc, 104, edgeX, top - topShift, 20);
                }
                if (pulse == 5 || prevPulse == 5 || Menu.redrawNeeded) {
                    gc.setClip(edgeX, top + panelHeight - edgeH, edgeW, edgeH);
                    Assets.drawSprite(gc, 105, edgeX, top + panelHeight + bottomShift, 36);
                }
                edgeX += edgeW;
            }
            int sideX = panelX;
            int sideY = panelY + edgeH;
            for (int row = 0; row < 4; row++) {
                if (pulse != row + 1 && prevPulse != row + 1 && !Menu.redrawNeeded) {
                    sideY += sideH;
                } else {
                    int sideShift;
                    if (Menu.animPhase == 3 && (blinkOn != 0 || pulse == row + 1)
                            || (Menu.animPhase == 1 || Menu.animPhase != 1 && blinkOn != 0) && pulse == row + 1) {
                        sideShift = sideH;
                    } else {
                        sideShift = 0;
                    }
                    gc.setClip(sideX, sideY, sideW, sideH);
                    Assets.drawSprite(gc, 57, sideX, sideY - sideShift, 20);
                    gc.setClip(sideX + panelWidth - sideW, sideY, sideW, sideH);
                    Assets.drawSprite(gc, 58, sideX + panelWidth - sideW, sideY - sideShift, 20);
                    sideY += sideH;
                }
            }
            int cornerX = panelX;
            int cornerY = panelY;
            if (pulse == 0 || prevPulse == 0 || Menu.redrawNeeded) {
                int shift;
                if (pulse != 0 && (Menu.animPhase != 3 || blinkOn == 0)) {
                    shift = 0;
                } else {
                    shift = cornerH;
                }
                gc.setClip(cornerX, cornerY, cornerW, cornerH);
                Assets.drawSprite(gc, 133, cornerX, cornerY - shift, 20);
                gc.setClip(cornerX + panelWidth - cornerW, cornerY, cornerW, cornerH);
                Assets.drawSprite(gc, 134, cornerX + panelWidth, cornerY - shift, 24);
            }
            if (pulse == 5 || prevPulse == 5 || Menu.redrawNeeded) {
                int shift;
                if (pulse != 5 && (Menu.animPhase != 3 || blinkOn == 0)) {
                    shift = 0;
                } else {
                    shift = cornerH;
                }
                gc.setClip(cornerX, cornerY + panelHeight - cornerH, cornerW, cornerH);
                Assets.drawSprite(gc, 135, cornerX, cornerY + panelHeight + shift, 36);
                gc.setClip(cornerX + panelWidth - cornerW, cornerY + panelHeight - cornerH, cornerW, cornerH);
                Assets.drawSprite(gc, 136, cornerX + panelWidth, cornerY + panelHeight + shift, 40);
            }
            int flashing = blinkOn == 0 && Menu.animPhase != 3 && Menu.animPhase != 4 ? 0 : 1;
            int halfEdgeH = Assets.getSpriteHeight(104) / 2;
            int sideW2 = Assets.getSpriteWidth(57);
            int capW = Assets.getSpriteWidth(125);
            int capH = Assets.getSpriteHeight(125);
            int highlightRows = Menu.animPhase != 1 && (Menu.animPhase == 1 || flashing == 0) ? 0 : 1;
            int rowY = panelY + halfEdgeH;
            for (int row = 0; row < 4; row++) {
                int rowNumber = row + 1;
                if (pulse != rowNumber && prevPulse != rowNumber && !Menu.redrawNeeded) {
                    rowY += capH;
                } else {
                    int lit = 0;
                    if (highlightRows != 0 && pulse == rowNumber) {
                        lit = 1;
                        if (Menu.animPhase == 1 && Menu.animTimer > 25 && row == Menu.choiceA) {
                            Menu.touchReleased = true;
                        }
                    }
                    int capX = panelX + sideW2 + 1;
                    gc.setClip(capX, rowY, capW, capH);
                    Assets.drawSprite(gc, 125, capX, rowY, 20);
                    if (lit != 0) {
                        gc.setClip(capX, rowY, capW, capH);
                        Assets.drawSprite(gc, 46, capX + capW, rowY + capH / 2, 10);
                    }
                    int barX = capX + (capW - 5);
                    gc.setClip(barX, rowY, maxLabelWidth, capH);
                    Assets.drawImage(gc, rightEdgeImage, barX, rowY, 20);
                    if (rightEdgeImage.getWidth() < maxLabelWidth) {
                        Assets.drawImage(gc, rightEdgeImage, barX + rightEdgeImage.getWidth(), rowY, 20);
                    }
                    if (lit != 0) {
                        Assets.drawImage(gc, leftEdgeImage, barX, rowY + rightEdgeImage.getHeight() / 2, 6);
                        if (leftEdgeImage.getWidth() < maxLabelWidth) {
                            Assets.drawImage(gc, leftEdgeImage, barX + leftEdgeImage.getWidth(),
                                    rowY + rightEdgeImage.getHeight() / 2, 6);
                        }
                    }
                    int endCapX = barX + (maxLabelWidth - 5);
                    gc.setClip(endCapX, rowY, capW, capH);
                    Assets.drawSprite(gc, 126, endCapX, rowY, 20);
                    if (lit != 0) {
                        gc.setClip(endCapX, rowY, capW, capH);
                        Assets.drawSprite(gc, 47, endCapX, rowY + capH / 2, 6);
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
                                .charAt(Menu.choiceB);
                    }
                    int textX = endCapX + (5 - maxLabelWidth);
                    gc.setClip(textX, rowY, maxLabelWidth, capH);
                    Text.drawStringIdAt(gc, label, textX + maxLabelWidth / 2, rowY + (capH - BitmapFont.getHeight(3)) / 2, 3, 2);
                    rowY += capH;
                }
            }
            gc.setClip(0, 0, 124, 104);
            if (Menu.redrawNeeded) {
                Menu.redrawNeeded = false;
            }
            gc.setClip(0, 0, 124, 104);
            return;
        }
        if ("".charAt(Screens.screenId) == '\u0013') {
            Graphics gc = graphics;
            graphics.setClip(0, 0, Assets.MAX_X, Assets.MAX_Y);
            int a1 = BitmapFont.getHeight(0);
            int b1 = BitmapFont.stringWidth(Text.strings[121], 0);
            int b2 = Assets.getSpriteHeight(149);
            int i1 = (Assets.MAX_Y - b2) / 2 - a1;
            int i2 = Assets.MAX_X / 2;
            Text.drawStringIdAt(gc, 121, i2, i1, 0, 2);
            Hotspots.addRect(i2 - b1 / 2, i1, b1, a1, false);
            int i3 = i1 + a1;
            int b3 = Assets.getSpriteHeight(149);
            int a2 = Assets.getSpriteWidth(149);
            Assets.drawSprite(gc, 149, i2, i3, 17);
            Hotspots.addRect(i2, i3, a2, b3, false);
            int b4 = BitmapFont.stringWidth(Text.strings[122], 0);
            int i4 = i3 + b2;
            Text.drawStringIdAt(gc, 122, i2, i4, 0, 2);
            Hotspots.addRect(i2 - b4 / 2, i4, b4, a1, false);
            return;
        }
        if ("".charAt(Screens.screenId) == '\u0011') {
            boolean redraw = Screens.screenDirty[Screens.screenId];
            int i1 = Assets.viewWidth / 2;
            int i2 = Assets.viewHeight / 2;
            int i3 = i1;
            boolean z2 = redraw;
            Graphics gc = graphics;
            if (z2) {
                gc.setClip(0, 0, Assets.MAX_X, Assets.MAX_Y);
                gc.setColor(0);
                gc.fillRect(0, 0, Assets.MAX_X, Assets.MAX_Y);
            }
            int a1 = BitmapFont.getHeight(3);
            int b1 = BitmapFont.stringWidth(Text.strings["\u0117\u0118\u0119\u011a\u011b\u011c\u011d\u011e\u011f\u0120\u0121\u0122\u0123\u0124\u0125\u0126\u0127\u0128\u0129\u012a\u012b\u012c\u012d\u012e\u012f\u0130\u0131\u0132\u0133\u0134\u0135\u0136\u0137\u0138\u0139\u013a\u013b\u013c\u013d\u013e\u013f\u0140\u0141\u0142\u0143\u0144\u0145\u0146\u0147\u0148\u0149\u014a\u014b\u014c\u014d"
                    .charAt(Progress.levelCount - 1)], 3);
            int i4 = i3 - b1 / 2;
            int i5 = i2 - a1 / 2;
            gc.setColor(0);
            gc.setClip(i4, i5, b1, a1);
            gc.fillRect(i4, i5, b1, a1);
            Text.drawStringIdAt(gc,
                    "\u0117\u0118\u0119\u011a\u011b\u011c\u011d\u011e\u011f\u0120\u0121\u0122\u0123\u0124\u0125\u0126\u0127\u0128\u0129\u012a\u012b\u012c\u012d\u012e\u012f\u0130\u0131\u0132\u0133\u0134\u0135\u0136\u0137\u0138\u0139\u013a\u013b\u013c\u013d\u013e\u013f\u0140\u0141\u0142\u0143\u0144\u0145\u0146\u0147\u0148\u0149\u014a\u014b\u014c\u014d"
                    .charAt(Progress.levelCount - 1), i4, i5, 3, 1);
            // Fade in and out by stacking the translucent shade image
            int i6 = 0;
            if (Menu.tickCount < 30) {
                i6 = 30 - Menu.tickCount;
            } else if (Menu.tickCount > 60) {
                i6 = Menu.tickCount - 60;
            }
            for (int i7 = 0; i7 < i6; i7++) {
                Assets.drawImage(gc, shadeImage, i4, i5, 20);
            }
            Screens.screenDirty[Screens.screenId] = false;
        }
    }

    private static void paintOptionsPanel(Graphics graphics, int screen, boolean redraw) {
        int a1 = Assets.getSpriteWidth(150);
        int b1 = Assets.getSpriteHeight(150);
        int a2 = BitmapFont.getHeight((int) "".charAt(screen));
        char charAt = "".charAt(screen);
        int i1 = Assets.viewHeight - (b1 + (Screens.itemCount(screen) - 1) * (a2 << 1));
        graphics.setClip(0, 0, Assets.viewWidth, Assets.viewHeight);
        int color = graphics.getColor();
        graphics.setColor(1318484);
        graphics.fillRect(0, 0, Assets.viewWidth, Assets.viewHeight);
        graphics.setColor(color);
        int i2 = i1 / 2;
        graphics.setClip((Assets.viewWidth - a1) / 2, i2, a1, b1);
        Assets.drawSprite(graphics, 150, Assets.viewWidth / 2, i2, 17);
        if (!redraw) {
            int a3 = Assets.getSpriteWidth(98);
            int b2 = Assets.getSpriteHeight(98);
            int i3 = i2 + Assets.getSpriteHeight(150);
            int selected = Screens.cursorIndices[screen];
            for (int i5 = 0; i5 < Screens.itemCount(screen); i5++) {
                if ((!Menu.extraOptionEnabled || i5 != 4) && (Menu.extraOptionEnabled || i5 != 5)) {
                    int i6 = i3 + a2;
                    int b3 = BitmapFont.stringWidth(Text.strings["".charAt(Screens.itemOffset(screen) + i5)], charAt);
                    if (i5 == selected) {
                        int i7 = (Assets.viewWidth - (b3 + (a3 + 8 << 1))) / 2;
                        int frame4;
                        if ((frame4 = Menu.animFrame4) >= 2) {
                            frame4 = 4 - frame4;
                        }
                        int i8 = i7 + frame4;
                        graphics.setClip(i8, i6, a3, b2);
                        Assets.drawSprite(graphics, 98, i8, i6, 20);
                        graphics.setClip((Assets.viewWidth - b3) / 2, i6 - 2, b3, a2);
                        "".charAt(Screens.itemOffset(screen) + selected);
                        char charAt2 = "".charAt(Screens.itemOffset(screen) + selected);
                        int i9 = Assets.viewWidth / 2;
                        BitmapFont.getHeight((int) charAt);
                        Draw.drawBox(graphics, charAt2, i9, i6 - 2, charAt);
                        int i10 = Assets.viewWidth - i7 + 2 - frame4;
                        graphics.setClip(i10 - a3, i6, a3, b2);
                        Assets.drawSprite(graphics, 99, i10, i6, 24);
                    } else {
                        graphics.setClip((Assets.viewWidth - b3) / 2, i6 - 2, b3, a2);
                        "".charAt(Screens.itemOffset(screen) + i5);
                        char charAt2 = "".charAt(Screens.itemOffset(screen) + i5);
                        int i7 = Assets.viewWidth / 2;
                        BitmapFont.getHeight((int) charAt);
                        Draw.drawBox(graphics, charAt2, i7, i6 - 2, charAt);
                    }
                    i3 = i6 + a2;
                }
            }
        }
        graphics.setClip(0, 0, Assets.viewWidth, Assets.viewHeight);
    }

    private static void paintDetailPanel(Graphics graphics, int screen) {
        char charAt = "".charAt(screen);
        int rowTop = Menu.contentTop;
        int clipLeft = Menu.leftEdge;
        int clipTop = Menu.contentTop;
        int i1 = Menu.rightEdge - Menu.leftEdge;
        int i2 = Menu.bottomEdge - Menu.contentTop;
        paintFrame(graphics);
        graphics.setClip(clipLeft, clipTop, i1, i2);
        graphics.setColor(15319043);
        int i3 = Menu.panelX + Menu.panelWidth / 2;
        int i4 = -1;
        int itemBase = Screens.itemOffset(screen);
        for (int row = Menu.scrollOffset; row < Screens.itemCount(screen) && rowTop <= Menu.bottomEdge; row++) {
            int i5 = 0;
            int itemBase2 = Screens.itemOffset(screen);
            if (Screens.isItemActive(screen, row)) {
                i5 = 1;
                i4 = "".charAt(itemBase2 + row);
            }
            int i6 = 0;
            if (Screens.cursorIndices[screen] == row) {
                i6 = 1;
            }
            if (i6 != 0 && i5 == 0) {
                paintSelectionArrows(graphics,
                        "".charAt(itemBase + row), i3, rowTop + BitmapFont.getHeight((int) charAt) / 2, charAt, false);
            }
            char charAt1 = "".charAt(itemBase + row);
            "".charAt(itemBase + row);
            Draw.drawBox(graphics, charAt1, i3, rowTop, charAt);
            if ("".charAt(itemBase + row + 1) == '\u0018') {
                rowTop += Menu.rowHeight + 2;
            } else {
                rowTop += Menu.rowHeight;
            }
            if (i5 != 0) {
                int i7 = Screens.itemOffset(i4) + Screens.cursorIndices[i4];
                int i8 = rowTop;
                char charAt3 = "".charAt(i7);
                "".charAt(i7);
                int i9 = i6;
                int i10 = rowTop;
                char c1 = charAt3;
                Graphics gc = graphics;
                Draw.drawText(graphics, Text.strings[c1], 0, Text.strings[c1].length(), i3, i10, 2, 2);
                if (i9 != 0) {
                    paintSelectionArrows(gc, c1, i3, i10 + BitmapFont.getHeight(2) / 2, 2, false);
                }
                rowTop = i8 + (BitmapFont.getHeight(2) + 4);
            }
        }
    }

    private static void paintSelectionArrows(Graphics graphics, int textId, int centerX, int centerY, int font, boolean highlight) {
        Engine.textBuffer.setLength(0);
        int textW;
        if (textId != 507) {
            textW = BitmapFont.bufferWidth(Engine.textBuffer.append(Text.strings[textId]), font);
        } else {
            textW = BitmapFont.bufferWidth(Engine.textBuffer.append('(').append(Text.strings[textId]).append(')'), font);
        }
        int a1 = Assets.getSpriteWidth(98);
        int b2 = Assets.getSpriteHeight(98);
        int leftX = centerX - 5 - textW / 2 - a1;
        int rightX = centerX + 5 + textW / 2;
        int frame4;
        if ((frame4 = Menu.animFrame4) >= 2) {
            frame4 = 4 - frame4;
        }
        int lx = leftX + frame4;
        if (highlight) {
            graphics.setColor(1318484);
            graphics.setClip(leftX, centerY - Assets.getSpriteHeight(98) / 2, a1 + 2, b2);
            graphics.fillRect(leftX, centerY - Assets.getSpriteHeight(98) / 2, a1 + 2, b2);
        }
        graphics.setClip(lx, centerY - Assets.getSpriteHeight(98) / 2, a1, b2);
        Assets.drawSprite(graphics, 98, lx, centerY, 6);
        int rx = rightX + 2 - frame4;
        if (highlight) {
            graphics.setColor(1318484);
            graphics.setClip(rightX, centerY - Assets.getSpriteHeight(98) / 2, a1 + 2, b2);
            graphics.fillRect(rightX, centerY - Assets.getSpriteHeight(98) / 2, a1 + 2, b2);
        }
        graphics.setClip(rx, centerY - Assets.getSpriteHeight(99) / 2, a1, b2);
        Assets.drawSprite(graphics, 99, rx, centerY, 6);
        graphics.setClip(Menu.leftEdge, Menu.contentTop, Menu.rightEdge - Menu.leftEdge, Menu.bottomEdge - Menu.contentTop);
    }

    private static boolean isSoftKeyVisible() {
        boolean visible = false;
        int left = "".charAt(Screens.screenId) == '\u0010'
                && "".charAt(Screens.screenLinks[Screens.screenId]) == '@' ? 1 : 0;
        int special = Screens.screenId == 57 ? 1 : 0;
        if (("".charAt(Screens.screenId) == '@' || left != 0 || special != 0) && Screens.screenId != 44) {
            visible = true;
        }
        return visible;
    }

    static void paintSoftKeys(Graphics graphics) {
        if (Engine.repaintPending) {
            graphics.setClip(0, 0, Assets.MAX_X, Assets.MAX_Y);
            for (int i = 0; i < 2; i++) {
                int icon;
                if ((icon = SoftKeys.slotIcons[i]) != -1) {
                    int i2 = 2;
                    int i3 = 2;
                    char charAt = "".charAt(icon);
                    if (!isSoftKeyVisible()) {
                        i2 = 3;
                        i3 = 3;
                        charAt = "".charAt(icon);
                    }
                    int i4 = Assets.MAX_Y - (Assets.getSpriteHeight(charAt) / 2 + i3);
                    int i5;
                    if ("".charAt(icon) == '\0') {
                        i5 = Assets.getSpriteWidth(charAt) / 2 + i2;
                    } else {
                        i5 = Assets.MAX_X - (Assets.getSpriteWidth(charAt) / 2 + i2);
                    }
                    if (SoftKeys.iconMode) {
                        Assets.drawSprite(graphics, charAt, i5, i4, 3);
                    } else if (isSoftKeyVisible()) {
                        int a1 = Assets.getSpriteWidth(charAt);
                        int b1 = Assets.getSpriteHeight(charAt);
                        Overlay.drawEdgeIcon(graphics, i5 - a1 / 2, i4 - b1 / 2, a1, b1);
                    }
                }
            }
        }
    }

    static void paintStatusBar(Graphics graphics) {
        if (Session.mode != 3 && Progress.multiplier == 0) {
            return;
        }
        int centerX = Assets.MAX_X / 2;
        int a1 = BitmapFont.charWidth(' ');
        int i1;
        if (Session.mode == 3 && Progress.chainCount == 0) {
            Text.drawStringId(graphics, 92, centerX, 55, 3, 2);
            i1 = 55 + BitmapFont.getHeight(3);
            Text.drawStringId(graphics, 93, centerX, i1, 3, 2);
            int b1 = BitmapFont.stringWidth(Text.strings[92], 3);
            Hotspots.addRect((Assets.MAX_X - b1) / 2, 55, b1 + 1, BitmapFont.getHeight(3) << 1, true);
        } else {
            int i2 = 0 + (Text.numberWidth(Stats.phaseCounter, 3, true) + a1 * 3 + BitmapFont.charWidth('X')
                    + Text.numberWidth(Progress.multiplier, 3, true) + BitmapFont.stringWidth(Text.strings[90], 3));
            int i3 = centerX - i2 / 2;
            Text.drawNumber(graphics, Stats.phaseCounter, i3, 55, 3, 1, true);
            int i4 = i3 + (Text.numberWidth(Stats.phaseCounter, 3, true) + a1);
            BitmapFont.drawHeightSample(graphics, i4);
            int i5 = i4 + (BitmapFont.charWidth('X') + a1);
            Text.drawNumber(graphics, Progress.multiplier, i5, 55, 3, 1, false);
            int i6 = i5 + (Text.numberWidth(Progress.multiplier, 3, true) + a1);
            BitmapFont.drawString(graphics, Text.strings[90], i6);
            int i7 = Stats.phaseCounter * Math.min(Progress.tickCounter, Progress.multiplier);
            int i8 = (Assets.MAX_X - Text.numberWidth(i7, 3, true)) / 2;
            i1 = 55 + BitmapFont.getHeight(3);
            Text.drawNumber(graphics, i7, i8, i1, 3, 1, true);
            Hotspots.addRect((Assets.MAX_X - i2) / 2, 55, i2 + 1, BitmapFont.getHeight(3) << 1, true);
        }
        int a2 = BitmapFont.getHeight(3);
        int i2 = i1 + a2;
        if (Stats.stepBonus > 0) {
            Engine.textBuffer.setLength(0);
            Engine.textBuffer.append('+').append((Object) Text.formatNumber(Stats.stepBonus)).append(' ').append(Text.strings[95]);
            int b1 = BitmapFont.bufferWidth(Engine.textBuffer, 0);
            int i3 = (Assets.MAX_X - b1) / 2;
            i2 += a2;
            Text.drawBuffer(graphics, Engine.textBuffer, Engine.textBuffer.length(), i3, i2, 0, 1);
            Hotspots.addRect(i3, i2, b1 + 1, BitmapFont.getHeight(0), true);
            a2 = BitmapFont.getHeight(0);
        }
        if (Actions.isQueued(10) || Actions.refreshPending) {
            int b1 = BitmapFont.stringWidth(Text.strings[192], 0);
            int i3 = (Assets.MAX_X - b1) / 2;
            int i4 = i2 + a2;
            Text.drawStringId(graphics, 192, i3, i4, 0, 1);
            Hotspots.addRect(i3, i4, b1 + 1, BitmapFont.getHeight(0), true);
        }
    }

    private static void paintFrame(Graphics graphics) {
        Graphics gc = graphics;
        int a1 = Assets.getSpriteWidth(44);
        int a2 = Assets.getSpriteWidth(45);
        int a3 = Assets.getSpriteWidth(42);
        int a4 = Assets.getSpriteWidth(43);
        int b1 = Assets.getSpriteHeight(44);
        int b2 = Assets.getSpriteHeight(45);
        int b3 = Assets.getSpriteHeight(42);
        int b4 = Assets.getSpriteHeight(43);
        int hSpan = Menu.panelWidth - a1 - a2;
        int hSpanBottom = Menu.panelWidth - a3 - a4;
        int vSpanLeft = Menu.panelHeight - b1 - b3;
        int vSpanRight = Menu.panelHeight - b2 - b4;
        int topTiles = hSpan / topBorderTile.getWidth();
        int topRem = hSpan % topBorderTile.getWidth();
        int bottomTiles = hSpanBottom / bottomBorderTile.getWidth();
        int bottomRem = hSpanBottom % bottomBorderTile.getWidth();
        int leftTiles = vSpanLeft / leftBorderTile.getHeight();
        int leftRem = vSpanLeft % leftBorderTile.getHeight();
        int rightTiles = vSpanRight / leftBorderTile.getHeight();
        int rightRem = vSpanRight % leftBorderTile.getHeight();
        gc.setClip(0, 0, Assets.MAX_X, Assets.MAX_Y);
        int cornerX = Menu.panelX;
        int cornerY = Menu.panelY;
        Assets.drawSprite(gc, 44, cornerX, cornerY, 20);
        Assets.drawSprite(gc, 45, Menu.panelX + Menu.panelWidth, cornerY, 24);
        int cornerX2 = Menu.panelX;
        int bottomY = Menu.panelY + Menu.panelHeight;
        Assets.drawSprite(gc, 42, cornerX2, bottomY, 36);
        Assets.drawSprite(gc, 43, Menu.panelX + Menu.panelWidth, bottomY, 40);
        int i13 = Menu.panelX + a1;
        int d1 = Menu.panelY;
        for (int i14 = 0; i14 < topTiles; i14++) {
            Assets.drawSprite(gc, 50, i13, d1, 20);
            i13 += topBorderTile.getWidth();
        }
        if (topRem > 0) {
            gc.setClip(i13, d1, topRem, topBorderTile.getHeight());
            Assets.drawSprite(gc, 50, i13, d1, 20);
        }
        gc.setClip(0, 0, Assets.MAX_X, Assets.MAX_Y);
        int i14 = Menu.panelX + a3;
        int i15 = Menu.panelY + Menu.panelHeight - b3;
        for (int i16 = 0; i16 < bottomTiles; i16++) {
            Assets.drawImage(gc, bottomBorderTile, i14, i15, 20);
            i14 += bottomBorderTile.getWidth();
        }
        if (bottomRem > 0) {
            gc.setClip(i14, i15, bottomRem, bottomBorderTile.getHeight());
            Assets.drawImage(gc, bottomBorderTile, i14, i15, 20);
        }
        gc.setClip(0, 0, Assets.MAX_X, Assets.MAX_Y);
        int leftX = Menu.panelX;
        int i16 = Menu.panelY + b1;
        for (int i17 = 0; i17 < leftTiles; i17++) {
            Assets.drawImage(gc, leftBorderTile, leftX, i16, 20);
            i16 += leftBorderTile.getHeight();
        }
        if (leftRem > 0) {
            gc.setClip(leftX, i16, leftBorderTile.getWidth(), leftRem);
            Assets.drawImage(gc, leftBorderTile, leftX, i16, 20);
        }
        gc.setClip(0, 0, Assets.MAX_X, Assets.MAX_Y);
        int i17 = Menu.panelX + Menu.panelWidth - rightBorderTile.getWidth();
        int i18 = Menu.panelY + b1;
        for (int i19 = 0; i19 < rightTiles; i19++) {
            Assets.drawSprite(gc, 144, i17, i18, 20);
            i18 += rightBorderTile.getHeight();
        }
        if (rightRem > 0) {
            gc.setClip(i17, i18, rightBorderTile.getWidth(), rightRem);
            Assets.drawSprite(gc, 144, i17, i18, 20);
        }
        Graphics gc2 = graphics;
        int b5 = Assets.getSpriteHeight(44);
        int b6 = Assets.getSpriteHeight(42);
        int i19 = Menu.panelHeight - b5 - b6;
        int i20 = Menu.panelX + leftBorderTile.getWidth();
        int i21 = Menu.panelY + b5;
        gc2.setColor(1318484);
        gc2.setClip(i20, i21, Menu.panelWidth - leftBorderTile.getWidth() - rightBorderTile.getWidth(), i19);
        gc2.fillRect(gc2.getClipX(), gc2.getClipY(), gc2.getClipWidth(), gc2.getClipHeight());
        // Scroll bar with arrow heads when not all rows fit
        if (Menu.visibleRows < Menu.itemCount) {
            Graphics gc3 = gc2;
            gc2.setClip(0, 0, Assets.MAX_X, Assets.MAX_Y);
            gc3.setColor(14531955);
            int i22 = Menu.rightEdge + 6;
            int i23 = Menu.bottomEdge - Menu.contentTop;
            for (int i24 = 0; i24 < 5; i24++) {
                gc3.drawLine(i22 + 2 - i24 / 2, Menu.contentTop + 1 + i24, i22 + 2 + i24 / 2, Menu.contentTop + 1 + i24);
                gc3.drawLine(i22 + 2 - i24 / 2, Menu.contentTop + i23 - 1 - i24, i22 + 2 + i24 / 2, Menu.contentTop + i23 - 1 - i24);
            }
            int i24 = i23 - 10 - 4;
            int min = Math.min(Menu.visibleRows * i24 / Menu.itemCount, i23);
            gc3.fillRect(i22, Menu.contentTop + 5 + 2 + Menu.scrollOffset * (i24 - min) / (Menu.itemCount - Menu.visibleRows), 5, min);
        }
    }

    private static void paintCarouselItem(Graphics graphics, int i, int centerX, int topY, boolean selected, int screen) {
        int a1 = Assets.getSpriteWidth(40);
        int b1 = Assets.getSpriteHeight(40);
        int i4 = a1 - 3;
        int i5 = b1 - 3;
        int i6 = Bits.bitCount(Progress.seedState) / 5;
        int i7 = topY + b1 / 2;
        int i8 = centerX - a1 / 2;
        int length = "".length();
        if (i6 == 0) {
            length = "".length() - 1;
        }
        int abs = Math.abs(i % length);
        if (i < 0) {
            abs = Math.abs((length + i) % length);
        }
        graphics.setColor(Progress.themeColors[abs]);
        graphics.fillRect(i8 + 1, i7 - i5 / 2, i4, i5);
        Assets.drawSprite(graphics, "".charAt(abs), i8 + a1 / 2, i7, 3);
        if (abs != Progress.bonusCount && !selected) {
            Assets.drawImage(graphics, dimOverlayImage, i8 + a1 / 2, i7, 3);
            Assets.drawSprite(graphics, 107, i8, i7, 6);
        } else {
            Draw.drawFrameAt(graphics, 40, i8, i7, 6);
            if (Session.mode == 3) {
                int i9 = 2;
                if (Progress.bonusCount == 7 || Progress.bonusCount == 10 || Progress.bonusCount == 9 || Progress.bonusCount == 6) {
                    i9 = 0;
                }
                "".charAt(Screens.itemOffset(screen));
                Draw.drawText(graphics, "", Menu.subIndex, 1, i8 + i4 * 9 / 10, i7 - (i5 << 1) / 3, i9, 24);
            }
        }
        if (abs != "".length() - 1 && i6 < abs) {
            Assets.drawSprite(graphics, 130, i8 + a1 / 2, i7, 3);
        }
    }

    static void clearCache() {
        ImageUtil.logoImage = null;
    }

    static void initLayout() {
        for (int i = 0; i < "\u00b5\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf".length(); i++) {
            int b1;
            if ((b1 = BitmapFont.stringWidth(Text.strings["\u00b5\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf".charAt(i)], 3))
                    > maxLabelWidth) {
                maxLabelWidth = b1;
            }
        }
        if (maxLabelWidth % 2 == 1) {
            maxLabelWidth++;
        }
        panelWidth = maxLabelWidth + (Assets.getSpriteWidth(125) + Assets.getSpriteWidth(57) + 1 - 5 << 1);
        panelX = 2 + (124 - panelWidth) / 2;
        panelHeight = (Assets.getSpriteHeight(125) << 2) + (Assets.getSpriteHeight(104) / 2 << 1);
        panelY = 32 + (104 - panelHeight) / 2;
        leftEdgeImage = ImageUtil.createTiledImage(maxLabelWidth / 2, Assets.getSpriteHeight(66), 66, true);
        rightEdgeImage = ImageUtil.createTiledImage(maxLabelWidth / 2, Assets.getSpriteHeight(29), 29, true);
    }

    private static void paintIconButton(Graphics graphics, int icon, int left, int top, boolean raised) {
        if (icon == 4) {
            Assets.drawSprite(graphics, 39, left, top, 20);
            return;
        }
        int a1 = Assets.getSpriteWidth(149);
        if ((short) "".charAt(icon) < 0 && raised) {
            top -= (short) "".charAt(icon);
        }
        Assets.drawSprite(graphics, 149, left, top, 20);
        if ("".charAt(icon) != '\u0095') {
            Assets.drawSprite(graphics, "".charAt(icon), left + a1 / 2, top + (short) "".charAt(icon), 17);
        }
    }
}
