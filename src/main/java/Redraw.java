/*
 * Keeps the per-frame animation counters for the playfield overlays and a stack of dirty
 * rectangles that limits repainting of the 124x104 play area. Code anywhere pushes rectangles
 * through addRect. updateHitMasks records which sprites each rectangle touches. paint copies
 * ScreenState.canvasImage through each rectangle's clip and stores paintedTop, and compactRects
 * later drops the entries already painted. tick runs every frame, advances most counters only on
 * even frames, and asks for redraws through GameState flags. runSimulation predicts the shot path
 * by stepping the units forward and then restoring what it saved, and keeps the sampled points as
 * trails whose changes become dirty rectangles.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Redraw {
   static long resetMarker = 0L;
   /**
    * One bit per sprite with a blink in progress. tick hands each nonzero mask to add, which
    * clears a bit after three steps.
    */
   static long blinkMaskLow = 0L;
   static long blinkMaskHigh = 0L;
   /**
    * -1 when idle. flashSprites sets it to 0 and tick counts it up to 24 on every frame.
    */
   static int flashTimer = -1;
   /**
    * Outside states 7 and 9 it counts up to 36 and then sets bannerDone. In those states it loops
    * through 1..24.
    */
   static int bannerFrame = 0;
   static int indicatorFrame = 0;
   static int indicator = 0;
   static boolean bannerDone = false;
   /**
    * Set to 20 by showPlayerTurn and decremented on even frames only in mode 3.
    */
   static int messageTimer = 0;
   static boolean overlayShown = false;
   /**
    * -1 when idle. tick advances a running animation from 1 to 24 and then returns it to -1. A new
    * run starts only from exactly 0.
    */
   static int levelUpFrame = -1;
   /**
    * Tally bracket from 1 to 4 that was last used to start the level-up animation.
    */
   private static int scoreLevel = 1;
   // Dirty rectangles, six values each: x, y, width, height, owner entity, owner layer.
   static int[] rects = new int[900];
   // Two longs per dirty rectangle: bit set for every sprite the rectangle touches.
   static long[] hitMasks = new long[300];
   /**
    * Index of the first of the six slots of the newest rectangle, moving in steps of 6. It is -1
    * when the stack is empty.
    */
   static int rectTop = -1;
   /**
    * rectTop as it was at the last paint, or -1 if nothing has been painted since the stack was
    * reset.
    */
   static int paintedTop = -1;
   private static int labelIndex = 0;
   /**
    * Predicted ball positions, up to 25 points. The prev arrays hold the values that were last
    * turned into dirty rectangles.
    */
   static int[] trailX = new int[25];
   static int[] trailY = new int[25];
   private static int[] prevTrailX = new int[25];
   private static int[] prevTrailY = new int[25];
   static int trailLength;
   /**
    * Second trail, sampled after the first one ends while action 0 is queued.
    */
   static int[] bounceTrailX = new int[25];
   static int[] bounceTrailY = new int[25];
   private static int[] prevBounceTrailX = new int[25];
   private static int[] prevBounceTrailY = new int[25];
   static int bounceTrailLength;
   /**
    * Cycles on even frames and wraps at the larger of 10 and the combined length of both trails.
    */
   static int trailBlink = 0;
   static int titleX = 0;
   static int leftX = 0;
   static int rightX = 0;
   /**
    * Fixed-point slide speed for the panels. It grows while any panel moves and is reset to 98304
    * when a phase starts.
    */
   private static int slideSpeed = 0;
   static int holdFrames = 0;
   static boolean sidesShown = false;
   static int titleText = 0;
   static int leftText = 0;
   static int rightText = 0;
   static boolean simulated = false;
   static int cooldown = 0;
   /**
    * While not -1, tick pushes a square rectangle around focusEntity every frame. Only
    * non-negative values count up to 14.
    */
   static int focusFrame = -1;
   static int focusEntity = -1;
   static int wheelAngle = -1;
   static int wheelFrame = -1;
   /**
    * Added to wheelAngle on even frames. After frame 12 it drops each even frame until a result
    * exists.
    */
   private static int wheelSpeed = -1;
   static boolean wheelStopped = false;
   static int wheelResult = -1;
   static int resultFlash = -1;
   /**
    * -1 when idle. Otherwise it is the current half-width of the slide effect, changed by 6 each
    * tick.
    */
   static int slideWidth = -1;
   private static boolean slideOpening = false;
   static boolean scrolling = false;
   static int scrollX = 0;
   static int scrollY = 0;
   private static int scrollSpeed = 0;
   /**
    * Four rows per stripe colour. scrollOffset wraps modulo this height.
    */
   static int BANNER_HEIGHT = GameCore.stripeColors.length << 2;
   static int scrollOffset = 0;
   static boolean bonusShown = false;
   /**
    * Upper limit on the points sampled across both trails. Each trail is also capped at 25.
    */
   static int trailSteps = 0;
   /**
    * Six sprite slots of 100 pixels each, filled by loadSprite at slot * 100. spriteOwners records
    * the entity held in each slot.
    */
   static int[] spritePixels = new int[600];
   static int[] spriteOwners = new int[6];

   static void refresh() {
      FloatingText.clearAll();
   }

   /**
    * Even frames drive the timers, the score tally, the banner and the wheel. The flash, focus and
    * slide effects and the blink masks advance on every call.
    */
   static void tick() {
      boolean evenFrame = false;
      if (GameLoop.frameCounter % 2 == 0) {
         evenFrame = true;
      }

      if (evenFrame) {
         // Example: with trails of 6 and 3 points the limit is max(10, 9) = 10, so the counter
         // cycles 0..9.
         if (++trailBlink >= Math.max(10, trailLength + bounceTrailLength)) {
            trailBlink = 0;
         }

         if (GameLoop.mode == 3 && messageTimer > 0) {
            --messageTimer;
         }

         if (cooldown > 0) {
            --cooldown;
         }

         // While it runs, the ball row and the tally bar are redrawn on each even frame for 23
         // steps.
         if (levelUpFrame > 0) {
            GameState.redrawBallRow = true;
            GameState.redrawTallyBar = true;
            ++levelUpFrame;
            if (levelUpFrame >= 24) {
               levelUpFrame = -1;
               scoreLevel = 1;
            }
         }

         if (resultFlash >= 0) {
            GameState.redrawTurnsPanel = true;
            ++resultFlash;
            if (resultFlash >= 24) {
               resultFlash = -1;
            }
         }

         if (GameLoop.state != 7 && GameLoop.state != 9) {
            // With no step score, the shown tally drains by three steps per even frame. Example:
            // 30000 uses step 2000 and becomes 24000, and it never goes below 0.
            if (Scoring.stepScore == 0 && Scoring.roundTally > 0) {
               int step = 500;
               if (Scoring.roundTally > 25000) {
                  step = 2000;
               } else if (Scoring.roundTally > 75000) {
                  step = 2000;
               }

               Scoring.roundTally = Math.max(Scoring.roundTally - step * 3, 0);
               GameState.redrawTallyBar = true;
               GameState.redrawBallRow = true;
            } else if (Scoring.stepScore > 0) {
               // Otherwise the tally counts up toward stepScore. Example: stepScore 30000 and
               // tally 29000 use step 2000, reach 31000 and are clamped to 30000.
               int step = 500;
               if (Scoring.stepScore > 25000) {
                  step = 2000;
               } else if (Scoring.stepScore > 125000) {
                  step = 2000;
               }

               if (Scoring.roundTally < Scoring.stepScore) {
                  Scoring.roundTally += step;
                  if (Scoring.roundTally > Scoring.stepScore) {
                     Scoring.roundTally = Scoring.stepScore;
                  }

                  int shown = Scoring.roundTally;
                  // Brackets are 1 up to 25000, 2 above it, 3 above 75000 and 4 above 125000. So
                  // 30000 falls in bracket 2.
                  int level = 1;
                  if (shown > 125000) {
                     level = 4;
                  } else if (shown > 75000) {
                     level = 3;
                  } else if (shown > 25000) {
                     level = 2;
                  }

                  if (levelUpFrame == 0 && scoreLevel != level) {
                     levelUpFrame = 1;
                     scoreLevel = level;
                  }

                  GameState.redrawTallyBar = true;
               }
            }
         }

         // States 7 and 9 move the end-of-round panels and push their rectangles on each even
         // frame.
         if (GameLoop.state == 7 || GameLoop.state == 9) {
            setupPanels(false);
         }

         if (GameLoop.state != 7 && GameLoop.state != 9) {
            // In state 3 a running banner ends at once. Elsewhere it runs to frame 36. The else
            // branch both finishes it and clears any other nonzero value.
            if (GameLoop.state != 3 && bannerFrame > 0 && bannerFrame < 36) {
               GameState.redrawTargetBar = true;
               ++bannerFrame;
            } else if (bannerFrame != 0) {
               GameState.redrawTargetBar = true;
               bannerDone = true;
               bannerFrame = 0;
            }

            if (indicatorFrame > 0 && indicatorFrame < 18) {
               GameState.redrawTargetBar = true;
               ++indicatorFrame;
            } else if (indicatorFrame != 0) {
               GameState.redrawTargetBar = true;
               indicatorFrame = 0;
            }
         } else {
            // In these states both counters loop without end: the banner wraps at 25 and the
            // indicator at 18. Each advances only when tickCounter is even.
            GameState.redrawTargetBar = true;
            if (GameLoop.tickCounter % 2 == 0 && ++bannerFrame >= 25) {
               bannerFrame = 0;
            }

            if (GameLoop.tickCounter % 2 == 0 && ++indicatorFrame >= 18) {
               indicatorFrame = 0;
            }
         }

         if (wheelFrame >= 0) {
            ++wheelFrame;
            // The first 24 frames with no result roll one (3 or 0) and restart the count. The next
            // 24 end the wheel and dirty the text line centred above sprite 75.
            if (wheelFrame >= 24) {
               if (wheelResult == -1) {
                  if (GameCore.rollRandomEvent()) {
                     wheelResult = 3;
                  } else {
                     wheelResult = 0;
                  }

                  wheelFrame = 0;
               } else {
                  wheelFrame = -1;
                  int lineHeight = FontSet.getHeight(0);
                  int textWidth = FontSet.measureString(TextRenderer.strings[89], 0) + 1;
                  int textY = (104 - PlayCanvas.getSpriteHeight(75)) / 2 - lineHeight;
                  addRect((124 - textWidth) / 2, textY, textWidth, lineHeight, false);
               }
            }

            if (!wheelStopped) {
               // The wheel slows only after frame 12 of the first run.
               if (wheelResult == -1 && wheelFrame >= 12) {
                  wheelSpeed -= FixedMath.divide(65536, 1638400);
               }

               wheelAngle += wheelSpeed;
               if (wheelAngle >= 98304) {
                  wheelAngle = 0;
               }

               // The wheel stops once the truncated angle equals the result. Frame 12 then leaves
               // 12 more even frames before the end branch runs.
               if (wheelResult != -1 && FixedMath.truncate(wheelAngle) == wheelResult) {
                  wheelStopped = true;
                  wheelFrame = 12;
               }
            }
         }

         GameState.stepPhase();
      }

      // Runs on every frame. Each frame up to 23 flags the same pegs again and redraws them.
      if (flashTimer >= 0) {
         ++flashTimer;
         if (flashTimer >= 24) {
            flashTimer = -1;
         } else if (flashTimer >= 0) {
            for (int index = 0; index < GameCore.pegCount; ++index) {
               int entity = GameCore.pegIds[index];
               if (ObjectPool.hasFlags(entity, 2048) && ObjectPool.hasFlags(entity, 2)) {
                  ObjectPool.addFlags(entity, 32768);
                  GameCore.redrawObject(entity);
               }
            }
         }
      }

      if (focusFrame != -1) {
         if (focusFrame >= 0 && ++focusFrame >= Math.max(14, 3)) {
            focusFrame = -1;
         }

         int entityX = ObjectPool.getX(focusEntity);
         int entityY = ObjectPool.getY(focusEntity);
         // Square centred on the focused entity, with the same fixed-point half-size used on both
         // axes.
         int left = FixedMath.truncate(entityX - 245760);
         int top = FixedMath.truncate(entityY - 245760);
         int size = FixedMath.truncate(FixedMath.multiply(245760, 32768));
         addRect(left, top, size, size, false);
      }

      if (slideWidth != -1) {
         // Opening pushes no rectangles. With a full width of 20 it goes 0, 6, 12, 18, 20 and then
         // -1.
         if (slideOpening) {
            int fullWidth = PlayCanvas.getSpriteWidth(101);
            if (slideWidth == fullWidth) {
               slideWidth = -1;
            } else {
               slideWidth = Math.min(slideWidth + 6, fullWidth);
            }
         } else if (slideWidth == 0) {
            slideWidth = -1;
         } else {
            // Closing centres a rectangle 2 * slideWidth wide on the midpoint of the catcher span.
            // An odd span width is rounded up so the midpoint stays whole.
            GameCore.computeSpan(GameCore.catcherLeftId, GameCore.catcherRightId);
            int left = FixedMath.truncate(ObjectPool.transformOut[0]);
            int top = FixedMath.truncate(ObjectPool.transformOut[2]) - 1;
            int height = PlayCanvas.getSpriteHeight(67);
            int width = FixedMath.truncate(ObjectPool.transformOut[4]);
            if (width % 2 != 0) {
               ++width;
            }

            addRect(left + width / 2 - slideWidth, top, slideWidth << 1, height, false);
            slideWidth = Math.max(slideWidth - 6, 0);
         }
      }

      FloatingText.updateTexts();
      FloatingText.removeExpired(false);
      if (blinkMaskLow != 0L) {
         blinkMaskLow = add(blinkMaskLow, 0);
      }

      // Pegs with index 64 and above only exist when there are more than 64 pegs.
      if (GameCore.pegCount > 64 && blinkMaskHigh != 0L) {
         blinkMaskHigh = add(blinkMaskHigh, 1);
      }

      TextRenderer.updatePopup();
   }

   /**
    * Starts a blink for the entity and redraws it. Shifts of a long use the distance modulo 64, so
    * entity 70 sets bit 6 of blinkMaskHigh.
    */
   public static void markDirty(int entity) {
      long bit = 1L << entity;
      if (entity <= 63) {
         blinkMaskLow |= bit;
      } else {
         blinkMaskHigh |= bit;
      }

      GameCore.redrawObject(entity);
      // Zeroes slot 7 of the entity's record in objectRecords.
      ObjectPool.objectRecords[entity * ObjectPool.GROUP_WIDTH + 7] = 0;
   }

   static void start() {
      GameState.flags = 2L;
      resetAll();
   }

   /**
    * Empties the rectangle stack and refills it with one full-screen rectangle. Marking the hit
    * masks then gives every overlapping sprite its bit. In state 2 the trail prediction is run
    * again.
    */
   private static void resetAll() {
      clearHitMasks();
      paintedTop = -1;
      rectTop = -1;
      addRect(0, 0, 124, 104, false);
      resetMarker = -1L;
      updateHitMasks();
      if (GameLoop.state == 2) {
         FixedMath.multiply(GameCore.aimValues[1], 1556480);
         FixedMath.multiply(GameCore.aimValues[2], 1556480);
         runSimulation();
      }

      GameRenderer.repaintPending = true;
      GameRenderer.markDirty();
   }

   // Advances the blink counter of every sprite whose bit is set and clears bits that finished.
   private static long add(long mask, int group) {
      // Bit b of group 1 refers to pegIds[64 + b]. The walk restarts at bit + 1, so clearing the
      // current bit does not skip the ones after it.
      int base = group << 6;

      for (int bit = ByteUtils.nextSetBit(mask, 0); bit != -1; bit = ByteUtils.nextSetBit(mask, bit + 1)) {
         int entity = GameCore.pegIds[base + bit];
         int count = ObjectPool.getField(entity, 7);
         ++count;
         ObjectPool.setField(entity, 7, count);
         if (count >= 3) {
            mask &= ~(1L << bit);
            ObjectPool.setField(entity, 7, 0);
         }
      }

      return mask;
   }

   static void addRect(int x, int y, int width, int height, boolean raw) {
      // An owner of -1 makes updateHitMasks treat the rectangle as touching every layer.
      addRect(x, y, width, height, raw, -1);
   }

   static void addRect(int x, int y, int width, int height, boolean raw, int owner) {
      // Raw rectangles are moved by (-2, -32) and skip both clipping and the off-screen check.
      if (raw) {
         x -= 2;
         y -= 32;
      }

      if (!raw) {
         if (x >= 124) {
            return;
         }

         if (y >= 104) {
            return;
         }

         // Clipping example: x = -5 with width 20 becomes x = 0 with width 15. Then x = 120 with
         // width 10 would be cut to width 4. Height is clipped only at the top.
         if (x < 0) {
            width -= Math.abs(x);
            x = 0;
         }

         x = Math.min(x, 124);
         if (y < 0) {
            height -= Math.abs(y);
            y = 0;
         }

         y = Math.min(y, 104);
         if (x + width > 124) {
            width = 124 - x;
         }
      }

      // A rectangle left fully outside is dropped. Example: x = -30 with width 20 clips to x = 0
      // and width -10, and 0 + -10 < 0 rejects it.
      if (!raw && (x + width < 0 || x > 124 || y + height < 0 || y > 104)) {
         return;
      }

      boolean covered = false;
      // The first push starts the stack at 0. A full-screen rectangle collapses the stack to that
      // single entry and forgets the painted mark.
      if (rectTop < 0) {
         rectTop = 0;
      } else if (x == 0 && y == 0 && width == 124 && height == 104) {
         rectTop = 0;
         paintedTop = -1;
      } else {
         int newHeight = height;
         int newWidth = width;
         int newY = y;
         int newX = x;
         int top = rectTop;
         int bottom = 0;
         // bottom works out to paintedTop. So containment is tested only against entries from
         // paintedTop up to the top, or against all entries when nothing has been painted.
         if (paintedTop != -1) {
            bottom = rectTop - (rectTop - paintedTop);
         }

         search: {
            if (top >= 0) {
               for (int index = top; index >= bottom; index -= 6) {
                  int rectX = rects[index];
                  int rectY = rects[index + 1];
                  int rectWidth = rects[index + 2];
                  int rectHeight = rects[index + 3];
                  if (newX >= rectX && newX + newWidth <= rectX + rectWidth && newY >= rectY && newY + newHeight <= rectY + rectHeight) {
                     covered = true;
                     break search;
                  }
               }
            }
         }

         if (covered) {
            return;
         }

         rectTop += 6;
      }

      // Past 150 entries the stack is rebuilt around one full-screen rectangle. That rectangle
      // covers the one that was requested, so the request is dropped.
      if (rectTop > rects.length - 6) {
         resetAll();
      } else {
         rects[rectTop] = x;
         rects[rectTop + 1] = y;
         rects[rectTop + 2] = width;
         rects[rectTop + 3] = height;
         rects[rectTop + 4] = owner;
         if (owner != -1) {
            // Layer value from field 13 of the owner, compared against peg layers in
            // updateHitMasks.
            rects[rectTop + 5] = ObjectPool.getField(owner, 13);
         } else {
            rects[rectTop + 5] = -1;
         }

      }
   }

   static void paint(Graphics graphics) {
      // Goes newest first. Each pass resets the clip to the play area before intersecting it with
      // the rectangle, so clips never narrow cumulatively. Anchor 20 is TOP | LEFT in MIDP.
      for (int index = rectTop; index >= 0; index -= 6) {
         graphics.setClip(0, 0, 124, 104);
         graphics.clipRect(rects[index], rects[index + 1], rects[index + 2], rects[index + 3]);
         PlayCanvas.drawImage(graphics, ScreenState.canvasImage, 0, 0, 20);
      }

      // Records how far the stack was painted, for compactRects and for the containment search in
      // addRect.
      paintedTop = rectTop;
      graphics.setClip(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
   }

   static void updateHitMasks() {
      // Queued slot entities of type 7 with flag 262144 are redrawn if they touch any rectangle.
      // The labelled break ends the whole scan after the first match.
      if (SlotTable.queueCount > 0) {
         search:
         for (int index = 0; index < SlotTable.queueCount; ++index) {
            int entity = SlotTable.queue[index];
            if (ObjectPool.getField(entity, ObjectPool.FIELD_OBJECT_TYPE) == 7 && ObjectPool.hasFlags(entity, 262144)) {
               int type = ObjectPool.getField(entity, ObjectPool.FIELD_OBJECT_TYPE);
               char spriteWidth = GameCore.typeData.charAt(GameCore.TYPE_OFFSETS
                       .charAt(type) + 2);
               char spriteHeight = GameCore.typeData.charAt(GameCore.TYPE_OFFSETS
                       .charAt(type) + 3);
               int spriteX = FixedMath.round(ObjectPool.getX(entity)) - spriteWidth / 2;
               int spriteY = FixedMath.round(ObjectPool.getY(entity)) - spriteHeight / 2;

               for (int rect = rectTop; rect >= 0; rect -= 6) {
                  if (UnitMover.boxesOverlap(rects[rect], rects[rect + 1], rects[rect + 2], rects[rect + 3], spriteX, spriteY, spriteWidth, spriteHeight)) {
                     ObjectPool.addFlags(entity, 32768);
                     GameCore.redrawObject(entity);
                     break search;
                  }
               }
            }
         }
      }

      // Effect sprites of type 10 or kind 5 are flagged and redrawn once for each rectangle they
      // overlap.
      for (int index = 0; index < GameCore.effectCount; ++index) {
         int entity = GameCore.effectSprites[index];
         int type = ObjectPool.getField(entity, ObjectPool.FIELD_OBJECT_TYPE);
         int category = GameCore.getTypeKind(type);
         if (type == 10 || category == 5) {
            int spriteType = ObjectPool.getField(entity, ObjectPool.FIELD_OBJECT_TYPE);
            char spriteWidth = GameCore.typeData.charAt(GameCore.TYPE_OFFSETS
                    .charAt(spriteType) + 2);
            char spriteHeight = GameCore.typeData.charAt(GameCore.TYPE_OFFSETS
                    .charAt(spriteType) + 3);
            int spriteX = FixedMath.round(ObjectPool.getX(entity)) - spriteWidth / 2;
            int spriteY = FixedMath.round(ObjectPool.getY(entity)) - spriteHeight / 2;

            for (int rect = rectTop; rect >= 0; rect -= 6) {
               if (UnitMover.boxesOverlap(rects[rect], rects[rect + 1], rects[rect + 2], rects[rect + 3], spriteX, spriteY, spriteWidth, spriteHeight)) {
                  ObjectPool.addFlags(entity, 32768);
                  GameCore.redrawObject(entity);
               }
            }
         }
      }

      // Peg pass: rectangle rectTop fills masks 0 and 1, the next older one fills masks 2 and 3,
      // and so on. Bits are only ORed in until clearHitMasks.
      int rect = rectTop;
      int maskIndex = 0;
      int[] records = ObjectPool.objectRecords;
      int[] positions = ObjectPool.positions;
      long[] masks = hitMasks;
      int[] rectList = rects;

      while (rect >= 0) {
         int left = rectList[rect];
         int top = rectList[rect + 1];
         int width = rectList[rect + 2];
         int height = rectList[rect + 3];
         int owner = rectList[rect + 4];
         int ownerLayer = rectList[rect + 5];

         for (int index = 0; index < GameCore.pegCount; ++index) {
            int entity = GameCore.pegIds[index];
            int recordBase = entity * ObjectPool.GROUP_WIDTH;
            int layer = records[recordBase + 13];
            // A rectangle with no owner layer touches every peg. Otherwise it touches only its
            // owner and pegs that share its nonzero layer.
            boolean affected = ownerLayer == -1 || owner == entity || layer == ownerLayer && ownerLayer != 0;
            int recordFlags = records[recordBase];
            if (affected && (recordFlags & 2) != 0 && (recordFlags & 4) != 0) {
               int type = records[recordBase + 5];
               int spriteWidth = GameCore.typeData.charAt(GameCore.TYPE_OFFSETS
                       .charAt(type) + 2);
               int spriteHeight = GameCore.typeData.charAt(GameCore.TYPE_OFFSETS
                       .charAt(type) + 3);
               int posX = positions[records[recordBase + 2]];
               int posY = positions[records[recordBase + 2] + 1];
               int spriteX = FixedMath.truncate(posX) - spriteWidth / 2;
               int spriteY = FixedMath.truncate(posY) - spriteHeight / 2;
               // Boxes grow by one pixel and both interval tests include their ends. Example: a
               // rectangle at left 10 with width 5 spans 10..15, so a sprite starting at x = 14
               // counts.
               spriteWidth += 1;
               spriteHeight += 1;
               if ((spriteX >= left && spriteX <= left + width || left >= spriteX && left <= spriteX + spriteWidth)) {
                  if ((spriteY >= top && spriteY <= top + height) || top >= spriteY && top <= spriteY + spriteHeight) {
                     if (entity <= 63) {
                        masks[maskIndex] |= 1L << entity;
                     } else {
                        masks[maskIndex + 1] |= 1L << entity - 64;
                     }
                  }
               }
            }
         }

         rect -= 6;
         maskIndex += 2;
      }

   }

   /**
    * Moves the entries from paintedTop through the top down to index 0. Example: paintedTop 12 and
    * rectTop 24 copy slots 12..29 to 0..17, and rectTop becomes 12. The last painted rectangle
    * stays as the bottom entry.
    */
   static void compactRects() {
      if (paintedTop >= 0) {
         int target = 0;

         for (int source = paintedTop; source < rectTop + 6; rects[target++] = rects[source++]) {
         }

         if (paintedTop >= 0) {
            rectTop -= paintedTop;
         } else {
            rectTop = -1;
         }

         paintedTop = -1;
      }
   }

   static void clearHitMasks() {
      for (int index = 0; index < hitMasks.length; ++index) {
         hitMasks[index] = 0L;
      }

   }

   /**
    * Saves the shot, the position of unit 0, the unit count and the last target. It then steps a
    * single unit with tracking on and restores those values at the end.
    */
   static void runSimulation() {
      int savedShotX = GameCore.shotX;
      int savedShotY = GameCore.shotY;
      int savedX = ObjectPool.ballSlots[2];
      int savedY = ObjectPool.ballSlots[3];
      GameLoop.timeStep = GameCore.normalTimeStep;
      GameCore.saveState(true);
      int savedUnitCount = UnitMover.unitCount;
      UnitMover.unitCount = 1;
      int savedTarget = ActionQueue.lastTarget;
      ActionQueue.lastTarget = -1;
      GameLoop.dirtyFlag = false;
      GameLoop.trackingEnabled = true;
      GameLoop.bufferedFlag = false;
      boolean queued = ActionQueue.isQueued(0);
      GameLoop.dirtyPending = false;

      for (int index = 0; index < trailX.length; ++index) {
         trailX[index] = 0;
         trailY[index] = 0;
      }

      int previousLength = trailLength;
      trailLength = 0;
      // Example: trailSteps 30 with 25 slots gives a limit of 25 points, each point taken after
      // two moveAll steps.
      int limit = Math.min(trailSteps, trailX.length);
      trailLength = 0;

      while (trailLength < limit) {
         for (int step = 0; step < 2; ++step) {
            UnitMover.moveAll(GameLoop.timeStep);
            if (GameLoop.dirtyFlag) {
               break;
            }
         }

         // When tracking reports an event, the point is counted but not stored, so its slot keeps
         // the 0 it was cleared to.
         if (GameLoop.dirtyFlag) {
            ++trailLength;
            break;
         }

         trailX[trailLength] = ObjectPool.ballSlots[2];
         trailY[trailLength] = ObjectPool.ballSlots[3];
         ++trailLength;
      }

      GameLoop.trackingEnabled = false;
      redrawTrailChanges(trailX, trailY, prevTrailX, prevTrailY, previousLength, false);
      // With action 0 queued and the pending flag raised during the first run, a second trail
      // starts at the ball's current position. Its length is limited by the steps left over,
      // capped at 25. A limit of 1 or less leaves it at that single point.
      if (queued) {
         int limit2 = Math.min(trailSteps - trailLength, bounceTrailX.length);
         GameLoop.dirtyFlag = false;
         GameLoop.bufferedFlag = true;
         GameLoop.dirtyOther = false;

         for (int index = 0; index < bounceTrailX.length; ++index) {
            bounceTrailX[index] = 0;
            bounceTrailY[index] = 0;
         }

         int previousLength2 = bounceTrailLength;
         bounceTrailLength = 0;
         if (GameLoop.dirtyPending) {
            bounceTrailX[0] = ObjectPool.ballSlots[2];
            bounceTrailY[0] = ObjectPool.ballSlots[3];
            bounceTrailLength = 1;
            bounceTrailLength = 1;

            while (bounceTrailLength < limit2) {
               for (int step = 0; step < 2; ++step) {
                  UnitMover.moveAll(GameCore.normalTimeStep);
                  if (GameLoop.dirtyFlag) {
                     break;
                  }
               }

               if (GameLoop.dirtyFlag) {
                  ++bounceTrailLength;
                  break;
               }

               bounceTrailX[bounceTrailLength] = ObjectPool.ballSlots[2];
               bounceTrailY[bounceTrailLength] = ObjectPool.ballSlots[3];
               ++bounceTrailLength;
            }
         }

         redrawTrailChanges(bounceTrailX, bounceTrailY, prevBounceTrailX, prevBounceTrailY, previousLength2, false);
      }

      GameLoop.bufferedFlag = false;
      simulated = true;
      GameCore.shotX = savedShotX;
      GameCore.shotY = savedShotY;
      ObjectPool.ballSlots[2] = savedX;
      ObjectPool.ballSlots[3] = savedY;
      UnitMover.unitCount = savedUnitCount;
      ActionQueue.lastTarget = savedTarget;
      GameLoop.timeStep = GameCore.normalTimeStep;
      ObjectPool.clearActive(0);
   }

   /**
    * Checks all slots, not only the first length. Each changed slot dirties its old position: a
    * 3x3 dot, or a ball-sized box at index length - 1. The new value is then copied over the old
    * one.
    */
   private static void redrawTrailChanges(int[] newX, int[] newY, int[] oldX, int[] oldY, int length, boolean force) {
      for (int index = 0; index < oldX.length; ++index) {
         if (force || newX[index] != oldX[index] || newY[index] != oldY[index]) {
            if (index == length - 1) {
               addBallRect(oldX[index], oldY[index], false, false);
            } else {
               // Example: an old point truncating to (40, 50) dirties the rectangle (39, 49, 3,
               // 3).
               addRect(FixedMath.truncate(oldX[index]) - 1, FixedMath.truncate(oldY[index]) - 1, 3, 3, false);
            }

            oldX[index] = newX[index];
            oldY[index] = newY[index];
         }
      }

   }

   static void refreshSaved() {
      // force dirties every saved point. Here the current lengths pick which slot gets the
      // ball-sized box.
      redrawTrailChanges(trailX, trailY, prevTrailX, prevTrailY, trailLength, true);
      if (ActionQueue.isQueued(0)) {
         redrawTrailChanges(bounceTrailX, bounceTrailY, prevBounceTrailX, prevBounceTrailY, bounceTrailLength, true);
      }

   }

   static void redrawBalls() {
      for (int unit = 0; unit < UnitMover.unitCount; ++unit) {
         // Each unit uses 10 slots in ballSlots: slots 2 and 3 hold the position and slot 6 the
         // size value that chooses the box.
         int base = unit * 10;
         boolean small = ObjectPool.ballSlots[base + 6] == 49152;
         boolean large = ObjectPool.ballSlots[base + 6] == 65536;
         addBallRect(ObjectPool.ballSlots[base + 2], ObjectPool.ballSlots[base + 3], small, large);
      }

   }

   private static void addBallRect(int x, int y, boolean small, boolean large) {
      // The default box is a third of sprite 61 in each dimension. Large uses sprite 93 and small
      // uses the width of sprite 14 with a fifth of its height. The box is centred on the
      // truncated position.
      int width = PlayCanvas.getSpriteWidth(61) / 3;
      int height = PlayCanvas.getSpriteHeight(61) / 3;
      if (large) {
         width = PlayCanvas.getSpriteWidth(93);
         height = PlayCanvas.getSpriteHeight(93);
      } else if (small) {
         width = PlayCanvas.getSpriteWidth(14);
         height = PlayCanvas.getSpriteHeight(14) / 5;
      }

      addRect(FixedMath.truncate(x) - width / 2, FixedMath.truncate(y) - height / 2, width, height, false);
   }

   static void startPanels(boolean withTitle, boolean chooseTexts) {
      sidesShown = false;
      holdFrames = 0;
      if (chooseTexts) {
         // Text choice depends on TextRenderer.currentIndex. When chooseTexts is false, the texts
         // already chosen stay.
         if (TextRenderer.currentIndex != 1 && TextRenderer.currentIndex != 2 && TextRenderer.currentIndex != 4) {
            titleText = 151;
            leftText = 152;
            rightText = 153;
         } else if (withTitle) {
            titleText = 153;
            leftText = 151;
            rightText = 152;
         } else {
            titleText = 0;
            leftText = 153;
            rightText = 152;
         }
      }

      if (withTitle) {
         // With a title, the title centre starts off the right edge at 124 plus half its width.
         // Without one, the two side texts start off the left and right edges.
         titleX = 124 + FontSet.measureString(TextRenderer.strings[titleText], 1) / 2;
      } else {
         sidesShown = true;
         leftX = -FontSet.measureString(TextRenderer.strings[leftText], 1) / 2;
         rightX = 124 + FontSet.measureString(TextRenderer.strings[rightText], 1) / 2;
      }

      slideSpeed = 98304;
   }

   static void setupPanels(boolean redrawOnly) {
      // Rectangles are pushed first so the old positions are repainted. The title line sits two
      // lines above y = 45, the left text one line above it and the right text directly below the
      // left.
      int leftWidth = FontSet.measureString(TextRenderer.strings[leftText], 1);
      int rightWidth = FontSet.measureString(TextRenderer.strings[rightText], 1);
      int titleWidth = 0;
      if (GameCore.allCleared) {
         titleWidth = FontSet.measureString(TextRenderer.strings[titleText], 1);
         int left = titleX - titleWidth / 2;
         int top = 45 - 2 * FontSet.getHeight(1);
         int lineHeight = FontSet.getHeight(1);
         if (left > 0 || left < 124) {
            addRect(left, top, titleWidth, lineHeight, false);
         }
      }

      if (sidesShown) {
         int left = leftX - leftWidth / 2;
         int top = 45 - FontSet.getHeight(1);
         int lineHeight = FontSet.getHeight(1);
         if (left > 0 || left < 124) {
            addRect(left, top, leftWidth, lineHeight, false);
         }

         int secondTop = top + lineHeight;
         int rightLeft = rightX - rightWidth / 2;
         if (rightLeft > 0 || rightLeft < 124) {
            addRect(rightLeft, secondTop, rightWidth, lineHeight, false);
         }
      }

      if (!redrawOnly) {
         boolean moved = false;
         // Once the panels have held for 20 frames they slide out: the title moves right while
         // allCleared, otherwise the side texts move out left and right.
         if (holdFrames >= 20) {
            if (GameCore.allCleared && titleX - titleWidth / 2 < 124) {
               titleX = Math.min(titleWidth + 124, titleX + FixedMath.round(slideSpeed));
               moved = true;
            } else {
               if (leftX + leftWidth / 2 >= 0) {
                  // Clamped one pixel past the left edge. Example: width 40 stops at -21, whose
                  // right edge -21 + 20 = -1 ends the movement.
                  leftX = Math.max(-(leftWidth / 2 + 1), leftX - FixedMath.round(slideSpeed));
                  moved = true;
               }

               if (rightX - rightWidth / 2 < 124) {
                  rightX = Math.min(rightWidth + 124, rightX + FixedMath.round(slideSpeed));
                  moved = true;
               }
            }
         } else {
            // Before the hold, the title slides in to the centre x = 62 and then starts the side
            // texts. The sides slide to 62, and holdFrames counts only while neither side moves.
            if (GameCore.allCleared) {
               if (titleX > 62) {
                  titleX = Math.max(62, titleX - FixedMath.round(slideSpeed));
                  moved = true;
               } else if (!sidesShown) {
                  startPanels(false, false);
               }
            }

            if (sidesShown) {
               boolean settled = true;
               if (leftX < 62) {
                  leftX = Math.min(62, leftX + FixedMath.round(slideSpeed));
                  moved = true;
                  settled = false;
               }

               if (rightX > 62) {
                  rightX = Math.max(62, rightX - FixedMath.round(slideSpeed));
                  moved = true;
                  settled = false;
               }

               if (settled) {
                  ++holdFrames;
                  if (holdFrames == 20) {
                     slideSpeed = 98304;
                  }
               }
            }
         }

         // Any movement raises the speed, so slides speed up frame by frame.
         if (moved) {
            slideSpeed += 98304;
         }

      }
   }

   /**
    * Shows "+bonus" at the gap mover of the given lane. In mode 3 the duel table is used, and
    * allCleared always selects entry 2.
    */
   static void drawItemLabel(int lane) {
      labelIndex = lane;
      int x = FixedMath.round(ObjectPool.getX(GameCore.gapMoverIds[labelIndex]) +
              FixedMath.divide(393216, 32768));
      int y = FixedMath.round(ObjectPool.getY(GameCore.gapMoverIds[labelIndex]));
      int bonus;
      if (GameLoop.mode == 3) {
         if (GameCore.allCleared) {
            bonus = GameCore.duelBinBonuses[2];
         } else {
            bonus = GameCore.duelBinBonuses[labelIndex];
         }
      } else if (GameCore.allCleared) {
         bonus = GameCore.binBonuses[2];
      } else {
         bonus = GameCore.binBonuses[labelIndex];
      }

      GameRenderer.textBuffer.setLength(0);
      GameRenderer.textBuffer.append('+').append(TextRenderer.formatNumber(bonus));
      FloatingText.addBuffer(x, y, GameRenderer.textBuffer, 24, 1, 0);
   }

   static void reset() {
      messageTimer = 0;
      blinkMaskLow = 0L;
      blinkMaskHigh = 0L;
      // rectTop becomes 0, so the entry already at index 0 remains the only stack entry.
      // paintedTop is left unchanged.
      rectTop = 0;
      bannerFrame = 0;
      indicatorFrame = 0;
      indicator = 0;
      bannerDone = false;
      trailBlink = 0;
      titleX = 0;
      leftX = 0;
      rightX = 0;
      slideSpeed = 0;
      sidesShown = false;
      cooldown = 0;
      focusFrame = -1;
      flashTimer = -1;
      levelUpFrame = -1;
      scoreLevel = 1;
      wheelFrame = -1;
      wheelAngle = -1;
      wheelSpeed = 16384;
      wheelStopped = false;
      wheelResult = -1;
      resultFlash = -1;
      slideOpening = false;
      slideWidth = -1;
      GameMenu.resetAnim();
      bonusShown = false;
      scrolling = false;
      overlayShown = false;
   }

   /**
    * Copies one animation frame of the entity's sprite into slot * 100 of pixels, so a sprite must
    * fit in 100 pixels. It then remaps the colours and may mirror the sprite.
    */
   static void loadSprite(int[] pixels, int[] owners, int slot, int tint, int entity, boolean alternate) {
      int type = ObjectPool.getField(entity, ObjectPool.FIELD_OBJECT_TYPE);
      int frame = ObjectPool.getField(entity, ObjectPool.FIELD_VARIANT);
      char base = GameCore.TYPE_OFFSETS.charAt(type);
      char width = GameCore.typeData.charAt(base + 2);
      char height = GameCore.typeData.charAt(base + 3);
      // Frame records are 6 chars each and start 7 chars after the type's base offset. The first
      // char picks the image and the second gives the source row.
      int frameOffset = base + (7 + frame * 6);
      char imageKey = GameCore.typeData.charAt(frameOffset);
      char srcY = GameCore.typeData.charAt(frameOffset + 1);
      char imageIndex;
      if (!alternate) {
         imageIndex = "\u0019".charAt(imageKey);
      } else {
         imageIndex = "\u001a"
                 .charAt(imageKey);
      }

      int offset = slot * 100;

      // A failed read only prints the image index. The colour remap and the owner record still run
      // on whatever the slot holds.
      try {
         ((Image) PlayCanvas.sprites[imageIndex].image).getRGB(pixels, offset, width, 0, srcY, width, height);
      } catch (Exception e) {
         System.out.println("" + (int) imageIndex);
      }

      owners[slot] = entity;
      int colorMode;
      // tint 4096 selects colour mode 2, or 5 when alternate. Any other tint selects 1, or 4 when
      // alternate.
      if (tint == 4096) {
         if (alternate) {
            colorMode = 5;
         } else {
            colorMode = 2;
         }
      } else if (alternate) {
         colorMode = 4;
      } else {
         colorMode = 1;
      }

      ImageDeriver.loadResourceData();
      ImageDeriver.remapColors(pixels, offset, colorMode);
      // Mirror the sprite horizontally when its image is flagged as flipped.
      if ((PlayCanvas.sprites[imageIndex].flags & 1) != 0) {
         // At most 10 rows are mirrored. Example: width 7 swaps columns 0-6, 1-5 and 2-4 and
         // leaves column 3 in place.
         for (int row = 0; row < 10; ++row) {
            if (row >= height) {
               return;
            }

            for (int column = 0; column < width / 2; ++column) {
               int right = row * width + width - column - 1;
               int left = row * width + column;
               if (right != left) {
                  int swap = pixels[offset + right];
                  pixels[offset + right] = pixels[offset + left];
                  pixels[offset + left] = swap;
               }
            }
         }

      }
   }

   static void showPlayerTurn(int value) {
      // The timer counts down in tick on even frames in mode 3.
      messageTimer = 20;
      TextRenderer.formatArgs[0] = value;
      TextRenderer.wrapString(91, 124, 104, 0, false, 2, true, 1);
   }

   static void flashSprites() {
      // Acts only when 10 or fewer targets are left. At 6 or fewer the pegs blink through
      // markDirty. Example: 20 targets with 12 hit leaves 8, so the pegs are only redrawn.
      if (GameCore.targetCount - GameCore.targetsHit <= 10) {
         flashTimer = 0;
         boolean blinkOnly = GameCore.targetCount - GameCore.targetsHit <= 6;

         for (int index = 0; index < GameCore.pegCount; ++index) {
            int entity = GameCore.pegIds[index];
            if (ObjectPool.hasFlags(entity, 2048) && ObjectPool.hasFlags(entity, 2)) {
               ObjectPool.addFlags(entity, 32768);
               if (blinkOnly) {
                  markDirty(entity);
               } else {
                  GameCore.redrawObject(entity);
               }
            }
         }

      }
   }

   static void showBallsLeft() {
      // One ball uses string 119. Any other count is written as the number followed by string 120,
      // centred at (62, 52).
      if (GameCore.ballsLeft == 1) {
         FloatingText.addTimed(62, 52, 119, 24, 1, true);
      } else {
         GameRenderer.textBuffer.setLength(0);
         GameRenderer.textBuffer.append(GameCore.ballsLeft).append(' ').append(TextRenderer.strings[120]);
         FloatingText.addBuffer(62, 52, GameRenderer.textBuffer, 24, 1, 0);
      }

   }

   static void lightIndicator(int targetsLeft) {
      // Only the exact counts 15, 10, 6 and 3 start the indicator, giving indicators 0 to 3. Other
      // counts change nothing.
      if (targetsLeft == 15) {
         indicator = 0;
         indicatorFrame = 1;
      } else if (targetsLeft == 10) {
         indicator = 1;
         indicatorFrame = 1;
      } else if (targetsLeft == 6) {
         indicator = 2;
         indicatorFrame = 1;
      } else if (targetsLeft == 3) {
         indicator = 3;
         indicatorFrame = 1;
      }

   }

   /**
    * Starts a spin from angle 0. tick then slows it after frame 12 and rolls its result at frame
    * 24.
    */
   static void resetWheel() {
      wheelFrame = 0;
      wheelAngle = 0;
      wheelSpeed = 16384;
      wheelStopped = false;
      wheelResult = -1;
   }

   static void startBanner() {
      scrolling = true;
      scrollY = 40;
      scrollX = 124;
      scrollSpeed = 3;
      scrollOffset = 0;
   }

   /**
    * The speed rises before each move. Example: 124 becomes 120, 115, 109 and so on, clamped at 0,
    * where it reports arrival. scrollOffset keeps stepping down and wraps after -BANNER_HEIGHT +
    * 1.
    */
   static boolean bannerArrived() {
      boolean done = false;
      if (scrollX > 0) {
         ++scrollSpeed;
         scrollX = Math.max(scrollX - scrollSpeed, 0);
      }

      if (scrollX == 0) {
         done = true;
      }

      --scrollOffset;
      if (scrollOffset <= -BANNER_HEIGHT) {
         scrollOffset += BANNER_HEIGHT;
      }

      return done;
   }

   /**
    * Opening grows from 0 to the width of sprite 101. Closing starts at that width and shrinks in
    * tick.
    */
   static void setSlide(boolean opening) {
      slideOpening = opening;
      if (opening) {
         slideWidth = 0;
      } else {
         slideWidth = PlayCanvas.getSpriteWidth(101);
      }

   }

}
