import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class GameCore {
	static int baseDelay = 10;
	// phase step of a mover per frame: one degree, or one unit for the linear movers
	static final int moverStep = 16384;
	static int normalTimeStep = 682;
	static int ballsLeft = 0;
	private static int savedBallsLeft = 0;
	static int pegsHit = 0;
	static int pendingCount = 0;
	static int multiplier = 0;
	static int targetsHit = 0;
	private static int savedTargetsHit = 0;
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
	static int power = 0;
	private static int baseObjectCount = 0;
	static boolean achievementFlag = false;
	// the power of the level is fixed, so the power choice (screen 38) is not shown
	static boolean powerFixed = false;
	static int turnStage = 0;
	static long achievementFlags = 0L;
	static long levelsDoneMask = 0L;
	private static byte[] levelData = new byte[37724];
	static int retries = 0;
	private static int savedRetries = 0;
	static int moveCount = 0;
	private static int savedMoveCount = 0;
	static int clearedPercent = 0;
	static int pegCount = 0;
	static int auxCount = 0;
	static int auxValue = 0;
	static boolean levelDone = false;
	static int selectedIndex = -1;
	static int exitTicks = 0;
	static int aimValues[] = new int[4];
	static int shotX = 0;
	static int shotY = 0;
	static int roundState = 0;
	static int levelStats[][] = new int[55][5];
	static int statCounters[] = new int[6];
	static int pegIds[] = new int[256];
	static int lastHitTarget = -1;
	static int popupCount = 0;
	private static int savedPopupCount = 0;
	static int comboStreak = 0;
	static int hitChain = 0;
	static int slotTargets[] = new int[3];
	static String typeData = null;
	static int markerIds[] = new int[6];
	static int edgeMarkerIds[] = new int[2];
	static int gapMoverIds[] = new int[5];
	static int catcherLeftId;
	static int catcherRightId;
	static int bigCatcherLeftId;
	static int bigCatcherRightId;
	static int smallCatcherLeftId;
	static int smallCatcherRightId;
	static int scoreAnchorId;
	static int catcherLidId;
	static int leftFlipperIds[] = new int[3];
	static int rightFlipperIds[] = new int[3];
	static int leftBorderId;
	static int rightBorderId;
	static int topBorderId;
	static int floorBorderId;
	private static int catcherLeftShape;
	private static int catcherRightShape;
	private static int bigCatcherLeftShape;
	private static int bigCatcherRightShape;
	private static int catcherLidShape;
	private static int leftFlipperShapes[] = new int[3];
	private static int rightFlipperShapes[] = new int[3];
	static int catcherWidth;
	static int bigCatcherWidth;
	private static int catcherHeight;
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
	private static final String CATCHER_LEFT_POINTS = "\u0000\u0000\u0003\u0000\u0003\u0005\u0000\u0005";
	private static final String CATCHER_RIGHT_POINTS = "\u0019\u0000\u001c\u0000\u001c\u0005\u0019\u0005";
	private static final String SPACER_POINTS = "\u0000\u0000\u0001\u0000\u0001\u0001\u0000\u0001";
	private static final String LEFT_FLIPPER_POINTS0 = "\u0000\u0000\u0010\u0008\u0000\u0003";
	private static final String LEFT_FLIPPER_POINTS1 = "\u0000\u0000\u0010\u0004\u0000\u0003";
	private static final String LEFT_FLIPPER_POINTS2 = "\u0000\u0000\u0010\u0000\u0000\u0003";
	private static final String RIGHT_FLIPPER_POINTS0 = "\u0011\u0000\u0001\u0008\u0011\u0003";
	private static final String RIGHT_FLIPPER_POINTS1 = "\u0011\u0000\u0001\u0004\u0011\u0003";
	private static final String RIGHT_FLIPPER_POINTS2 = "\u0011\u0000\u0001\u0000\u0011\u0003";
	private static final String CATCHER_LID_POINTS = "\u0000\ufffc\u001c\ufffc\u001c\ufffd\u0000\ufffd";
	// per object type (0..17): where its record starts in typeData, and its first shape in shapeTable
	static final String TYPE_OFFSETS = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000";
	private static final String VARIANT_BASES = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000";
	private static int catcherLeftPoints[] = new int[CATCHER_LEFT_POINTS.length()];
	private static int catcherRightPoints[] = new int[CATCHER_RIGHT_POINTS.length()];
	private static int bigCatcherLeftPoints[] = new int[CATCHER_LEFT_POINTS.length()];
	private static int bigCatcherRightPoints[] = new int[CATCHER_RIGHT_POINTS.length()];
	private static int spacerPoints[] = new int[SPACER_POINTS.length()];
	private static int leftFlipperPoints0[] = new int[LEFT_FLIPPER_POINTS0.length()];
	private static int leftFlipperPoints1[] = new int[LEFT_FLIPPER_POINTS1.length()];
	private static int leftFlipperPoints2[] = new int[LEFT_FLIPPER_POINTS2.length()];
	private static int rightFlipperPoints0[] = new int[RIGHT_FLIPPER_POINTS0.length()];
	private static int rightFlipperPoints1[] = new int[RIGHT_FLIPPER_POINTS1.length()];
	private static int rightFlipperPoints2[] = new int[RIGHT_FLIPPER_POINTS2.length()];
	private static int catcherLidPoints[] = new int[CATCHER_LID_POINTS.length()];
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
		for (int i = 0; i < CATCHER_LEFT_POINTS.length(); i++) {
			catcherLeftPoints[i] = ((short)CATCHER_LEFT_POINTS.charAt(i)) * FixedMath.FIXED_ONE;
		}
		for (int i = 0; i < CATCHER_RIGHT_POINTS.length(); i++) {
			catcherRightPoints[i] = ((short)CATCHER_RIGHT_POINTS.charAt(i)) * FixedMath.FIXED_ONE;
		}
		for (int i = 0; i < CATCHER_LEFT_POINTS.length(); i++) {
			bigCatcherLeftPoints[i] = ((short)CATCHER_LEFT_POINTS.charAt(i)) * FixedMath.FIXED_ONE;
		}
		for (int i = 0; i < CATCHER_RIGHT_POINTS.length(); i++) {
			bigCatcherRightPoints[i] = ((short)CATCHER_RIGHT_POINTS.charAt(i)) * FixedMath.FIXED_ONE;
		}
		for (int i = 0; i < SPACER_POINTS.length(); i++) {
			spacerPoints[i] = ((short)SPACER_POINTS.charAt(i)) * FixedMath.FIXED_ONE;
		}
		for (int i = 0; i < LEFT_FLIPPER_POINTS0.length(); i++) {
			leftFlipperPoints0[i] = ((short)LEFT_FLIPPER_POINTS0.charAt(i)) * FixedMath.FIXED_ONE;
		}
		for (int i = 0; i < LEFT_FLIPPER_POINTS1.length(); i++) {
			leftFlipperPoints1[i] = ((short)LEFT_FLIPPER_POINTS1.charAt(i)) * FixedMath.FIXED_ONE;
		}
		for (int i = 0; i < LEFT_FLIPPER_POINTS2.length(); i++) {
			leftFlipperPoints2[i] = ((short)LEFT_FLIPPER_POINTS2.charAt(i)) * FixedMath.FIXED_ONE;
		}
		for (int i = 0; i < RIGHT_FLIPPER_POINTS0.length(); i++) {
			rightFlipperPoints0[i] = ((short)RIGHT_FLIPPER_POINTS0.charAt(i)) * FixedMath.FIXED_ONE;
		}
		for (int i = 0; i < RIGHT_FLIPPER_POINTS1.length(); i++) {
			rightFlipperPoints1[i] = ((short)RIGHT_FLIPPER_POINTS1.charAt(i)) * FixedMath.FIXED_ONE;
		}
		for (int i = 0; i < RIGHT_FLIPPER_POINTS2.length(); i++) {
			rightFlipperPoints2[i] = ((short)RIGHT_FLIPPER_POINTS2.charAt(i)) * FixedMath.FIXED_ONE;
		}
		for (int i = 0; i < CATCHER_LID_POINTS.length(); i++) {
			catcherLidPoints[i] = ((short)CATCHER_LID_POINTS.charAt(i)) * FixedMath.FIXED_ONE;
		}
		for (int i = 0; i < "".length(); i++) {
			typeThreePoints[i] = ((short)"".charAt(i)) * FixedMath.FIXED_ONE;
		}
		for (int i = 0; i < "".length(); i++) {
			altShapePoints[i] = ((short)"".charAt(i)) * FixedMath.FIXED_ONE;
		}
		for (int i = 0; i < ""
				.length(); i++) {
			typeSevenPoints[i] = ((short)""
					.charAt(i)) * FixedMath.FIXED_ONE;
		}

		margin = FixedMath.multiply(8192, 32768);
		edgePadding = FixedMath.multiply(8192, 32768);

		try {
			InputStream inputstream = PlayCanvas.text.getClass().getResourceAsStream("/lv");
			ByteUtils.readFully(inputstream, levelData, levelData.length); //level data
			inputstream.close();

			inputstream = PlayCanvas.text.getClass().getResourceAsStream("/ty");
			typeData = new DataInputStream(inputstream).readUTF(); //object type table
			inputstream.close();
			System.gc();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		PolygonData.normalizePoints(typeThreePoints, typeThreePoints.length / 2);
		PolygonData.normalizePoints(altShapePoints, altShapePoints.length / 2);
		PolygonData.normalizePoints(typeSevenPoints, typeSevenPoints.length / 2);

		initTables();

		catcherLeftShape = PolygonData.addPolygon(catcherLeftPoints, catcherLeftPoints.length / 2);
		catcherRightShape = PolygonData.addPolygon(catcherRightPoints, catcherRightPoints.length / 2);
		bigCatcherLeftShape = PolygonData.addPolygon(bigCatcherLeftPoints, bigCatcherLeftPoints.length / 2);
		bigCatcherRightShape = PolygonData.addPolygon(bigCatcherRightPoints, bigCatcherRightPoints.length / 2);
		catcherLidShape = PolygonData.addPolygon(catcherLidPoints, catcherLidPoints.length / 2);
		PolygonData.addPolygon(spacerPoints, spacerPoints.length / 2);

		//shift the right flippers left by 4.25
		for (int i = 0; i < rightFlipperPoints0.length; i += 2) {
			rightFlipperPoints0[i] -= 0x44000;
		}
		for (int i = 0; i < rightFlipperPoints1.length; i += 2) {
			rightFlipperPoints1[i] -= 0x44000;
		}
		for (int i = 0; i < rightFlipperPoints2.length; i += 2) {
			rightFlipperPoints2[i] -= 0x44000;
		}

		leftFlipperShapes[0] = PolygonData.addPolygon(leftFlipperPoints0, leftFlipperPoints0.length / 2);
		rightFlipperShapes[0] = PolygonData.addPolygon(rightFlipperPoints0, rightFlipperPoints0.length / 2);
		leftFlipperShapes[1] = PolygonData.addPolygon(leftFlipperPoints1, leftFlipperPoints1.length / 2);
		rightFlipperShapes[1] = PolygonData.addPolygon(rightFlipperPoints1, rightFlipperPoints1.length / 2);
		leftFlipperShapes[2] = PolygonData.addPolygon(leftFlipperPoints2, leftFlipperPoints2.length / 2);
		rightFlipperShapes[2] = PolygonData.addPolygon(rightFlipperPoints2, rightFlipperPoints2.length / 2);

		baseObjectCount = PolygonData.objectCount;

		bigCatcherLeftId = ObjectPool.addPolygonBody(bigCatcherLeftShape, 491520, 1703936 - catcherHeight, 0, 0, 0);
		ObjectPool.computeVertices(smallCatcherLeftId = ObjectPool.addPolygonBody(catcherLeftShape, 491520, 1703936 - catcherHeight, 0, 0, 0));
		catcherWidth = ObjectPool.transformOut[4];
		catcherHeight = ObjectPool.transformOut[5];
		ObjectPool.computeVertices(bigCatcherLeftId);
		bigCatcherWidth = ObjectPool.transformOut[4];

		for (int i = 0; i < 4; i++) {
			anchorIds[i] = -1;
		}

		ObjectPool.reset();
	}

	static final void startLevel(int startIndex) {
		Scoring.score = 0;
		level = 0;
		loopCount = 0;
		resetLevel(startIndex, false, false);
	}


	static final void resetLevel(int levelIndex, boolean retry, boolean preview) {
		ActionQueue.reset();
		TurnHistory.resetSlots();
		aimValues[3] = FixedMath.HALF_PI;
		aimValues[1] = FixedMath.cos(aimValues[3]);
		aimValues[2] = FixedMath.sin(aimValues[3]);
		addBall(-1);
		Redraw.runSimulation();
		ObjectPool.clearActive(0);
		ObjectPool.ballSlots[2] = FixedMath.toFixed(62);
		ObjectPool.ballSlots[3] = FixedMath.toFixed(5) + FixedMath.multiply(FixedMath.FIXED_ONE, 278528);
		if (GameLoop.mode == 3 && !TurnHistory.initialized) {
			TurnHistory.reset();
		}
		levelDone = false;
		FloatingText.removeExpired(true);
		if (GameLoop.mode != 2 || LevelProgress.level != 52) {
			if (GameLoop.mode != 3) {
				ballsLeft = 10;
			} else {
				TurnHistory.queuedLevel = 0;
				ballsLeft = 6;
				TurnHistory.history[9] = TurnHistory.history[8] = ballsLeft;
			}
		}
		targetsHit = 0;
		pegsHit = 0;
		Scoring.targetValue = 0;
		Scoring.stepScore = 0;
		Scoring.roundTally = 0;
		Scoring.shownTarget = 0;
		if (!retry) {
			Scoring.savedLimit = 0;
			Scoring.savedContinueScore = 0;
		}
		GameLoop.scrollSpeed = 32768;
		retries = 0;
		moveCount = 0;
		clearedPercent = 0;
		Scoring.accumulatedStep = 0;
		Scoring.lowestLimit = 0;
		Scoring.stepBonus = 0;
		selectedIndex = -1;
		comboStreak = 0;
		if (GameLoop.mode == 2) {
			if (retry) {
				level = LevelProgress.levelFor(LevelProgress.level, retry, false);
			} else {
				level = LevelProgress.levelFor(levelIndex, false, false);
			}
		} else if (!retry && levelIndex == -1) {
			level++;
		} else {
			level = Math.max(1, levelIndex + 1);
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
			boolean twoUnlocked = ByteUtils.countBits(levelsDoneMask) >= 2;
			if (ByteUtils.countBits(levelsDoneMask) >= 3) {
				pickSpecialPeg(4096, slotTargets, 0, true, 2, preview);
			}
			if (twoUnlocked) {
				pickSpecialPeg(8192, slotTargets, 1, true, 0, preview);
				if (GameLoop.mode != 3) {
					pickSpecialPeg(8192, slotTargets, 2, true, 1, preview);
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
		Scoring.shotPoints = 0;
		remainingTargets = targetCount - targetsHit;
		bonusAwarded = false;
		nearestTarget = -1;
		roundState = 0;
		GameLoop.timeStep = normalTimeStep;
		GameLoop.speedLevel = 0;
		nearestDistance = -1;
		lastHitTarget = -1;
		hitChain = 0;
		GameLoop.tickBonus = 0;
		GameLoop.hitFlag = false;
		Redraw.bannerDone = false;
		if (!ActionQueue.isQueued(10) && ActionQueue.refreshPending) {
			ActionQueue.refreshPending = false;
		}
	}

	public static final void scoreHit(int target) {
		int points = 10;
		if (GameLoop.state == 7) {
			points = 1000;
		}
		if (ObjectPool.hasFlags(target, 2048)) {
			targetsHit++;
			streak++;
			points *= 10;
			GameState.redrawTargetBar = true;
		} else if (ObjectPool.hasFlags(target, 4096)) {
			pegsHit++;
			if (GameLoop.state == 7) {
				points *= 10;
			} else {
				points *= 50;
			}
		} else {
			pegsHit++;
		}
		if (GameLoop.state != 7) {
			//fewer targets left gives a bigger multiplier
			final int targetsLeft = targetCount - targetsHit;
			if (targetsLeft <= 3) {
				points *= 10;
			} else if (targetsLeft <= 6) {
				points *= 5;
			} else if (targetsLeft <= 10) {
				points *= 3;
			} else if (targetsLeft <= 15) {
				points <<= 1;
			}

			if (ObjectPool.hasFlags(target, 2048)) {
				Redraw.lightIndicator(targetsLeft);
			}
		}
		if (ActionQueue.isQueued(10)) {
			points *= 3;
		}

		int total = (Scoring.shotPoints += points) * multiplier;
		final boolean crossed25000 = Scoring.stepScore < 25000 && total >= 25000;
		final boolean crossed75000 = Scoring.stepScore < 75000 && total >= 75000;
		final boolean crossed125000 = Scoring.stepScore < 125000 && total >= 125000;
		Scoring.stepScore = Scoring.shotPoints * multiplier;
		if (GameLoop.state != 7) {
			if (GameLoop.mode != 3) {
				if (crossed25000 || crossed75000 || crossed125000) {
					addFreeBall(false, 24, true, 1);
				}
			} else if (crossed25000 || crossed75000 || crossed125000) {
				showPopup(target, 98, 2500, -1, -1);
			}
		}

		final int type = ObjectPool.getField(target, ObjectPool.FIELD_OBJECT_TYPE);
		final char height = typeData.charAt(TYPE_OFFSETS.charAt(type) + 3);
		FloatingText.addCentered(FixedMath.round(ObjectPool.getX(target)), FixedMath.round(ObjectPool.getY(target)) + height / 2, points);
		if (ObjectPool.hasFlags(target, 4096)) {
			FloatingText.addTimed(FixedMath.round(ObjectPool.getX(target)), FixedMath.round(ObjectPool.getY(target)) - height / 2, 94, 12, 1, true);
		}
	}

	static void computeSpan(final int leftId, final int rightId) {
		final int leftRecord = ObjectPool.objectRecords[leftId * ObjectPool.GROUP_WIDTH + 2];
		final int leftShape = ObjectPool.positions[leftRecord + 4];
		final int rightRecord = ObjectPool.objectRecords[rightId * ObjectPool.GROUP_WIDTH + 2];
		final int rightShape = ObjectPool.positions[rightRecord + 4];
		final int x = ObjectPool.positions[leftRecord];
		final int y = ObjectPool.positions[leftRecord + 1];
		ObjectPool.transformOut[0] = x + PolygonData.data[PolygonData.objectOffsets[leftShape] + PolygonData.OFFSET_MIN_X];
		ObjectPool.transformOut[2] = y + PolygonData.data[PolygonData.objectOffsets[leftShape] + PolygonData.OFFSET_MIN_Y];
		ObjectPool.transformOut[4] = PolygonData.data[PolygonData.objectOffsets[rightShape]] - PolygonData.data[PolygonData.objectOffsets[leftShape] + PolygonData.OFFSET_MIN_X];
		ObjectPool.transformOut[5] = PolygonData.data[PolygonData.objectOffsets[rightShape] + PolygonData.OFFSET_MAX_Y] - PolygonData.data[PolygonData.objectOffsets[leftShape] + PolygonData.OFFSET_MIN_Y];
	}

	static void addFreeBall(final boolean caught, final int lifetime, boolean showText, final int textType) {
		ballsLeft++;
		moveCount++;
		statCounters[2]++;
		computeSpan(catcherLeftId, catcherRightId);
		final int halfWidth = FixedMath.multiply(ObjectPool.transformOut[4], 8192);
		int x = FixedMath.round(ObjectPool.transformOut[0] + halfWidth);
		int y = FixedMath.round(ObjectPool.transformOut[2]) - FontSet.getHeight(0);
		if (!caught) {
			x = 62;
			y = 52 + 2 * FontSet.getHeight(0);
			Redraw.levelUpFrame = 0;
		} else {
			if (multiplier > 0) {
				comboStreak++;
			} else {
				comboStreak = 0;
			}
			if (comboStreak == 10) {
				final int bonus = GameLoop.mode == 3 ? 10000 : 100000;
				showPopup(scoreAnchorId, 102, bonus, x, y - 3 * FontSet.getHeight(0));
			} else if (comboStreak == 5) {
				final int bonus = GameLoop.mode == 3 ? 5000 : 25000;
				showPopup(scoreAnchorId, 101, bonus, x, y - 3 * FontSet.getHeight(0));
			}
			if (multiplier == 1) {
				final int bonus = GameLoop.mode == 3 ? 2500 : 5000;
				showPopup(scoreAnchorId, 97, bonus, x, y - FontSet.getHeight(0));
				showText = false;
			}
		}
		if (showText) {
			FloatingText.addTimed(x, y, 87, lifetime, textType, false);
		}
		GameState.redrawBallCount = true;
		GameState.initPhaseTwo();
	}

	//chance grows as fewer objects are left to place the remaining targets
	private static boolean rollTarget(int total, int placed, int index) {
		final int chanceLevel = FixedMath.round(FixedMath.multiply(FixedMath.divide(FixedMath.toFixed(targetLimit - placed), FixedMath.toFixed(Math.max(total - index, 1))), 1638400));
		return ByteUtils.randomInt(100) <= Math.min(chanceLevel, 99);
	}


	private static void pickSpecialPeg(final int state, final int[] selectedIndices, final int slotType, final boolean useAltState, final int slotActionState, final boolean preCache) {
		if (selectedIndices[slotType] != -1 && selectedIndices[slotType] < pegCount) {
			ObjectPool.addFlags(selectedIndices[slotType], 16384);
			ObjectPool.addFlags(selectedIndices[slotType], 32768);
			redrawObject(selectedIndices[slotType]);
			ObjectPool.removeFlags(selectedIndices[slotType], state);
			selectedIndices[slotType] = -1;
		}

		int eligibleObjectCount;
		if ((eligibleObjectCount = pendingCount - pegsHit) <= 2) {
			int takenSlots = 0;
			if (slotTargets[1] != -1 && slotTargets[1] != -1 && ObjectPool.hasFlags(slotTargets[1], 2)) {
				++takenSlots;
			}
			if (slotTargets[2] != -1 && ObjectPool.hasFlags(slotTargets[2], 2)) {
				++takenSlots;
			}
			if (eligibleObjectCount == 0 || (eligibleObjectCount == 1 && takenSlots == 1) || (eligibleObjectCount == 2 && takenSlots == 2)) {
				return;
			}
		}

		int maxY = FixedMath.multiply(FixedMath.divide(1703936, 49152), 32768);
		if (eligibleObjectCount > 0) {
			boolean found = false;
			//give up after many picks, as no object may meet the height or distance rule
			int picks = 0;
			while (!found && picks++ < 1000) {
				int pick = ByteUtils.randomInt(eligibleObjectCount);
				int candidate = 0;
				int curObj = 0;
				while (curObj < pegCount) {
					if (ObjectPool.hasFlags(pegIds[curObj], 16384) && (useAltState || ObjectPool.hasFlags(pegIds[curObj], 2))) {
						final boolean highEnough = state == 8192 && ObjectPool.getY(pegIds[curObj]) < maxY || state != 8192;
						if (candidate == pick && highEnough) {
							if (slotType == 2) {
								//the third slot must lie far enough from the second one, otherwise pick again
								final int picked = pegIds[curObj];
								final int other = selectedIndices[1];
								final int minDistanceSquared = FixedMath.multiply(368640, 368640);
								final int dx = Math.abs(ObjectPool.getX(other) - ObjectPool.getX(picked));
								final int dy = Math.abs(ObjectPool.getY(other) - ObjectPool.getY(picked));
								if (!(VectorMath.squaredLength(dx, dy) > minDistanceSquared)) {
									if (picks++ >= 1000) {
										break;
									}
									pick = ByteUtils.randomInt(eligibleObjectCount);
									candidate = 0;
									curObj = 0;
									continue;
								}
							}

							ObjectPool.addFlags(pegIds[curObj], state);
							ObjectPool.addFlags(pegIds[curObj], 32768);
							ObjectPool.removeFlags(pegIds[curObj], 16384);
							selectedIndices[slotType] = pegIds[curObj];
							redrawObject(pegIds[curObj]);
							if (!preCache) {
								Redraw.loadSprite(Redraw.spritePixels, Redraw.spriteOwners, slotActionState, state, pegIds[curObj], false);
								Redraw.loadSprite(Redraw.spritePixels, Redraw.spriteOwners, slotActionState + 3, state, pegIds[curObj], true);
							}
							found = true;
						}
						++candidate;
					}
					++curObj;
				}
			}
		}
	}

	static void markSpecialPeg(final int state, final int objId, final int slotIndex) {
		if (objId >= 0 && objId < pegCount) {
			ObjectPool.addFlags(objId, state);
			ObjectPool.addFlags(objId, 32768);
			ObjectPool.removeFlags(objId, 16384);
			Redraw.loadSprite(Redraw.spritePixels, Redraw.spriteOwners, slotIndex, state, objId, false);
			Redraw.loadSprite(Redraw.spritePixels, Redraw.spriteOwners, slotIndex + 3, state, objId, true);
		}
	}

	public static void saveState(final boolean pressed) {
		shotX = ObjectPool.ballSlots[2];
		shotY = ObjectPool.ballSlots[3];
		ObjectPool.setActive(0);
		ObjectPool.ballSlots[4] = FixedMath.multiply(aimValues[1], 1556480);
		ObjectPool.ballSlots[5] = FixedMath.multiply(aimValues[2], 1556480);
		if (!pressed) {
			savedBallsLeft = ballsLeft;
			savedMoveCount = moveCount;
			savedTargetsHit = targetsHit;
			savedRemainingTargets = remainingTargets;
			savedPopupCount = popupCount;
			savedRetries = retries;
			ActionQueue.savedCurrentAction = ActionQueue.currentAction;
			ActionQueue.savedQueuedAction = ActionQueue.queuedAction;
			ActionQueue.savedCurrentTurns = ActionQueue.currentTurns;
			ActionQueue.savedQueuedTurns = ActionQueue.queuedTurns;
			GameLoop.saveStates(GameLoop.tileStates, false);
			Scoring.restoreScore = Scoring.score;
			Scoring.restoreTarget = Scoring.targetValue;
			Scoring.restoreStep = Scoring.accumulatedStep;
			Redraw.redrawBalls();
			ballsLeft = Math.max(ballsLeft - 1, 0);
			GameState.redrawBallCount = true;
			Scoring.roundTally = 0;
			Scoring.stepScore = 0;
			streak = 0;
			++retries;
			statCounters[1]++;
		}
	}

	static void turnAim(final boolean left, final int step) {
		Redraw.redrawBalls();
		Redraw.trailSteps = 52;
		int angle = aimValues[3];

		if (left) {
			int next = angle - step;
			if (next < -1140) {
				next = -1140;
			}
			angle = next;
		} else {
			int next = angle + step;
			if (next > 52440) {
				next = 52440;
			}
			angle = next;
		}

		aimValues[3] = angle;
		angle = angle + 71;
		aimValues[1] = FixedMath.cos(angle);
		aimValues[2] = FixedMath.sin(angle);
		ObjectPool.ballSlots[2] = FixedMath.toFixed(62) + FixedMath.multiply(aimValues[1], 278528);
		ObjectPool.ballSlots[3] = FixedMath.toFixed(5) + FixedMath.multiply(aimValues[2], 278528);
	}

	static void clearFlags(final int id) {
		final int record = id * ObjectPool.GROUP_WIDTH;
		ObjectPool.objectRecords[record] &= ~2;
		ObjectPool.objectRecords[record] &= ~8;
		ObjectPool.objectRecords[record] &= ~4;
		redrawObject(id);
	}

	static void redrawObject(final int id) {
		final int x = ObjectPool.getX(id) - ObjectPool.getDx(id);
		final int y = ObjectPool.getY(id) - ObjectPool.getDy(id);
		final char typeOffset = TYPE_OFFSETS.charAt(ObjectPool.getField(id, ObjectPool.FIELD_OBJECT_TYPE));
		final char width = typeData.charAt(typeOffset + 2);
		final char height = typeData.charAt(typeOffset + 3);
		final int fixedWidth = FixedMath.toFixed(width);
		final int fixedHeight = FixedMath.toFixed(height);
		Redraw.addRect(FixedMath.round(x - fixedWidth / 2), FixedMath.round(y - fixedHeight / 2), width, height, false, id);
	}

	static void redrawMovedObject(final int id, final int fromX, final int fromY) {
		final char typeOffset = TYPE_OFFSETS.charAt(ObjectPool.getField(id, ObjectPool.FIELD_OBJECT_TYPE));
		final int x = ObjectPool.getX(id) - ObjectPool.getDx(id);
		final int y = ObjectPool.getY(id) - ObjectPool.getDy(id);
		final int width = FixedMath.FIXED_ONE * typeData.charAt(typeOffset + 2);
		final int height = FixedMath.FIXED_ONE * typeData.charAt(typeOffset + 3);
		final int left = x - FixedMath.divide(width, 32768);
		final int top = y - FixedMath.divide(height, 32768);
		final int minX = Math.min(fromX, left);
		int spanWidth = Math.max(fromX, left) + width - minX;
		final int minY = Math.min(fromY, top);
		int spanHeight = Math.max(fromY, top) + height - minY;
		if (FixedMath.truncate(minX) <= 0) {
			spanWidth = width + edgePadding;
		}
		if (FixedMath.truncate(fromX) > 0 && FixedMath.truncate(left) <= 0) {
			Redraw.addRect(FixedMath.round(fromX), FixedMath.round(minY), FixedMath.round(spanWidth + edgePadding), FixedMath.round(spanHeight + edgePadding), false, id);
		}
		Redraw.addRect(FixedMath.round(minX), FixedMath.round(minY), FixedMath.round(spanWidth + edgePadding), FixedMath.round(spanHeight + edgePadding), false, id);
	}

	static final int getTypeKind(final int type) {
		return typeData.charAt(TYPE_OFFSETS.charAt(type) + 1);
	}

	static void loadLevelData(final int levelNumber, final boolean retry, final boolean background, final boolean preview) {
		//some level numbers are listed as not loadable
		for (int i = 0; i < "".length(); ++i) {
			if ("".charAt(i) == levelNumber - 1) {
				return;
			}
		}
		if (!background) {
			level = levelNumber;
		}
		pegCount = 0;
		targetCount = 0;
		pendingCount = 0;
		for (int i = 0; i < 4; i++) {
			anchorIds[i] = -1;
		}
		ObjectPool.reset();
		targetLimit = 25;
		if (GameLoop.mode == 2 && !background) {
			LevelProgress.applyLevelSettings();
		}
		if (!background) {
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
		int nextLevelOffset = ByteUtils.readBits(0, 16, levelData);
		readIndex += 16;

		//skip to the requested level
		while (currentLevel != levelNumber) {
			nextLevelOffset = ByteUtils.readBits(readIndex += nextLevelOffset, 16, levelData);
			readIndex += 16;
			++currentLevel;
		}
		final int totalEntries = ByteUtils.readBits(readIndex, 16, levelData);
		readIndex += 16;
		final int levelTotal = ByteUtils.readBits(readIndex, 16, levelData);
		readIndex += 16;

		//four movers that objects can be attached to
		int entry;
		for (entry = 0; entry < 4; ++entry) {
			final int moverKind = ByteUtils.readBits(readIndex, 8, levelData);
			readIndex += 8;
			final int period = ByteUtils.readBits(readIndex, 16, levelData);
			readIndex += 16;
			final int xRaw = ByteUtils.readBits(readIndex, 9, levelData);
			readIndex += 9;
			final int yRaw = ByteUtils.readBits(readIndex, 9, levelData);
			readIndex += 9;
			final boolean direction = ByteUtils.readBits(readIndex, 1, levelData) == 1;
			++readIndex;
			final int yScale = FixedMath.divide(FixedMath.toFixed(ByteUtils.readBits(readIndex, 10, levelData)), 16384000);
			readIndex += 10;
			SlotTable.setKind(entry, moverKind);
			SlotTable.setPeriod(entry, FixedMath.toFixed(period));
			SlotTable.setCenterX(entry, FixedMath.toFixed(xRaw) - 524288);
			SlotTable.setCenterY(entry, FixedMath.toFixed(yRaw) - 524288);
			SlotTable.setDirection(entry, direction ? 1 : -1);
			SlotTable.setYScale(entry, yScale);
			SlotTable.setAngle(entry, 0);
			SlotTable.setSin(entry, 0);
			SlotTable.setCos(entry, 0);
		}

		for (entry = 0; entry < totalEntries; ++entry) {
			final int typeId = ByteUtils.readBits(readIndex, 8, levelData);
			readIndex += 8;

			if (typeId == 255) {
				//free polygon
				final int pointCount = ByteUtils.readBits(readIndex, 8, levelData);
				readIndex += 8;
				for (int i = 0; i < pointCount << 1; i += 2) {
					final int pointX = FixedMath.toFixed(ByteUtils.readBits(readIndex, 10, levelData)) - 524288;
					readIndex += 10;
					final int pointY = FixedMath.toFixed(ByteUtils.readBits(readIndex, 10, levelData)) - 524288;
					readIndex += 10;
					PolygonData.scratchA[i] = pointX;
					PolygonData.scratchA[i + PolygonData.yOffset] = pointY;
				}
				ObjectPool.setLevelBit(ObjectPool.addPolygonBody(PolygonData.addPolygon(PolygonData.scratchA, pointCount), 0, 0, 255, 0, 0), 3);
			} else if (typeId == 254) {
				//circle
				final int centerX = FixedMath.toFixed(ByteUtils.readBits(readIndex, 10, levelData)) - 524288;
				readIndex += 10;
				final int centerY = FixedMath.toFixed(ByteUtils.readBits(readIndex, 10, levelData)) - 524288;
				readIndex += 10;
				final int radius = FixedMath.toFixed(ByteUtils.readBits(readIndex, 8, levelData));
				readIndex += 8;
				ObjectPool.setLevelBit(ObjectPool.addCircle(centerX, centerY, radius, 0, 0, 254, 0, -1, 32, 0), 4);
			} else {
				//a set flag means a 24 bit fixed-point value, otherwise 10 whole bits
				int xRaw;
				int yRaw;
				if (ByteUtils.readBits(readIndex, 1, levelData) != 0) {
					++readIndex;
					xRaw = ByteUtils.readBits(readIndex, 24, levelData);
					readIndex += 24;
				} else {
					++readIndex;
					xRaw = FixedMath.toFixed(ByteUtils.readBits(readIndex, 10, levelData));
					readIndex += 10;
				}
				if (ByteUtils.readBits(readIndex, 1, levelData) != 0) {
					++readIndex;
					yRaw = ByteUtils.readBits(readIndex, 24, levelData);
					readIndex += 24;
				} else {
					++readIndex;
					yRaw = FixedMath.toFixed(ByteUtils.readBits(readIndex, 10, levelData));
					readIndex += 10;
				}

				readIndex += 3;
				readIndex += 3;

				int extra = ByteUtils.readBits(readIndex, 8, levelData);
				readIndex += 8;
				int bodyType = ByteUtils.readBits(readIndex, 5, levelData);
				readIndex += 5;
				final boolean direction = ByteUtils.readBits(readIndex, 1, levelData) == 1;
				++readIndex;

				if (isSimpleType(typeId)) {
					final int moverIndex = ByteUtils.readBits(readIndex, 8, levelData);
					readIndex += 8;
					final int speedUnits = ByteUtils.readBits(readIndex, 10, levelData);
					readIndex += 10;
					final int speed = FixedMath.toFixed(speedUnits);

					if (isSimpleType(typeId)) {
						final char limitChar = TYPE_OFFSETS.charAt(typeId);

						int specialId = -1;
						int x = xRaw - 524288;
						int y = yRaw - 524288;
						int relativeX, relativeY;

						//objects on a moving mover store their position relative to it
						if (SlotTable.getKind(moverIndex) == 2) {
							int moverX = SlotTable.getCenterX(moverIndex);
							int moverY = SlotTable.getCenterY(moverIndex);
							relativeX = x - moverX;
							relativeY = y - moverY;
						} else {
							relativeX = x;
							relativeY = y;
						}

						if (isSpecialType(typeId)) {
							if (typeId == 6) {
								int shape = ObjectPool.addCircle(x, y, 0, 0, 0, typeId, 0, -1, 32, 0);
								for (int j = 0; j < linkedIds.length; j++) {
									linkedIds[j] = shape;
									specialId = shape;
									ObjectPool.setField(linkedIds[j], 16, relativeX);
									ObjectPool.setField(linkedIds[j], 17, relativeY);
									ObjectPool.removeFlags(linkedIds[j], 2);
								}
								linkedCount++;
							} else if (typeId == 3) {
								final int index = VARIANT_BASES
										.charAt(3) + extra;
								specialId = ObjectPool.addPolygonBody(shapeTable[index], x, y, typeId, extra, bodyType);
								effectSprites[effectCount++] = specialId;
								ObjectPool.setLevelBit(specialId, 3);
								ObjectPool.setField(specialId, 16, relativeX);
								ObjectPool.setField(specialId, 17, relativeY);
							} else if (typeId == 7) {
								final char variantBase = VARIANT_BASES
										.charAt(7);
								specialId = ObjectPool.addPolygonBody(shapeTable[variantBase], x, y, typeId, 1, bodyType);
								effectSprites[effectCount++] = specialId;
								ObjectPool.setLevelBit(specialId, 3);
								ObjectPool.setField(specialId, 16, relativeX);
								ObjectPool.setField(specialId, 17, relativeY);
							} else if (typeId == 2) {
								specialId = ObjectPool.addCircle(x, y, 0, 0, 0, typeId, 0, -1, 32, bodyType);
								effectSprites[effectCount++] = specialId;
								ObjectPool.setLevelBit(specialId, 2);
							}
						} else {
							if (getTypeKind(typeId) == 0) {
								int radius = typeData.charAt(limitChar + 4) << 8 >> 2;
								pegIds[pegCount] = ObjectPool.addCircle(x, y, radius, 0, 0, typeId, extra, 30, 16, bodyType);
								ObjectPool.setLevelBit(pegIds[pegCount], 2);
							}

							ObjectPool.setField(pegIds[pegCount], 16, relativeX);
							ObjectPool.setField(pegIds[pegCount], 17, relativeY);
						}

						if (direction) {
							ObjectPool.addFlags(isSpecialType(typeId) ? specialId : pegIds[pegCount], 524288);
						}
						if (isSpecialType(typeId)) {
							SlotTable.queueEntry(specialId, moverIndex, speed);
						} else {
							SlotTable.queueEntry(pegIds[pegCount], moverIndex, speed);

							if (!retry && !background && targetCount < targetLimit && rollTarget(levelTotal, targetCount, pegCount)) {
								ObjectPool.removeFlags(pegIds[pegCount], 16);
								ObjectPool.addFlags(pegIds[pegCount], 2112);
								++targetCount;
							} else {
								ObjectPool.removeFlags(pegIds[pegCount], 64);
								ObjectPool.addFlags(pegIds[pegCount], 16400);
								++pendingCount;
							}
							ObjectPool.addFlags(pegIds[pegCount], 131072);
							++pegCount;
						}
					}

				} else {
					int x = xRaw - 524288;
					int y = yRaw - 524288;
					final char typeOffset;
					final int variantOffset = (typeOffset = TYPE_OFFSETS.charAt(typeId))
							+ 7 + extra * 6;
					final int shapeKind = getTypeKind(typeId);
					final char lowX = typeData.charAt(variantOffset + 2);
					final int halfWidth = (typeData.charAt(variantOffset + 3) << 16 | lowX & 0xffff) >> 2;
					final char lowY = typeData.charAt(variantOffset + 4);
					final int halfHeight = (typeData.charAt(variantOffset + 5) << 16 | lowY & 0xffff) >> 2;
					if (shapeKind == 2) {
						if (typeId == 4) {
							final int radius = typeData.charAt(typeOffset + 4) << 8 >> 2;
							anchorIds[anchorCount++] = ObjectPool.addCircle(x, y, radius, 0, 0, typeId, 0, -1, 32, 0);
						} else if (typeId == 5) {
							final int shape = ObjectPool.addCircle(x, y, 0, 0, 0, typeId, 0, -1, 32, 0);
							for (int j = 0; j < linkedIds.length; ++j) {
								linkedIds[j] = shape;
								ObjectPool.setField(linkedIds[j], 16, x);
								ObjectPool.setField(linkedIds[j], 17, y);
								ObjectPool.removeFlags(linkedIds[j], 2);
							}
							linkedCount = 1;
						}
					} else if (shapeKind == 3) {
						final int radius = typeData.charAt(typeOffset + 4) << 8 >> 2;
						pegIds[pegCount] = ObjectPool.addCircle(x, y, radius, halfWidth, halfHeight, typeId, extra, 30, 16, bodyType);
						ObjectPool.setLevelBit(pegIds[pegCount], 2);
					} else if (shapeKind == 4) {
						final int effectId = ObjectPool.addCircle(x, y, typeData.charAt(typeOffset + 4) << 8 >> 2, halfWidth, halfHeight, typeId, extra, -1, 32, bodyType);
						effectSprites[effectCount++] = effectId;
						ObjectPool.setLevelBit(effectId, 3);
						ObjectPool.addFlags(effectId, 131072);
						ObjectPool.addFlags(effectId, 2);
						ObjectPool.addFlags(effectId, 4);
						ObjectPool.addFlags(effectId, 32768);
					} else if (shapeKind == 5) {
						final int effectId = ObjectPool.addCircle(x, y, typeData.charAt(typeOffset + 4) << 8 >> 2, halfWidth, halfHeight, typeId, extra, -1, 32, bodyType);
						effectSprites[effectCount++] = effectId;
						ObjectPool.setLevelBit(effectId, 3);
						ObjectPool.addFlags(effectId, 131072);
						ObjectPool.addFlags(effectId, 2);
						ObjectPool.addFlags(effectId, 4);
						ObjectPool.addFlags(effectId, 32768);
					}
					if (typeId != 10 && shapeKind != 5) {
						if (typeId != 4 && typeId != 5) {
							if (!retry && !background && targetCount < targetLimit && rollTarget(levelTotal, targetCount, pegCount)) {
								ObjectPool.removeFlags(pegIds[pegCount], 16);
								ObjectPool.addFlags(pegIds[pegCount], 2112);
								++targetCount;
							} else {
								ObjectPool.removeFlags(pegIds[pegCount], 64);
								ObjectPool.addFlags(pegIds[pegCount], 16400);
								++pendingCount;
							}
							ObjectPool.addFlags(pegIds[pegCount], 131072);
							if (direction) {
								ObjectPool.addFlags(pegIds[pegCount], 524288);
							}
							++pegCount;
						}
					} else {
						ImageDeriver.ignoreIndex("".charAt(typeData.charAt(variantOffset)));
					}
				}
			}
		}

		if (!background && !retry) {
			HudPainter.reset();
		}

		ObjectPool.resetLimits();
		ObjectPool.setLevelBit(leftBorderId = ObjectPool.addSegment(0, 1753088, 0, -1310720, true), 3);
		ObjectPool.setLevelBit(rightBorderId = ObjectPool.addSegment(2031616, -1310720, 2031616, 1753088, true), 3);
		ObjectPool.setLevelBit(floorBorderId = ObjectPool.addSegment(2031616, 1753088, 0, 1753088, true), 3);
		topBorderId = ObjectPool.addSegment(2031616, 0, 0, 0, true);
		ObjectPool.setLevelBit(topBorderId, 3);

		catcherLeftId = smallCatcherLeftId = ObjectPool.addPolygonBody(catcherLeftShape, 491520, 1622016, 0, 0, 0);
		catcherRightId = smallCatcherRightId = ObjectPool.addPolygonBody(catcherRightShape, 491520, 1622016, 0, 0, 0);
		ObjectPool.removeFlags(bigCatcherLeftId = ObjectPool.addPolygonBody(bigCatcherLeftShape, 491520, 1622016, 0, 0, 0), 2);
		ObjectPool.removeFlags(bigCatcherRightId = ObjectPool.addPolygonBody(bigCatcherRightShape, 491520, 1622016, 0, 0, 0), 2);
		for (int i = 0; i < 3; ++i) {
			leftFlipperIds[i] = ObjectPool.addPolygonBody(leftFlipperShapes[i], 0, 1343488, 0, 0, 0);
			rightFlipperIds[i] = ObjectPool.addPolygonBody(rightFlipperShapes[i], 2031616, 1343488, 0, 0, 0);
			ObjectPool.removeFlags(leftFlipperIds[i], 2);
			ObjectPool.removeFlags(rightFlipperIds[i], 2);
		}
		ObjectPool.removeFlags(catcherLidId = ObjectPool.addPolygonBody(catcherLidShape, 491520, 1687552, 0, 0, 0), 2);
		final int anchorEndX = FixedMath.toFixed(33);
		final int anchorStartX = FixedMath.toFixed(55);
		final int anchorY = FixedMath.toFixed(102);
		scoreAnchorId = ObjectPool.addSegment(anchorStartX, anchorY, anchorEndX, anchorY + FixedMath.FIXED_ONE, true);
		int markerX = FixedMath.toFixed(2);
		final int markerY = FixedMath.toFixed(115);
		final int markerRadius = FixedMath.toFixed(7);
		for (int i = 0; i < markerIds.length; ++i) {
			markerIds[i] = ObjectPool.addCircle(markerX, markerY, markerRadius, 0, 0, 0, 0, -1, 32, 0);
			ObjectPool.setLevelBit(markerIds[i], 4);
			ObjectPool.removeFlags(markerIds[i], 2);
			markerX += FixedMath.toFixed(24);
		}
		final int edgeRadius = FixedMath.toFixed(2);
		final int edgeInset = edgeRadius / 2;
		final int edgeY = markerY - markerRadius;
		edgeMarkerIds[0] = ObjectPool.addCircle(0 - edgeInset, edgeY, edgeRadius, 0, 0, 0, 0, -1, 32, 0);
		ObjectPool.setLevelBit(edgeMarkerIds[0], 4);
		ObjectPool.removeFlags(edgeMarkerIds[0], 2);
		edgeMarkerIds[1] = ObjectPool.addCircle(edgeInset + 2031616, edgeY, edgeRadius, 0, 0, 0, 0, -1, 32, 0);
		ObjectPool.setLevelBit(edgeMarkerIds[1], 4);
		ObjectPool.removeFlags(edgeMarkerIds[1], 2);

		final int gapSpacing = FixedMath.toFixed(24);
		int gapLeft = ObjectPool.getX(markerIds[0]);
		int gapRight = gapLeft + gapSpacing;

		int i = 0;
		while (i < gapMoverIds.length) {
			gapMoverIds[i] = ObjectPool.addSegment(gapLeft, 1720320, gapRight, 1703936, false);
			ObjectPool.removeFlags(gapMoverIds[i], 2);
			gapLeft += gapSpacing;
			gapRight = gapLeft + gapSpacing;
			i++;
		}

		GameLoop.updateWorld(true);
	}

	public static boolean isSimpleType(int index) {
		final int kind = GameCore.getTypeKind(index);
		if (kind == 0)
			return true;
		else if (kind == 1)
			return true;
		else
			return false;
	}

	private static boolean isSpecialType(int index) {
		if (GameCore.getTypeKind(index) == 1) {
			return true;
		} else {
			return false;
		}
	}

	private static void initTables() {
		for (int type = 0; type < 18; type++) {
			final char key = TYPE_OFFSETS.charAt(type);
			int kind = getTypeKind(type);
			final char variantCount = typeData.charAt(key);
			final char variants = VARIANT_BASES
					.charAt(type);
			for (int variant = 0; variant < variantCount; variant++) {

				int angle;
				if (variant == variantCount - 1) {
					angle = FixedMath.divide(FixedMath.PI, FixedMath.toFixed(2));
				} else {
					angle = FixedMath.multiply(FixedMath.divide(FixedMath.PI, FixedMath.toFixed(variantCount - 1)), FixedMath.toFixed(variant));
				}
				VectorMath.setFromAngle(angle);
				if (kind == 1) {
					if (type == 7)
						shapeTable[variants + variant] = PolygonData.addPolygon(typeSevenPoints, typeSevenPoints.length / 2);
					else if (type == 3)
						shapeTable[variants + variant] = PolygonData.addPolygon(typeThreePoints, typeThreePoints.length / 2);
				}
			}
		}
	}

	static boolean clearPegs(final boolean levelEnd, final boolean all) {
		++exitTicks;
		for (int i = 0; i < pegCount; ++i) {
			if ((!levelEnd && ObjectPool.hasFlags(pegIds[i], 8))
					|| (levelEnd && ObjectPool.hasFlags(pegIds[i], 4))) {
				clearFlags(pegIds[i]);
				if (!all) {
					if (ObjectPool.ballSlots[6] != 49152) {
						Redraw.markDirty(pegIds[i]);
					}
					break;
				}
			}
		}
		if (levelEnd) {
			for (int k = 0; k < pegCount && !ObjectPool.hasFlags(pegIds[k], 2); ++k) {
				if (k == pegCount - 1) {
					return true;
				}
			}
		} else if (!levelEnd && exitTicks == multiplier + 20) {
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
				TurnHistory.endTurn(levelEnd);
			}
			exitTicks = 0;
			return true;
		}
		return false;
	}

	static boolean revealPegs(final boolean all) {
		if (pegCount == 0) {
			return true;
		}
		int drawn = 0;
		for (int i = 0; i < pegCount; ++i) {
			final int id = pegIds[i];
			if (!all && (ObjectPool.hasFlags(id, 4) || !ObjectPool.hasFlags(id, 2))) {
				if (i == pegCount - 1) {
					return true;
				}
			} else {
				ObjectPool.addFlags(id, 4);
				ObjectPool.addFlags(id, 32768);
				if (!all && ObjectPool.hasFlags(id, 2048)) {
					Redraw.markDirty(id);
				} else {
					redrawObject(id);
				}
				int bit;
				if ((bit = ObjectPool.getField(id, 13)) != 0) {
					Redraw.resetMarker |= 1L << bit;
				}
				if (i == pegCount - 1) {
					if (all) {
						ScreenManager.dirtyFlags[ScreenManager.currentId] = true;
					}
					return true;
				}
				if (!all && ++drawn == 2) {
					return false;
				}
			}
		}
		return false;
	}

	static int calcPercent() {
		return (pegsHit + targetsHit) * 100 / pegCount;
	}

	static void addBall(final int source) {
		UnitMover.unitCount = Math.min(UnitMover.unitCount + 1, 4);
		final int base = 10 * (UnitMover.unitCount - 1);
		for (int offset = 0; offset < 10; ++offset) {
			ObjectPool.ballSlots[base + offset] = 0;
		}
		if (ActionQueue.isQueued(8)) {
			ObjectPool.addFlags(catcherLidId, 2);
			ObjectPool.ballSlots[base + 8] = 80;
			ObjectPool.ballSlots[base + 6] = 49152;
		} else if (ActionQueue.isQueued(9)) {
			ObjectPool.ballSlots[base + 8] = 16;
			ObjectPool.ballSlots[base + 6] = 24576;
		} else {
			ObjectPool.ballSlots[base + 8] = 0;
			ObjectPool.ballSlots[base + 6] = 24576;
		}
		ObjectPool.setActive(UnitMover.unitCount - 1);
		if (source != 1 && ActionQueue.isQueued(7)) {
			stepSlot();
		}
	}

	static void stepSlot() {
		ActionQueue.lastTarget = (UnitMover.unitCount = Math.min(UnitMover.unitCount + 1, 4)) - 1;
		final int index = 10 * (UnitMover.unitCount - 1);
		for (int m = 0; m < 10; ++m) {
			ObjectPool.ballSlots[index + m] = 0;
		}
		ObjectPool.ballSlots[ActionQueue.lastTarget * 10 + 8] = 112;
		ObjectPool.ballSlots[ActionQueue.lastTarget * 10 + 2] = ObjectPool.ballSlots[2];
		ObjectPool.ballSlots[ActionQueue.lastTarget * 10 + 3] = ObjectPool.ballSlots[3] - 81920;
		ObjectPool.ballSlots[index + 6] = 65536;
	}

	/**
	 * Deactivates the slot; the slots after it move down by one.
	 */
	static void removeBall(int slot) {
		ObjectPool.clearActive(slot);
		slot++;
		if ((UnitMover.unitCount = Math.max(UnitMover.unitCount - 1, 0)) == 0) {
			return;
		}
		if (slot != 4) {
			int v = 0;
			final int next = slot * 10;
			final int previous = next - 10;
			for (int i = next; i < ObjectPool.ballSlots.length; i++) {
				ObjectPool.ballSlots[previous + v] = ObjectPool.ballSlots[next + v];
				++v;
			}
		}
	}

	static boolean canCompleteLevel() {
		final boolean challengeGoal = GameLoop.mode == 2 && LevelProgress.level >= 30 && LevelProgress.level < 40;
		final boolean allTargetsCleared = !challengeGoal && targetCount - targetsHit == 0
				&& GameLoop.state != 7;
		if ((challengeGoal && allTargetsHit()) || allTargetsCleared) {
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
		ObjectPool.removeFlags(catcherLeftId, 2);
		ObjectPool.removeFlags(catcherRightId, 2);
		ObjectPool.removeFlags(catcherLidId, 2);
		ObjectPool.removeFlags(bigCatcherLeftId, 2);
		ObjectPool.removeFlags(bigCatcherRightId, 2);
		GameLoop.autoAdvance = false;
	}

	static boolean allTargetsHit() {
		boolean allHit = true;
		for (int i = 0; i < pegCount; ++i) {
			final int id = pegIds[i];
			if (ObjectPool.hasFlags(id, 2) && !ObjectPool.hasFlags(id, 8)) {
				allHit = false;
				break;
			}
		}
		return allHit;
	}

	static void resetGame() {
		GameLoop.mode = 0;
		GameLoop.confirmPending = false;
		Scoring.tier = 1;
		power = 0;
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

	static void awardWindowBonus(final int target) {
		int bonus = 50000;
		if (GameLoop.mode == 3) {
			bonus = 5000;
		}
		showPopup(target, 96, bonus, -1, -1);
		bonusAwarded = true;
	}

	static void showPopup(int target, int text, int score, int x, int y) {
		if (ActionQueue.isQueued(10)) {
			score *= 3;
		}
		popupCount++;
		statCounters[3]++;
		Scoring.stepBonus += score;
		if (target != -1) {
			final char typeOffset = TYPE_OFFSETS.charAt(ObjectPool.getField(target, ObjectPool.FIELD_OBJECT_TYPE));
			final char height = typeData.charAt(typeOffset + 3);
			//-1 places the popup at the target
			if (x == -1) {
				x = FixedMath.round(ObjectPool.getX(target));
			}
			if (y == -1) {
				y = FixedMath.round(ObjectPool.getY(target) + height);
			}
		}
		if (text != -1) {
			y = FloatingText.addTimed(x, y, text, 24, 0, false) + FontSet.getHeight(0);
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
			for (int i = 0; i < pegCount; i++) {
				final int id = pegIds[i];
				if (ObjectPool.hasFlags(id, 2048) && ObjectPool.hasFlags(id, 2) && !ObjectPool.hasFlags(id, 8)) {
					nearestTarget = id;
				}
			}
		}

		if (nearestTarget != -1) {
			for (int i = 0; i < UnitMover.unitCount; i++) {
				int base = i * 10;
				final int x1 = ObjectPool.ballSlots[base + 2];
				final int y1 = ObjectPool.ballSlots[base + 3];
				final int x2 = ObjectPool.getX(nearestTarget);
				final int y2 = ObjectPool.getY(nearestTarget);
				final int distanceSquared = VectorMath.squaredLength(Math.abs(x2 - x1), Math.abs(y2 - y1));

				if (distanceSquared <= 10240000) {
					if (nearestDistance == -1 || distanceSquared <= nearestDistance) {
						nearestDistance = distanceSquared;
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
		ballsLeft = savedBallsLeft;
		moveCount = savedMoveCount;
		targetsHit = savedTargetsHit;
		remainingTargets = savedRemainingTargets;
		popupCount = savedPopupCount;
		retries = savedRetries;
		ActionQueue.currentAction = ActionQueue.savedCurrentAction;
		ActionQueue.queuedAction = ActionQueue.savedQueuedAction;
		ActionQueue.currentTurns = ActionQueue.savedCurrentTurns;
		ActionQueue.queuedTurns = ActionQueue.savedQueuedTurns;
		if ((slotTargets[0] >= 0) && (slotTargets[0] < pegCount)) {
			ObjectPool.removeFlags(slotTargets[0], 4096);
			ObjectPool.addFlags(slotTargets[0], 16384);
		}
		GameLoop.restoreStates(GameLoop.tileStates);

		int bonusSlotsMarked = 0;
		for (int m = 0; m < pegCount; m++) {
			if (ObjectPool.hasFlags(pegIds[m], 4096)) {
				markSpecialPeg(4096, pegIds[m], 2);
			}
			if (ObjectPool.hasFlags(pegIds[m], 8192)) {
				if (bonusSlotsMarked == 0) {
					markSpecialPeg(8192, pegIds[m], 0);
					bonusSlotsMarked++;
				} else {
					markSpecialPeg(8192, pegIds[m], 1);
				}
			}
		}

		Scoring.shownScore = Scoring.score = Scoring.restoreScore;
		Scoring.shownTarget = Scoring.targetValue = Scoring.restoreTarget;
		Scoring.accumulatedStep = Scoring.restoreStep;
		Scoring.lowestLimit = 0;

		resetRound();
		Redraw.refreshSaved();
	}

	static void finishLevel() {
		Redraw.trailSteps = 0;
		Redraw.trailBlink = 0;
		resetRound();
		addBall(-1);
		if (GameLoop.mode == 3) {
			if (TurnHistory.turn > 0) {
				Redraw.showPlayerTurn(TurnHistory.turn);
				power = TurnHistory.history[6 + (TurnHistory.turn - 1)];
				GameState.forceDisplay = true;
				GameState.redrawBallCount = true;
			}
			boolean specialBossQueued = slotTargets[1] != -1 && !ObjectPool.hasFlags(slotTargets[1], 2);
			if (specialBossQueued && slotTargets[2] == -1) {
				pickSpecialPeg(8192, slotTargets, 2, false, 1, false);
			}
		} else if (GameLoop.mode == 0 && !GameLoop.levelActive) {
			GameLoop.levelActive = true;
		}
		if (!GameLoop.startRequested) {
			boolean addDelay = ByteUtils.countBits(levelsDoneMask) >= 3;
			if (retries > 0 && ActionQueue.commandStep <= 0 && addDelay) {
				pickSpecialPeg(4096, slotTargets, 0, false, 2, false);
			}
		} else {
			GameLoop.startRequested = false;
		}
		if ((ActionQueue.savedCurrentAction != -1) || (ActionQueue.queuedAction != -1)) {
			Redraw.resultFlash = 0;
			GameState.redrawTurnsPanel = false;
		}
		turnAim(true, 0);
	}

	static boolean isFirstShot() {
		boolean firstShot = false;
		if (GameLoop.mode == 3) {
			if (ballsLeft == 6) {
				firstShot = true;
			}
		} else if (retries == 0) {
			firstShot = true;
		}
		return firstShot;
	}

	static boolean rollRandomEvent() {
		int chance = 80 - ballsLeft * 3;
		if (ByteUtils.randomInt(100) < chance) {
			return true;
		}
		return false;
	}

	static void checkBonusHit(final int target) {
		if (multiplier == 2 && !ObjectPool.hasFlags(target, 16384) &&
				!ObjectPool.hasFlags(lastHitTarget, 16384)) {
			final int x1 = ObjectPool.getX(target);
			final int y1 = ObjectPool.getY(target);
			final int x2 = ObjectPool.getX(lastHitTarget);
			final int y2 = ObjectPool.getY(lastHitTarget);
			final int distanceSquared = VectorMath.squaredLength(Math.abs(x1 - x2),
					Math.abs(y1 - y2));
			int range = FixedMath.toFixed(1681);
			if (distanceSquared >= FixedMath.multiply(range, 49152)) {
				showPopup(target, 100, GameLoop.mode == 3 ? 10000 : 50000, -1, -1);
				GameLoop.unlockHint(61, false);
				return;
			}
			if (distanceSquared >= range) {
				showPopup(target, 99, GameLoop.mode == 3 ? 5000 : 25000, -1, -1);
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
