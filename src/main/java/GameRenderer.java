import javax.microedition.lcdui.Graphics;

public final class GameRenderer {
    static StringBuffer textBuffer;
    static int timeout;
    static boolean repaintPending;

    static {
        textBuffer = new StringBuffer(32);
        GameRenderer.timeout = 5000;
        GameRenderer.repaintPending = false;
    }

    static void markDirty() {
        GameRenderer.repaintPending = true;
    }

    static void refreshOverlays() {
        HudPainter.initImages();
        MenuPainter.initLayout();
    }

    static void resetState() {
        HudPainter.initialized = false;
        HudPainter.leftIcon = null;
        HudPainter.rightIcon = null;
        HudPainter.barIcon = null;
        HudPainter.sideButton = null;
        HudPainter.sideButtonAlt = null;
        int i = 0;
        while (i < HudPainter.progressFrames.length) {
            HudPainter.progressFrames[i] = null;
            ++i;
        }
        MenuPainter.leftEdgeImage = null;
        MenuPainter.rightEdgeImage = null;
    }

    static final void render(final Graphics g) {
        if (!Game.running) {
            return;
        }
        try {
            if (ScreenManager.currentId != 65535 && ScreenManager.currentId != 0 && ScreenManager.currentId != 1) {
                MenuPainter.paint(g);
            } else if (GameRenderer.repaintPending) {
                renderScene(g);
            }
            MenuPainter.paintSoftKeys(g);
        }
        catch (Exception ex) {
            // a failed frame is skipped
        }
    }

