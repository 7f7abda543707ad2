/**
 * Keeps per-frame redraw state and animates a row of ball sprites. Other code sets one-shot redraw
 * booleans, and updateFlags turns them into bits of the flags mask that hasFlag reads. Corner and
 * centre bits are set when those screen regions overlap a rectangle queued in Redraw. The
 * initPhase methods arm an animation, and each stepPhase call advances it in fixed point through
 * phases 5 and 4 (a slide, then a damped bounce) or through phases 1, 2 and 3 (a slide, then
 * acceleration away), until phase 0 marks it idle. showScore removes one ball and adds 10000
 * points.
 */
public final class GameState {
	/**
	 * Bitmask of regions to repaint, rebuilt by each updateFlags call.
	 */
	static long flags;
	static boolean redrawTargetBar;
	static boolean redrawLeftScore;
	static boolean redrawRightScore;
	static boolean redrawBallCount;
	static boolean redrawTopCorners;
	static boolean redrawTurnsPanel;
	static boolean redrawTallyBar;
	static boolean redrawBallRow;
	static boolean forceDisplay;
	static int phase;
	static int positionY;
	static int positionX;
	private static int velocity;
	static int offsetA;
	static int offsetB;
	static boolean scrolling;

	static {
		flags = 0L;
		redrawTargetBar = false;
		redrawLeftScore = false;
		redrawRightScore = false;
		redrawBallCount = false;
		redrawTopCorners = false;
		redrawTurnsPanel = false;
		redrawTallyBar = false;
		redrawBallRow = false;
		forceDisplay = false;
		phase = 0;
		positionY = 0;
		positionX = 0;
		velocity = 0;
		offsetA = 0;
		offsetB = 0;
		scrolling = false;
	}

	static void updateFlags() {
		// If bit 0x2 survived from the last call, this call sets every bit except 0x2 (-3L) so
		// that all regions repaint. The next call then sees 0x2 clear and computes flags normally
		// again.
		boolean wasPlayerHit = (GameState.flags & 2L) != 0L;
		GameState.flags = 0L;
		if (!wasPlayerHit) {
			long previous = GameState.flags;
			long hitFlags = 0L;
			long cornerFlags;
			// In state 7 all four corner bits (0x8 | 0x10 | 0x20 | 0x40 = 120) are set without any
			// overlap test.
			if (GameLoop.state == 7) {
				cornerFlags = 120L;
			} else {
				// corner regions of the screen
				int topLeftWidth = PlayCanvas.getSpriteWidth(0);
				int topLeftHeight = PlayCanvas.getSpriteHeight(0);
				int topY = PlayCanvas.getSpriteHeight(141);
				if (checkHit(0, topY, topLeftWidth, topLeftHeight)) {
					hitFlags = 8L;
				}
				int topRightWidth = PlayCanvas.getSpriteWidth(1);
				int topRightHeight = PlayCanvas.getSpriteHeight(1);
				if (checkHit(PlayCanvas.baseWidth - topRightWidth, topY, topRightWidth, topRightHeight)) {
					hitFlags |= 0x10L;
				}
				int bottomLeftWidth = PlayCanvas.getSpriteWidth(2);
				int bottomLeftHeight = PlayCanvas.getSpriteHeight(2);
				// The bottom corners sit directly above a strip whose height is that of sprite 15.
				int bottomY = PlayCanvas.baseHeight - PlayCanvas.getSpriteHeight(15) - bottomLeftHeight;
				if (checkHit(0, bottomY, bottomLeftWidth, bottomLeftHeight)) {
					hitFlags |= 0x20L;
				}
				int bottomRightWidth = PlayCanvas.getSpriteWidth(3);
				int bottomRightHeight = PlayCanvas.getSpriteHeight(3);
				if (checkHit(PlayCanvas.baseWidth - bottomRightWidth, bottomY, bottomRightWidth, bottomRightHeight)) {
					hitFlags |= 0x40L;
				}
				cornerFlags = hitFlags;
			}
			GameState.flags = previous | cornerFlags;
			int centerWidth = PlayCanvas.getSpriteWidth(7) + PlayCanvas.getSpriteWidth(8);
			int centerHeight = PlayCanvas.getSpriteHeight(7);
			int centerX = (PlayCanvas.baseWidth - centerWidth) / 2;
			boolean centerHit;
			// forceDisplay is consumed here and forces one centre repaint even when no queued
			// rectangle overlaps the centre.
			if (forceDisplay) {
				centerHit = true;
				forceDisplay = false;
			} else if (checkHit(centerX, 36, centerWidth, centerHeight)) {
				centerHit = true;
			} else {
				centerHit = false;
			}
			if (centerHit) {
				// The centre region is queued into Redraw after the corner tests above have
				// already run against the existing rectangles.
				Redraw.addRect(centerX, 36, centerWidth, centerHeight, true);
			}
			if (centerHit) {
				GameState.flags |= 0x4000L;
			}
			// Each request boolean below is cleared once its bits are set, so it causes one
			// repaint. The HudPainter conditions are not cleared here and keep setting their bits
			// while they stay true.
			if (redrawTargetBar) {
				GameState.flags |= 0x200L;
				redrawTargetBar = false;
			}
			if (redrawLeftScore) {
				GameState.flags |= 0x80L;
				redrawLeftScore = false;
			}
			if (redrawRightScore) {
				GameState.flags |= 0x100L;
				redrawRightScore = false;
			}
			if (redrawBallCount) {
				GameState.flags |= 0x2400L;
				redrawBallCount = false;
			}
			if (redrawTopCorners) {
				GameState.flags |= 0x30000L;
				redrawTopCorners = false;
			}
			if (HudPainter.panelToggle || HudPainter.panelOpening) {
				GameState.flags |= 0x12000L;
			}
			if (HudPainter.sliderRequest || HudPainter.sliderHidden) {
				GameState.flags |= 0x420000L;
			}
			if (redrawTurnsPanel) {
				GameState.flags |= 0x400000L;
				redrawTurnsPanel = false;
			}
			if (redrawTallyBar) {
				GameState.flags |= 0x1000L;
				redrawTallyBar = false;
			}
			if (redrawBallRow) {
				GameState.flags |= 0x1400L;
				redrawBallRow = false;
			}
		}
		if (wasPlayerHit) {
			GameState.flags = -3L;
		}
	}

