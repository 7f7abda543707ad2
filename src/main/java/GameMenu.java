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
	private static int titleWidth = 0;
	private static int titleHeight = 0;
	private static int barWidth = 0;
	static int lastDrawnHeight;
	private static boolean flingDecelerating = false;
	static int swipeVelocity = 0;
	static int swipeOffset = 0;
	static int swipeStart = 0;
	private static int speedLimit = FixedMath.divide(FixedMath.FIXED_ONE, 32768);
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
	// per screen (0..62): its type, font, title text, and the command that fire runs when it has no items
	static final String SCREEN_TYPES = "\u0040\u0040\u0001\u0004\u0002\u0002\u0002\r\u000c\u0005\u0002\n\u0002\u0008\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0002\u0004\u0002\u0002\u0002\u0004\u0002\u0002\u0002\u0002\u0002\u000b\u000b\u000c\u000c\u000e\r\u0004\u000b\u000b\u000b\r\u0004\u000b\u000f\n\n\n\n\u0004\u0011\u0012\u0004\u000b\u000b\u0004\u000b\u000b\u000b\u0000";
	static final String SCREEN_FONTS = "\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003\u0003";
	static final String SCREEN_TITLES = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0171\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000";
	static final String SCREEN_COMMANDS = "\uffff\uffff\uffff\uffff\uffff\uffff\uffff\u0060\u0060\u0060\uffff\u0060\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\u0060\u0075\u0076\u0076\u0078\u0079\uffff\u0076\u0076\u0076\u0079\uffff\u0075\u0075\u0076\u0076\u0076\u0076\uffff\u0084\uffff\uffff\u0073\u0060\uffff\u0060\u0060\u0060\u0060";
	// the items of all screens, from ScreenManager.slotOf(screen): label text and the screen or command it runs
	static final String ITEM_LABELS = "\u016e\u016f\u0170\u0171\u0172\u0173\u0174\u0175\u0176\u0177\u0178\u0179\u017a\u017b\u017c\u0194\u0195\u0196\u0197\u0198\u0199\u0171\u017d\u017e\u017f\u0180\u003c\u0181\u0182\u0183\u0184\u0000\u0185\u0186\u0178\u0171\u0187\u0188\u0189\u0187\u018a\u0187\u0185\u0186\u0178\u0171\u0187\u0185\u0186\u0178\u0171\u0187\u018b\u0187\u018a\u018c\u0187\u018a\u0177\u0187\u0000\u018d\u018e\u018f\u0190\u018f\u0190\u018f\u0190\u0191\u0192\u0193\u0192\u0191\u0192\u0191\u0192\u0191\u0192\u01a2\u01a3\u019a\u019b\u007f\u019c\u019d\u019e\u0195\u0196\u019f\u01a0\u01a0\u019a\u01b5\u01b6\u01b7\u01b8\u01a4\u01a5\u01a6\u01b0\u01b2\u01b1\u01b3\u01a7\u01a8\u01a9\u01aa\u01ab\u0000";
	static final String ITEM_CODES = "\u0004\u0005\n\u0009\u0043\u005e\u003f\u0040\u0041\u0042\u000c\r\u0006\u0069\u0060\u0000\u0000\u0000\u0000\u0000\u0000\uffff\u0007\u003e\u0008\u000b\uffff\u0044\u0045\u0046\u0047\u0048\u0061\u007a\u000c\u0009\u005f\u007b\u007c\u005f\u007c\u005f\u0061\u007a\u000c\u0009\u005f\u0061\u007a\u000c\u0009\u005f\u007c\u005f\u007c\u007f\u005f\u007c\u007e\u005f\u0053\u0063\u0062\u006b\u006f\u006c\u0070\u006d\u0071\u007c\u0061\u0079\u0060\u007c\u0061\u007c\u0061\u007c\u0061\uffff\uffff\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff";
	// the sprite of each power in the power choice; the last one is a random power
	static final String POWER_SPRITES = "\u0047\u0048\u0049\u004a\u004c\u004d\u004e\u0050\u0057\u0058\u005e";
	// the description of each trophy
	static final String TROPHY_TEXTS = "\u01b0\u01b1\u01b2\u01b3";
	
	static void resetLayout() {
		GameMenu.defaultTextWidth = 124 - 2 * (5 + MenuPainter.leftBorderTile.getWidth());
		GameMenu.defaultPanelWidth = 124;
		int i = 0;
		while (i < 63) {
			ScreenManager.values[i] = 0;
			++i;
		}
		if (TextRenderer.currentIndex == -1) {
			navigateTo(22);
		}
		else {
			navigateTo(23);
		}
		TextRenderer.textColor = 13610371;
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
		TextRenderer.updatePopup();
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
						ActionQueue.executeAction(GameMenu.choiceA, GameMenu.pendingTarget, false);
					}
					resetAnim();
					finishMenu(false);
				}
			}
		}
		if (ScreenManager.currentId == 36 || ScreenManager.currentId == 37 || ScreenManager.currentId == 8) {
			Scoring.handleAction(ScreenManager.currentId, true);
			if (ScreenManager.currentId == 8) {
				return;
			}
			GameState.updateFlags();
		}
		else if (ScreenManager.currentId == 38) {
			if (GameMenu.swipeVelocity == 0) {
				return;
			}
			// accelerate the swipe until half a page has passed, then slow it down until the page is done
			int limit = FixedMath.multiply(163840, 32768);
			int speed = FixedMath.multiply(GameMenu.speedLimit, 32768);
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
			GameMenu.swipeOffset += FixedMath.round(GameMenu.swipeVelocity);
			if (!GameMenu.flingDecelerating) {
				if (Math.abs(GameMenu.swipeOffset) > (PlayCanvas.getSpriteWidth(40) + 2) / 2) {
					GameMenu.flingDecelerating = true;
				}
			}
			else if (Math.abs(GameMenu.swipeOffset) > PlayCanvas.getSpriteWidth(40) + 2) {
				ScreenManager.dirtyFlags[ScreenManager.currentId] = true;
				GameMenu.swipeVelocity = 0;
				GameMenu.swipeOffset = 0;
			}
		}
		else if (SCREEN_TYPES.charAt(ScreenManager.currentId) == '\r') {
			final char nextType;
			if (((nextType = SCREEN_TYPES.charAt(ScreenManager.actionCodes[ScreenManager.currentId])) != '\t') && LevelLoader.loadComplete) {
				ScreenManager.dirtyFlags[ScreenManager.currentId] = true;
				LevelLoader.loadComplete = false;
			}
			if (!GameMenu.waitingForInput && nextType != '\t') {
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
	
	static void selectItem(final int screen, final boolean keepValue) {
		if (keepValue && screen != 65535 && screen != 0 && screen != 1) {
			ScreenManager.setCurrent(screen, ScreenManager.values[screen], keepValue);
		}
		else {
			ScreenManager.setCurrent(screen, 0, keepValue);
		}
		if (screen == 14 || screen == 15 || screen == 16 || screen == 17 || screen == 35) {
			SoundManager.playSound(1);
		}
		if (screen == 16) {
			final int levelIndex = GameCore.level - 1;
			if ((GameCore.levelsDoneMask & 1L << levelIndex) == 0x0L) {
				if (Scoring.tier < 10) {
					++Scoring.tier;
				}
			}
			else {
				Scoring.tier = 1;
			}
		}
	}
	
	private static void handleAction(final int mode, final int levelIndex) {
		SoundManager.playSound(1);
		if (levelIndex < 55) {
			if (mode == 0) {
				GameLoop.confirmPending = true;
				final boolean allLevelsDone = ByteUtils.countBits(GameCore.levelsDoneMask) == 55;
				ScreenManager.setId(0);
				if (allLevelsDone) {
					GameCore.powerFixed = false;
				}
				else {
					GameCore.powerFixed = true;
				}
			}
			else if (mode == 1) {
				GameLoop.waitingForInput = true;
				ScreenManager.setId(1);
			}
			else if (mode == 3) {
				GameLoop.retryPending = true;
				ScreenManager.setId(1);
			}
			else if (mode == 2) {
				GameLoop.resultShown = true;
				LevelProgress.setLevel(levelIndex);
				ScreenManager.setId(1);
			}
			GameLoop.resetLevel(levelIndex);
		}
	}
	
	private static void handleSoftKey(final int mode) {
		if (!LevelLoader.loadPending) {
			if (mode == 0) {
				ScreenManager.setId(0);
			}
			else if (mode == 1 || mode == 3 || mode == 2) {
				ScreenManager.setId(1);
			}
			SoundManager.playSound(1);
			GameLoop.setMode(mode);
		}
	}
	
	private static void finishMenu(final boolean save) {
		if (save) {
			SaveManager.writeSave(GameLoop.mode, true, false, false);
		}
		syncSelection();
		ScreenManager.resetInput();
		Redraw.start();
	}
	
	static void layoutScreen(final int screen) {
		if (screen == 23) {
			ResourceCache.flushAssets();
		}
		if (screen == 7) {
			GameLoop.mode = 1;
		}
		if (SCREEN_TYPES.charAt(screen) == '\u0001') {
			persistState();
		}
		if (SCREEN_TYPES.charAt(screen) == '\u000b' || SCREEN_TYPES.charAt(screen) == '\n') {
			wrapScreenText(screen, false, null);
		}
		if (SCREEN_TYPES.charAt(screen) == '\u0006' || SCREEN_TYPES.charAt(screen) == '\u0005' || SCREEN_TYPES.charAt(screen) == '\u000f') {
			if (screen == 9) {
				wrapScreenText(screen, true, "=>?@ABCDEFGHI");
			}
			else {
				wrapScreenText(screen, true, null);
			}
		}
		if (screen == 12) {
			ScreenManager.values[screen] = SoundManager.getVolume();
		}
		if (screen == 13 || screen == 5) {
			ScreenManager.values[13] = TextRenderer.currentIndex;
		}
		if (SCREEN_TYPES.charAt(screen) == '\u0002') {
			layoutDefaultList(screen);
		}
		else if (screen == 62) {
			GameMenu.rowHeight = FontSet.getHeight(SCREEN_FONTS.charAt(62)) + 4;
			GameMenu.panelWidth = 124;
			final int textWidth = 124 - 2 * (MenuPainter.leftBorderTile.getWidth() + 2);
			GameMenu.panelX = (PlayCanvas.baseWidth - GameMenu.panelWidth) / 2;
			GameMenu.leftEdge = GameMenu.panelX + MenuPainter.leftBorderTile.getWidth() + 2;
			GameMenu.rightEdge = GameMenu.panelX + GameMenu.panelWidth - MenuPainter.leftBorderTile.getWidth() - 2;
			int widest = 0;
			int widestIndex = 0;
			GameMenu.titleWidth = textWidth;
			// pick the widest entry so the layout fits every page
			for (int i = 0; i < TROPHY_TEXTS.length(); ++i) {
				final int width;
				if ((width = FontSet.measureString(TextRenderer.strings[TROPHY_TEXTS.charAt(i)], 0)) > widest) {
					widest = width;
					widestIndex = i;
				}
			}
			TextRenderer.wrapString(TROPHY_TEXTS.charAt(widestIndex), GameMenu.titleWidth, 90, 0, false, 4, true, 0);
			GameMenu.titleHeight = TextRenderer.pageHeight;
			TextRenderer.wrapString(TROPHY_TEXTS.charAt(0), GameMenu.titleWidth, GameMenu.titleHeight, 0, false, 4, true, 0);
			GameMenu.panelHeight = MenuPainter.topBorderTile.getHeight() + PlayCanvas.getSpriteHeight(149) + GameMenu.rowHeight + GameMenu.titleHeight + PlayCanvas.getSpriteHeight(49);
			GameMenu.panelY = (PlayCanvas.baseHeight - GameMenu.panelHeight) / 2;
			GameMenu.leftEdge = GameMenu.panelX + MenuPainter.leftBorderTile.getWidth() + 2;
			GameMenu.topEdge = GameMenu.panelY + MenuPainter.topBorderTile.getHeight();
			GameMenu.rightEdge = GameMenu.panelX + GameMenu.panelWidth - MenuPainter.leftBorderTile.getWidth() - 2;
			GameMenu.bottomEdge = GameMenu.panelY + GameMenu.panelHeight - MenuPainter.bottomBorderTile.getHeight();
			GameMenu.swipeOffset = 0;
			GameMenu.swipeVelocity = 0;
		}
		else if (SCREEN_TYPES.charAt(screen) == '\u0007' || SCREEN_TYPES.charAt(screen) == '\b') {
			layoutDefaultList(ScreenManager.actionCodes[screen]);
		}
		else if (SCREEN_TYPES.charAt(screen) == '\t') {
			layoutDefaultList(screen);
		}
		else if (SCREEN_TYPES.charAt(screen) == '\f') {
			int listWidth = GameMenu.defaultPanelWidth;
			if (screen == 37) {
				listWidth = 128;
				if (TurnHistory.history[0] != TurnHistory.history[1]) {
					TextRenderer.formatArgs[0] = ((TurnHistory.history[0] > TurnHistory.history[1]) ? 1 : 2);
					TextRenderer.wrapString(143, 124, 104, SCREEN_FONTS.charAt(screen), false, 2, true, 1);
				}
				else {
					TextRenderer.wrapString(150, 124, 104, SCREEN_FONTS.charAt(screen), false, 2, true, 0);
				}
			}
			layoutList(screen, -1, listWidth);
		}
		else if (SCREEN_TYPES.charAt(screen) == '\u000b') {
			layoutList(screen, -1, GameMenu.defaultPanelWidth);
		}
		else if (SCREEN_TYPES.charAt(screen) == '\r') {
			GameMenu.panelHeight = PlayCanvas.baseHeight;
			GameMenu.panelWidth = PlayCanvas.baseWidth;
			GameMenu.panelX = (PlayCanvas.baseWidth - GameMenu.panelWidth) / 2;
			GameMenu.panelY = (PlayCanvas.baseHeight - GameMenu.panelHeight) / 2;
			GameMenu.leftEdge = GameMenu.panelX + MenuPainter.leftBorderTile.getWidth() + 2;
			GameMenu.topEdge = GameMenu.panelY + MenuPainter.topBorderTile.getHeight();
			GameMenu.rightEdge = GameMenu.panelX + GameMenu.panelWidth - MenuPainter.leftBorderTile.getWidth() - 2;
			GameMenu.bottomEdge = GameMenu.panelY + GameMenu.panelHeight - MenuPainter.bottomBorderTile.getHeight();
			final int maxBarWidth = GameMenu.panelWidth - 24;
			GameMenu.barWidth = Math.min(Math.abs(GameMenu.rightEdge - GameMenu.leftEdge), maxBarWidth);
			if (ScreenManager.currentId != 7) {
				TextRenderer.wrapString(511, GameMenu.barWidth, 50, SCREEN_FONTS.charAt(44), false, 4, true, 0);
			}
			else {
				TextRenderer.wrapString(22, GameMenu.barWidth, 50, SCREEN_FONTS.charAt(44), false, 4, true, 0);
			}
			final int nextScreen = ScreenManager.actionCodes[ScreenManager.currentId];
			int selectedIndex = 0;
			final char nextType;
			if ((nextType = SCREEN_TYPES.charAt(nextScreen)) != '\t' && nextScreen != 30) {
				if (GameLoop.mode == 2) {
					selectedIndex = (GameMenu.selectedIndex = (LevelProgress.level = ScreenManager.values[ScreenManager.currentId]));
				}
				else if (GameMenu.selectedIndex >= 0) {
					selectedIndex = (GameMenu.selectedIndex = ScreenManager.values[ScreenManager.currentId]);
				}
			}
			else {
				selectedIndex = (ScreenManager.values[ScreenManager.currentId] = GameMenu.selectedIndex);
			}
			if (nextType != '\t') {
				setValue(selectedIndex);
				LevelLoader.requestLevel(ScreenManager.values[ScreenManager.currentId]);
			}
		}
		else if (SCREEN_TYPES.charAt(screen) == '\u000e') {
			if (GameLoop.mode == 3) {
				if (TurnHistory.initialized && TurnHistory.history[6] != -1) {
					if (GameCore.power == -1) {
						GameCore.power = TurnHistory.history[6];
					}
				}
				else {
					GameCore.power = 0;
				}
			}
			else if (GameCore.power == -1) {
				GameMenu.subIndex = 0;
				GameCore.power = 0;
			}
			final char font;
			GameMenu.rowHeight = FontSet.getHeight(font = SCREEN_FONTS.charAt(38)) + 4;
			GameMenu.panelWidth = MenuPainter.leftBorderTile.getWidth() + 2 + 2 * (PlayCanvas.getSpriteWidth(63) / 4) + 3 * PlayCanvas.getSpriteWidth(40) + 8 + 2 + MenuPainter.rightBorderTile.getWidth();
			GameMenu.panelX = (PlayCanvas.baseWidth - GameMenu.panelWidth) / 2;
			GameMenu.leftEdge = GameMenu.panelX + MenuPainter.leftBorderTile.getWidth() + 2;
			GameMenu.rightEdge = GameMenu.panelX + GameMenu.panelWidth - MenuPainter.leftBorderTile.getWidth() - 2;
			int widest = 0;
			int widestIndex = 0;
			GameMenu.optionWidth = Math.max(Math.abs(GameMenu.rightEdge - GameMenu.leftEdge), GameMenu.defaultTextWidth);
			for (int i = 0; i < "\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb".length(); ++i) {
				final int width;
				if ((width = FontSet.measureString(TextRenderer.strings["\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb".charAt(i)], font)) > widest) {
					widest = width;
					widestIndex = i;
				}
			}
			TextRenderer.wrapString("\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb".charAt(widestIndex), GameMenu.optionWidth, 90, font, false, 4, true, 0);
			GameMenu.optionHeight = TextRenderer.pageHeight;
			GameMenu.panelHeight = MenuPainter.topBorderTile.getHeight() + PlayCanvas.getSpriteHeight(40) + 2 * GameMenu.rowHeight + GameMenu.optionHeight + PlayCanvas.getSpriteHeight(49);
			GameMenu.panelY = (PlayCanvas.baseHeight - GameMenu.panelHeight) / 2;
			GameMenu.leftEdge = GameMenu.panelX + MenuPainter.leftBorderTile.getWidth() + 2;
			GameMenu.topEdge = GameMenu.panelY + MenuPainter.topBorderTile.getHeight();
			GameMenu.rightEdge = GameMenu.panelX + GameMenu.panelWidth - MenuPainter.leftBorderTile.getWidth() - 2;
			GameMenu.bottomEdge = GameMenu.panelY + GameMenu.panelHeight - MenuPainter.bottomBorderTile.getHeight();
			GameMenu.swipeOffset = 0;
			GameMenu.swipeVelocity = 0;
			wrapPowerText(GameCore.power);
		}
		else if (SCREEN_TYPES.charAt(screen) == '\u000f') {
			GameMenu.panelHeight = PlayCanvas.baseHeight;
			GameMenu.panelWidth = PlayCanvas.baseWidth;
			GameMenu.panelX = (PlayCanvas.baseWidth - GameMenu.panelWidth) / 2;
			GameMenu.panelY = (PlayCanvas.baseHeight - GameMenu.panelHeight) / 2;
			GameMenu.leftEdge = GameMenu.panelX + MenuPainter.leftBorderTile.getWidth() + 2;
			GameMenu.topEdge = GameMenu.panelY + MenuPainter.topBorderTile.getHeight();
			GameMenu.rightEdge = GameMenu.panelX + GameMenu.panelWidth - MenuPainter.leftBorderTile.getWidth() - 2;
			GameMenu.bottomEdge = GameMenu.panelY + GameMenu.panelHeight - MenuPainter.bottomBorderTile.getHeight();
		}
		else if (SCREEN_TYPES.charAt(screen) == '\n') {
			GameMenu.panelHeight = PlayCanvas.baseHeight;
			GameMenu.panelWidth = PlayCanvas.baseWidth;
			GameMenu.panelX = (PlayCanvas.baseWidth - GameMenu.panelWidth) / 2;
			GameMenu.panelY = (PlayCanvas.baseHeight - GameMenu.panelHeight) / 2;
			GameMenu.leftEdge = GameMenu.panelX + MenuPainter.leftBorderTile.getWidth() + 2;
			GameMenu.topEdge = GameMenu.panelY + MenuPainter.topBorderTile.getHeight();
			GameMenu.rightEdge = GameMenu.panelX + GameMenu.panelWidth - MenuPainter.leftBorderTile.getWidth() - 2;
			GameMenu.bottomEdge = GameMenu.panelY + GameMenu.panelHeight - MenuPainter.bottomBorderTile.getHeight();
		}
		if (screen == 39 || screen == 40 || (GameLoop.mode == 2 && screen == 44)) {
			showChallengeGoal(ScreenManager.values[ScreenManager.currentId]);
		}
	}
	
	static void handleEntry(final int screen) {
		if (SCREEN_TYPES.charAt(screen) == '\r') {
			if (screen == 39 || screen == 40 || (GameLoop.mode == 2 && screen == 44)) {
				showChallengeGoal(ScreenManager.values[screen]);
			}
		}
		else if (SCREEN_TYPES.charAt(screen) == '\u0011') {
			if (++GameMenu.pressCountdown >= 90) {
				clearPress();
			}
		}
	}
	
	static void handleCommand(final int command) {
		if (command == 96) {
			ScreenManager.flush();
			if (ScreenManager.currentId == 44 || ScreenManager.currentId == 39 || ScreenManager.currentId == 45 || ScreenManager.currentId == 40) {
				ScreenManager.dirtyFlags[ScreenManager.currentId] = true;
			}
		}
		else if (command == 63) {
			if (!LevelLoader.loadPending) {
				GameLoop.mode = 0;
				if (!GameLoop.confirmPending) {
					handleAction(GameLoop.mode, 0);
				}
				else {
					handleSoftKey(0);
				}
			}
		}
		else if (command == 64) {
			GameLoop.mode = 1;
			if (!GameLoop.waitingForInput) {
				navigateTo(44);
			}
			else {
				navigateTo(25);
			}
		}
		else if (command == 65) {
			GameLoop.mode = 3;
			navigateTo(44);
		}
		else if (command == 66) {
			GameLoop.mode = 2;
			if (!GameLoop.resultShown) {
				navigateTo(39);
			}
			else {
				navigateTo(27);
			}
		}
		else if (command == 120) {
			GameCore.powerFixed = true;
			if (GameLoop.mode != 3) {
				if (GameCore.power == POWER_SPRITES.length() - 1) {
					chooseMenuIndex();
				}
				finishMenu(true);
			}
			else {
				++GameMenu.subIndex;
				if (GameCore.power == POWER_SPRITES.length() - 1) {
					chooseMenuIndex();
				}
				final int historySlot = 5 + GameMenu.subIndex;
				TurnHistory.history[historySlot] = GameCore.power;
				if (GameMenu.subIndex == 1) {
					if (TurnHistory.initialized && TurnHistory.history[historySlot + 1] != -1) {
						GameCore.power = TurnHistory.history[historySlot + 1];
					}
					else {
						GameCore.power = 0;
					}
					wrapPowerText(GameCore.power);
				}
				else {
					GameMenu.subIndex = 0;
					TurnHistory.turn = 1;
					GameCore.power = TurnHistory.history[6 + (TurnHistory.turn - 1)];
					finishMenu(true);
				}
			}
		}
		else if (command == 121) {
			if (!LevelLoader.loadPending) {
				GameCore.powerFixed = false;
				handleAction(GameLoop.mode, GameMenu.selectedIndex);
			}
		}
		else if (command == 122) {
			if (GameLoop.mode == 0) {
				ScreenManager.setId(29);
			}
			else if (GameLoop.mode == 1) {
				ScreenManager.setId(31);
			}
			else if (GameLoop.mode == 3) {
				ScreenManager.setId(32);
			}
			else if (GameLoop.mode == 2) {
				ScreenManager.setId(33);
			}
		}
		else if (command == 124) {
			if (ScreenManager.currentId == 29 || ScreenManager.currentId == 15) {
				final int levelIndex = GameCore.level - 1;
				if ((GameCore.levelsDoneMask & 1L << levelIndex) == 0x0L) {
					if (Scoring.tier < 10) {
						++Scoring.tier;
					}
				}
				else {
					Scoring.tier = 1;
				}
			}
			if (GameLoop.mode != 0) {
				Scoring.score = 0;
				Scoring.shownScore = 0;
			}
			ScreenManager.resetInput();
			GameCore.powerFixed = false;
			int levelNumber;
			if (GameLoop.mode == 2) {
				LevelProgress.bonusCount = 0;
				levelNumber = LevelProgress.level;
			}
			else if (GameLoop.mode == 0) {
				boolean allLevelsDone;
				if (!(allLevelsDone = (ByteUtils.countBits(GameCore.levelsDoneMask) == 55)) && GameCore.level < 51) {
					GameCore.powerFixed = true;
				}
				levelNumber = GameCore.level - 1;
			}
			else {
				levelNumber = GameCore.level - 1;
			}
			GameMenu.confirmPending = true;
			GameCore.resetLevel(levelNumber, false, false);
			GameLoop.setState(5);
		}
		else if (command == 123) {
			resetToMenu(false);
		}
		else if (command == 127) {
			GameCore.powerFixed = false;
			if (GameLoop.mode == 1) {
				if (!GameLoop.waitingForInput) {
					navigateTo(44);
				}
				else {
					navigateTo(25);
				}
			}
			else if (GameLoop.mode == 3) {
				if (!GameLoop.retryPending) {
					navigateTo(44);
				}
				else {
					navigateTo(26);
				}
			}
			else if (GameLoop.mode == 2) {
				if (!GameLoop.resultShown) {
					navigateTo(39);
				}
				else {
					navigateTo(27);
				}
			}
		}
		else if (command == 128) {
			navigateTo(30);
		}
		else if (command == 106) {
			handleSoftKey(0);
		}
		else if (command == 107) {
			handleSoftKey(1);
		}
		else if (command == 108) {
			handleSoftKey(3);
		}
		else if (command == 109) {
			handleSoftKey(2);
		}
		else if (command == 110) {
			if (!LevelLoader.loadPending) {
				GameLoop.mode = 0;
				handleAction(0, 0);
			}
		}
		else if (command == 111 || command == 112) {
			GameCore.powerFixed = false;
			navigateTo(44);
		}
		else if (command == 113) {
			GameCore.powerFixed = false;
			navigateTo(39);
		}
		else if (command == 67) {
			Game.instance.destroyApp(true);
		}
		else if (command == 95) {
			handleBack(false);
		}
		else if (command == 97) {
			finishMenu(true);
		}
		else if (command == 115) {
			finishMenu(true);
			GameLoop.setState(6);
		}
		else if (command == 116) {
			SaveManager.writeSave(GameLoop.mode, true, false, false);
			ScreenManager.flush();
		}
		else if (command == 98) {
			SplashScreen.unloadImages();
			ScreenManager.hideOverlay();
		}
		else if (command == 99) {
			SplashScreen.unloadImages();
			ScreenManager.showOverlay();
		}
		else if (command == 105) {
			GameLoop.clearTables();
			GameLoop.unusedCounter = 0;
			GameLoop.clearMasks();
			GameCore.resetGame();
			ScreenManager.flush();
		}
		else if (command == 68) {
			SoundManager.setVolume(0);
			SoundManager.playSound(1);
		}
		else if (command == 69) {
			if (SoundManager.getVolume() == 0) {
				GameMenu.exitRequested = true;
			}
			GameMenu.sendPending = true;
			SoundManager.setVolume(1);
			ScreenManager.savedOption = 1;
		}
		else if (command == 70) {
			SoundManager.setVolume(2);
			ScreenManager.savedOption = 2;
			GameMenu.sendPending = true;
		}
		else if (command == 71) {
			if (SoundManager.getVolume() == 0) {
				GameMenu.exitRequested = true;
			}
			GameMenu.sendPending = true;
			SoundManager.setVolume(3);
			ScreenManager.savedOption = 3;
		}
		else if (command == 73 || command == 75 || command == 72 || command == 74 || command == 76) {
			TextRenderer.loadPage(ScreenManager.values[ScreenManager.currentId]);
			SaveManager.writeSave(GameLoop.mode, true, false, false);
		}
		else if (command == 83 || command == 85 || command == 84 || command == 86 || command == 87) {
			TextRenderer.loadPage(ScreenManager.values[ScreenManager.currentId]);
			SaveManager.writeSave(GameLoop.mode, true, false, false);
			ScreenManager.pressAction(23);
		}
		else if (command == 94) {
			Game.openMoreGames();
		}
		else if (command == 117) {
			ScreenManager.flush();
			Redraw.start();
			Game.releaseResources();
		}
		else if (command == 118) {
			SoundManager.playSound(1);
			boolean adventureDone;
			if ((menuFlags & 0x1) == 0x0 && GameLoop.mode == 0 && GameCore.level == 55) {
				adventureDone = true;
			}
			else {
				adventureDone = false;
			}
			final int achievementsBit = 2;
			final int adventureBit = 1;
			final int challengesBit = 4;
			final int everythingBit = 8;
			// each completion screen is shown only once, tracked by a bit in menuFlags
			if (adventureDone) {
				GameMenu.menuFlags |= adventureBit;
				navigateTo(48);
			}
			else if ((GameMenu.menuFlags & achievementsBit) == 0x0 && ByteUtils.countBits(GameCore.achievementFlags) == 55) {
				GameMenu.menuFlags |= achievementsBit;
				navigateTo(50);
			}
			else if ((GameMenu.menuFlags & challengesBit) == 0x0 && ByteUtils.countBits(LevelProgress.completedLevels) == 55) {
				GameMenu.menuFlags |= challengesBit;
				navigateTo(49);
			}
			else if ((GameMenu.menuFlags & everythingBit) == 0x0 && (GameMenu.menuFlags & adventureBit) != 0x0 && (GameMenu.menuFlags & achievementsBit) != 0x0 && (GameMenu.menuFlags & challengesBit) != 0x0) {
				GameMenu.menuFlags |= everythingBit;
				navigateTo(51);
			}
			else if (GameLoop.mode == 0) {
				if (GameCore.level == 55) {
					GameLoop.confirmPending = false;
					handleBack(false);
				}
				else {
					ScreenManager.setId(15);
				}
			}
			else if (GameLoop.mode == 2) {
				if (GameCore.selectedIndex == 1) {
					navigateTo(19);
				}
				else {
					navigateTo(21);
					LevelProgress.bonusCount = 0;
				}
			}
			else if (GameLoop.mode == 1 || GameLoop.mode == 3) {
				ScreenManager.setId(20);
			}
		}
		else if (command == 126) {
			GameCore.powerFixed = false;
			navigateTo(39);
			setValue(LevelProgress.level);
		}
		else if (command == 100) {
			ScreenManager.modifier = 4096;
		}
		else if (command == 101) {
			ScreenManager.modifier = 8192;
		}
		else if (command == 102) {
			ScreenManager.modifier = 16384;
		}
		else if (command == 103) {
			ScreenManager.modifier = 32768;
		}
		else if (command == 104) {
			ScreenManager.modifier = 65536;
		}
		else if (command == 132) {
			clearPress();
		}
		else if (command == 131) {
			handleCommand(SCREEN_COMMANDS.charAt(ScreenManager.currentId));
		}
		else if (command == 133) {
			GameMenu.selectedIndex = ByteUtils.randomInt(ByteUtils.countBits(GameCore.levelsDoneMask));
			if (GameLoop.mode == 1) {
				if (!GameLoop.waitingForInput) {
					handleCommand(121);
				}
				else {
					handleCommand(128);
				}
			}
			else if (GameLoop.mode == 3) {
				if (!GameLoop.retryPending) {
					handleCommand(121);
				}
				else {
					handleCommand(128);
				}
			}
		}
		if (GameMenu.sendPending) {
			if (ScreenManager.currentId == 5 || ScreenManager.actionCodes[ScreenManager.currentId] == 5) {
				SoundManager.play(0, 0, 1);
				System.out.println("");
			}
			else if (ScreenManager.currentId == 12) {
				SoundManager.play(2, 0, 0);
			}
			GameMenu.sendPending = false;
		}
	}
	
	private static void chooseMenuIndex() {
		final int powers;
		if ((powers = Math.min(ByteUtils.countBits(GameCore.levelsDoneMask) / 5 + 1, POWER_SPRITES.length() - 1)) > 0) {
			GameCore.power = ByteUtils.randomInt(powers);
		}
		else {
			GameCore.power = 0;
		}
	}
	
	private static void wrapScreenText(final int screen, final boolean fixedSize, final String stringIds) {
		final char type = SCREEN_TYPES.charAt(screen);
		int height = 0;
		int width = PlayCanvas.baseWidth - 2 * (MenuPainter.leftBorderTile.getWidth() + 2);
		final int iconHeight = PlayCanvas.getSpriteHeight(36) + 3;
		if (type == '\u0005' || type == '\u0006') {
			height = FontSet.getHeight(SCREEN_FONTS.charAt(screen)) << 1;
			height += 2;
			height += iconHeight;
			height = PlayCanvas.screenHeight - height;
			TextRenderer.textColor = 65535;
		}
		else if (type == '\u000f') {
			height = PlayCanvas.screenHeight - (height + (MenuPainter.topBorderTile.getHeight() + PlayCanvas.getSpriteHeight(40) + 10 + MenuPainter.bottomBorderTile.getHeight()) + PlayCanvas.getSpriteHeight(36));
			TextRenderer.textColor = 13610371;
		}
		else {
			height = 137 - (height + (MenuPainter.topBorderTile.getHeight() + MenuPainter.bottomBorderTile.getHeight()));
			TextRenderer.textColor = 13610371;
		}
		int stringId;
		if (screen == 46 || screen == 47) {
			stringId = GameLoop.lastChar;
		}
		else {
			stringId = ITEM_LABELS.charAt(ScreenManager.slotOf(screen));
		}
		if (type == '\u000b') {
			width = GameMenu.defaultTextWidth;
		}
		final boolean resize = !fixedSize;
		if (screen == 11) {
			TextRenderer.outBuffer.setLength(0);
			TextRenderer.outBuffer.append(TextRenderer.strings[60]).append(Game.versionString);
			TextRenderer.wrapText(TextRenderer.outBuffer, 0, TextRenderer.outBuffer.length(), width, height, SCREEN_FONTS.charAt(screen), true, 4, resize, 0);
		}
		else if (stringIds != null) {
			TextRenderer.outBuffer.setLength(0);
			for (int i = 0; i < stringIds.length(); ++i) {
				TextRenderer.outBuffer.append(TextRenderer.strings[stringIds.charAt(i)]);
			}
			TextRenderer.wrapText(TextRenderer.outBuffer, 0, TextRenderer.outBuffer.length(), width, height, SCREEN_FONTS.charAt(screen), true, 4, resize, 0);
		}
		else {
			TextRenderer.wrapString(stringId, width, height, SCREEN_FONTS.charAt(screen), true, 4, resize, 0);
		}
		GameMenu.lastDrawnHeight = TextRenderer.linesPerPage;
	}
	
	static void requestRepaint() {
		GameMenu.repaintRequested = true;
	}
	
	static void handleBack(final boolean fromGame) {
		boolean toMenu = false;
		boolean restartChallenge = false;
		if (fromGame && ScreenManager.currentId == 36) {
			if (GameLoop.mode == 0) {
				if (GameCore.level == 55) {
					GameLoop.confirmPending = false;
				}
				else {
					toMenu = true;
				}
			}
			else if (GameLoop.mode == 2) {
				if (GameCore.selectedIndex == 1) {
					restartChallenge = true;
				}
				else {
					LevelProgress.bonusCount = 0;
				}
			}
		}
		if (!toMenu && ScreenManager.currentId != 15) {
			if (ScreenManager.currentId == 16) {
				GameCore.resetLevel(GameCore.level - 1, false, true);
				if (ByteUtils.countBits(GameCore.levelsDoneMask) == 55 || GameCore.level >= 51) {
					GameCore.powerFixed = false;
				}
				GameCore.revealPegs(true);
			}
			else if (!restartChallenge && ScreenManager.currentId != 19) {
				if (GameLoop.state == 5) {
					GameCore.revealPegs(true);
				}
				else if (GameLoop.state == 12) {
					if (GameCore.rollRandomEvent()) {
						GameCore.addFreeBall(false, 0, false, 0);
					}
				}
				else if (GameLoop.state == 4) {
					if (GameCore.ballsLeft == 0) {
						GameCore.restoreState();
					}
					else {
						GameCore.clearPegs(false, true);
						Scoring.commitGain();
					}
				}
			}
			else {
				GameCore.resetLevel(LevelProgress.level, false, true);
				GameCore.revealPegs(true);
			}
		}
		else {
			resetToMenu(true);
			GameCore.revealPegs(true);
		}
		if (GameLoop.state != 0) {
			SaveManager.writeSave(GameLoop.mode, false, false, false);
		}
		GameLoop.state = 0;
		if (GameLoop.mode == 3 && TurnHistory.initialized) {
			TurnHistory.initialized = false;
		}
		if (!fromGame) {
			persistState();
			navigateTo(2);
			SoundManager.playSound(1);
			SoundManager.play(0, 0, 1);
		}
	}
	
	private static void layoutDefaultList(final int screen) {
		layoutList(screen, -1, GameMenu.defaultPanelWidth);
	}
	
	private static void layoutList(final int screen, final int shift, int panelWidth) {
		final int height = FontSet.getHeight(SCREEN_FONTS.charAt(screen));
		GameMenu.rowHeight = height + 4;
		final int smallHeight = FontSet.getHeight(2);
		final int itemGap = 4 + smallHeight;
		GameMenu.scrollOffset = 0;
		if (SCREEN_TYPES.charAt(screen) == '\u000b') {
			GameMenu.itemCount = TextRenderer.linesPerPage;
		}
		else {
			GameMenu.itemCount = ScreenManager.countOf(screen);
		}
		int flaggedCount = 0;
		if (SCREEN_TYPES.charAt(screen) != '\n' && SCREEN_TYPES.charAt(screen) != '\u000b') {
			for (int i = 0; i < GameMenu.itemCount; ++i) {
				if (ScreenManager.isFlagged(screen, i)) {
					++flaggedCount;
				}
			}
		}
		GameMenu.panelHeight = GameMenu.rowHeight * GameMenu.itemCount + flaggedCount * itemGap + PlayCanvas.getSpriteHeight(44) + PlayCanvas.getSpriteHeight(42) + 2;
		GameMenu.itemCount += flaggedCount;
		if (GameMenu.panelHeight > 137) {
			GameMenu.panelHeight = 137;
		}
		GameMenu.panelWidth = panelWidth;
		GameMenu.panelX = (PlayCanvas.baseWidth - GameMenu.panelWidth) / 2;
		GameMenu.panelY = (PlayCanvas.baseHeight - GameMenu.panelHeight) / 2;
		GameMenu.leftEdge = GameMenu.panelX + MenuPainter.leftBorderTile.getWidth() + 5;
		GameMenu.topEdge = GameMenu.panelY + PlayCanvas.getSpriteHeight(44) + 1;
		GameMenu.rightEdge = GameMenu.panelX + GameMenu.panelWidth - MenuPainter.leftBorderTile.getWidth() - 5;
		GameMenu.bottomEdge = GameMenu.panelY + GameMenu.panelHeight - MenuPainter.bottomBorderTile.getHeight() + 1;
		int spaceLeft;
		if (flaggedCount == 0) {
			GameMenu.visibleRows = Math.min((GameMenu.bottomEdge + 4 - GameMenu.topEdge) / GameMenu.rowHeight, GameMenu.itemCount);
		}
		else {
			// flagged items take an extra gap row, so count rows until the panel is full
			spaceLeft = GameMenu.bottomEdge - GameMenu.topEdge;
			int visibleRows = 0;
			for (int j = 0; j < ScreenManager.countOf(screen) && spaceLeft >= GameMenu.rowHeight; ++j) {
				++visibleRows;
				spaceLeft -= GameMenu.rowHeight;
				if (ScreenManager.isFlagged(screen, j)) {
					if (spaceLeft < itemGap) {
						break;
					}
					++visibleRows;
					spaceLeft -= itemGap;
				}
			}
			GameMenu.visibleRows = Math.min(visibleRows, GameMenu.itemCount);
		}
	}
	
	static void moveSelection(final int step) {
		final int currentId = ScreenManager.currentId;
		int offset;
		if (step < 0) {
			offset = Math.max(0, GameMenu.scrollOffset + step);
			if (ScreenManager.isFlagged(currentId, offset)) {
				offset = Math.max(0, offset - 1);
			}
		}
		else {
			offset = Math.min(GameMenu.itemCount - GameMenu.visibleRows, GameMenu.scrollOffset + step);
			if (ScreenManager.isFlagged(currentId, offset)) {
				offset = Math.min(GameMenu.itemCount - GameMenu.visibleRows, offset + 1);
			}
		}
		GameMenu.scrollOffset = offset;
	}
	
	static void startSwipe(final int direction, final int swipeStart) {
		GameMenu.flingDecelerating = false;
		if (GameMenu.swipeVelocity == 0) {
			GameMenu.swipeOffset = 0;
			GameMenu.swipeVelocity = 65536;
			if (direction == 8192) {
				GameMenu.swipeVelocity = -GameMenu.swipeVelocity;
			}
			GameMenu.swipeStart = swipeStart;
		}
	}
	
	static void wrapPowerText(final int power) {
		final char font = SCREEN_FONTS.charAt(38);
		TextRenderer.wrapString("\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb".charAt(power), GameMenu.optionWidth, GameMenu.optionHeight, font, false, 4, true, 0);
	}
	
	static final void wrapTrophyText(final int trophy) {
		TextRenderer.wrapString(TROPHY_TEXTS.charAt(trophy), GameMenu.titleWidth, GameMenu.titleHeight, 0, false, 4, true, 0);
	}
	
	static void checkExit() {
		if (!SoundManager.resumeQueued() && GameMenu.exitRequested && (ScreenManager.currentId == 0 || ScreenManager.currentId == 1) && (GameLoop.state != 2 || !GameCore.isFirstShot()) && GameLoop.state == 7) {
			return;
		}
	}
	
	private static void showChallengeGoal(final int challenge) {
		int argCount = 0;
		final char stringId;
		if (challenge < 15) {
			stringId = '\u0103';
		}
		else if (challenge >= 15 && challenge < 30) {
			stringId = '\u0104';
		}
		else if (challenge >= 30 && challenge < 40) {
			stringId = '\u0105';
		}
		else if (challenge >= 40 && challenge < 45) {
			stringId = '\u0106';
		}
		else {
			stringId = "\u0107\u0108\u0109\u010a\u010b\u010c\u010d\u010e\u010f\u0110".charAt(challenge - 45);
		}
		final int levelTarget;
		if ((levelTarget = LevelProgress.levelTarget(challenge)) != -1) {
			TextRenderer.formatArgs[0] = levelTarget;
			++argCount;
		}
		TextRenderer.showPopup(stringId, GameMenu.rightEdge, GameMenu.leftEdge, GameMenu.rightEdge, PlayCanvas.screenWidth / 3, argCount);
	}
	
	private static void setValue(final int value) {
		if (value == 0) {
			GameMenu.textIndex = 0;
		}
		ScreenManager.values[ScreenManager.currentId] = value;
	}
	
	static void persistState() {
		GameRenderer.resetState();
		ScreenState.canvasImage = null;
		ImageDeriver.loadFrames(GameMenu.recordKeyMain);
		ScreenManager.clearState();
	}
	
	static void saveBackupState() {
		System.gc();
		ImageDeriver.loadFrames(GameMenu.recordKeyBackup);
		GameRenderer.refreshOverlays();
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
			GameLoop.setState(5);
			Redraw.start();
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
		if (ActionQueue.currentAction == -1 || ActionQueue.currentAction == 10 || ActionQueue.currentAction == 11 || ActionQueue.currentAction == 7) {
			int powers;
			if ((powers = Math.min(Math.max(ByteUtils.countBits(GameCore.levelsDoneMask) / 5 + 1, 1), POWER_SPRITES.length() - 1)) > 7) {
				--powers;
			}
			if ((GameMenu.choiceB = ByteUtils.randomInt(Math.max(powers, 1))) >= 7) {
				++GameMenu.choiceB;
			}
		}
		else {
			GameMenu.choiceB = ActionQueue.currentAction;
		}
		if (ActionQueue.currentAction == -1) {
			GameMenu.choiceA = ByteUtils.randomInt(4);
			if (GameLoop.mode == 3 && GameCore.power == 7) {
				while (GameMenu.choiceA == 1) {
					GameMenu.choiceA = ByteUtils.randomInt(4);
				}
			}
		}
		else {
			if (ActionQueue.currentAction == 10) {
				GameMenu.choiceA = 0;
			}
			if (ActionQueue.currentAction == 11) {
				GameMenu.choiceA = 1;
			}
			if (ActionQueue.currentAction == 7) {
				GameMenu.choiceA = 2;
			}
			if (ActionQueue.currentAction == GameMenu.choiceB) {
				GameMenu.choiceA = 3;
			}
		}
		GameMenu.pendingTarget = pendingTarget;
		navigateTo(54);
	}
	
	private static void resetToMenu(final boolean preview) {
		if (ScreenManager.currentId == 15) {
			Scoring.tier = 1;
		}
		ScreenManager.setId(0);
		SoundManager.playSound(1);
		GameCore.resetLevel(-1, false, preview);
		final boolean allLevelsDone = ByteUtils.countBits(GameCore.levelsDoneMask) == 55;
		if (!allLevelsDone && GameCore.level < 51) {
			GameCore.powerFixed = true;
			final int levelIndex = GameCore.level - 1;
			if (levelIndex % 5 == 0) {
				GameCore.power = levelIndex / 5;
			}
		}
		else {
			GameCore.powerFixed = false;
		}
		resetCounter();
	}
	
	static void dispatchKey(int command) {
		while (true) {
			final int bitCount = ByteUtils.countBits(GameCore.levelsDoneMask);
			if (command == 66 && bitCount <= 54) {
				navigateTo(59);
				return;
			}
			if (command == 65 && bitCount < 5) {
				navigateTo(60);
				return;
			}
			if (command == 64 && bitCount == 0) {
				navigateTo(61);
				return;
			}
			if (command == 120) {
				if (bitCount / 5 < GameCore.power && GameCore.power != POWER_SPRITES.length() - 1) {
					navigateTo(57);
				}
				else {
					ScreenManager.pressAction(command);
				}
				return;
			}
			else if (command != 121 && command != 128) {
				if (command != 131) {
					break;
				}
			}
			else {
				final int levelIndex = GameMenu.selectedIndex;
				if ((GameCore.levelsDoneMask & 1L << levelIndex) == 0x0L) {
					ScreenManager.dirtyFlags[ScreenManager.currentId] = false;
					return;
				}
				break;
			}
			command = SCREEN_COMMANDS.charAt(ScreenManager.currentId);
			continue;
		}
		ScreenManager.pressAction(command);
	}
	
	static void syncSelection() {
		if (GameLoop.mode == 2) {
			GameMenu.selectedIndex = LevelProgress.level;
		}
		else if (GameMenu.selectedIndex >= 0) {
			GameMenu.selectedIndex = GameCore.level - 1;
		}
	}
}