    static void renderScene(final Graphics g) {
        g.translate(2, 32);
        Redraw.paint(g);
        if (GameLoop.state != 9 && GameLoop.state != 6) {
            g.setClip(0, 0, 124, 104);
            GameCore.computeSpan(GameCore.catcherLeftId, GameCore.catcherRightId);
            final int xpos = FixedMath.truncate(ObjectPool.transformOut[0]);
            final int ypos = FixedMath.truncate(ObjectPool.transformOut[2]) - 1;
            final int catcherHeight = PlayCanvas.getSpriteHeight(67);
            int drawSize = FixedMath.truncate(ObjectPool.transformOut[4]);
            if (drawSize % 2 != 0) {
                ++drawSize;
            }
            final int centerX = xpos + drawSize / 2;
            if (Redraw.slideWidth != -1) {
                final int halfSize = drawSize / 2;
                if (Redraw.slideWidth < halfSize) {
                    PlayCanvas.drawSprite(g, 67, centerX, ypos, 17);
                }
                g.clipRect(centerX, ypos, Redraw.slideWidth, catcherHeight);
                PlayCanvas.drawSprite(g, 102, centerX, ypos, 20);
                g.setClip(0, 0, 124, 104);
                g.clipRect(centerX - Redraw.slideWidth, ypos, Redraw.slideWidth, catcherHeight);
                PlayCanvas.drawSprite(g, 101, centerX, ypos, 24);
                g.setClip(0, 0, 124, 104);
            }
            else if (GameCore.catcherLeftId == GameCore.smallCatcherLeftId) {
                PlayCanvas.drawSprite(g, 67, centerX, ypos, 17);
            }
            else {
                PlayCanvas.drawSprite(g, 101, centerX, ypos, 24);
                PlayCanvas.drawSprite(g, 102, centerX, ypos, 20);
            }
            if (ObjectPool.hasFlags(GameCore.catcherLidId, 2)) {
                PlayCanvas.drawSprite(g, 34, centerX, ypos, 17);
            }
        }
        if (GameLoop.state == 7 || GameLoop.state == 9) {
            g.setClip(0, 0, 124, 104);
            int clipTop = 0;
            final int ypos = FixedMath.round(ObjectPool.getY(GameCore.markerIds[0])) - 1;
            for (int j = 0; j < GameCore.markerIds.length; ++j) {
                final int xpos = FixedMath.round(ObjectPool.getX(GameCore.markerIds[j]));
                if (j == 2) {
                    clipTop = ypos - 1 - PlayCanvas.getSpriteHeight(38) + "\u0000\u0000\u0000\u0000\u0000".charAt(2);
                }
                if (j != GameCore.markerIds.length - 1) {
                    char sprite;
                    char offsetY;
                    if (GameCore.allCleared) {
                        sprite = "&&&&&".charAt(2);
                        offsetY = "\u0000\u0000\u0000\u0000\u0000".charAt(2);
                    }
                    else {
                        sprite = "&&&&&".charAt(j);
                        offsetY = "\u0000\u0000\u0000\u0000\u0000".charAt(j);
                    }
                    PlayCanvas.drawSprite(g, sprite, xpos + 12, ypos + offsetY, 33);
                }
                PlayCanvas.drawSprite(g, 83, xpos, ypos, 33);
            }
            Redraw.addRect(0, clipTop, 124, 104 - clipTop, false);
        }
        g.translate(-2, -32);
        HudPainter.paintHud(g);
        if (GameLoop.state == 2) {
            g.translate(2, 32);
            if (ObjectPool.ballSlots[6] == 49152) {
                drawAnimatedIcon(g, 0);
            }
            else {
                renderMarker(g, 0);
            }
            g.translate(-2, -32);
        }
        g.translate(2, 32);
        int rectIndex = Redraw.rectTop;
        int maskIndex = 0;
        while (rectIndex >= 0) {
            if (Redraw.hitMasks[maskIndex] != 0L || Redraw.hitMasks[maskIndex + 1] != 0L) {
                final int rectX = Redraw.rects[rectIndex];
                final int rectY = Redraw.rects[rectIndex + 1];
                final int rectW = Redraw.rects[rectIndex + 2];
                final int rectH = Redraw.rects[rectIndex + 3];
                if (Redraw.hitMasks[maskIndex] != 0L) {
                    drawSpriteGroup(g, maskIndex, false, rectX, rectY, rectW, rectH);
                }
                if (Redraw.hitMasks[maskIndex + 1] != 0L) {
                    drawSpriteGroup(g, maskIndex + 1, true, rectX, rectY, rectW, rectH);
                }
            }
            rectIndex -= 6;
            maskIndex += 2;
        }
        Redraw.compactRects();
        Redraw.clearHitMasks();
        g.setClip(0, 0, PlayCanvas.baseWidth, PlayCanvas.baseHeight);
        for (int n = 0; n < GameCore.linkedCount; ++n) {
            final int sprite = GameCore.linkedIds[n];
            final int kind = ObjectPool.getField(sprite, ObjectPool.FIELD_OBJECT_TYPE);
            if (kind == 6 || kind == 5) {
                final int left = ObjectPool.getX(sprite) - ObjectPool.getDx(sprite);
                final int top = ObjectPool.getY(sprite) - ObjectPool.getDy(sprite);
                final int x2 = FixedMath.round(left);
                final int y2 = FixedMath.round(top);
                final int base = GameCore.TYPE_OFFSETS.charAt(kind);
                final int width = GameCore.typeData.charAt(base + 2);
                final int height = GameCore.typeData.charAt(base + 3);
                final int dx = width >> 1;
                final int dy = height >> 1;
                int transform = 7 + ObjectPool.getField(sprite, ObjectPool.FIELD_VARIANT) * 6;
                transform += base;
                final int frameIndex = GameCore.typeData.charAt(transform);
                final int baseY = GameCore.typeData.charAt(transform + 1);
                final int centreX = x2 - dx + ObjectPool.getField(sprite, 14);
                final int centreY = y2 - dy + ObjectPool.getField(sprite, 15);
                final int imageId = "".charAt(frameIndex);
                g.setClip(0, 0, 124, 104);
                if (ScreenManager.currentId == 44 || ScreenManager.currentId == 45 || ScreenManager.currentId == 39 || ScreenManager.currentId == 40 || ScreenManager.currentId == 7) {
                    applyPortraitClip(g);
                }
                g.clipRect(centreX, centreY, width, height);
                PlayCanvas.drawSprite(g, imageId, centreX, centreY - baseY, 20);
            }
        }
        g.setClip(0, 0, PlayCanvas.baseWidth, PlayCanvas.baseHeight);
        for (int n = 0; n < GameCore.anchorCount; ++n) {
            final int sprite = GameCore.anchorIds[n];
            final int kind = ObjectPool.getField(sprite, ObjectPool.FIELD_OBJECT_TYPE);
            if (kind == 4) {
                final int left = ObjectPool.getX(sprite) - ObjectPool.getDx(sprite);
                final int top = ObjectPool.getY(sprite) - ObjectPool.getDy(sprite);
                final int x2 = FixedMath.round(left);
                final int y2 = FixedMath.round(top);
                final int base = GameCore.TYPE_OFFSETS.charAt(kind);
                final int width2 = GameCore.typeData.charAt(base + 2);
                final int height2 = GameCore.typeData.charAt(base + 3);
                final int dx2 = width2 >> 1;
                final int dy2 = height2 >> 1;
                int transform2 = 7 + ObjectPool.getField(sprite, ObjectPool.FIELD_VARIANT) * 6;
                transform2 += base;
                final int frameIndex = GameCore.typeData.charAt(transform2);
                final int baseY2 = GameCore.typeData.charAt(transform2 + 1);
                final int centreX2 = x2 - dx2 + ObjectPool.getField(sprite, 14);
                final int centreY2 = y2 - dy2 + ObjectPool.getField(sprite, 15);
                final int imageId = "".charAt(frameIndex);
                g.setClip(0, 0, 124, 104);
                if (ScreenManager.currentId == 44 || ScreenManager.currentId == 45 || ScreenManager.currentId == 39 || ScreenManager.currentId == 40 || ScreenManager.currentId == 7) {
                    applyPortraitClip(g);
                }
                g.clipRect(centreX2, centreY2, width2, height2);
                PlayCanvas.drawSprite(g, imageId, centreX2, centreY2 - baseY2, 20);
            }
        }
        g.setClip(0, 0, PlayCanvas.baseWidth, PlayCanvas.baseHeight);
        for (int n = 0; n < GameCore.effectCount; ++n) {
            final int sprite = GameCore.effectSprites[n];
            if (ObjectPool.hasFlags(sprite, 32768)) {
                final int kind = ObjectPool.getField(sprite, ObjectPool.FIELD_OBJECT_TYPE);
                final int left = ObjectPool.getX(sprite) - ObjectPool.getDx(sprite);
                final int top = ObjectPool.getY(sprite) - ObjectPool.getDy(sprite);
                final int x2 = FixedMath.round(left);
                final int y2 = FixedMath.round(top);
                final int base = GameCore.TYPE_OFFSETS.charAt(kind);
                final int width3 = GameCore.typeData.charAt(base + 2);
                final int height3 = GameCore.typeData.charAt(base + 3);
                final int dx3 = width3 >> 1;
                final int dy3 = height3 >> 1;
                int transform3 = 7 + ObjectPool.getField(sprite, ObjectPool.FIELD_VARIANT) * 6;
                transform3 += base;
                final int frameIndex = GameCore.typeData.charAt(transform3);
                final int baseY3 = GameCore.typeData.charAt(transform3 + 1);
                final int centreX3 = x2 - dx3 + ObjectPool.getField(sprite, 14);
                final int centreY3 = y2 - dy3 + ObjectPool.getField(sprite, 15);
                final int imageId = "".charAt(frameIndex);
                g.setClip(0, 0, 124, 104);
                if (ScreenManager.currentId == 44 || ScreenManager.currentId == 45 || ScreenManager.currentId == 39 || ScreenManager.currentId == 40 || ScreenManager.currentId == 7) {
                    applyPortraitClip(g);
                }
                g.clipRect(centreX3, centreY3, width3, height3);
                PlayCanvas.drawSprite(g, imageId, centreX3, centreY3 - baseY3, 20);
                ObjectPool.removeFlags(sprite, 32768);
            }
        }
        g.setClip(0, 0, PlayCanvas.baseWidth, PlayCanvas.baseHeight);
        if (Redraw.cooldown > 0) {
            final int iconW = PlayCanvas.getSpriteWidth(113);
            final int iconH = PlayCanvas.getSpriteHeight(113);
            for (int n = 0; n < ActionQueue.selectedCount; ++n) {
                final int unit = ActionQueue.selectedUnits[n];
                final int left = FixedMath.round(ObjectPool.getX(unit));
                final int top = FixedMath.round(ObjectPool.getY(unit));
                Redraw.addRect(left - iconW / 2, top - iconH / 2, iconW, iconH, false);
                g.setClip(0, 0, 124, 104);
                g.clipRect(left - iconW / 2, top - iconH / 2, iconW, iconH);
                PlayCanvas.drawSprite(g, 113, left, top, 3);
            }
            g.setClip(0, 0, 124, 104);
        }
        if (GameLoop.state == 7) {
            g.setClip(0, 0, 124, 104);
            if (GameCore.allCleared) {
                final int top = 45 - 2 * FontSet.getHeight(1);
                TextRenderer.drawStringIdAt(g, Redraw.titleText, Redraw.titleX, top, 1, 2);
            }
            if (Redraw.sidesShown) {
                final int top = 45 - FontSet.getHeight(1);
                TextRenderer.drawStringIdAt(g, Redraw.leftText, Redraw.leftX, top, 1, 2);
                final int bottom = top + FontSet.getHeight(1);
                TextRenderer.drawStringIdAt(g, Redraw.rightText, Redraw.rightX, bottom, 1, 2);
            }
        }
        if (Redraw.scrolling) {
            final int stripeX = Redraw.scrollX;
            final int stripeY = Redraw.scrollY;
            final int stripeW = 124 - stripeX;
            g.setClip(stripeX, stripeY, stripeW, Redraw.BANNER_HEIGHT);
            int lineY = stripeY + Redraw.scrollOffset;
            int wrapped = 0;
            for (int i6 = 0; i6 < GameCore.stripeColors.length && lineY <= Redraw.scrollY + Redraw.BANNER_HEIGHT; ++i6) {
                g.setColor(SplashScreen.blendColor(GameCore.stripeColors[i6], GameCore.stripeColors[(i6 - 1 + GameCore.stripeColors.length) % GameCore.stripeColors.length], 75));
                g.fillRect(stripeX, lineY, stripeW, 1);
                ++lineY;
                g.setColor(GameCore.stripeColors[i6]);
                g.fillRect(stripeX, lineY, stripeW, 2);
                lineY += 2;
                g.setColor(SplashScreen.blendColor(GameCore.stripeColors[i6], GameCore.stripeColors[Math.abs((i6 + 1) % GameCore.stripeColors.length)], 25));
                g.fillRect(stripeX, lineY, stripeW, 1);
                ++lineY;
                // after the last colour, start over once from the first
                if (i6 == GameCore.stripeColors.length - 1 && wrapped == 0) {
                    wrapped = 1;
                    i6 = -1;
                }
            }
            g.setClip(0, 0, 124, 104);
        }
        if (Redraw.bonusShown) {
            g.setClip(0, 0, 124, 104);
            final int top = Redraw.scrollY + 5;
            TextRenderer.drawStringIdAt(g, 154, 62, top, 1, 2);
            final int labelW = FontSet.measureString(TextRenderer.strings[154], 1);
            final int labelX = (124 - labelW) / 2;
            final int labelTop = top;
            final int labelH = FontSet.getHeight(1);
            Redraw.addRect(labelX, top, labelW + 1, labelH, false);
            final int numberY = top + FontSet.getHeight(1);
            TextRenderer.drawNumber(g, Scoring.pendingDelta, 62, numberY, 1, 2, true);
            final int numberW = TextRenderer.measureNumber(Scoring.pendingDelta, 1, true);
            Redraw.addRect((124 - numberW) / 2, labelTop + labelH, numberW + 1, FontSet.getHeight(1), false);
        }
        if (ActionQueue.currentAction != -1 && Redraw.resultFlash >= 0) {
            g.setClip(0, 0, 124, 104);
            final boolean flag = Redraw.resultFlash >= 0 && Redraw.resultFlash % 4 < 2;
            final char textChar = "\u00a9\u00aa\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4".charAt(ActionQueue.currentAction);
            final int maxW = PlayCanvas.screenWidth / 2 - (HudPainter.leftIcon.getWidth() + PlayCanvas.getSpriteWidth(157));
            final int textY = PlayCanvas.getSpriteHeight(0) - 6;
            int div = maxW / 2;
            drawSplitText(g, TextRenderer.strings[textChar], div, textY, maxW, flag);
            div = 124 - maxW / 2;
            drawSplitText(g, TextRenderer.strings[textChar], div, textY, maxW, flag);
        }
        if (ActionQueue.isQueued(4)) {
            final int left = FixedMath.truncate(ObjectPool.getX(GameCore.leftFlipperIds[GameLoop.scrollStep]));
            final int top = FixedMath.truncate(ObjectPool.getY(GameCore.leftFlipperIds[GameLoop.scrollStep]));
            final int frameW = PlayCanvas.getSpriteWidth(91) / 3;
            final int frameH = PlayCanvas.getSpriteHeight(91);
            g.setClip(left, top, frameW, frameH);
            Redraw.addRect(left, top, frameW, frameH, false);
            PlayCanvas.drawSprite(g, 91, left - GameLoop.scrollStep * frameW, top, 20);
            final int altX = FixedMath.truncate(ObjectPool.getX(GameCore.rightFlipperIds[GameLoop.scrollStep]));
            final int altY = FixedMath.truncate(ObjectPool.getY(GameCore.rightFlipperIds[GameLoop.scrollStep]));
            final int altLeft = altX - frameW;
            g.setClip(altLeft, altY, frameW, frameH);
            Redraw.addRect(altLeft, altY, frameW, frameH, false);
            PlayCanvas.drawSprite(g, 92, altLeft - (2 - GameLoop.scrollStep) * frameW, altY, 20);
            g.setClip(0, 0, 124, 104);
        }
        if (GameLoop.state != 9 || GameLoop.phase <= 1) {
            drawLabels(g);
        }
        if (GameLoop.state == 3 || GameLoop.state == 7) {
            for (int unit = 0; unit < UnitMover.unitCount; ++unit) {
                final int ptr = unit * 10;
                if (ObjectPool.ballSlots[ptr + 6] == 49152) {
                    drawAnimatedIcon(g, unit);
                }
                else if (ObjectPool.ballSlots[ptr + 6] == 65536) {
                    final int centreX = FixedMath.truncate(ObjectPool.ballSlots[ptr + 2]);
                    final int centreY = FixedMath.truncate(ObjectPool.ballSlots[ptr + 3]);
                    final int iconW = PlayCanvas.getSpriteWidth(93);
                    final int iconH = PlayCanvas.getSpriteHeight(93);
                    g.setClip(0, 0, 124, 104);
                    g.clipRect(centreX - iconW / 2, centreY - iconH / 2, iconW, iconH);
                    PlayCanvas.drawSprite(g, 93, centreX, centreY, 3);
                }
                else {
                    renderMarker(g, unit);
                }
            }
        }
        if (GameLoop.state == 2 && Redraw.simulated) {
            g.setClip(0, 0, 124, 104);
            if (Redraw.trailLength != 0) {
                for (int p = 0; p < Redraw.trailLength - 1; ++p) {
                    int innerColor;
                    if (Redraw.trailBlink == p) {
                        g.setColor(9495009);
                        innerColor = 14152691;
                    }
                    else {
                        g.setColor(3386797);
                        innerColor = 3397334;
                    }
                    g.drawLine(FixedMath.truncate(Redraw.trailX[p]) - 1, FixedMath.truncate(Redraw.trailY[p]), FixedMath.truncate(Redraw.trailX[p]) + 1, FixedMath.truncate(Redraw.trailY[p]));
                    g.drawLine(FixedMath.truncate(Redraw.trailX[p]), FixedMath.truncate(Redraw.trailY[p]) - 1, FixedMath.truncate(Redraw.trailX[p]), FixedMath.truncate(Redraw.trailY[p]) + 1);
                    g.setColor(innerColor);
                    g.drawLine(FixedMath.truncate(Redraw.trailX[p]), FixedMath.truncate(Redraw.trailY[p]), FixedMath.truncate(Redraw.trailX[p]), FixedMath.truncate(Redraw.trailY[p]));
                }
                if (GameLoop.dirtyPending && !ActionQueue.isQueued(0)) {
                    drawSpriteCentered(g, 61, Redraw.trailX[Redraw.trailLength - 1], Redraw.trailY[Redraw.trailLength - 1]);
                }
            }
            g.setClip(0, 0, 124, 104);
            if (Redraw.bounceTrailLength != 0 && Redraw.bounceTrailLength > 0 && ActionQueue.isQueued(0)) {
                for (int p = 0; p < Redraw.bounceTrailLength - 1; ++p) {
                    int innerColor;
                    if (Redraw.trailBlink == Redraw.trailLength - 1 + p) {
                        g.setColor(9495009);
                        innerColor = 14152691;
                    }
                    else {
                        g.setColor(3386797);
                        innerColor = 3397334;
                    }
                    g.drawLine(FixedMath.truncate(Redraw.bounceTrailX[p]) - 1, FixedMath.truncate(Redraw.bounceTrailY[p]), FixedMath.truncate(Redraw.bounceTrailX[p]) + 1, FixedMath.truncate(Redraw.bounceTrailY[p]));
                    g.drawLine(FixedMath.truncate(Redraw.bounceTrailX[p]), FixedMath.truncate(Redraw.bounceTrailY[p]) - 1, FixedMath.truncate(Redraw.bounceTrailX[p]), FixedMath.truncate(Redraw.bounceTrailY[p]) + 1);
                    g.setColor(innerColor);
                    g.drawLine(FixedMath.truncate(Redraw.bounceTrailX[p]), FixedMath.truncate(Redraw.bounceTrailY[p]), FixedMath.truncate(Redraw.bounceTrailX[p]), FixedMath.truncate(Redraw.bounceTrailY[p]));
                }
                if (GameLoop.dirtyOther) {
                    drawSpriteCentered(g, 61, Redraw.bounceTrailX[Redraw.bounceTrailLength - 1], Redraw.bounceTrailY[Redraw.bounceTrailLength - 1]);
                }
            }
            Redraw.simulated = false;
        }
        if (Redraw.wheelFrame >= 0) {
            g.setClip(0, 0, 124, 104);
            final int textH = FontSet.getHeight(0);
            final int textW = FontSet.measureString(TextRenderer.strings[89], 0);
            int div2 = (104 - PlayCanvas.getSpriteHeight(75)) / 2 - textH;
            TextRenderer.drawStringIdAt(g, 89, 62, div2, 0, 2);
            Redraw.addRect(62 - textW / 2, div2, textW, textH, false);
            int frame;
            if ((frame = FixedMath.round(Redraw.wheelAngle)) >= 3) {
                frame = 6 - frame;
            }
            final int spriteH = PlayCanvas.getSpriteHeight(75);
            final char frameW = "\u0000\u0010\u0010\u0010\u0020\u0010\u0030\u0010".charAt((frame << 1) + 1);
            final char frameOffset = "\u0000\u0010\u0010\u0010\u0020\u0010\u0030\u0010".charAt(frame << 1);
            div2 += textH;
            final int frameX = (124 - frameW) / 2;
            g.setClip(0, 0, 124, 104);
            g.clipRect(frameX, div2, frameW, spriteH);
            PlayCanvas.drawSprite(g, 75, frameX - frameOffset, div2, 20);
            Redraw.addRect(frameX, div2, frameW, spriteH, false);
        }
        g.translate(-2, -32);
        if (GameLoop.state == 4) {
            MenuPainter.paintStatusBar(g);
        }
        if (GameLoop.mode == 3 && Redraw.messageTimer > 0) {
            g.setClip(2, 32, 124, 104);
            GameRenderer.textBuffer.setLength(0);
            GameRenderer.textBuffer.append(TextRenderer.strings[91]).append(' ').append(TurnHistory.turn);
            final int textW = FontSet.measureBuffer(GameRenderer.textBuffer, 0);
            final int textX = (PlayCanvas.baseWidth - textW) / 2;
            final int textY = PlayCanvas.baseHeight / 2 - FontSet.getHeight(0);
            TextRenderer.drawBuffer(g, GameRenderer.textBuffer, GameRenderer.textBuffer.length(), textX, textY, 0, 1);
            Redraw.addRect(textX, textY, textW, FontSet.getHeight(0), true);
        }
    }