	private static boolean checkHit(int x, int y, int width, int height) {
		// The test box is shifted by (-2, -32) before it is compared with the queued rectangles.
		x -= 2;
		y -= 32;
		// Entries are 6 ints apart, starting with x, y, width and height. A negative rectTop means
		// there are no entries, and the method returns false.
		for (int i = Redraw.rectTop; i >= 0; i -= 6) {
			if (UnitMover.boxesOverlap(Redraw.rects[i], Redraw.rects[i + 1], Redraw.rects[i + 2], Redraw.rects[i + 3], x, y, width, height)) {
				return true;
			}
		}
		return false;
	}

	static boolean hasFlag(long f) {
		return (flags & f) != 0L;
	}

	/**
	 * Starts the slide-in: phase 5 moves positionX down to its resting slot, then phase 4 takes
	 * over.
	 */
	static void initPhaseOne() {
		redrawBallRow = true;
		redrawBallCount = true;
		GameState.phase = 5;
		positionX = FixedMath.toFixed(97);
		velocity = -FixedMath.FIXED_ONE;
		offsetA = 0;
		offsetB = 0;
	}

	/**
	 * Starts a bounce straight from positionY at 97 units and skips the horizontal slide.
	 */
	static void initPhaseTwo() {
		redrawBallRow = true;
		redrawBallCount = true;
		GameState.phase = 4;
		positionY = FixedMath.toFixed(97);
		velocity = -FixedMath.FIXED_ONE;
	}

	/**
	 * Starts the exit sequence. offsetA keeps its current value, so phase 1 continues from
	 * wherever offsetA was left.
	 */
	static void initPhaseThree() {
		redrawBallRow = true;
		GameState.phase = 1;
		scrolling = true;
		positionY = 0;
		velocity = 0;
	}

