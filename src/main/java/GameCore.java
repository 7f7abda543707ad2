import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class GameCore {
	static int baseDelay = 10;
	// phase step of a mover per frame: one degree, or one unit for the linear movers
	static final int maxSprites = 16384;
	static int likeLimit = 682;
	static int phase = 0;
	private static int savedPhase = 0;
	static int killCount = 0;
	static int pendingCount = 0;
	static int multiplier = 0;
	static int comboCount = 0;
	private static int savedComboCount = 0;
	static int targetCount = 0;
	static int streak = 0;
	static int targetLimit = 0;
	static boolean allCleared = false;
	private static int remainingTargets = 0;
	private static int savedRemainingTargets = 0;
	private static boolean bonusAwarded = false;
	private static int nearestTarget = -1;
	private static int nearestDistance = -1;
	static int level = 0;
	static int loopCount = 0;
	static int bonusCount = 0;
	private static int baseObjectCount = 0;
	static boolean achievementFlag = false;
	// the power of the level is fixed, so the power choice (screen 38) is not shown
	static boolean bonusUnlocked = false;
	static int turnStage = 0;
	static long achievementFlags = 0L;
	static long seqRefreshMask = 0L;
	private static byte[] seqData = new byte[37724];
	static int retries = 0;
	private static int savedRetries = 0;
	static int moveCount = 0;
	private static int savedMoveCount = 0;
	static int doubleAttackCount = 0;
	static int spriteCount = 0;
	static int auxCount = 0;
	static int auxValue = 0;
	static boolean levelDone = false;
	static int selectedIndex = -1;
	static int exitTicks = 0;
	static int hudValues[] = new int[4];
	static int cursorX = 0;
	static int cursorY = 0;
	static int roundState = 0;
	static int levelStats[][] = new int[55][5];
	static int statCounters[] = new int[6];
	static int spriteIds[] = new int[256];
	static int lastHitTarget = -1;
	static int popupCount = 0;
	private static int savedPopupCount = 0;
	static int comboStreak = 0;
	static int hitChain = 0;
	static int slotTargets[] = new int[3];
	static String locationData = null;
	static int markerIds[] = new int[6];
	static int edgeMarkerIds[] = new int[2];
	static int gapMoverIds[] = new int[5];
	static int cannonId;
	static int cannonBaseId;
	static int barrelId;
	static int barrelBaseId;
	static int cannonCopyId;
	static int cannonBaseCopyId;
	static int scoreAnchorId;
	static int powerShotId;
	static int leftWallIds[] = new int[3];
	static int rightWallIds[] = new int[3];
	static int leftBorderId;
	static int rightBorderId;
	static int topBorderId;
	static int floorBorderId;
	private static int cannonShape;
	private static int cannonBaseShape;
	private static int barrelShape;
	private static int barrelBaseShape;
	private static int powerShotShape;
	private static int leftWallShapes[] = new int[3];
	private static int rightWallShapes[] = new int[3];
	static int cannonWidth;
	static int barrelWidth;
	private static int cannonHeight;
	static int margin = 0;
	static int edgePadding = 0;
	static int anchorCount = 0;
	static int linkedCount = 0;
	static int effectCount = 0;
	private static int shapeTable[] = new int[24];
	public static final int[] anchorIds = new int[4];
	public static final int[] linkedIds = new int[4];
	public static final int[] effectSprites = new int[8];
	// the built-in shapes as x, y pairs in whole units: the catcher rims (also the big catcher), a spacer,
	// the flipper frames from down to up, and the lid over the catcher
	private static final String CANNON_POINTS = "\u0000\u0000\u0003\u0000\u0003\u0005\u0000\u0005";
	private static final String CANNON_BASE_POINTS = "\u0019\u0000\u001c\u0000\u001c\u0005\u0019\u0005";
	private static final String SPACER_POINTS = "\u0000\u0000\u0001\u0000\u0001\u0001\u0000\u0001";
	private static final String LEFT_WALL_POINTS0 = "\u0000\u0000\u0010\u0008\u0000\u0003";
	private static final String LEFT_WALL_POINTS1 = "\u0000\u0000\u0010\u0004\u0000\u0003";
	private static final String LEFT_WALL_POINTS2 = "\u0000\u0000\u0010\u0000\u0000\u0003";
	private static final String RIGHT_WALL_POINTS0 = "\u0011\u0000\u0001\u0008\u0011\u0003";
	private static final String RIGHT_WALL_POINTS1 = "\u0011\u0000\u0001\u0004\u0011\u0003";
	private static final String RIGHT_WALL_POINTS2 = "\u0011\u0000\u0001\u0000\u0011\u0003";
	private static final String POWER_SHOT_POINTS = "\u0000\ufffc\u001c\ufffc\u001c\ufffd\u0000\ufffd";
	// per object type (0..17): where its record starts in locationData, and its first shape in shapeTable
	static final String TYPE_OFFSETS = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000";
	private static final String VARIANT_BASES = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000";
	private static int cannonPoints[] = new int[CANNON_POINTS.length()];
	private static int cannonBasePoints[] = new int[CANNON_BASE_POINTS.length()];
	private static int barrelPoints[] = new int[CANNON_POINTS.length()];
	private static int barrelBasePoints[] = new int[CANNON_BASE_POINTS.length()];
	private static int spacerPoints[] = new int[SPACER_POINTS.length()];
	private static int leftWallPoints0[] = new int[LEFT_WALL_POINTS0.length()];
	private static int leftWallPoints1[] = new int[LEFT_WALL_POINTS1.length()];
	private static int leftWallPoints2[] = new int[LEFT_WALL_POINTS2.length()];
	private static int rightWallPoints0[] = new int[RIGHT_WALL_POINTS0.length()];
	private static int rightWallPoints1[] = new int[RIGHT_WALL_POINTS1.length()];
	private static int rightWallPoints2[] = new int[RIGHT_WALL_POINTS2.length()];
	private static int powerShotPoints[] = new int[POWER_SHOT_POINTS.length()];
	private static int typeThreePoints[] = new int["".length()];
	private static int altShapePoints[] = new int["".length()];
	private static int typeSevenPoints[] = new int[""
			.length()];

	// the colours of the banner stripes, the bonus of each bin (the duel's in duelBinBonuses), and the colour of each power
	public static final int[] stripeColors = {0xFF4040, 0xFFFF40, 0x40FF40};
	public static final int[] binBonuses = {10000, 25000, 50000, 25000, 10000};
	public static final int[] duelBinBonuses = {1000, 2500, 5000, 2500, 1000};
	public static final int[] powerColors = {0x3060C0, 0xC03030, 0x30A030, 0xC08020, 0x8040C0, 0x20A0A0, 0xC0C030, 0xC04080, 0xE06020, 0x808080, 0x4040E0, 0x60C060};

	static final void loadAssets() {
		for (int i = 0; i < CANNON_POINTS.length(); i++) {
			cannonPoints[i] = ((short)CANNON_POINTS.charAt(i)) * 16384;
		}
		for (int i = 0; i < CANNON_BASE_POINTS.length(); i++) {
			cannonBasePoints[i] = ((short)CANNON_BASE_POINTS.charAt(i)) * 16384;
		}
		for (int i = 0; i < CANNON_POINTS.length(); i++) {
			barrelPoints[i] = ((short)CANNON_POINTS.charAt(i)) * 16384;
		}
		for (int i = 0; i < CANNON_BASE_POINTS.length(); i++) {
			barrelBasePoints[i] = ((short)CANNON_BASE_POINTS.charAt(i)) * 16384;
		}
		for (int i = 0; i < SPACER_POINTS.length(); i++) {
			spacerPoints[i] = ((short)SPACER_POINTS.charAt(i)) * 16384;
		}
		for (int i = 0; i < LEFT_WALL_POINTS0.length(); i++) {
			leftWallPoints0[i] = ((short)LEFT_WALL_POINTS0.charAt(i)) * 16384;
		}
		for (int i = 0; i < LEFT_WALL_POINTS1.length(); i++) {
			leftWallPoints1[i] = ((short)LEFT_WALL_POINTS1.charAt(i)) * 16384;
		}
		for (int i = 0; i < LEFT_WALL_POINTS2.length(); i++) {
			leftWallPoints2[i] = ((short)LEFT_WALL_POINTS2.charAt(i)) * 16384;
		}
		for (int i = 0; i < RIGHT_WALL_POINTS0.length(); i++) {
			rightWallPoints0[i] = ((short)RIGHT_WALL_POINTS0.charAt(i)) * 16384;
		}
		for (int i = 0; i < RIGHT_WALL_POINTS1.length(); i++) {
			rightWallPoints1[i] = ((short)RIGHT_WALL_POINTS1.charAt(i)) * 16384;
		}
		for (int i = 0; i < RIGHT_WALL_POINTS2.length(); i++) {
			rightWallPoints2[i] = ((short)RIGHT_WALL_POINTS2.charAt(i)) * 16384;
		}
		for (int i = 0; i < POWER_SHOT_POINTS.length(); i++) {
			powerShotPoints[i] = ((short)POWER_SHOT_POINTS.charAt(i)) * 16384;
		}
		for (int i = 0; i < "".length(); i++) {
			typeThreePoints[i] = ((short)"".charAt(i)) * 16384;
		}
		for (int i = 0; i < "".length(); i++) {
			altShapePoints[i] = ((short)"".charAt(i)) * 16384;
		}
		for (int i = 0; i < ""
				.length(); i++) {
			typeSevenPoints[i] = ((short)""
					.charAt(i)) * 16384;
		}

		margin = FixedMath.multiply(8192, 32768);
		edgePadding = FixedMath.multiply(8192, 32768);

		try {
			InputStream inputstream = PlayCanvas.text.getClass().getResourceAsStream("/lv");
			ByteUtils.readFully(inputstream, seqData, seqData.length); //level data
			inputstream.close();

			inputstream = PlayCanvas.text.getClass().getResourceAsStream("/ty");
			locationData = new DataInputStream(inputstream).readUTF(); //object type table
			inputstream.close();
			System.gc();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		PolygonData.normalizePoints(typeThreePoints, typeThreePoints.length / 2);
		PolygonData.normalizePoints(altShapePoints, altShapePoints.length / 2);
		PolygonData.normalizePoints(typeSevenPoints, typeSevenPoints.length / 2);

		initTables();

		cannonShape = PolygonData.addPolygon(cannonPoints, cannonPoints.length / 2);
		cannonBaseShape = PolygonData.addPolygon(cannonBasePoints, cannonBasePoints.length / 2);
		barrelShape = PolygonData.addPolygon(barrelPoints, barrelPoints.length / 2);
		barrelBaseShape = PolygonData.addPolygon(barrelBasePoints, barrelBasePoints.length / 2);
		powerShotShape = PolygonData.addPolygon(powerShotPoints, powerShotPoints.length / 2);
		PolygonData.addPolygon(spacerPoints, spacerPoints.length / 2);

		//shift the right walls left by 4.25
		for (int i = 0; i < rightWallPoints0.length; i += 2) {
			rightWallPoints0[i] -= 0x44000;
		}
		for (int i = 0; i < rightWallPoints1.length; i += 2) {
			rightWallPoints1[i] -= 0x44000;
		}
		for (int i = 0; i < rightWallPoints2.length; i += 2) {
			rightWallPoints2[i] -= 0x44000;
		}

		leftWallShapes[0] = PolygonData.addPolygon(leftWallPoints0, leftWallPoints0.length / 2);
		rightWallShapes[0] = PolygonData.addPolygon(rightWallPoints0, rightWallPoints0.length / 2);
		leftWallShapes[1] = PolygonData.addPolygon(leftWallPoints1, leftWallPoints1.length / 2);
		rightWallShapes[1] = PolygonData.addPolygon(rightWallPoints1, rightWallPoints1.length / 2);
		leftWallShapes[2] = PolygonData.addPolygon(leftWallPoints2, leftWallPoints2.length / 2);
		rightWallShapes[2] = PolygonData.addPolygon(rightWallPoints2, rightWallPoints2.length / 2);

		baseObjectCount = PolygonData.objectCount;

		barrelId = ObjectPool.addSprite(barrelShape, 491520, 1703936 - cannonHeight, 0, 0, 0);
		ObjectPool.computeVertices(cannonCopyId = ObjectPool.addSprite(cannonShape, 491520, 1703936 - cannonHeight, 0, 0, 0));
		cannonWidth = ObjectPool.transformOut[4];
		cannonHeight = ObjectPool.transformOut[5];
		ObjectPool.computeVertices(barrelId);
		barrelWidth = ObjectPool.transformOut[4];

		for (int i = 0; i < 4; i++) {
			anchorIds[i] = -1;
		}

		ObjectPool.reset();
	}

	static final void startLevel(int n) {
		Scoring.score = 0;
		level = 0;
		loopCount = 0;
		resetLevel(n, false, false);
	}


	static final void resetLevel(int n, boolean retry, boolean preview) {
		ActionQueue.reset();
		TurnHistory.resetSlots();
		hudValues[3] = 25735;
		hudValues[1] = FixedMath.cos(hudValues[3]);
		hudValues[2] = FixedMath.sin(hudValues[3]);
		FixedMath.divide(16384, 65536);
		activateSlot(-1);
		FixedMath.multiply(hudValues[1], 1556480);
		FixedMath.multiply(hudValues[2], 1556480);
		Redraw.runSimulation();
		ObjectPool.clearActive(0);
		ObjectPool.objectFlags[2] = FixedMath.toFixed(62);
		ObjectPool.objectFlags[3] = FixedMath.toFixed(5) + FixedMath.multiply(16384, 278528);
		if (GameLoop.mode == 3 && !TurnHistory.initialized) {
			TurnHistory.reset();
		}
		levelDone = false;
		FloatingText.removeExpired(true);
		if (GameLoop.mode != 2 || LevelProgress.level != 52) {
			if (GameLoop.mode != 3) {
				phase = 10;
			} else {
				TurnHistory.queuedLevel = 0;
				phase = 6;
				TurnHistory.history[9] = TurnHistory.history[8] = phase;
			}
		}
		comboCount = 0;
		killCount = 0;
		Scoring.targetValue = 0;
		Scoring.stepScore = 0;
		Scoring.roundTally = 0;
		Scoring.savedTarget = 0;
		if (!retry) {
			Scoring.savedLimit = 0;
			Scoring.savedContinueScore = 0;
		}
		GameLoop.scrollSpeed = 32768;
		retries = 0;
		moveCount = 0;
		doubleAttackCount = 0;
		Scoring.accumulatedStep = 0;
		Scoring.lowestLimit = 0;
		Scoring.stepBonus = 0;
		selectedIndex = -1;
		comboStreak = 0;
		if (GameLoop.mode == 2) {
			if (retry) {
				level = LevelProgress.charFor(LevelProgress.level, retry, false);
			} else {
				level = LevelProgress.charFor(n, false, false);
			}
		} else if (!retry && n == -1) {
			level++;
		} else {
			level = Math.max(1, n + 1);
		}
		//wrap around to the first level after the last one
		if (level > 55) {
			level = 1;
			loopCount++;
		}
		loadLevelData(level, retry, false, preview);
		if (!retry) {
			for (int i = 0; i < slotTargets.length; i++) {
				slotTargets[i] = -1;
			}
			for (int i = 0; i < Redraw.spriteOwners.length; i++) {
				Redraw.spriteOwners[i] = -1;
			}
			boolean twoUnlocked = ByteUtils.countBits(seqRefreshMask) >= 2;
			if (ByteUtils.countBits(seqRefreshMask) >= 3) {
				assignSlot(4096, slotTargets, 0, true, 2, preview);
			}
			if (twoUnlocked) {
				assignSlot(8192, slotTargets, 1, true, 0, preview);
				if (GameLoop.mode != 3) {
					assignSlot(8192, slotTargets, 2, true, 1, preview);
				}
			}
		}
		resetRound();
		Scoring.resetRound();
		if (!retry) {
			SaveManager.writeSave(GameLoop.mode, false, false, true);
		}
		HudPainter.reset();
		Redraw.reset();
		Redraw.refreshSaved();
		GameRenderer.markDirty();
	}

	private static void resetRound() {
		Scoring.stepScore = 0;
		Scoring.stepBonus = 0;
		multiplier = 0;
		Scoring.phaseCounter = 0;
		remainingTargets = targetCount - comboCount;
		bonusAwarded = false;
		nearestTarget = -1;
		roundState = 0;
		GameLoop.savedSpeed = likeLimit;
		GameLoop.speedLevel = 0;
		nearestDistance = -1;
		lastHitTarget = -1;
		hitChain = 0;
		GameLoop.tickBonus = 0;
		GameLoop.hitFlag = false;
		Redraw.bannerDone = false;
		if (ActionQueue.isQueued(10) == false && ActionQueue.refreshPending == true) {
			ActionQueue.refreshPending = false;
		}
	}

	public static final void scoreHit(int n) {
		int n2 = 10;
		if (GameLoop.state == 7) {
			n2 = 1000;
		}
		if (ObjectPool.hasFlags(n, 2048)) {
			comboCount++;
			streak++;
			n2 *= 10;
			GameState.pendingFlag200 = true;
		} else if (ObjectPool.hasFlags(n, 4096)) {
			killCount++;
			if (GameLoop.state == 7) {
				n2 *= 10;
			} else {
				n2 *= 50;
			}
		} else {
			killCount++;
		}
		if (GameLoop.state != 7) {
			//fewer targets left gives a bigger multiplier
			final int number_left = targetCount - comboCount;
			if (number_left <= 3) {
				n2 *= 10;
			} else if (number_left <= 6) {
				n2 *= 5;
			} else if (number_left <= 10) {
				n2 *= 3;
			} else if (number_left <= 15) {
				n2 <<= 1;
			}

			if (ObjectPool.hasFlags(n, 2048)) {
				Redraw.setDirection(number_left);
			}
		}
		if (ActionQueue.isQueued(10)) {
			n2 *= 3;
		}

		int total = (Scoring.phaseCounter += n2) * multiplier;
		final boolean extend_life1 = Scoring.stepScore < 25000 && total >= 25000;
		final boolean extend_life2 = Scoring.stepScore < 75000 && total >= 75000;
		final boolean extend_life3 = Scoring.stepScore < 125000 && total >= 125000;
		Scoring.stepScore = Scoring.phaseCounter * multiplier;
		if (GameLoop.state != 7) {
			if (GameLoop.mode != 3) {
				if (extend_life1 || extend_life2 || extend_life3) {
					drawScoreFeedback(false, 24, true, 1);
				}
			} else if (extend_life1 || extend_life2 || extend_life3) {
				showPopup(n, 98, 2500, -1, -1);
			}
		}

		final int type = ObjectPool.getField(n, 5);
		final char height = locationData.charAt(TYPE_OFFSETS.charAt(type) + 3);
		FloatingText.addCentered(FixedMath.round(ObjectPool.getX(n)), FixedMath.round(ObjectPool.getY(n)) + height / 2, n2);
		if (ObjectPool.hasFlags(n, 4096)) {
			FloatingText.addTimed(FixedMath.round(ObjectPool.getX(n)), FixedMath.round(ObjectPool.getY(n)) - height / 2, 94, 12, 1, true);
		}
	}

	static void computeSpan(final int n, final int n2) {
		final int n3 = ObjectPool.objectRecords[n * 18 + 2];
		final int n4 = ObjectPool.positions[n3 + 4];
		final int n5 = ObjectPool.objectRecords[n2 * 18 + 2];
		final int n6 = ObjectPool.positions[n5 + 4];
		final int n7 = ObjectPool.positions[n3];
		final int n8 = ObjectPool.positions[n3 + 1];
		ObjectPool.transformOut[0] = n7 + PolygonData.data[PolygonData.objectOffsets[n4] + PolygonData.OFFSET_MIN_X];
		ObjectPool.transformOut[2] = n8 + PolygonData.data[PolygonData.objectOffsets[n4] + PolygonData.OFFSET_MIN_Y];
		ObjectPool.transformOut[4] = PolygonData.data[PolygonData.objectOffsets[n6]] - PolygonData.data[PolygonData.objectOffsets[n4] + PolygonData.OFFSET_MIN_X];
		ObjectPool.transformOut[5] = PolygonData.data[PolygonData.objectOffsets[n6] + PolygonData.OFFSET_MAX_Y] - PolygonData.data[PolygonData.objectOffsets[n4] + PolygonData.OFFSET_MIN_Y];
	}

	static void drawScoreFeedback(final boolean b, final int n, boolean b2, final int n2) {
		phase++;
		moveCount++;
		statCounters[2]++;
		computeSpan(cannonId, cannonBaseId);
		final int n5 = FixedMath.multiply(ObjectPool.transformOut[4], 8192);
		int n6 = FixedMath.round(ObjectPool.transformOut[0] + n5);
		int n7 = FixedMath.round(ObjectPool.transformOut[2]) - FontSet.getHeight(0);
		if (b == false) {
			n6 = 62;
			n7 = 52 + 2 * FontSet.getHeight(0);
			Redraw.levelUpFrame = 0;
		} else {
			if (multiplier > 0) {
				comboStreak++;
			} else {
				comboStreak = 0;
			}
			if (comboStreak == 10) {
				final int bonus = GameLoop.mode == 3 ? 10000 : 100000;
				showPopup(scoreAnchorId, 102, bonus, n6, n7 - 3 * FontSet.getHeight(0));
			} else if (comboStreak == 5) {
				final int bonus = GameLoop.mode == 3 ? 5000 : 25000;
				showPopup(scoreAnchorId, 101, bonus, n6, n7 - 3 * FontSet.getHeight(0));
			}
			if (multiplier == 1) {
				final int bonus = GameLoop.mode == 3 ? 2500 : 5000;
				showPopup(scoreAnchorId, 97, bonus, n6, n7 - FontSet.getHeight(0));
				b2 = false;
			}
		}
		if (b2 == true) {
			FloatingText.addTimed(n6, n7, 87, n, n2, false);
		}
		GameState.pendingFlag2400 = true;
		GameState.initPhaseTwo();
	}

	//chance grows as fewer objects are left to place the remaining targets
	private static boolean rollTarget(int total, int placed, int index) {
		final int chanceLevel = FixedMath.round(FixedMath.multiply(FixedMath.divide(FixedMath.toFixed(targetLimit - placed), FixedMath.toFixed(Math.max(total - index, 1))), 1638400));
		return ByteUtils.randomInt(100) <= Math.min(chanceLevel, 99);
	}


	private static void assignSlot(final int state, final int[] selectedIndices, final int slotType, final boolean useAltState, final int slotActionState, final boolean preCache) {
		if (selectedIndices[slotType] != -1 && selectedIndices[slotType] < spriteCount) {
			ObjectPool.addFlags(selectedIndices[slotType], 16384);
			ObjectPool.addFlags(selectedIndices[slotType], 32768);
			drawEntity(selectedIndices[slotType]);
			ObjectPool.removeFlags(selectedIndices[slotType], state);
			selectedIndices[slotType] = -1;
		}

		int eligibleObjectCount;
		if ((eligibleObjectCount = pendingCount - killCount) <= 2) {
			int n5 = 0;
			if (slotTargets[1] != -1 && slotTargets[1] != -1 && ObjectPool.hasFlags(slotTargets[1], 2)) {
				++n5;
			}
			if (slotTargets[2] != -1 && ObjectPool.hasFlags(slotTargets[2], 2)) {
				++n5;
			}
			if (eligibleObjectCount == 0 || (eligibleObjectCount == 1 && n5 == 1) || (eligibleObjectCount == 2 && n5 == 2)) {
				return;
			}
		}

		int n7 = FixedMath.multiply(FixedMath.divide(1703936, 49152), 32768);
		if (eligibleObjectCount > 0) {
			boolean selectRandomBoolean = false;
			//give up after many picks, as no object may meet the height or distance rule
			int picks = 0;
			while (selectRandomBoolean == false && picks++ < 1000) {
				int selectRandom = ByteUtils.randomInt(eligibleObjectCount);
				int n9 = 0;
				int curObj = 0;
				while (curObj < spriteCount) {
					if (ObjectPool.hasFlags(spriteIds[curObj], 16384) && (useAltState || ObjectPool.hasFlags(spriteIds[curObj], 2))) {
						final boolean b5 = state == 8192 && ObjectPool.getY(spriteIds[curObj]) < n7 || state != 8192;
						if (n9 == selectRandom && b5) {
							if (slotType == 2) {
								//the third slot must lie far enough from the second one, otherwise pick again
								final int n12 = spriteIds[curObj];
								final int n14 = selectedIndices[1];
								final int n15 = FixedMath.multiply(368640, 368640);
								final int n17 = Math.abs(ObjectPool.getX(n14) - ObjectPool.getX(n12));
								final int n18 = Math.abs(ObjectPool.getY(n14) - ObjectPool.getY(n12));
								if (!(VectorMath.squaredLength(n17, n18) > n15)) {
									if (picks++ >= 1000) {
										break;
									}
									selectRandom = ByteUtils.randomInt(eligibleObjectCount);
									n9 = 0;
									curObj = 0;
									continue;
								}
							}

							ObjectPool.addFlags(spriteIds[curObj], state);
							ObjectPool.addFlags(spriteIds[curObj], 32768);
							ObjectPool.removeFlags(spriteIds[curObj], 16384);
							selectedIndices[slotType] = spriteIds[curObj];
							drawEntity(spriteIds[curObj]);
							if (preCache == false) {
								Redraw.loadSprite(Redraw.spritePixels, Redraw.spriteOwners, slotActionState, state, spriteIds[curObj], false);
								Redraw.loadSprite(Redraw.spritePixels, Redraw.spriteOwners, slotActionState + 3, state, spriteIds[curObj], true);
							}
							selectRandomBoolean = true;
						}
						++n9;
					}
					++curObj;
				}
			}
		}
	}

	static void markSlot(final int state, final int objId, final int slotIndex) {
		if (objId >= 0 && objId < spriteCount) {
			ObjectPool.addFlags(objId, state);
			ObjectPool.addFlags(objId, 32768);
			ObjectPool.removeFlags(objId, 16384);
			Redraw.loadSprite(Redraw.spritePixels, Redraw.spriteOwners, slotIndex, state, objId, false);
			Redraw.loadSprite(Redraw.spritePixels, Redraw.spriteOwners, slotIndex + 3, state, objId, true);
		}
	}

	public static void saveState(final boolean pressed) {
		cursorX = ObjectPool.objectFlags[2];
		cursorY = ObjectPool.objectFlags[3];
		ObjectPool.setActive(0);
		ObjectPool.objectFlags[4] = FixedMath.multiply(hudValues[1], 1556480);
		ObjectPool.objectFlags[5] = FixedMath.multiply(hudValues[2], 1556480);
		if (pressed == false) {
			savedPhase = phase;
			savedMoveCount = moveCount;
			savedComboCount = comboCount;
			savedRemainingTargets = remainingTargets;
			savedPopupCount = popupCount;
			savedRetries = retries;
			ActionQueue.stepCounter = ActionQueue.currentAction;
			ActionQueue.holdCounter = ActionQueue.queuedAction;
			ActionQueue.cancelCount = ActionQueue.currentTurns;
			ActionQueue.waitCounter = ActionQueue.queuedTurns;
			GameLoop.saveStates(GameLoop.tileStates, false);
			Scoring.bonusPoints = Scoring.score;
			Scoring.comboCount = Scoring.targetValue;
			Scoring.timer = Scoring.accumulatedStep;
			Redraw.redrawSprites();
			phase = Math.max(phase - 1, 0);
			GameState.pendingFlag2400 = true;
			Scoring.roundTally = 0;
			Scoring.stepScore = 0;
			streak = 0;
			++retries;
			statCounters[1]++;
		}
	}

	static void moveCursor(final boolean b, final int n) {
		Redraw.redrawSprites();
		Redraw.trailSteps = 52;
		int cursorTile = hudValues[3];

		if (b) {
			int tile = cursorTile - n;
			if (tile < -1140) {
				tile = -1140;
			}
			cursorTile = tile;
		} else {
			int tile = cursorTile + n;
			if (tile > 52440) {
				tile = 52440;
			}
			cursorTile = tile;
		}

		hudValues[3] = cursorTile;
		cursorTile = cursorTile + 71;
		hudValues[1] = FixedMath.cos(cursorTile);
		hudValues[2] = FixedMath.sin(cursorTile);
		ObjectPool.objectFlags[2] = FixedMath.toFixed(62) + FixedMath.multiply(hudValues[1], 278528);
		ObjectPool.objectFlags[3] = FixedMath.toFixed(5) + FixedMath.multiply(hudValues[2], 278528);
	}

	static void clearFlags(final int n) {
		final int n2 = n * 18;
		ObjectPool.objectRecords[n2] &= ~2;
		ObjectPool.objectRecords[n2] &= ~8;
		ObjectPool.objectRecords[n2] &= ~4;
		drawEntity(n);
	}

	static void drawEntity(final int n) {
		final int n2 = ObjectPool.getX(n) - ObjectPool.getDx(n);
		final int n3 = ObjectPool.getY(n) - ObjectPool.getDy(n);
		final char n4 = TYPE_OFFSETS.charAt(ObjectPool.getField(n, 5));
		final char n5 = locationData.charAt(n4 + 2);
		final char n6 = locationData.charAt(n4 + 3);
		final int n7 = FixedMath.toFixed(n5);
		final int n8 = FixedMath.toFixed(n6);
		Redraw.addRect(FixedMath.round(n2 - n7 / 2), FixedMath.round(n3 - n8 / 2), n5, n6, false, n);
	}

	static void drawSprite(final int n, final int n2, final int n3) {
		final char n4 = TYPE_OFFSETS.charAt(ObjectPool.getField(n, 5));
		final int n5 = ObjectPool.getX(n) - ObjectPool.getDx(n);
		final int n6 = ObjectPool.getY(n) - ObjectPool.getDy(n);
		final int n7 = 16384 * locationData.charAt(n4 + 2);
		final int n8 = 16384 * locationData.charAt(n4 + 3);
		final int n9 = n5 - FixedMath.divide(n7, 32768);
		final int n10 = n6 - FixedMath.divide(n8, 32768);
		final int min = Math.min(n2, n9);
		int n11 = Math.max(n2, n9) + n7 - min;
		final int min2 = Math.min(n3, n10);
		int n12 = Math.max(n3, n10) + n8 - min2;
		if (FixedMath.truncate(min) <= 0) {
			n11 = n7 + edgePadding;
		}
		if (FixedMath.truncate(n2) > 0 && FixedMath.truncate(n9) <= 0) {
			Redraw.addRect(FixedMath.round(n2), FixedMath.round(min2), FixedMath.round(n11 + edgePadding), FixedMath.round(n12 + edgePadding), false, n);
		}
		Redraw.addRect(FixedMath.round(min), FixedMath.round(min2), FixedMath.round(n11 + edgePadding), FixedMath.round(n12 + edgePadding), false, n);
	}

	static final int getCharCode(final int n) {
		return locationData.charAt(TYPE_OFFSETS.charAt(n) + 1);
	}

	static void loadLevelData(final int levelNumber, final boolean activateMotion, final boolean resetCooldowns, final boolean safeOnly) {
		//some level numbers are listed as not loadable
		for (int i = 0; i < "".length(); ++i) {
			if ("".charAt(i) == levelNumber - 1) {
				return;
			}
		}
		if (resetCooldowns == false) {
			level = levelNumber;
		}
		spriteCount = 0;
		targetCount = 0;
		pendingCount = 0;
		for (int i = 0; i < 4; i++) {
			anchorIds[i] = -1;
		}
		ObjectPool.reset();
		targetLimit = 25;
		if (GameLoop.mode == 2 && resetCooldowns == false) {
			LevelProgress.applyLevelSettings();
		}
		if (resetCooldowns == false) {
			System.gc();
			try {
				ScreenState.canvasImage = Image.createImage("/b.png");
			} catch (final Exception localException) {
			}
			ScreenState.resetFlags();
		}

		SlotTable.resetQueue();
		PolygonData.objectCount = baseObjectCount;
		effectCount = 0;
		anchorCount = 0;
		linkedCount = 0;

		int readIndex = 0;
		int currentLevel = 1;
		int nextLevelOffset = ByteUtils.readBits(0, 16, seqData);
		readIndex += 16;

		//skip to the requested level
		while (currentLevel != levelNumber) {
			nextLevelOffset = ByteUtils.readBits(readIndex += nextLevelOffset, 16, seqData);
			readIndex += 16;
			++currentLevel;
		}
		final int totalEntries = ByteUtils.readBits(readIndex, 16, seqData);
		readIndex += 16;
		final int levelTotal = ByteUtils.readBits(readIndex, 16, seqData);
		readIndex += 16;

		//four movers that objects can be attached to
		int modeIndex;
		for (modeIndex = 0; modeIndex < 4; ++modeIndex) {
			final int modeId = ByteUtils.readBits(readIndex, 8, seqData);
			readIndex += 8;
			final int period = ByteUtils.readBits(readIndex, 16, seqData);
			readIndex += 16;
			final int xRaw = ByteUtils.readBits(readIndex, 9, seqData);
			readIndex += 9;
			final int yRaw = ByteUtils.readBits(readIndex, 9, seqData);
			readIndex += 9;
			final boolean direction = ByteUtils.readBits(readIndex, 1, seqData) == 1;
			++readIndex;
			final int n16 = FixedMath.divide(FixedMath.toFixed(ByteUtils.readBits(readIndex, 10, seqData)), 16384000);
			readIndex += 10;
			SlotTable.setSlot0(modeIndex, modeId);
			SlotTable.setSlot1(modeIndex, FixedMath.toFixed(period));
			SlotTable.setSlot4(modeIndex, FixedMath.toFixed(xRaw) - 524288);
			SlotTable.setSlot5(modeIndex, FixedMath.toFixed(yRaw) - 524288);
			SlotTable.setSlot2(modeIndex, direction ? 1 : -1);
			SlotTable.setSlot3(modeIndex, n16);
			SlotTable.setSlot6(modeIndex, 0);
			SlotTable.setSlot7(modeIndex, 0);
			SlotTable.setSlot8(modeIndex, 0);
		}

		for (modeIndex = 0; modeIndex < totalEntries; ++modeIndex) {
			final int typeId = ByteUtils.readBits(readIndex, 8, seqData);
			readIndex += 8;

			if (typeId == 255) {
				//free polygon
				final int n24 = ByteUtils.readBits(readIndex, 8, seqData);
				readIndex += 8;
				for (int n25 = 0; n25 < n24 << 1; n25 += 2) {
					final int n26 = FixedMath.toFixed(ByteUtils.readBits(readIndex, 10, seqData)) - 524288;
					readIndex += 10;
					final int n27 = FixedMath.toFixed(ByteUtils.readBits(readIndex, 10, seqData)) - 524288;
					readIndex += 10;
					PolygonData.scratchA[n25] = n26;
					PolygonData.scratchA[n25 + PolygonData.yOffset] = n27;
				}
				ObjectPool.setLevelBit(ObjectPool.addSprite(PolygonData.addPolygon(PolygonData.scratchA, n24), 0, 0, 255, 0, 0), 3);
			} else if (typeId == 254) {
				//circle
				final int n31 = FixedMath.toFixed(ByteUtils.readBits(readIndex, 10, seqData)) - 524288;
				readIndex += 10;
				final int n32 = FixedMath.toFixed(ByteUtils.readBits(readIndex, 10, seqData)) - 524288;
				readIndex += 10;
				final int radius = FixedMath.toFixed(ByteUtils.readBits(readIndex, 8, seqData));
				readIndex += 8;
				ObjectPool.setLevelBit(ObjectPool.addShape(n31, n32, radius, 0, 0, 254, 0, -1, 32, 0), 4);
			} else {
				//a set flag means a 24 bit fixed-point value, otherwise 10 whole bits
				int xRaw;
				int yRaw;
				if (ByteUtils.readBits(readIndex, 1, seqData) != 0) {
					++readIndex;
					xRaw = ByteUtils.readBits(readIndex, 24, seqData);
					readIndex += 24;
				} else {
					++readIndex;
					xRaw = FixedMath.toFixed(ByteUtils.readBits(readIndex, 10, seqData));
					readIndex += 10;
				}
				if (ByteUtils.readBits(readIndex, 1, seqData) != 0) {
					++readIndex;
					yRaw = ByteUtils.readBits(readIndex, 24, seqData);
					readIndex += 24;
				} else {
					++readIndex;
					yRaw = FixedMath.toFixed(ByteUtils.readBits(readIndex, 10, seqData));
					readIndex += 10;
				}

				readIndex += 3;
				readIndex += 3;

				int extra = ByteUtils.readBits(readIndex, 8, seqData);
				readIndex += 8;
				int bodyType = ByteUtils.readBits(readIndex, 5, seqData);
				readIndex += 5;
				final boolean direction = ByteUtils.readBits(readIndex, 1, seqData) == 1;
				++readIndex;

				if (isSimpleType(typeId)) {
					final int graphic_off = ByteUtils.readBits(readIndex, 8, seqData);
					readIndex += 8;
					final int section = ByteUtils.readBits(readIndex, 10, seqData);
					readIndex += 10;
					final int speed = FixedMath.toFixed(section);

					if (isSimpleType(typeId)) {
						final char limitChar = TYPE_OFFSETS.charAt(typeId);

						int id_state = -1;
						int section12 = xRaw - 524288;
						int section13 = yRaw - 524288;
						int section14, section15;

						//objects on a moving mover store their position relative to it
						if (SlotTable.getSlot0(graphic_off) == 2) {
							int t1 = SlotTable.getSlot4(graphic_off);
							int t2 = SlotTable.getSlot5(graphic_off);
							section14 = section12 - t1;
							section15 = section13 - t2;
						} else {
							section14 = section12;
							section15 = section13;
						}

						if (isSpecialType(typeId)) {
							if (typeId == 6) {
								int shape = ObjectPool.addShape(section12, section13, 0, 0, 0, typeId, 0, -1, 32, 0);
								for (int j = 0; j < linkedIds.length; j++) {
									linkedIds[j] = shape;
									id_state = shape;
									ObjectPool.setField(linkedIds[j], 16, section14);
									ObjectPool.setField(linkedIds[j], 17, section15);
									ObjectPool.removeFlags(linkedIds[j], 2);
								}
								linkedCount++;
							} else if (typeId == 3) {
								final int index = VARIANT_BASES
										.charAt(3) + extra;
								id_state = ObjectPool.addSprite(shapeTable[index], section12, section13, typeId, extra, bodyType);
								effectSprites[effectCount++] = id_state;
								ObjectPool.setLevelBit(id_state, 3);
								ObjectPool.setField(id_state, 16, section14);
								ObjectPool.setField(id_state, 17, section15);
							} else if (typeId == 7) {
								final char section18 = VARIANT_BASES
										.charAt(7);
								id_state = ObjectPool.addSprite(shapeTable[section18], section12, section13, typeId, 1, bodyType);
								effectSprites[effectCount++] = id_state;
								ObjectPool.setLevelBit(id_state, 3);
								ObjectPool.setField(id_state, 16, section14);
								ObjectPool.setField(id_state, 17, section15);
							} else if (typeId == 2) {
								id_state = ObjectPool.addShape(section12, section13, 0, 0, 0, typeId, 0, -1, 32, bodyType);
								effectSprites[effectCount++] = id_state;
								ObjectPool.setLevelBit(id_state, 2);
							}
						} else {
							if (getCharCode(typeId) == 0) {
								int section19 = locationData.charAt(limitChar + 4) << 8 >> 2;
								spriteIds[spriteCount] = ObjectPool.addShape(section12, section13, section19, 0, 0, typeId, extra, 30, 16, bodyType);
								ObjectPool.setLevelBit(spriteIds[spriteCount], 2);
							}

							ObjectPool.setField(spriteIds[spriteCount], 16, section14);
							ObjectPool.setField(spriteIds[spriteCount], 17, section15);
						}

						if (direction) {
							ObjectPool.addFlags(isSpecialType(typeId) ? id_state : spriteIds[spriteCount], 524288);
						}
						if (isSpecialType(typeId)) {
							SlotTable.queueEntry(id_state, graphic_off, speed);
						} else {
							SlotTable.queueEntry(spriteIds[spriteCount], graphic_off, speed);

							if (!activateMotion && !resetCooldowns && targetCount < targetLimit && rollTarget(levelTotal, targetCount, spriteCount)) {
								ObjectPool.removeFlags(spriteIds[spriteCount], 16);
								ObjectPool.addFlags(spriteIds[spriteCount], 2112);
								++targetCount;
							} else {
								ObjectPool.removeFlags(spriteIds[spriteCount], 64);
								ObjectPool.addFlags(spriteIds[spriteCount], 16400);
								++pendingCount;
							}
							ObjectPool.addFlags(spriteIds[spriteCount], 131072);
							++spriteCount;
						}
					}

				} else {
					int bodyIndex = xRaw - 524288;
					int finalY = yRaw - 524288;
					final char char2;
					final int n72 = (char2 = TYPE_OFFSETS.charAt(typeId))
							+ 7 + extra * 6;
					final int n74 = getCharCode(typeId);
					VARIANT_BASES
							.charAt(typeId);
					final char lowX = locationData.charAt(n72 + 2);
					final int n70 = (locationData.charAt(n72 + 3) << 16 | lowX & 0xffff) >> 2;
					final char lowY = locationData.charAt(n72 + 4);
					final int n81 = (locationData.charAt(n72 + 5) << 16 | lowY & 0xffff) >> 2;
					if (n74 == 2) {
						if (typeId == 4) {
							final int n76_3 = locationData.charAt(char2 + 4) << 8 >> 2;
							anchorIds[anchorCount++] = ObjectPool.addShape(bodyIndex, finalY, n76_3, 0, 0, typeId, 0, -1, 32, 0);
						} else if (typeId == 5) {
							final int shape = ObjectPool.addShape(bodyIndex, finalY, 0, 0, 0, typeId, 0, -1, 32, 0);
							for (int n82 = 0; n82 < linkedIds.length; ++n82) {
								linkedIds[n82] = shape;
								ObjectPool.setField(linkedIds[n82], 16, bodyIndex);
								ObjectPool.setField(linkedIds[n82], 17, finalY);
								ObjectPool.removeFlags(linkedIds[n82], 2);
							}
							linkedCount = 1;
						}
					} else if (n74 == 3) {
						final int n76_3 = locationData.charAt(char2 + 4) << 8 >> 2;
						spriteIds[spriteCount] = ObjectPool.addShape(bodyIndex, finalY, n76_3, n70, n81, typeId, extra, 30, 16, bodyType);
						ObjectPool.setLevelBit(spriteIds[spriteCount], 2);
					} else if (n74 == 4) {
						final int n83 = ObjectPool.addShape(bodyIndex, finalY, locationData.charAt(char2 + 4) << 8 >> 2, n70, n81, typeId, extra, -1, 32, bodyType);
						effectSprites[effectCount++] = n83;
						ObjectPool.setLevelBit(n83, 3);
						ObjectPool.addFlags(n83, 131072);
						ObjectPool.addFlags(n83, 2);
						ObjectPool.addFlags(n83, 4);
						ObjectPool.addFlags(n83, 32768);
					} else if (n74 == 5) {
						final int n82 = ObjectPool.addShape(bodyIndex, finalY, locationData.charAt(char2 + 4) << 8 >> 2, n70, n81, typeId, extra, -1, 32, bodyType);
						effectSprites[effectCount++] = n82;
						ObjectPool.setLevelBit(n82, 3);
						ObjectPool.addFlags(n82, 131072);
						ObjectPool.addFlags(n82, 2);
						ObjectPool.addFlags(n82, 4);
						ObjectPool.addFlags(n82, 32768);
					}
					if (typeId != 10 && n74 != 5) {
						if (typeId != 4 && typeId != 5) {
							if (!activateMotion && !resetCooldowns && targetCount < targetLimit && rollTarget(levelTotal, targetCount, spriteCount)) {
								ObjectPool.removeFlags(spriteIds[spriteCount], 16);
								ObjectPool.addFlags(spriteIds[spriteCount], 2112);
								++targetCount;
							} else {
								ObjectPool.removeFlags(spriteIds[spriteCount], 64);
								ObjectPool.addFlags(spriteIds[spriteCount], 16400);
								++pendingCount;
							}
							ObjectPool.addFlags(spriteIds[spriteCount], 131072);
							if (direction) {
								ObjectPool.addFlags(spriteIds[spriteCount], 524288);
							}
							++spriteCount;
						}
					} else {
						ImageDeriver.ignoreIndex("".charAt(locationData.charAt(n72)));
					}
				}
			}
		}

		if (resetCooldowns == false && activateMotion == false) {
			HudPainter.reset();
		}

		ObjectPool.resetLimits();
		ObjectPool.setLevelBit(leftBorderId = ObjectPool.addMover(0, 1753088, 0, -1310720, true), 3);
		ObjectPool.setLevelBit(rightBorderId = ObjectPool.addMover(2031616, -1310720, 2031616, 1753088, true), 3);
		ObjectPool.setLevelBit(floorBorderId = ObjectPool.addMover(2031616, 1753088, 0, 1753088, true), 3);
		topBorderId = ObjectPool.addMover(2031616, 0, 0, 0, true);
		ObjectPool.setLevelBit(topBorderId, 3);

		cannonId = cannonCopyId = ObjectPool.addSprite(cannonShape, 491520, 1622016, 0, 0, 0);
		cannonBaseId = cannonBaseCopyId = ObjectPool.addSprite(cannonBaseShape, 491520, 1622016, 0, 0, 0);
		ObjectPool.removeFlags(barrelId = ObjectPool.addSprite(barrelShape, 491520, 1622016, 0, 0, 0), 2);
		ObjectPool.removeFlags(barrelBaseId = ObjectPool.addSprite(barrelBaseShape, 491520, 1622016, 0, 0, 0), 2);
		for (int n84 = 0; n84 < 3; ++n84) {
			leftWallIds[n84] = ObjectPool.addSprite(leftWallShapes[n84], 0, 1343488, 0, 0, 0);
			rightWallIds[n84] = ObjectPool.addSprite(rightWallShapes[n84], 2031616, 1343488, 0, 0, 0);
			ObjectPool.removeFlags(leftWallIds[n84], 2);
			ObjectPool.removeFlags(rightWallIds[n84], 2);
		}
		ObjectPool.removeFlags(powerShotId = ObjectPool.addSprite(powerShotShape, 491520, 1687552, 0, 0, 0), 2);
		final int n85 = FixedMath.toFixed(33);
		final int n86 = FixedMath.toFixed(55);
		final int n87 = FixedMath.toFixed(102);
		scoreAnchorId = ObjectPool.addMover(n86, n87, n85, n87 + 16384, true);
		int n88 = FixedMath.toFixed(2);
		final int n89 = FixedMath.toFixed(115);
		final int n90 = FixedMath.toFixed(7);
		for (int n91 = 0; n91 < markerIds.length; ++n91) {
			markerIds[n91] = ObjectPool.addShape(n88, n89, n90, 0, 0, 0, 0, -1, 32, 0);
			ObjectPool.setLevelBit(markerIds[n91], 4);
			ObjectPool.removeFlags(markerIds[n91], 2);
			n88 += FixedMath.toFixed(24);
		}
		final int n92 = FixedMath.toFixed(2);
		final int n94 = n92 / 2;
		final int n95 = n89 - n90;
		edgeMarkerIds[0] = ObjectPool.addShape(0 - n94, n95, n92, 0, 0, 0, 0, -1, 32, 0);
		ObjectPool.setLevelBit(edgeMarkerIds[0], 4);
		ObjectPool.removeFlags(edgeMarkerIds[0], 2);
		edgeMarkerIds[1] = ObjectPool.addShape(n94 + 2031616, n95, n92, 0, 0, 0, 0, -1, 32, 0);
		ObjectPool.setLevelBit(edgeMarkerIds[1], 4);
		ObjectPool.removeFlags(edgeMarkerIds[1], 2);

		final int n98 = FixedMath.toFixed(24);
		int n100 = ObjectPool.getX(markerIds[0]);
		int n101 = n100 + n98;

		int i = 0;
		while (i < gapMoverIds.length) {
			gapMoverIds[i] = ObjectPool.addMover(n100, 1720320, n101, 1703936, false);
			ObjectPool.removeFlags(gapMoverIds[i], 2);
			n100 += n98;
			n101 = n100 + n98;
			i++;
		}

		GameLoop.updateWorld(true);
	}

	public static boolean isSimpleType(int index) {
		final int kind = GameCore.getCharCode(index);
		if (kind == 0)
			return true;
		else if (kind == 1)
			return true;
		else
			return false;
	}

	private static boolean isSpecialType(int index) {
		if (GameCore.getCharCode(index) == 1) {
			return true;
		} else {
			return false;
		}
	}

	private static void initTables() {
		for (int type = 0; type < 18; type++) {
			final char key = TYPE_OFFSETS.charAt(type);
			int n2 = getCharCode(type);
			final char v1 = locationData.charAt(key);
			locationData.charAt(key + 6);
			final char variants = VARIANT_BASES
					.charAt(type);
			locationData.charAt(key + 4);
			locationData.charAt(key + 5);
			for (int variant = 0; variant < v1; variant++) {

				int n9;
				if (variant == v1 - 1) {
					n9 = FixedMath.divide(51471, FixedMath.toFixed(2));
				} else {
					n9 = FixedMath.multiply(FixedMath.divide(51471, FixedMath.toFixed(v1 - 1)), FixedMath.toFixed(variant));
				}
				VectorMath.setFromAngle(n9);
				if (n2 == 1) {
					if (type == 7)
						shapeTable[variants + variant] = PolygonData.addPolygon(typeSevenPoints, typeSevenPoints.length / 2);
					else if (type == 3)
						shapeTable[variants + variant] = PolygonData.addPolygon(typeThreePoints, typeThreePoints.length / 2);
				}
			}
		}
	}

	static boolean tickTargets(final boolean first, final boolean n2) {
		++exitTicks;
		for (int i = 0; i < spriteCount; ++i) {
			if ((first == false && ObjectPool.hasFlags(spriteIds[i], 8))
					|| (first && ObjectPool.hasFlags(spriteIds[i], 4))) {
				clearFlags(spriteIds[i]);
				if (n2 == false) {
					if (ObjectPool.objectFlags[6] != 49152) {
						Redraw.markDirty(spriteIds[i]);
					}
					break;
				}
			}
		}
		if (first) {
			for (int k = 0; k < spriteCount && !ObjectPool.hasFlags(spriteIds[k], 2); ++k) {
				if (k == spriteCount - 1) {
					return true;
				}
			}
		} else if (first == false && exitTicks == multiplier + 20) {
			Scoring.commitGain();
			if (GameLoop.mode != 3) {
				if (Scoring.stepScore >= 25000 && Scoring.stepScore < 75000) {
					GameLoop.unlockHint(57, false);
				} else if (Scoring.stepScore >= 75000 && Scoring.stepScore < 125000) {
					GameLoop.unlockHint(58, false);
				} else if (Scoring.stepScore >= 125000) {
					GameLoop.unlockHint(59, false);
				}
			}
			if (GameLoop.mode == 3) {
				TurnHistory.endTurn(first);
			}
			exitTicks = 0;
			return true;
		}
		return false;
	}

	static boolean updateQueue(final boolean n) {
		if (spriteCount == 0) {
			return true;
		}
		int n2 = 0;
		for (int i = 0; i < spriteCount; ++i) {
			final int n5 = spriteIds[i];
			if (!n && (ObjectPool.hasFlags(n5, 4) || !ObjectPool.hasFlags(n5, 2))) {
				if (i == spriteCount - 1) {
					return true;
				}
			} else {
				ObjectPool.addFlags(n5, 4);
				ObjectPool.addFlags(n5, 32768);
				if (n == false && ObjectPool.hasFlags(n5, 2048)) {
					Redraw.markDirty(n5);
				} else {
					drawEntity(n5);
				}
				int bit;
				if ((bit = ObjectPool.getField(n5, 13)) != 0) {
					Redraw.resetMarker |= 1L << bit;
				}
				if (i == spriteCount - 1) {
					if (n) {
						ScreenManager.dirtyFlags[ScreenManager.currentId] = true;
					}
					return true;
				}
				if (!n && ++n2 == 2) {
					return false;
				}
			}
		}
		return false;
	}

	static int calcPercent() {
		return (killCount + comboCount) * 100 / spriteCount;
	}

	static void activateSlot(final int n_arg) {
		UnitMover.unitCount = Math.min(UnitMover.unitCount + 1, 4);
		final int base_index = 10 * (UnitMover.unitCount - 1);
		for (int offset = 0; offset < 10; ++offset) {
			ObjectPool.objectFlags[base_index + offset] = 0;
		}
		if (ActionQueue.isQueued(8)) {
			ObjectPool.addFlags(powerShotId, 2);
			ObjectPool.objectFlags[base_index + 8] = 80;
			ObjectPool.objectFlags[base_index + 6] = 49152;
		} else if (ActionQueue.isQueued(9)) {
			ObjectPool.objectFlags[base_index + 8] = 16;
			ObjectPool.objectFlags[base_index + 6] = 24576;
		} else {
			ObjectPool.objectFlags[base_index + 8] = 0;
			ObjectPool.objectFlags[base_index + 6] = 24576;
		}
		ObjectPool.setActive(UnitMover.unitCount - 1);
		if (n_arg != 1 && ActionQueue.isQueued(7)) {
			stepSlot();
		}
	}

	static void stepSlot() {
		ActionQueue.lastTarget = (UnitMover.unitCount = Math.min(UnitMover.unitCount + 1, 4)) - 1;
		final int index = 10 * (UnitMover.unitCount - 1);
		for (int m = 0; m < 10; ++m) {
			ObjectPool.objectFlags[index + m] = 0;
		}
		ObjectPool.objectFlags[ActionQueue.lastTarget * 10 + 8] = 112;
		ObjectPool.objectFlags[ActionQueue.lastTarget * 10 + 2] = ObjectPool.objectFlags[2];
		ObjectPool.objectFlags[ActionQueue.lastTarget * 10 + 3] = ObjectPool.objectFlags[3] - 81920;
		ObjectPool.objectFlags[index + 6] = 65536;
	}

	/**
	 * Deactivates the slot at n_arg; the slots after it move down by one.
	 * @param n_arg
	 */
	static void releaseSlot(int n_arg) {
		ObjectPool.clearActive(n_arg);
		n_arg++;
		if ((UnitMover.unitCount = Math.max(UnitMover.unitCount - 1, 0)) == 0) {
			return;
		}
		if (n_arg != 4) {
			int v = 0;
			final int n_arg_offset2 = n_arg * 10;
			final int n_arg_offset_minus_slot_width = n_arg_offset2 - 10;
			for (int i = n_arg_offset2; i < ObjectPool.objectFlags.length; i++) {
				ObjectPool.objectFlags[n_arg_offset_minus_slot_width + v] = ObjectPool.objectFlags[n_arg_offset2 + v];
				++v;
			}
		}
	}

	static boolean canCompleteLevel() {
		final boolean flag1 = GameLoop.mode == 2 && LevelProgress.level >= 30 && LevelProgress.level < 40;
		final boolean flag2 = flag1 == false && targetCount - comboCount == 0
				&& GameLoop.state != 7;
		if ((flag1 && allTargetsHit()) || flag2) {
			return true;
		}
		return false;
	}

	static void endLevel() {
		for (int i = 0; i < markerIds.length; i++) {
			ObjectPool.addFlags(markerIds[i], 2);
			if (i < gapMoverIds.length) {
				ObjectPool.addFlags(gapMoverIds[i], 2);
			}
		}
		ObjectPool.addFlags(edgeMarkerIds[0], 2);
		ObjectPool.addFlags(edgeMarkerIds[1], 2);
		allCleared = allTargetsHit();
		ObjectPool.removeFlags(floorBorderId, 2);
		ObjectPool.removeFlags(cannonId, 2);
		ObjectPool.removeFlags(cannonBaseId, 2);
		ObjectPool.removeFlags(powerShotId, 2);
		ObjectPool.removeFlags(barrelId, 2);
		ObjectPool.removeFlags(barrelBaseId, 2);
		GameLoop.autoAdvance = false;
	}

	static boolean allTargetsHit() {
		boolean n = true;
		for (int n2 = 0; n2 < spriteCount; ++n2) {
			final int id = spriteIds[n2];
			if (ObjectPool.hasFlags(id, 2) && !ObjectPool.hasFlags(id, 8)) {
				n = false;
				break;
			}
		}
		return n;
	}

	static void resetGame() {
		GameLoop.mode = 0;
		GameLoop.confirmPending = false;
		Scoring.tier = 1;
		bonusCount = 0;
		HudPainter.initialized = false;
		SaveManager.resetSave();
	}

	static boolean inBonusWindow() {
		if (bonusAwarded) {
			return false;
		}

		// one window: at most 10 targets left at the shot (as Redraw.flashSprites counts them) and two of them hit
		for (int i = 0; i < "\n".length(); i++) {
			if (remainingTargets <= "\n".charAt(i)
					&& streak >= "\u0002".charAt(i)) {
				return true;
			}
		}
		return false;
	}

	static void penalize(final int n) {
		int penalty = 50000;
		if (GameLoop.mode == 3) {
			penalty = 5000;
		}
		showPopup(n, 96, penalty, -1, -1);
		bonusAwarded = true;
	}

	static void showPopup(int target_id_, int text_, int score, int x, int y) {
		if (ActionQueue.isQueued(10)) {
			score *= 3;
		}
		popupCount++;
		statCounters[3]++;
		Scoring.stepBonus += score;
		if (target_id_ != -1) {
			final char limit_index = TYPE_OFFSETS.charAt(ObjectPool.getField(target_id_, 5));
			final char n6 = locationData.charAt(limit_index + 3);
			//-1 places the popup at the target
			if (x == -1) {
				x = FixedMath.round(ObjectPool.getX(target_id_));
			}
			if (y == -1) {
				y = FixedMath.round(ObjectPool.getY(target_id_) + n6);
			}
		}
		if (text_ != -1) {
			y = FloatingText.addTimed(x, y, text_, 24, 0, false) + FontSet.getHeight(0);
		}
		if (score != -1) {
			GameRenderer.textBuffer.setLength(0);
			GameRenderer.textBuffer.append('+').append((Object)TextRenderer.formatNumber(score));
			FloatingText.addBuffer(x, y, GameRenderer.textBuffer, 24, 0, 0);
		}
	}

	static int findNearestTarget() {
		int result = -1;

		if (nearestTarget == -1) {
			for (int i = 0; i < spriteCount; i++) {
				final int n3 = spriteIds[i];
				if (ObjectPool.hasFlags(n3, 2048) && ObjectPool.hasFlags(n3, 2) && ObjectPool.hasFlags(n3, 8) == false) {
					nearestTarget = n3;
				}
			}
		}

		if (nearestTarget != -1) {
			for (int i = 0; i < UnitMover.unitCount; i++) {
				int base = i * 10;
				final int x1 = ObjectPool.objectFlags[base + 2];
				final int y1 = ObjectPool.objectFlags[base + 3];
				final int x2 = ObjectPool.getX(nearestTarget);
				final int y2 = ObjectPool.getY(nearestTarget);
				final int n6 = VectorMath.squaredLength(Math.abs(x2 - x1), Math.abs(y2 - y1));

				if (n6 <= 10240000) {
					if (nearestDistance == -1 || n6 <= nearestDistance) {
						nearestDistance = n6;
						return 0;
					}
					result = 1;
				}
			}
		}
		if (result == -1) {
			nearestDistance = -1;
			result = 2;
		}
		return result;
	}

	static void restoreState() {
		phase = savedPhase;
		moveCount = savedMoveCount;
		comboCount = savedComboCount;
		remainingTargets = savedRemainingTargets;
		popupCount = savedPopupCount;
		retries = savedRetries;
		ActionQueue.currentAction = ActionQueue.stepCounter;
		ActionQueue.queuedAction = ActionQueue.holdCounter;
		ActionQueue.currentTurns = ActionQueue.cancelCount;
		ActionQueue.queuedTurns = ActionQueue.waitCounter;
		if ((slotTargets[0] >= 0) && (slotTargets[0] < spriteCount)) {
			ObjectPool.removeFlags(slotTargets[0], 4096);
			ObjectPool.addFlags(slotTargets[0], 16384);
		}
		GameLoop.restoreStates(GameLoop.tileStates);

		int n = 0;
		for (int m = 0; m < spriteCount; m++) {
			if (ObjectPool.hasFlags(spriteIds[m], 4096)) {
				markSlot(4096, spriteIds[m], 2);
			}
			if (ObjectPool.hasFlags(spriteIds[m], 8192)) {
				if (n == 0) {
					markSlot(8192, spriteIds[m], 0);
					n++;
				} else {
					markSlot(8192, spriteIds[m], 1);
				}
			}
		}

		Scoring.savedScore = Scoring.score = Scoring.bonusPoints;
		Scoring.savedTarget = Scoring.targetValue = Scoring.comboCount;
		Scoring.accumulatedStep = Scoring.timer;
		Scoring.lowestLimit = 0;

		resetRound();
		Redraw.refreshSaved();
	}

	static void finishLevel() {
		Redraw.trailSteps = 0;
		Redraw.trailBlink = 0;
		resetRound();
		activateSlot(-1);
		if (GameLoop.mode == 3) {
			if (TurnHistory.turn > 0) {
				Redraw.showMessage(TurnHistory.turn);
				bonusCount = TurnHistory.history[6 + (TurnHistory.turn - 1)];
				GameState.forceDisplay = true;
				GameState.pendingFlag2400 = true;
			}
			boolean specialBossQueued = slotTargets[1] != -1 && !ObjectPool.hasFlags(slotTargets[1], 2);
			if (specialBossQueued && slotTargets[2] == -1) {
				assignSlot(8192, slotTargets, 2, false, 1, false);
			}
		} else if (GameLoop.mode == 0 && !GameLoop.levelActive) {
			GameLoop.levelActive = true;
		}
		if (!GameLoop.startRequested) {
			boolean addDelay = ByteUtils.countBits(seqRefreshMask) >= 3;
			if (retries > 0 && ActionQueue.commandStep <= 0 && addDelay) {
				assignSlot(4096, slotTargets, 0, false, 2, false);
			}
		} else {
			GameLoop.startRequested = false;
		}
		if ((ActionQueue.stepCounter != -1) || (ActionQueue.queuedAction != -1)) {
			Redraw.resultFlash = 0;
			GameState.pendingFlag400000 = false;
		}
		moveCursor(true, 0);
	}

	static boolean isFirstLevel() {
		boolean firstLevel = false;
		if (GameLoop.mode == 3) {
			if (phase == 6) {
				firstLevel = true;
			}
		} else if (retries == 0) {
			firstLevel = true;
		}
		return firstLevel;
	}

	static boolean rollRandomEvent() {
		int n4 = 80 - phase * 3;
		if (ByteUtils.randomInt(100) < n4) {
			return true;
		}
		return false;
	}

	static void checkBonusHit(final int n) {
		if (multiplier == 2 && ObjectPool.hasFlags(n, 16384) == false &&
				ObjectPool.hasFlags(lastHitTarget, 16384) == false) {
			final int x1 = ObjectPool.getX(n);
			final int y1 = ObjectPool.getY(n);
			final int x2 = ObjectPool.getX(lastHitTarget);
			final int y2 = ObjectPool.getY(lastHitTarget);
			final int n5 = VectorMath.squaredLength(Math.abs(x1 - x2),
					Math.abs(y1 - y2));
			int range;
			FixedMath.multiply(range = FixedMath.toFixed(1681), 8192);
			if (n5 >= FixedMath.multiply(range, 49152)) {
				showPopup(n, 100, GameLoop.mode == 3 ? 10000 : 50000, -1, -1);
				GameLoop.unlockHint(61, false);
				return;
			}
			if (n5 >= range) {
				showPopup(n, 99, GameLoop.mode == 3 ? 5000 : 25000, -1, -1);
				GameLoop.unlockHint(60, false);
			}
		}
	}

	static void unlockFlag(int flag) {
		flag = Math.max(0, flag - 1);
		achievementFlags |= (1L << flag);
	}

	static boolean isUnlocked(int flag) {
		if ((achievementFlags & (1L << flag)) != 0L) {
			return true;
		}
		return false;
	}

}