    private static void renderMarker(final Graphics g, final int unit) {
        final int ptr = unit * 10;
        final int xpos = ObjectPool.ballSlots[ptr + 2];
        final int ypos = ObjectPool.ballSlots[ptr + 3];
        g.setClip(0, 0, 124, 104);
        if (Redraw.overlayShown) {
            drawSpriteCentered(g, 96, xpos, ypos);
            return;
        }
        drawSpriteCentered(g, 61, xpos, ypos);
    }

    private static void drawSpriteCentered(final Graphics g, final int spriteId, final int xpos, final int ypos) {
        final int scaledDef = FixedMath.divide(FixedMath.FIXED_ONE, FixedMath.toFixed(3));
        final int frameH = PlayCanvas.getSpriteHeight(spriteId) / 3;
        final int frameW = PlayCanvas.getSpriteWidth(spriteId) / 3;
        final int left = FixedMath.truncate(xpos) - (frameW >> 1);
        final int top = FixedMath.truncate(ypos) - (frameH >> 1);
        g.clipRect(left, top, frameW, frameH);
        // the sub-cell position picks the column and row of the 3x3 sheet
        int column;
        if ((column = Math.abs(FixedMath.truncate(FixedMath.divide(FixedMath.fraction(xpos), scaledDef)))) >= 3) {
            column = 2;
        }
        int row;
        if ((row = Math.abs(FixedMath.truncate(FixedMath.divide(FixedMath.fraction(ypos), scaledDef)))) >= 3) {
            row = 2;
        }
        PlayCanvas.drawSprite(g, spriteId, left - column * frameW, top - row * frameH, 20);
    }