	static void stepPhase() {
		if (GameState.phase != 0) {
			redrawBallRow = true;
		}
		if (GameState.phase == 1) {
			// Steps of 57344 toward -114688. From 0 this takes two calls (-57344, then -114688)
			// before phase 2.
			offsetA = Math.max(offsetA - 57344, -114688);
			if (offsetA == -114688) {
				GameState.phase = 2;
			}
		} else if (GameState.phase == 2) {
			offsetA = 0;
			GameState.phase = 3;
			// The offset grows by one unit per ball left but is capped at 15 units.
			offsetB = -(FixedMath.FIXED_ONE * Math.min(GameCore.ballsLeft - 1, 15));
			// Resting y of the last ball slot: 31 units, plus the width of sprite 79, plus one
			// sprite-33 width per ball after the first, all shifted by the offsets.
			positionY = offsetA + offsetB + FixedMath.FIXED_ONE * (31 + PlayCanvas.getSpriteWidth(79) + PlayCanvas.getSpriteWidth(33) * (GameCore.ballsLeft - 1));
			velocity = 131072;
		} else if (GameState.phase == 3) {
			// Speeds up on each call. Starting from 131072, the first step adds 212992 and the
			// next adds 294912, until positionY passes 1589248.
			velocity += 81920;
			positionY += velocity;
			if (positionY > 1589248) {
				GameState.phase = 0;
				scrolling = false;
			}
		} else if (GameState.phase == 4) {
			velocity -= 49152;
			// Outside states 3, 4, 5 and 10, the target slot is one ball further left.
			int ballCount = GameCore.ballsLeft - 1;
			if (GameLoop.state != 3 && GameLoop.state != 4 && GameLoop.state != 10 && GameLoop.state != 5) {
				ballCount--;
			}
			int pivot = offsetA + offsetB + FixedMath.FIXED_ONE * (31 + PlayCanvas.getSpriteWidth(79) + PlayCanvas.getSpriteWidth(33) * ballCount);
			// max clamps the fall at the pivot, which is why the landing is detected by equality.
			positionY = Math.max(positionY + velocity, pivot);
			if (positionY == pivot) {
				// bounce with damped velocity until it settles
				velocity = -FixedMath.multiply(velocity, 8192);
				offsetB = -(FixedMath.FIXED_ONE * Math.min(ballCount + 1, 15));
				// Settles once the reversed and scaled velocity is below one unit. Otherwise the
				// next calls rise and fall again.
				if (positionY == pivot && Math.abs(velocity) < FixedMath.FIXED_ONE) {
					velocity = 0;
					GameState.phase = 0;
				}
			}
		} else if (GameState.phase == 5) {
			velocity -= 49152;
			// The horizontal target has no per-ball term, only 31 units plus the width of sprite
			// 79.
			int pivot = offsetA + offsetB + FixedMath.FIXED_ONE * (31 + PlayCanvas.getSpriteWidth(79));
			positionX = Math.max(positionX + velocity, pivot);
			if (positionX == pivot) {
				int ballCount = GameCore.ballsLeft;
				offsetB = -(FixedMath.FIXED_ONE * Math.min(ballCount - 1, 15));
				velocity = -FixedMath.multiply(velocity, 8192);
				// On landing, control passes to phase 4 with positionY at the slot for ballsLeft,
				// and the damped velocity is kept.
				positionY = offsetA + offsetB + FixedMath.FIXED_ONE * (31 + PlayCanvas.getSpriteWidth(79) + PlayCanvas.getSpriteWidth(33) * ballCount);
				GameState.phase = 4;
				positionX = 0;
			}
		}
	}

	static void showScore() {
		int y = 9 - FontSet.getHeight(2) / 2;
		int spacing = PlayCanvas.getSpriteWidth(33);
		int left = PlayCanvas.getSpriteWidth(79);
		// With ballsLeft 3 this is -2 units. From 16 balls up it stays at -15 units, and at 0
		// balls it becomes +1 unit.
		offsetB = -(FixedMath.FIXED_ONE * Math.min(GameCore.ballsLeft - 1, 15));
		int x = left + 31 + FixedMath.truncate(offsetA + offsetB) + spacing * GameCore.ballsLeft;
		// The label is drawn only when the last ball's x lies left of this limit, which is built
		// from the widths of sprite 108, the bar icon and half of sprite 109.
		int limit = 20 + PlayCanvas.getSpriteWidth(108) + HudPainter.barIcon.getWidth() + PlayCanvas.getSpriteWidth(109) / 2;
		if (x < limit) {
			GameRenderer.textBuffer.setLength(0);
			// Builds the text "10k" in the shared buffer.
			GameRenderer.textBuffer.append(10).append('k');
			FloatingText.addBuffer(x, y, GameRenderer.textBuffer, 8, 1, 2);
		}
		// Lowers GameCore.ballsLeft by one per call, but never below zero.
		GameCore.ballsLeft = Math.max(GameCore.ballsLeft - 1, 0);

		// The 10000 points go into both the pending total and the accumulated total.
		Scoring.pendingDelta += 10000;
		Scoring.accumulated += 10000;

		redrawBallRow = true;
		redrawBallCount = true;
	}

}
