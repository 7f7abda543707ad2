public final class GameMenu
{
	static int tickCount = 0;
	static int selectedIndex = 0;
	static boolean waitingForInput = false;
	static int textIndex = 0;
	static int animFrame4 = 0;
	static int animFrame6 = 0;
	static int subIndex = 0;
	static boolean confirmPending = false;
	static int pressCountdown = -1;
	static int panelX;
	static int panelY;
	static int panelWidth;
	static int panelHeight;
	static int leftEdge;
	static int topEdge;
	static int rightEdge;
	static int bottomEdge;
	static int rowHeight;
	static int scrollOffset;
	static int itemCount;
	static int visibleRows;
	private static int optionWidth = 0;
	private static int optionHeight = 0;
	private static int titleY = 0;
	private static int titleHeight = 0;
	private static int barWidth = 0;
	static int lastDrawnHeight;
	private static boolean flingDecelerating = false;
	static int swipeVelocity = 0;
	static int swipeOffset = 0;
	static int swipeStart = 0;
	private static int speedLimit = FixedPoint.divide(16384, 32768);
	static int animTimer = -1;
	static int animPhase = 0;
	static int animTimer2 = -1;
	static boolean redrawNeeded = false;
	static int choiceA = -1;
	static int choiceB = -1;
	private static int pendingTarget = -1;
	private static long recordKeyMain = 477L;
	private static long recordKeyBackup = 455L;
	static boolean touchReleased = false;
	static boolean exitRequested = false;
	private static boolean sendPending = false;
	private static int defaultTextWidth = 0;
	private static int defaultPanelWidth = 0;
	static int menuFlags = 0;
	static boolean repaintRequested = false;
	
	static void resetLayout() {
		GameMenu.defaultTextWidth = 124 - 2 * (5 + BorderImages.leftBorderTile.getWidth());
		GameMenu.defaultPanelWidth = 124;
		int i = 0;
		while (i < 63) {
			ScreenManager.values[i] = 0;
			++i;
		}
		if (TextPanel.currentIndex == -1) {
			navigateTo(22);
		}
		else {
			navigateTo(23);
		}
		TextPanel.textColor = 13610371;
	}
	
	static void tick() {
		if (++ScreenManager.tickCounter % 2 == 0) {
			++GameMenu.tickCount;
			if (++GameMenu.animFrame4 > 4) {
				GameMenu.animFrame4 = 0;
			}
			if (++GameMenu.animFrame6 > 6) {
				GameMenu.animFrame6 = 0;
			}
		}
		TextPanel.updatePopup();
		if (GameMenu.animPhase != 0) {
			if (GameMenu.animPhase == 1) {
				++GameMenu.animTimer;
				if (GameMenu.touchReleased) {
					GameMenu.animPhase = 2;
					GameMenu.animTimer = 0;
					GameMenu.redrawNeeded = true;
				}
			}
			else if (GameMenu.animPhase == 2) {
				if (++GameMenu.animTimer > 25) {
					GameMenu.animPhase = 3;
					GameMenu.animTimer = 0;
				}
			}
			else if (GameMenu.animPhase == 3) {
				GameMenu.redrawNeeded = true;
				if (++GameMenu.animTimer > 12) {
					GameMenu.animPhase = 4;
					GameMenu.animTimer = 0;
				}
			}
			else if (GameMenu.animPhase == 4) {
				GameMenu.redrawNeeded = true;
				if (++GameMenu.animTimer > 12) {
					GameMenu.animPhase = 0;
					if (GameMenu.choiceA == 0) {
						GameMenu.choiceA = 10;
					}
					if (GameMenu.choiceA == 1) {
						GameMenu.choiceA = 11;
					}
					if (GameMenu.choiceA == 2) {
						GameMenu.choiceA = 7;
					}
					if (GameMenu.choiceA == 3) {
						GameMenu.choiceA = GameMenu.choiceB;
					}
					if (GameMenu.pendingTarget != -1) {
						Actions.executeAction(GameMenu.choiceA, GameMenu.pendingTarget, false);
					}
					resetAnim();
					finishMenu(false);
				}
			}
		}
		if (ScreenManager.currentId == 36 || ScreenManager.currentId == 37 || ScreenManager.currentId == 8) {
			ScoreBoard.handleAction(ScreenManager.currentId, true);
			if (ScreenManager.currentId == 8) {
				return;
			}
			StatusFlags.updateFlags();
		}
		else if (ScreenManager.currentId == 38) {
			if (GameMenu.swipeVelocity == 0) {
				return;
			}
			// accelerate the swipe until half a page has passed, then slow it down until the page is done
			int limit = FixedPoint.multiply(163840, 32768);
			int speed = FixedPoint.multiply(GameMenu.speedLimit, 32768);
			if (!GameMenu.flingDecelerating) {
				if (GameMenu.swipeVelocity > 0) {
					GameMenu.swipeVelocity = Math.min(GameMenu.swipeVelocity + speed, limit);
				}
				else {
					GameMenu.swipeVelocity = Math.max(GameMenu.swipeVelocity - speed, -limit);
				}
			}
			else if (GameMenu.swipeVelocity > 0) {
				GameMenu.swipeVelocity = Math.max(GameMenu.swipeVelocity - speed, 32768);
			}
			else {
				GameMenu.swipeVelocity = Math.min(GameMenu.swipeVelocity + speed, -32768);
			}
			GameMenu.swipeOffset += FixedPoint.round(GameMenu.swipeVelocity);
			if (!GameMenu.flingDecelerating) {
				if (Math.abs(GameMenu.swipeOffset) > (MainGame.getSpriteWidth(40) + 2) / 2) {
					GameMenu.flingDecelerating = true;
				}
			}
			else if (Math.abs(GameMenu.swipeOffset) > MainGame.getSpriteWidth(40) + 2) {
				ScreenManager.dirtyFlags[ScreenManager.currentId] = true;
				GameMenu.swipeVelocity = 0;
				GameMenu.swipeOffset = 0;
			}
		}
		else if ("".charAt(ScreenManager.currentId) == '\r') {
			final char c;
			if (((c = "".charAt(ScreenManager.actionCodes[ScreenManager.currentId])) != '\t') && LevelLoader.loadComplete) {
				ScreenManager.dirtyFlags[ScreenManager.currentId] = true;
				LevelLoader.loadComplete = false;
			}
			if (!GameMenu.waitingForInput && c != '\t') {
				if (System.currentTimeMillis() - ScreenManager.lastPressTime < 400L) {
					GameMenu.waitingForInput = false;
					return;
				}
				if (!GameMenu.waitingForInput) {
					LevelLoader.requestLevel(ScreenManager.values[ScreenManager.currentId]);
				}
			}
		}
		else {
			if (ScreenManager.currentId == 53) {
				handleEntry(ScreenManager.currentId);
			}
		}
	}
	
	static void navigateTo(final int value) {
		if (value != ScreenManager.currentId) {
			selectItem(value, false);
		}
	}
	
	static void selectItem(final int n, final boolean b) {
		if (b && n != 65535 && n != 0 && n != 1) {
			ScreenManager.setCurrent(n, ScreenManager.values[n], b);
		}
		else {
			ScreenManager.setCurrent(n, 0, b);
		}
		if (n == 14 || n == 15 || n == 16 || n == 17 || n == 35) {
			Sound.playSound(1);
		}
		if (n == 16) {
			final int n2 = GameState.levelNumber - 1;
			if ((GameState.seedState & 1L << n2) == 0x0L) {
				if (ScoreBoard.tier < 10) {
					++ScoreBoard.tier;
				}
			}
			else {
				ScoreBoard.tier = 1;
			}
		}
	}
	
	private static void handleAction(final int n, final int n2) {
		Sound.playSound(1);
		if (n2 < 55) {
			if (n == 0) {
				Session.confirmPending = true;
				final boolean b = MathUtil.bitCount(GameState.seedState) == 55;
				ScreenManager.setId(0);
				if (b) {
					GameState.bonusUnlocked = false;
				}
				else {
					GameState.bonusUnlocked = true;
				}
			}
			else if (n == 1) {
				Session.waitingForInput = true;
				ScreenManager.setId(1);
			}
			else if (n == 3) {
				Session.retryPending = true;
				ScreenManager.setId(1);
			}
			else if (n == 2) {
				Session.resultShown = true;
				ChallengeMode.setLevel(n2);
				ScreenManager.setId(1);
			}
			Session.resetLevel(n2);
		}
	}
	
	private static void handleSoftKey(final int n) {
		if (!LevelLoader.loadPending) {
			if (n == 0) {
				ScreenManager.setId(0);
			}
			else if (n == 1 || n == 3 || n == 2) {
				ScreenManager.setId(1);
			}
			Sound.playSound(1);
			Session.setMode(n);
		}
	}
	
	private static void finishMenu(final boolean b) {
		if (b) {
			SaveData.writeSave(Session.mode, true, false, false);
		}
		syncSelection();
		ScreenManager.resetInput();
		GameLoop.start();
	}
	
	static void handleKeyPress(final int n) {
		if (n == 23) {
			ResourceCache.flushAssets();
		}
		if (n == 7) {
			Session.mode = 1;
		}
		if ("".charAt(n) == '\u0001') {
			persistState();
		}
		if ("".charAt(n) == '\u000b' || "".charAt(n) == '\n') {
			drawText(n, false, null);
		}
		if ("".charAt(n) == '\u0006' || "".charAt(n) == '\u0005' || "".charAt(n) == '\u000f') {
			if (n == 9) {
				drawText(n, true, "=>?@ABCDEFGHI");
			}
			else {
				drawText(n, true, null);
			}
		}
		if (n == 12) {
			ScreenManager.values[n] = Sound.getVolume();
		}
		if (n == 13 || n == 5) {
			ScreenManager.values[13] = TextPanel.currentIndex;
		}
		if ("".charAt(n) == '\u0002') {
			drawList(n);
		}
		else if (n == 62) {
			GameMenu.rowHeight = Fonts.getHeight2("".charAt(62)) + 4;
			final int height2 = Fonts.getHeight2("".charAt(62)) + 4;
			GameMenu.panelWidth = 124;
			final int n2 = 124 - 2 * (BorderImages.leftBorderTile.getWidth() + 2);
			GameMenu.panelX = (MainGame.baseWidth - GameMenu.panelWidth) / 2;
			GameMenu.leftEdge = GameMenu.panelX + BorderImages.leftBorderTile.getWidth() + 2;
			GameMenu.rightEdge = GameMenu.panelX + GameMenu.panelWidth - BorderImages.leftBorderTile.getWidth() - 2;
			int widest = 0;
			int widestIndex = 0;
			GameMenu.titleY = n2;
			// pick the widest entry so the layout fits every page
			for (int i = 0; i < "".length(); ++i) {
				final int measureStringAlias;
				if ((measureStringAlias = Fonts.measureStringAlias(TextPanel.strings["".charAt(i)], 0)) > widest) {
					widest = measureStringAlias;
					widestIndex = i;
				}
			}
			TextPanel.wrapString("".charAt(widestIndex), GameMenu.titleY, 90, 0, false, 4, true, 0);
			GameMenu.titleHeight = TextPanel.pageHeight;
			TextPanel.wrapString("".charAt(0), GameMenu.titleY, GameMenu.titleHeight, 0, false, 4, true, 0);
			GameMenu.panelHeight = BorderImages.topBorderTile.getHeight() + MainGame.getSpriteHeight(149) + height2 + GameMenu.titleHeight + MainGame.getSpriteHeight(49);
			GameMenu.panelY = (MainGame.baseHeight - GameMenu.panelHeight) / 2;
			GameMenu.leftEdge = GameMenu.panelX + BorderImages.leftBorderTile.getWidth() + 2;
			GameMenu.topEdge = GameMenu.panelY + BorderImages.topBorderTile.getHeight();
			GameMenu.rightEdge = GameMenu.panelX + GameMenu.panelWidth - BorderImages.leftBorderTile.getWidth() - 2;
			GameMenu.bottomEdge = GameMenu.panelY + GameMenu.panelHeight - BorderImages.bottomBorderTile.getHeight();
			GameMenu.swipeOffset = 0;
			GameMenu.swipeVelocity = 0;
		}
		else if ("".charAt(n) == '\u0007' || "".charAt(n) == '\b') {
			drawList(ScreenManager.actionCodes[n]);
		}
		else if ("".charAt(n) == '\t') {
			drawList(n);
		}
		else if ("".charAt(n) == '\f') {
			int n3 = GameMenu.defaultPanelWidth;
			if (n == 37) {
				n3 = 128;
				if (MatchData.history[0] != MatchData.history[1]) {
					TextPanel.formatArgs[0] = ((MatchData.history[0] > MatchData.history[1]) ? 1 : 2);
					TextPanel.wrapString(143, 124, 104, "".charAt(n), false, 2, true, 1);
				}
				else {
					TextPanel.wrapString(150, 124, 104, "".charAt(n), false, 2, true, 0);
				}
			}
			layoutList(n, -1, n3);
		}
		else if ("".charAt(n) == '\u000b') {
			layoutList(n, -1, GameMenu.defaultPanelWidth);
		}
		else if ("".charAt(n) == '\r') {
			GameMenu.panelHeight = MainGame.baseHeight;
			GameMenu.panelWidth = MainGame.baseWidth;
			GameMenu.panelX = (MainGame.baseWidth - GameMenu.panelWidth) / 2;
			GameMenu.panelY = (MainGame.baseHeight - GameMenu.panelHeight) / 2;
			GameMenu.leftEdge = GameMenu.panelX + BorderImages.leftBorderTile.getWidth() + 2;
			GameMenu.topEdge = GameMenu.panelY + BorderImages.topBorderTile.getHeight();
			GameMenu.rightEdge = GameMenu.panelX + GameMenu.panelWidth - BorderImages.leftBorderTile.getWidth() - 2;
			GameMenu.bottomEdge = GameMenu.panelY + GameMenu.panelHeight - BorderImages.bottomBorderTile.getHeight();
			final int n4 = GameMenu.panelWidth - 24;
			GameMenu.barWidth = Math.min(Math.abs(GameMenu.rightEdge - GameMenu.leftEdge), n4);
			if (ScreenManager.currentId != 7) {
				TextPanel.wrapString(511, GameMenu.barWidth, 50, "".charAt(44), false, 4, true, 0);
			}
			else {
				TextPanel.wrapString(22, GameMenu.barWidth, 50, "".charAt(44), false, 4, true, 0);
			}
			final int n5 = ScreenManager.actionCodes[ScreenManager.currentId];
			int selectedIndex = 0;
			final char c;
			if ((c = "".charAt(n5)) != '\t' && n5 != 30) {
				if (Session.mode == 2) {
					selectedIndex = (GameMenu.selectedIndex = (ChallengeMode.level = ScreenManager.values[ScreenManager.currentId]));
				}
				else if (GameMenu.selectedIndex >= 0) {
					selectedIndex = (GameMenu.selectedIndex = ScreenManager.values[ScreenManager.currentId]);
				}
			}
			else {
				selectedIndex = (ScreenManager.values[ScreenManager.currentId] = GameMenu.selectedIndex);
			}
			if (c != '\t') {
				setValue(selectedIndex);
				LevelLoader.requestLevel(ScreenManager.values[ScreenManager.currentId]);
			}
		}
		else if ("".charAt(n) == '\u000e') {
			if (Session.mode == 3) {
				if (MatchData.initialized && MatchData.history[6] != -1) {
					if (GameState.bonusCount == -1) {
						GameState.bonusCount = MatchData.history[6];
					}
				}
				else {
					GameState.bonusCount = 0;
				}
			}
			else if (GameState.bonusCount == -1) {
				GameMenu.subIndex = 0;
				GameState.bonusCount = 0;
			}
			final char c2;
			GameMenu.rowHeight = Fonts.getHeight2(c2 = "".charAt(38)) + 4;
			GameMenu.panelWidth = BorderImages.leftBorderTile.getWidth() + 2 + 2 * (MainGame.getSpriteWidth(63) / 4) + 3 * MainGame.getSpriteWidth(40) + 8 + 2 + BorderImages.rightBorderTile.getWidth();
			GameMenu.panelX = (MainGame.baseWidth - GameMenu.panelWidth) / 2;
			GameMenu.leftEdge = GameMenu.panelX + BorderImages.leftBorderTile.getWidth() + 2;
			GameMenu.rightEdge = GameMenu.panelX + GameMenu.panelWidth - BorderImages.leftBorderTile.getWidth() - 2;
			int widest = 0;
			int widestIndex = 0;
			GameMenu.optionWidth = Math.max(Math.abs(GameMenu.rightEdge - GameMenu.leftEdge), GameMenu.defaultTextWidth);
			for (int i2 = 0; i2 < "\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb".length(); ++i2) {
				final int measureStringAlias2;
				if ((measureStringAlias2 = Fonts.measureStringAlias(TextPanel.strings["\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb".charAt(i2)], c2)) > widest) {
					widest = measureStringAlias2;
					widestIndex = i2;
				}
			}
			TextPanel.wrapString("\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb".charAt(widestIndex), GameMenu.optionWidth, 90, c2, false, 4, true, 0);
			GameMenu.optionHeight = TextPanel.pageHeight;
			GameMenu.panelHeight = BorderImages.topBorderTile.getHeight() + MainGame.getSpriteHeight(40) + 2 * GameMenu.rowHeight + GameMenu.optionHeight + MainGame.getSpriteHeight(49);
			GameMenu.panelY = (MainGame.baseHeight - GameMenu.panelHeight) / 2;
			GameMenu.leftEdge = GameMenu.panelX + BorderImages.leftBorderTile.getWidth() + 2;
			GameMenu.topEdge = GameMenu.panelY + BorderImages.topBorderTile.getHeight();
			GameMenu.rightEdge = GameMenu.panelX + GameMenu.panelWidth - BorderImages.leftBorderTile.getWidth() - 2;
			GameMenu.bottomEdge = GameMenu.panelY + GameMenu.panelHeight - BorderImages.bottomBorderTile.getHeight();
			GameMenu.swipeOffset = 0;
			GameMenu.swipeVelocity = 0;
			drawOption(GameState.bonusCount);
		}
		else if ("".charAt(n) == '\u000f') {
			GameMenu.panelHeight = MainGame.baseHeight;
			GameMenu.panelWidth = MainGame.baseWidth;
			GameMenu.panelX = (MainGame.baseWidth - GameMenu.panelWidth) / 2;
			GameMenu.panelY = (MainGame.baseHeight - GameMenu.panelHeight) / 2;
			GameMenu.leftEdge = GameMenu.panelX + BorderImages.leftBorderTile.getWidth() + 2;
			GameMenu.topEdge = GameMenu.panelY + BorderImages.topBorderTile.getHeight();
			GameMenu.rightEdge = GameMenu.panelX + GameMenu.panelWidth - BorderImages.leftBorderTile.getWidth() - 2;
			GameMenu.bottomEdge = GameMenu.panelY + GameMenu.panelHeight - BorderImages.bottomBorderTile.getHeight();
		}
		else if ("".charAt(n) == '\n') {
			GameMenu.panelHeight = MainGame.baseHeight;
			GameMenu.panelWidth = MainGame.baseWidth;
			GameMenu.panelX = (MainGame.baseWidth - GameMenu.panelWidth) / 2;
			GameMenu.panelY = (MainGame.baseHeight - GameMenu.panelHeight) / 2;
			GameMenu.leftEdge = GameMenu.panelX + BorderImages.leftBorderTile.getWidth() + 2;
			GameMenu.topEdge = GameMenu.panelY + BorderImages.topBorderTile.getHeight();
			GameMenu.rightEdge = GameMenu.panelX + GameMenu.panelWidth - BorderImages.leftBorderTile.getWidth() - 2;
			GameMenu.bottomEdge = GameMenu.panelY + GameMenu.panelHeight - BorderImages.bottomBorderTile.getHeight();
		}
		if (n == 39 || n == 40 || (Session.mode == 2 && n == 44)) {
			drawIcon(ScreenManager.values[ScreenManager.currentId]);
		}
	}
	
	static void handleEntry(final int n) {
		if ("".charAt(n) == '\r') {
			if (n == 39 || n == 40 || (Session.mode == 2 && n == 44)) {
				drawIcon(ScreenManager.values[n]);
			}
			final char c = "".charAt(ScreenManager.actionCodes[ScreenManager.currentId]);
		}
		else if ("".charAt(n) == '\u0011') {
			if (++GameMenu.pressCountdown >= 90) {
				clearPress();
			}
		}
	}
	
	static void handleCommand(final int n) {
		if (n == 96) {
			ScreenManager.flush();
			if (ScreenManager.currentId == 44 || ScreenManager.currentId == 39 || ScreenManager.currentId == 45 || ScreenManager.currentId == 40) {
				ScreenManager.dirtyFlags[ScreenManager.currentId] = true;
			}
		}
		else if (n == 63) {
			if (!LevelLoader.loadPending) {
				Session.mode = 0;
				if (!Session.confirmPending) {
					handleAction(Session.mode, 0);
				}
				else {
					handleSoftKey(0);
				}
			}
		}
		else if (n == 64) {
			Session.mode = 1;
			if (!Session.waitingForInput) {
				navigateTo(44);
			}
			else {
				navigateTo(25);
			}
		}
		else if (n == 65) {
			Session.mode = 3;
			navigateTo(44);
		}
		else if (n == 66) {
			Session.mode = 2;
			if (!Session.resultShown) {
				navigateTo(39);
			}
			else {
				navigateTo(27);
			}
		}
		else if (n == 120) {
			GameState.bonusUnlocked = true;
			if (Session.mode != 3) {
				if (GameState.bonusCount == "".length() - 1) {
					chooseMenuIndex();
				}
				finishMenu(true);
			}
			else {
				++GameMenu.subIndex;
				if (GameState.bonusCount == "".length() - 1) {
					chooseMenuIndex();
				}
				final int n2 = 5 + GameMenu.subIndex;
				MatchData.history[n2] = GameState.bonusCount;
				if (GameMenu.subIndex == 1) {
					if (MatchData.initialized && MatchData.history[n2 + 1] != -1) {
						GameState.bonusCount = MatchData.history[n2 + 1];
					}
					else {
						GameState.bonusCount = 0;
					}
					drawOption(GameState.bonusCount);
				}
				else {
					GameMenu.subIndex = 0;
					MatchData.turn = 1;
					GameState.bonusCount = MatchData.history[6 + (MatchData.turn - 1)];
					finishMenu(true);
				}
			}
		}
		else if (n == 121) {
			if (!LevelLoader.loadPending) {
				GameState.bonusUnlocked = false;
				handleAction(Session.mode, GameMenu.selectedIndex);
			}
		}
		else if (n == 122) {
			if (Session.mode == 0) {
				ScreenManager.setId(29);
			}
			else if (Session.mode == 1) {
				ScreenManager.setId(31);
			}
			else if (Session.mode == 3) {
				ScreenManager.setId(32);
			}
			else if (Session.mode == 2) {
				ScreenManager.setId(33);
			}
		}
		else if (n == 124) {
			if (ScreenManager.currentId == 29 || ScreenManager.currentId == 15) {
				final int n3 = GameState.levelNumber - 1;
				if ((GameState.seedState & 1L << n3) == 0x0L) {
					if (ScoreBoard.tier < 10) {
						++ScoreBoard.tier;
					}
				}
				else {
					ScoreBoard.tier = 1;
				}
			}
			if (Session.mode != 0) {
				final int n4 = 0;
				ScoreBoard.score = n4;
				ScoreBoard.savedScore = n4;
			}
			ScreenManager.resetInput();
			GameState.bonusUnlocked = false;
			int levelNumber;
			if (Session.mode == 2) {
				ChallengeMode.usedCount = 0;
				levelNumber = ChallengeMode.level;
			}
			else if (Session.mode == 0) {
				boolean b;
				if (!(b = (MathUtil.bitCount(GameState.seedState) == 55)) && GameState.levelNumber < 51) {
					GameState.bonusUnlocked = true;
				}
				levelNumber = GameState.levelNumber - 1;
			}
			else {
				levelNumber = GameState.levelNumber - 1;
			}
			GameMenu.confirmPending = true;
			GameState.resetLevel(levelNumber, false, false);
			Session.setState(5);
		}
		else if (n == 123) {
			resetToMenu(false);
		}
		else if (n == 127) {
			GameState.bonusUnlocked = false;
			if (Session.mode == 1) {
				if (!Session.waitingForInput) {
					navigateTo(44);
				}
				else {
					navigateTo(25);
				}
			}
			else if (Session.mode == 3) {
				if (!Session.retryPending) {
					navigateTo(44);
				}
				else {
					navigateTo(26);
				}
			}
			else if (Session.mode == 2) {
				if (!Session.resultShown) {
					navigateTo(39);
				}
				else {
					navigateTo(27);
				}
			}
		}
		else if (n == 128) {
			navigateTo(30);
		}
		else if (n == 106) {
			handleSoftKey(0);
		}
		else if (n == 107) {
			handleSoftKey(1);
		}
		else if (n == 108) {
			handleSoftKey(3);
		}
		else if (n == 109) {
			handleSoftKey(2);
		}
		else if (n == 110) {
			if (!LevelLoader.loadPending) {
				Session.mode = 0;
				handleAction(0, 0);
			}
		}
		else if (n == 111 || n == 112) {
			GameState.bonusUnlocked = false;
			navigateTo(44);
		}
		else if (n == 113) {
			GameState.bonusUnlocked = false;
			navigateTo(39);
		}
		else if (n == 67) {
			Game.instance.destroyApp(true);
		}
		else if (n == 95) {
			handleBack(false);
		}
		else if (n == 97) {
			finishMenu(true);
		}
		else if (n == 115) {
			finishMenu(true);
			Session.setState(6);
		}
		else if (n == 116) {
			SaveData.writeSave(Session.mode, true, false, false);
			ScreenManager.flush();
		}
		else if (n == 98) {
			ImageCache.unloadImages();
			ScreenManager.hideOverlay();
		}
		else if (n == 99) {
			ImageCache.unloadImages();
			ScreenManager.showOverlay();
		}
		else if (n == 105) {
			Session.clearTables();
			Session.unusedCounter = 0;
			Session.clearMasks();
			GameState.resetGame();
			ScreenManager.flush();
		}
		else if (n == 68) {
			Sound.setVolume(0);
			Sound.playSound(1);
		}
		else if (n == 69) {
			if (Sound.getVolume() == 0) {
				GameMenu.exitRequested = true;
			}
			GameMenu.sendPending = true;
			Sound.setVolume(1);
			ScreenManager.viewMode = 1;
		}
		else if (n == 70) {
			Sound.setVolume(2);
			ScreenManager.viewMode = 2;
			GameMenu.sendPending = true;
		}
		else if (n == 71) {
			if (Sound.getVolume() == 0) {
				GameMenu.exitRequested = true;
			}
			GameMenu.sendPending = true;
			Sound.setVolume(3);
			ScreenManager.viewMode = 3;
		}
		else if (n == 73 || n == 75 || n == 72 || n == 74 || n == 76) {
			TextPanel.loadPage(ScreenManager.values[ScreenManager.currentId]);
			SaveData.writeSave(Session.mode, true, false, false);
		}
		else if (n == 83 || n == 85 || n == 84 || n == 86 || n == 87) {
			TextPanel.loadPage(ScreenManager.values[ScreenManager.currentId]);
			SaveData.writeSave(Session.mode, true, false, false);
			ScreenManager.pressAction(23);
		}
		else if (n == 94) {
			Game.openMoreGames();
		}
		else if (n == 117) {
			ScreenManager.flush();
			GameLoop.start();
			Game.releaseResources();
		}
		else if (n == 118) {
			Sound.playSound(1);
			boolean b2;
			if ((menuFlags & 0x1) == 0x0 && Session.mode == 0 && GameState.levelNumber == 55) {
				b2 = true;
			}
			else {
				b2 = false;
			}
			final int menuFlags = 2;
			final int n5 = 1;
			final int n6 = 4;
			final int n7 = 8;
			// each completion screen is shown only once, tracked by a bit in menuFlags
			if (b2) {
				GameMenu.menuFlags |= n5;
				navigateTo(48);
			}
			else if ((GameMenu.menuFlags & menuFlags) == 0x0 && MathUtil.bitCount(GameState.unlockMask) == 55) {
				GameMenu.menuFlags |= menuFlags;
				navigateTo(50);
			}
			else if ((GameMenu.menuFlags & n6) == 0x0 && MathUtil.bitCount(ChallengeMode.failureBits) == 55) {
				GameMenu.menuFlags |= n6;
				navigateTo(49);
			}
			else if ((GameMenu.menuFlags & n7) == 0x0 && (GameMenu.menuFlags & n5) != 0x0 && (GameMenu.menuFlags & menuFlags) != 0x0 && (GameMenu.menuFlags & n6) != 0x0) {
				GameMenu.menuFlags |= n7;
				navigateTo(51);
			}
			else if (Session.mode == 0) {
				if (GameState.levelNumber == 55) {
					Session.confirmPending = false;
					handleBack(false);
				}
				else {
					ScreenManager.setId(15);
				}
			}
			else if (Session.mode == 2) {
				if (GameState.selectedSprite == 1) {
					navigateTo(19);
				}
				else {
					navigateTo(21);
					ChallengeMode.usedCount = 0;
				}
			}
			else if (Session.mode == 1 || Session.mode == 3) {
				ScreenManager.setId(20);
			}
		}
		else if (n == 126) {
			GameState.bonusUnlocked = false;
			navigateTo(39);
			setValue(ChallengeMode.level);
		}
		else if (n == 100) {
			ScreenManager.modifier = 4096;
		}
		else if (n == 101) {
			ScreenManager.modifier = 8192;
		}
		else if (n == 102) {
			ScreenManager.modifier = 16384;
		}
		else if (n == 103) {
			ScreenManager.modifier = 32768;
		}
		else if (n == 104) {
			ScreenManager.modifier = 65536;
		}
		else if (n == 132) {
			clearPress();
		}
		else if (n == 131) {
			handleCommand("".charAt(ScreenManager.currentId));
		}
		else if (n == 133) {
			GameMenu.selectedIndex = MathUtil.randomInt(MathUtil.bitCount(GameState.seedState));
			if (Session.mode == 1) {
				if (!Session.waitingForInput) {
					handleCommand(121);
				}
				else {
					handleCommand(128);
				}
			}
			else if (Session.mode == 3) {
				if (!Session.retryPending) {
					handleCommand(121);
				}
				else {
					handleCommand(128);
				}
			}
		}
		if (GameMenu.sendPending) {
			if (ScreenManager.currentId == 5 || ScreenManager.actionCodes[ScreenManager.currentId] == 5) {
				Sound.play(0, 0, 1);
				System.out.println("");
			}
			else if (ScreenManager.currentId == 12) {
				Sound.play(2, 0, 0);
			}
			GameMenu.sendPending = false;
		}
	}
	
	private static void chooseMenuIndex() {
		final int min;
		if ((min = Math.min(MathUtil.bitCount(GameState.seedState) / 5 + 1, "".length() - 1)) > 0) {
			GameState.bonusCount = MathUtil.randomInt(min);
		}
		else {
			GameState.bonusCount = 0;
		}
	}
	
	private static void drawText(final int n, final boolean b, final String s) {
		final char c = "".charAt(n);
		int height = 0;
		int n2 = MainGame.baseWidth - 2 * (BorderImages.leftBorderTile.getWidth() + 2);
		final int n3 = MainGame.getSpriteHeight(36) + 3;
		if (c == '\u0005' || c == '\u0006') {
			height = Fonts.getHeight2("".charAt(n)) << 1;
			height += 2;
			height += n3;
			height = MainGame.screenHeight - height;
			TextPanel.textColor = 65535;
		}
		else if (c == '\u000f') {
			height = MainGame.screenHeight - (height + (BorderImages.topBorderTile.getHeight() + MainGame.getSpriteHeight(40) + 10 + BorderImages.bottomBorderTile.getHeight()) + MainGame.getSpriteHeight(36));
			TextPanel.textColor = 13610371;
		}
		else {
			height = 137 - (height + (BorderImages.topBorderTile.getHeight() + BorderImages.bottomBorderTile.getHeight()));
			TextPanel.textColor = 13610371;
		}
		int slotOf;
		if (n == 46 || n == 47) {
			slotOf = Session.lastChar;
		}
		else {
			slotOf = "".charAt(ScreenManager.slotOf(n));
		}
		if (c == '\u000b') {
			n2 = GameMenu.defaultTextWidth;
		}
		final boolean b2 = !b;
		if (n == 11) {
			TextPanel.outBuffer.setLength(0);
			TextPanel.outBuffer.append(TextPanel.strings[60]).append(Game.versionString);
			TextPanel.wrapText(TextPanel.outBuffer, 0, TextPanel.outBuffer.length(), n2, height, "".charAt(n), true, 4, b2, 0);
		}
		else if (s != null) {
			TextPanel.outBuffer.setLength(0);
			for (int i = 0; i < s.length(); ++i) {
				TextPanel.outBuffer.append(TextPanel.strings[s.charAt(i)]);
			}
			TextPanel.wrapText(TextPanel.outBuffer, 0, TextPanel.outBuffer.length(), n2, height, "".charAt(n), true, 4, b2, 0);
		}
		else {
			TextPanel.wrapString(slotOf, n2, height, "".charAt(n), true, 4, b2, 0);
		}
		GameMenu.lastDrawnHeight = TextPanel.linesPerPage;
	}
	
	static void requestRepaint() {
		GameMenu.repaintRequested = true;
	}
	
	static void handleBack(final boolean b) {
		boolean b2 = false;
		boolean b3 = false;
		if (b && ScreenManager.currentId == 36) {
			if (Session.mode == 0) {
				if (GameState.levelNumber == 55) {
					Session.confirmPending = false;
				}
				else {
					b2 = true;
				}
			}
			else if (Session.mode == 2) {
				if (GameState.selectedSprite == 1) {
					b3 = true;
				}
				else {
					ChallengeMode.usedCount = 0;
				}
			}
		}
		if (!b2 && ScreenManager.currentId != 15) {
			if (ScreenManager.currentId == 16) {
				GameState.resetLevel(GameState.levelNumber - 1, false, true);
				if (MathUtil.bitCount(GameState.seedState) == 55 || GameState.levelNumber >= 51) {
					GameState.bonusUnlocked = false;
				}
				GameState.updateQueue(true);
			}
			else if (!b3 && ScreenManager.currentId != 19) {
				if (Session.state == 5) {
					GameState.updateQueue(true);
				}
				else if (Session.state == 12) {
					if (GameState.rollRandomEvent()) {
						GameState.drawScoreFeedback(false, 0, false, 0);
					}
				}
				else if (Session.state == 4) {
					if (GameState.phase == 0) {
						GameState.restoreState();
					}
					else {
						GameState.tickTargets(false, true);
						ScoreBoard.commitGain();
					}
				}
			}
			else {
				GameState.resetLevel(ChallengeMode.level, false, true);
				GameState.updateQueue(true);
			}
		}
		else {
			resetToMenu(true);
			GameState.updateQueue(true);
		}
		if (Session.state != 0) {
			SaveData.writeSave(Session.mode, false, false, false);
		}
		Session.state = 0;
		if (Session.mode == 3 && MatchData.initialized) {
			MatchData.initialized = false;
		}
		if (!b) {
			persistState();
			navigateTo(2);
			Sound.playSound(1);
			Sound.play(0, 0, 1);
		}
	}
	
	private static void drawList(final int n) {
		layoutList(n, -1, GameMenu.defaultPanelWidth);
	}
	
	private static void layoutList(final int n, final int shift, int panelWidth) {
		final int height = Fonts.getHeight2("".charAt(n));
		GameMenu.rowHeight = height + 4;
		final int height2 = Fonts.getHeight2(2);
		final int itemGap = 4 + height2;
		GameMenu.scrollOffset = 0;
		if ("".charAt(n) == '\u000b') {
			GameMenu.itemCount = TextPanel.linesPerPage;
		}
		else {
			GameMenu.itemCount = ScreenManager.countOf(n);
		}
		int shift2 = 0;
		if ("".charAt(n) != '\n' && "".charAt(n) != '\u000b') {
			for (int i = 0; i < GameMenu.itemCount; ++i) {
				if (ScreenManager.isFlagged(n, i)) {
					++shift2;
				}
			}
		}
		GameMenu.panelHeight = GameMenu.rowHeight * GameMenu.itemCount + shift2 * itemGap + MainGame.getSpriteHeight(44) + MainGame.getSpriteHeight(42) + 2;
		GameMenu.itemCount += shift2;
		if (GameMenu.panelHeight > 137) {
			GameMenu.panelHeight = 137;
		}
		GameMenu.panelWidth = panelWidth;
		GameMenu.panelX = (MainGame.baseWidth - GameMenu.panelWidth) / 2;
		GameMenu.panelY = (MainGame.baseHeight - GameMenu.panelHeight) / 2;
		GameMenu.leftEdge = GameMenu.panelX + BorderImages.leftBorderTile.getWidth() + 5;
		GameMenu.topEdge = GameMenu.panelY + MainGame.getSpriteHeight(44) + 1;
		GameMenu.rightEdge = GameMenu.panelX + GameMenu.panelWidth - BorderImages.leftBorderTile.getWidth() - 5;
		GameMenu.bottomEdge = GameMenu.panelY + GameMenu.panelHeight - BorderImages.bottomBorderTile.getHeight() + 1;
		int n2;
		if (shift2 == 0) {
			GameMenu.visibleRows = Math.min((GameMenu.bottomEdge + 4 - GameMenu.topEdge) / GameMenu.rowHeight, GameMenu.itemCount);
		}
		else {
			// flagged items take an extra gap row, so count rows until the panel is full
			n2 = GameMenu.bottomEdge - GameMenu.topEdge;
			int visibleRows = 0;
			for (int j = 0; j < ScreenManager.countOf(n) && n2 >= GameMenu.rowHeight; ++j) {
				++visibleRows;
				n2 -= GameMenu.rowHeight;
				if (ScreenManager.isFlagged(n, j)) {
					if (n2 < itemGap) {
						break;
					}
					++visibleRows;
					n2 -= itemGap;
				}
			}
			GameMenu.visibleRows = Math.min(visibleRows, GameMenu.itemCount);
		}
	}
	
	static void moveSelection(final int n) {
		final int currentId = ScreenManager.currentId;
		int n2;
		if (n < 0) {
			n2 = Math.max(0, GameMenu.scrollOffset + n);
			if (ScreenManager.isFlagged(currentId, n2)) {
				n2 = Math.max(0, n2 - 1);
			}
		}
		else {
			n2 = Math.min(GameMenu.itemCount - GameMenu.visibleRows, GameMenu.scrollOffset + n);
			if (ScreenManager.isFlagged(currentId, n2)) {
				n2 = Math.min(GameMenu.itemCount - GameMenu.visibleRows, n2 + 1);
			}
		}
		GameMenu.scrollOffset = n2;
	}
	
	static void startSwipe(final int n, final int swipeStart) {
		GameMenu.flingDecelerating = false;
		if (GameMenu.swipeVelocity == 0) {
			GameMenu.swipeOffset = 0;
			GameMenu.swipeVelocity = 65536;
			if (n == 8192) {
				GameMenu.swipeVelocity = -GameMenu.swipeVelocity;
			}
			GameMenu.swipeStart = swipeStart;
		}
	}
	
	static void drawOption(final int n) {
		final char c = "".charAt(38);
		TextPanel.wrapString("\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb".charAt(n), GameMenu.optionWidth, GameMenu.optionHeight, c, false, 4, true, 0);
	}
	
	static final void drawTitle(final int n) {
		TextPanel.wrapString("".charAt(n), GameMenu.titleY, GameMenu.titleHeight, 0, false, 4, true, 0);
	}
	
	static void checkExit() {
		if (!Sound.resumeQueued() && GameMenu.exitRequested && (ScreenManager.currentId == 0 || ScreenManager.currentId == 1) && (Session.state != 2 || !GameState.isFirstLevel()) && Session.state == 7) {
			return;
		}
	}
	
	private static void drawIcon(final int n) {
		int n2 = 0;
		final char c;
		if (n < 15) {
			c = '\u0103';
		}
		else if (n >= 15 && n < 30) {
			c = '\u0104';
		}
		else if (n >= 30 && n < 40) {
			c = '\u0105';
		}
		else if (n >= 40 && n < 45) {
			c = '\u0106';
		}
		else {
			c = "\u0107\u0108\u0109\u010a\u010b\u010c\u010d\u010e\u010f\u0110".charAt(n - 45);
		}
		final int levelTarget;
		if ((levelTarget = ChallengeMode.levelTarget(n)) != -1) {
			TextPanel.formatArgs[0] = levelTarget;
			++n2;
		}
		TextPanel.showPopup(c, GameMenu.rightEdge, GameMenu.leftEdge, GameMenu.rightEdge, MainGame.screenWidth / 3, n2);
	}
	
	private static void setValue(final int n) {
		if (n == 0) {
			GameMenu.textIndex = 0;
		}
		ScreenManager.values[ScreenManager.currentId] = n;
	}
	
	static void persistState() {
		Overlay.resetState();
		Renderer.canvasImage = null;
		Records.reportSave(GameMenu.recordKeyMain);
		ScreenManager.clearState();
	}
	
	static void saveBackupState() {
		System.gc();
		Records.reportSave(GameMenu.recordKeyBackup);
		Overlay.refreshOverlays();
		ScreenManager.clearState();
	}
	
	static void resetCounter() {
		GameMenu.pressCountdown = 0;
		navigateTo(53);
	}
	
	static void clearPress() {
		GameMenu.pressCountdown = -1;
		if (ScreenManager.currentId != 65535) {
			ScreenManager.flush();
			Session.setState(5);
			GameLoop.start();
		}
	}
	
	static void resetAnim() {
		GameMenu.animTimer = -1;
		GameMenu.animTimer2 = -1;
		GameMenu.animPhase = 0;
		GameMenu.redrawNeeded = true;
		GameMenu.touchReleased = false;
	}
	
	static void startSpin(final int pendingTarget) {
		GameMenu.redrawNeeded = true;
		GameMenu.animTimer = 0;
		GameMenu.animPhase = 1;
		GameMenu.animTimer2 = 0;
		GameMenu.touchReleased = false;
		// without a specific current action the second choice is picked at random, skipping 7
		if (Actions.currentAction == -1 || Actions.currentAction == 10 || Actions.currentAction == 11 || Actions.currentAction == 7) {
			int min;
			if ((min = Math.min(Math.max(MathUtil.bitCount(GameState.seedState) / 5 + 1, 1), "".length() - 1)) > 7) {
				--min;
			}
			if ((GameMenu.choiceB = MathUtil.randomInt(Math.max(min, 1))) >= 7) {
				++GameMenu.choiceB;
			}
		}
		else {
			GameMenu.choiceB = Actions.currentAction;
		}
		if (Actions.currentAction == -1) {
			GameMenu.choiceA = MathUtil.randomInt(4);
			if (Session.mode == 3 && GameState.bonusCount == 7) {
				while (GameMenu.choiceA == 1) {
					GameMenu.choiceA = MathUtil.randomInt(4);
				}
			}
		}
		else {
			if (Actions.currentAction == 10) {
				GameMenu.choiceA = 0;
			}
			if (Actions.currentAction == 11) {
				GameMenu.choiceA = 1;
			}
			if (Actions.currentAction == 7) {
				GameMenu.choiceA = 2;
			}
			if (Actions.currentAction == GameMenu.choiceB) {
				GameMenu.choiceA = 3;
			}
		}
		GameMenu.pendingTarget = pendingTarget;
		navigateTo(54);
	}
	
	private static void resetToMenu(final boolean b) {
		if (ScreenManager.currentId == 15) {
			ScoreBoard.tier = 1;
		}
		ScreenManager.setId(0);
		Sound.playSound(1);
		GameState.resetLevel(-1, false, b);
		final boolean b2 = MathUtil.bitCount(GameState.seedState) == 55;
		if (!b2 && GameState.levelNumber < 51) {
			GameState.bonusUnlocked = true;
			final int n = GameState.levelNumber - 1;
			if (n % 5 == 0) {
				GameState.bonusCount = n / 5;
			}
		}
		else {
			GameState.bonusUnlocked = false;
			if (!b2 && GameState.levelNumber - 1 == 50) {}
		}
		resetCounter();
	}
	
	static void dispatchKey(int n) {
		while (true) {
			final int bitCount = MathUtil.bitCount(GameState.seedState);
			if (n == 66 && bitCount <= 54) {
				navigateTo(59);
				return;
			}
			if (n == 65 && bitCount < 5) {
				navigateTo(60);
				return;
			}
			if (n == 64 && bitCount == 0) {
				navigateTo(61);
				return;
			}
			if (n == 120) {
				if (bitCount / 5 < GameState.bonusCount && GameState.bonusCount != "".length() - 1) {
					navigateTo(57);
				}
				else {
					ScreenManager.pressAction(n);
				}
				return;
			}
			else if (n != 121 && n != 128) {
				if (n != 131) {
					break;
				}
			}
			else {
				final int n2 = GameMenu.selectedIndex;
				if ((GameState.seedState & 1L << n2) == 0x0L) {
					ScreenManager.dirtyFlags[ScreenManager.currentId] = false;
					return;
				}
				break;
			}
			n = "".charAt(ScreenManager.currentId);
			continue;
		}
		ScreenManager.pressAction(n);
	}
	
	static void syncSelection() {
		if (Session.mode == 2) {
			GameMenu.selectedIndex = ChallengeMode.level;
		}
		else if (GameMenu.selectedIndex >= 0) {
			GameMenu.selectedIndex = GameState.levelNumber - 1;
		}
	}
}