    private static void drawAnimatedIcon(final Graphics g, final int unit) {
        final int ptr = unit * 10;
        final int xpos = FixedMath.truncate(ObjectPool.ballSlots[ptr + 2]);
        final int ypos = FixedMath.truncate(ObjectPool.ballSlots[ptr + 3]);
        final int iconW = PlayCanvas.getSpriteWidth(14);
        final int iconH = PlayCanvas.getSpriteHeight(14) / 5;
        final int left = xpos - (iconW >> 1);
        final int top = ypos - (iconH >> 1);
        g.setClip(0, 0, 124, 104);
        g.clipRect(left, top, iconW, iconH);
        PlayCanvas.drawSprite(g, 14, left, top - GameLoop.frameCounter % 4 * iconH, 20);
        g.setClip(0, 0, 124, 104);
    }

    private static void drawSpriteGroup(final Graphics g, final int maskWord, final boolean invert, final int bx, final int by, final int bw, final int bh) {
        int idx = 0;
        if (invert) {
            idx = 64;
        }
        for (int i = ByteUtils.nextSetBit(Redraw.hitMasks[maskWord], 0); i != -1; i = ByteUtils.nextSetBit(Redraw.hitMasks[maskWord], i + 1)) {
            final int spriteId = GameCore.pegIds[idx + i];
            final int left = ObjectPool.getX(spriteId) - ObjectPool.getDx(spriteId);
            final int top = ObjectPool.getY(spriteId) - ObjectPool.getDy(spriteId);
            final int frame = ObjectPool.getField(spriteId, ObjectPool.FIELD_OBJECT_TYPE);
            g.setClip(0, 0, 124, 104);
            g.clipRect(bx, by, bw, bh);
            final int tableIdx = ObjectPool.getField(spriteId, ObjectPool.FIELD_VARIANT);
            final int flags = ObjectPool.getField(spriteId, 0);
            int imageId = -1;
            int useBitmap = 0;
            final int base = GameCore.TYPE_OFFSETS.charAt(frame);
            final int width = GameCore.typeData.charAt(base + 2);
            final int height = GameCore.typeData.charAt(base + 3);
            final int halfW = width >> 1;
            final int halfH = height >> 1;
            final int entry = base + (7 + tableIdx * 6);
            final int baseY = GameCore.typeData.charAt(entry + 1);
            final int glyph = GameCore.typeData.charAt(entry);
            if ((flags & 0x800) != 0x0) {
                if (Redraw.flashTimer >= 0) {
                    if (Redraw.flashTimer % 15 < 7) {
                        imageId = "\u0018".charAt(glyph);
                    }
                    else {
                        imageId = "\u0016".charAt(glyph);
                    }
                }
                else if ((flags & 0x400) != 0x0) {
                    imageId = "\u0017".charAt(glyph);
                }
                else {
                    imageId = "\u0016".charAt(glyph);
                }
            }
            else if ((flags & 0x2000) != 0x0) {
                useBitmap = 1;
            }
            else if ((flags & 0x1000) != 0x0) {
                useBitmap = 1;
            }
            else if ((flags & 0x4000) != 0x0) {
                if ((flags & 0x400) != 0x0) {
                    imageId = "\u0015".charAt(glyph);
                }
                else {
                    imageId = "\u0014".charAt(glyph);
                }
            }
            final int rowBase = spriteId * ObjectPool.GROUP_WIDTH;
            final int drawX = FixedMath.round(left) - halfW + ObjectPool.objectRecords[rowBase + 14];
            final int drawY = FixedMath.round(top) - halfH + ObjectPool.objectRecords[rowBase + 15];
            g.clipRect(drawX, drawY, width, height);
            if (ScreenManager.currentId == 44 || ScreenManager.currentId == 45 || ScreenManager.currentId == 39 || ScreenManager.currentId == 40 || ScreenManager.currentId == 7) {
                applyPortraitClip(g);
            }
            if (useBitmap != 0) {
                // the frame comes from the RGB buffer at the slot holding this sprite
                int slot = 0;
                for (int s = 0; s < Redraw.spriteOwners.length; s++) {
                    if (Redraw.spriteOwners[s] == spriteId) {
                        slot = s;
                        break;
                    }
                }
                if ((flags & 0x400) != 0x0) {
                    slot += 3;
                }
                final int offset = slot * 100;
                g.translate(-20, -20);
                g.drawRGB(Redraw.spritePixels, offset, width, drawX + 20, drawY + 20, width, height, true);
                g.translate(20, 20);
            }
            else {
                PlayCanvas.drawSprite(g, imageId, drawX, drawY - baseY, 20);
            }
        }
    }

