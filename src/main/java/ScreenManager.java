/**
 * The current screen and the stack of screens under it, each screen's cursor and flags, and the
 * key state. update() runs once a frame: the loading steps while loading, then the menu or the
 * game frame.
 */
public final class ScreenManager {
    // first item of each screen in the item tables of GameMenu, and the number of its items
    private static final String SLOTS = "\u0000\u0000\u0000\u0006\u0006\n\r\u000f\u000f\u0015\u0016\u001a\u001b\u001f\u0020\u0025\u0028\u002a\u002f\u0034\u0036\u0039\u003c\u003d\u003f\u003f\u0041\u0043\u0045\u0045\u0047\u0049\u004b\u004d\u004f\u0050\u0051\u005a\u0061\u0061\u0061\u0061\u0062\u0063\u0064\u0064\u0064\u0064\u0064\u0065\u0066\u0067\u0068\u0068\u0068\u0068\u0068\u0069\u006a\u006a\u006b\u006c\u006d";
    private static final String COUNTS = "\u0000\u0000\u0006\u0000\u0004\u0003\u0002\u0000\u0006\u0000\u0004\u0000\u0004\u0001\u0005\u0003\u0002\u0005\u0005\u0002\u0003\u0003\u0001\u0002\u0000\u0002\u0002\u0002\u0000\u0002\u0002\u0002\u0002\u0002\u0000\u0000\u0009\u0007\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000";
    // the screen a screen is linked to (types 7, 8 and 13)
    private static final String LINKS = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u001e\u0000\u0000\u0000\u0000\u0000\u0005\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u001e\u0000\u0000\u0000\u0000\u001e\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000";

    // the current screen, 65535 for none; 0 and 1 are the game
    static int currentId = 65535;
    static int[] values = new int[63];
    static boolean[] dirtyFlags = new boolean[63];
    static int[] actionCodes = new int[63];
    private static int[] stack = new int[63];
    private static int depth = 0;
    static int tickCounter = 0;
    static long lastPressTime = 0L;
    // one-shot paint flags of MenuPainter: 0x20 black screen, 0x40 the game behind, 1 the main menu behind
    static int pendingFlags = 0;
    static int appliedFlags = 0;
    // soft key icons, left and right (0 the pause menu, 1 back, -1 none), drawn as sprites
    static int[] slotIcons = {-1, -1};
    static boolean iconMode = true;

    // keys pressed since the last frame, latched into pressed and justPressed by update()
    static int pendingKeys = 0;
    static int pressed = 0;
    static int justPressed = 0;
    static int held = 0;
    static int heldFrames = 0;
    static int lastKey = 0;
    // a key bit injected by a menu command, as if pressed
    static int modifier = 0;
    // the last sound volume other than off, kept in the save record
    static int savedOption = 3;

    static void init() {
        currentId = 65535;
        depth = 0;
        for (int i = 0; i < 63; i++) {
            actionCodes[i] = LINKS.charAt(i);
        }
        resetInput();
    }

    static int countOf(int screen) {
        return COUNTS.charAt(screen);
    }

    static int slotOf(int screen) {
        return SLOTS.charAt(screen);
    }

    // an item that leads to a value screen (types 7 and 8) shows that screen's choice under it
    static boolean isFlagged(int screen, int row) {
        int code = GameMenu.ITEM_CODES.charAt(slotOf(screen) + row);
        return code < 63 && (GameMenu.SCREEN_TYPES.charAt(code) == '\u0007' || GameMenu.SCREEN_TYPES.charAt(code) == '\b');
    }

    private static boolean isGame(int screen) {
        return screen == 0 || screen == 1;
    }

    static void setCurrent(int screen, int cursor, boolean restoring) {
        if (screen == 65535) {
            depth = 0;
            currentId = 65535;
            return;
        }
        // the game and the main menu are at the bottom of the stack
        if (isGame(screen) || GameMenu.SCREEN_TYPES.charAt(screen) == '\u0001') {
            depth = 0;
        }
        stack[depth++] = screen;
        currentId = screen;
        values[screen] = cursor;
        dirtyFlags[screen] = true;
        if (isGame(stack[0])) {
            pendingFlags = isGame(screen) ? 0 : 0x40;
        } else {
            pendingFlags = stack[0] == 2 && screen != 2 ? 1 : 0x20;
        }
        appliedFlags = -1;
        if (isGame(screen) && !HudPainter.initialized) {
            // a game starts after the menus dropped the HUD images: the game's sprites and the HUD images are made
            GameMenu.saveBackupState();
        }
        GameMenu.layoutScreen(screen);
    }

    // replaces the current screen
    static void setId(int screen) {
        if (depth > 0) {
            depth--;
        }
        setCurrent(screen, 0, false);
    }

    // closes the current screen and goes back to the one under it
    static void flush() {
        if (depth > 1) {
            depth -= 2;
            GameMenu.selectItem(stack[depth], true);
        }
    }

    // clears the keys and closes every menu over the game
    static void resetInput() {
        pendingKeys = pressed = justPressed = held = heldFrames = modifier = 0;
        int i = depth;
        while (i > 0 && !isGame(stack[i - 1])) {
            i--;
        }
        if (i > 0) {
            depth = i;
            currentId = stack[i - 1];
        }
    }

    static void pressAction(int code) {
        if (code < 63) {
            GameMenu.navigateTo(code);
        } else {
            GameMenu.handleCommand(code);
        }
    }

    static void clearState() {
        appliedFlags = -1;
        if (currentId < 63) {
            dirtyFlags[currentId] = true;
        }
    }

