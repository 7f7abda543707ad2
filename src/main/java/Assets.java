import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The platform side of the canvas: key codes become the key bits that the game tests.
 */
public final class Assets {

    /**
     * A press sets its bit in pendingKeys, which the next frame latches and clears, and in held.
     * heldFrames restarts so the hold count starts at this press.
     */
    static void handleKeyPressed(int keyCode) {
        int bit = keyBit(keyCode);
        ScreenManager.lastKey = keyCode;
        ScreenManager.pendingKeys |= bit;
        ScreenManager.held |= bit;
        ScreenManager.heldFrames = 0;
    }

    static void handleKeyReleased(int keyCode) {
        // Only held is cleared, so a tap released before the next frame still reaches pendingKeys.
        ScreenManager.held &= ~keyBit(keyCode);
    }

    // 0x1000 left, 0x2000 right, 0x4000 up, 0x8000 down, 0x10000 fire, 0x800000 a soft key
    private static int keyBit(int keyCode) {
        switch (keyCode) {
        case Canvas.KEY_NUM4:
            return 0x1000;
        case Canvas.KEY_NUM6:
            return 0x2000;
        case Canvas.KEY_NUM2:
            return 0x4000;
        case Canvas.KEY_NUM8:
            return 0x8000;
        case Canvas.KEY_NUM5:
            return 0x10000;
        case -6:
        case -7:
            return 0x800000;
        }
        // The number keys above take precedence; any other key falls back to the canvas's game
        // action.
        int action = 0;
        try {
            action = PlayCanvas.instance.getGameAction(keyCode);
        } catch (Exception e) {
            // a key without a game action
        }
        switch (action) {
        case Canvas.LEFT:
            return 0x1000;
        case Canvas.RIGHT:
            return 0x2000;
        case Canvas.UP:
            return 0x4000;
        case Canvas.DOWN:
            return 0x8000;
        case Canvas.FIRE:
            return 0x10000;
        }
        // A key with no bit still records lastKey and restarts heldFrames on press.
        return 0;
    }

    // back in view: the size is taken again and no key stays down
    static void reload() {
        PlayCanvas.updateSize();
        // A release missed while out of view would otherwise leave its bit held.
        ScreenManager.held = 0;
    }

    // the view fills the whole 128x160 screen, so nothing lies below it
    static void renderAssets(Graphics graphics) {
    }

    static int getBottomBarHeight() {
        return 0;
    }
}