    private static void applyPortraitClip(final Graphics g) {
        if (ScreenState.canvasImage != null) {
            final int clipW = GameMenu.panelWidth - 20 - 1;
            int clipH = 88;
            if (ScreenManager.currentId == 39 || ScreenManager.currentId == 40) {
                clipH = 88 - (FontSet.getHeight((int)GameMenu.SCREEN_FONTS.charAt(ScreenManager.currentId)) + 1);
            }
            final int clipX = (PlayCanvas.baseWidth - GameMenu.panelWidth) / 2 + 10 - (PlayCanvas.baseWidth - ScreenState.canvasImage.getWidth()) / 2 + 1;
            final int clipTop = (ScreenState.canvasImage.getHeight() - clipH) / 2;
            g.clipRect(clipX, clipTop + 1, clipW, clipH);
        }
    }

    static void drawLabels(final Graphics g) {
        g.setClip(0, 0, 124, 104);
        for (int i = 0; i < FloatingText.xPositions.length; ++i) {
            if (FloatingText.xPositions[i] != -1) {
                if (FloatingText.types[i] == 2) {
                    final StringBuffer text = FloatingText.texts[i];
                    final int x = FloatingText.xPositions[i];
                    final int y = FloatingText.yPositions[i];
                    final int timer = FloatingText.timers[i];
                    final int width = FloatingText.widths[i];
                    final int clipX = g.getClipX();
                    final int clipY = g.getClipY();
                    final int clipWidth = g.getClipWidth();
                    final int clipHeight = g.getClipHeight();
                    final int length = text.length();
                    final int digitH = PlayCanvas.getSpriteHeight(127) / 4;
                    int row = 0;
                    if (timer > 10) {
                        row = Math.max(1, Math.min(timer - 10, 3));
                    }
                    int digitX = x - width / 2;
                    char digitW = '\0';
                    for (int j = 0; j < length; ++j) {
                        int digit;
                        if (text.charAt(j) == '+') {
                            digit = 10;
                        }
                        else {
                            digit = text.charAt(j) - '0';
                        }
                        if (j != 0) {
                            digitX += digitW;
                        }
                        digitW = FloatingText.GLYPHS.charAt((digit << 1) + 1);
                        g.setClip(0, 0, 124, 104);
                        g.clipRect(digitX, y, digitW, digitH);
                        PlayCanvas.drawSprite(g, 127, digitX - FloatingText.GLYPHS.charAt(digit << 1), y - row * digitH, 20);
                    }
                    g.setClip(clipX, clipY, clipWidth, clipHeight);
                }
            }
        }
        for (int j = 0; j < FloatingText.xPositions.length; ++j) {
            if (FloatingText.xPositions[j] != -1) {
                if (FloatingText.types[j] == 0) {
                    drawText(g, FloatingText.texts[j], FloatingText.xPositions[j], FloatingText.yPositions[j], FloatingText.fonts[j]);
                }
                else if (FloatingText.types[j] != 2) {
                    drawText(g, FloatingText.texts[j], FloatingText.xPositions[j], FloatingText.yPositions[j], FloatingText.fonts[j]);
                }
            }
        }
    }