    // the two answers of the sound question at start: off, or on at the last volume
    static void hideOverlay() {
        SoundManager.setVolume(0);
        GameMenu.handleBack(false);
    }

    static void showOverlay() {
        SoundManager.setVolume(savedOption);
        GameMenu.handleBack(false);
    }

    static void update() {
        pressed = justPressed = pendingKeys | modifier;
        pendingKeys = 0;
        modifier = 0;
        heldFrames = held != 0 ? heldFrames + 1 : 0;
        if (ProgressListener.loadingStep >= 0) {
            loadStep();
            return;
        }
        // a game shows its pause menu key, a menu with a menu under it its back key
        slotIcons[0] = isGame(currentId) ? 0 : -1;
        slotIcons[1] = depth > 1 && !isGame(stack[depth - 2]) ? 1 : -1;
        if (currentId == 65535) {
            return;
        }
        GameMenu.tick();
        if (isGame(currentId)) {
            GameLoop.processKeys();
            GameLoop.update();
        } else {
            menuKeys(currentId);
        }
    }

    // one loading step a frame, so that the splash and its bar are painted between them
    private static void loadStep() {
        switch (ProgressListener.loadingStep) {
        case 0:
            SplashScreen.loadImages();
            break;
        case 1:
            TextRenderer.initFont();
            break;
        case 2:
            ImageDeriver.loadResourceData();
            break;
        case 3:
            SoundManager.loadSounds();
            break;
        case 4:
            GameLoop.reset();
            break;
        case 5:
            MenuPainter.initImages();
            break;
        case 6:
            LevelLoader.startLoader();
            break;
        default:
            GameMenu.resetLayout();
            ProgressListener.loadingStep = ProgressListener.status = -1;
            return;
        }
        ProgressListener.progress = ++ProgressListener.loadingStep * 100 / 8;
    }

    private static void menuKeys(int screen) {
        int keys = pressed;
        if (keys == 0) {
            return;
        }
        char type = GameMenu.SCREEN_TYPES.charAt(screen);
        boolean fire = (keys & 0x10000) != 0;
        boolean sideways = (keys & 0x3000) != 0;
        int step = (keys & 0x5000) != 0 ? -1 : (keys & 0xA000) != 0 ? 1 : 0;
        if ((keys & 0x800000) != 0) {
            // the soft key goes back to the menu under this one; from the sound screen it saves the volume first
            if (depth > 1 && !isGame(stack[depth - 2])) {
                GameMenu.handleCommand(screen == 12 ? 116 : 96);
            }
        } else if (type == '\r') {
            int level = values[screen] + (sideways ? 5 * step : step);
            if (step != 0 && level >= 0 && level < 55) {
                values[screen] = GameMenu.selectedIndex = level;
                if (GameLoop.mode == 2) {
                    LevelProgress.level = level;
                }
                GameMenu.waitingForInput = false;
                lastPressTime = System.currentTimeMillis();
                GameMenu.handleEntry(screen);
                dirtyFlags[screen] = true;
            } else if (fire) {
                GameMenu.dispatchKey(131);
            }
        } else if (screen == 38) {
            if (sideways && GameMenu.swipeVelocity == 0) {
                int count = GameMenu.POWER_SPRITES.length();
                if (ByteUtils.countBits(GameCore.levelsDoneMask) / 5 == 0) {
                    count--;
                }
                GameMenu.startSwipe(keys & 0x3000, GameCore.power);
                GameCore.power = (GameCore.power + step + count) % count;
                GameMenu.wrapPowerText(GameCore.power);
            } else if (fire) {
                GameMenu.dispatchKey(131);
            }
        } else if (screen == 62) {
            if (sideways) {
                values[62] = (values[62] + step + 4) % 4;
                GameMenu.wrapTrophyText(values[62]);
                dirtyFlags[62] = true;
            } else if (fire) {
                GameMenu.dispatchKey(131);
            }
        } else if (type == '\u0007' || type == '\b') {
            // a value screen changes its value in place and runs the chosen item
            if (step != 0) {
                values[screen] = (values[screen] + step + countOf(screen)) % countOf(screen);
                pressAction(GameMenu.ITEM_CODES.charAt(slotOf(screen) + values[screen]));
                GameMenu.layoutScreen(screen);
            } else if (fire) {
                flush();
            }
        } else if ((type == '\u0001' || type == '\u0002' || type == '\t') && countOf(screen) > 0) {
            if (step != 0 && !sideways) {
                int row = values[screen];
                do {
                    row = (row + step + countOf(screen)) % countOf(screen);
                } while (type == '\u0001' && row == (GameMenu.repaintRequested ? 4 : 5));
                values[screen] = row;
                if (row < GameMenu.scrollOffset || row >= GameMenu.scrollOffset + GameMenu.visibleRows) {
                    GameMenu.moveSelection(row < GameMenu.scrollOffset ? row - GameMenu.scrollOffset : row - GameMenu.scrollOffset - GameMenu.visibleRows + 1);
                }
            } else if (fire) {
                GameMenu.dispatchKey(GameMenu.ITEM_CODES.charAt(slotOf(screen) + values[screen]));
            }
        } else if (step != 0 && !sideways) {
            // score tables scroll their rows, text pages their lines
            if (type == '\f') {
                GameMenu.moveSelection(step);
            } else {
                TextRenderer.scroll(step);
            }
            dirtyFlags[screen] = true;
        } else if (fire) {
            GameMenu.dispatchKey(131);
        }
    }
}