    private static void drawText(final Graphics g, final StringBuffer text, final int x, final int y, final int flags) {
        TextRenderer.drawBuffer(g, text, text.length(), x, y, flags, 2);
    }

    private static void drawSplitText(final Graphics g, final String text, final int x, int y, final int maxW, final boolean keep) {
        GameRenderer.textBuffer.setLength(0);
        GameRenderer.textBuffer.append(text);
        int length = GameRenderer.textBuffer.length();
        int totalH = 0;
        int voicedW = 0;
        final int barIndex = text.indexOf(124);
        boolean voiced = false;
        if (barIndex != -1) {
            int splitW = FontSet.measureBuffer(GameRenderer.textBuffer, 2) - FontSet.charWidth('|', 2, false);
            int splitPos = length;
            if (splitW > maxW) {
                voiced = true;
            }
            int k = 0;
            while (k < length) {
                if (GameRenderer.textBuffer.charAt(k) == '|') {
                    if (voiced && k < length - 1 && TextRenderer.isWhitespace(GameRenderer.textBuffer.charAt(k + 1))) {
                        GameRenderer.textBuffer.delete(k, k + 2);
                    }
                    else {
                        GameRenderer.textBuffer.delete(k, k + 1);
                        if (!voiced) {
                            --k;
                            --length;
                        }
                    }
                    if (voiced) {
                        splitPos = k;
                        splitW = FontSet.measureBufferSubstring(GameRenderer.textBuffer, 0, splitPos, 2, false);
                        break;
                    }
                }
                if (k == length - 1) {
                    splitPos = length;
                    splitW = FontSet.measureBufferSubstring(GameRenderer.textBuffer, 0, splitPos, 2, false);
                    break;
                }
                ++k;
            }
            if (keep) {
                FontSet.drawBuffer(g, GameRenderer.textBuffer, 0, splitPos, x - splitW / 2, y, 2, false);
            }
            totalH = FontSet.getHeight(2) + 1;
            y += FontSet.getHeight(2) + 1;
            voicedW = splitW;
            GameRenderer.textBuffer.delete(0, splitPos);
        }
        if (voiced || barIndex == -1) {
            final int width = FontSet.measureBuffer(GameRenderer.textBuffer, 2);
            if (keep) {
                FontSet.drawBuffer(g, GameRenderer.textBuffer, 0, GameRenderer.textBuffer.length(), x - width / 2, y, 2, false);
            }
            totalH += FontSet.getHeight(2);
            y += FontSet.getHeight(2);
            voicedW = Math.max(width, voicedW);
        }
        if (Redraw.resultFlash >= 0) {
            Redraw.addRect(x - voicedW / 2, y - totalH, voicedW, totalH, false);
        }
    }

}
