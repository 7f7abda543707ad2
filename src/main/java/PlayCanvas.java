/*
 * Full-screen game canvas that owns the screen size and the sprite table. paint first resumes the
 * game if a repaint was requested, clears to black when asked, then draws either the game (plus
 * bottom-bar assets when that bar is reserved) or the splash screen while loading runs. Key events
 * go straight to Assets, and hide and show notifications pause and resume the game. Sprites live
 * in a fixed 159-slot table, where entries that differ only in their two flip bits share one image
 * and the flip is applied at draw time.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class PlayCanvas extends GameCanvas {

    static PlayCanvas instance;

    static int screenWidth;
    static int screenHeight;
    static int halfWidth;
    static int halfHeight;
    static int baseWidth;
    static int baseHeight;
    static boolean reserveBottom= false;
    static int scaleMode= 1;

    static boolean needsRepaint= false;
    static boolean clearPending = false;

    static boolean isHidden = false;
    static String text = "";
    /**
     * Indexed by sprite id; a null slot draws nothing and reports width and height 0.
     */
    static SpriteEntry[] sprites = new SpriteEntry[159];

    public final void paint(Graphics graphics) {
        if (needsRepaint) showNotify();
        // Clearing waits while a repaint is pending, leaving clearPending set for a later paint.
        if (clearPending && !needsRepaint) {
            graphics.setColor(0);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            clearPending = false;
        }

        // a negative loading step means loading has finished
        if (ProgressListener.loadingStep < 0) {
            // After loading, nothing is drawn unless Game.running is set.
            if (Game.running) {
                GameRenderer.render(graphics);
                if (reserveBottom) Assets.renderAssets(graphics);
            }
        } else {
            SplashScreen.paintSplash(graphics);
        }
    }

    protected final void keyPressed(int keyCode) {
        Assets.handleKeyPressed(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        Assets.handleKeyReleased(keyCode);
    }

    public PlayCanvas() {
        super(false);
        instance = this;
        setFullScreenMode(true);
        baseWidth = 128;
        baseHeight = 160;
        updateSize();
    }

    static void updateSize() {
        screenWidth = baseWidth;
        screenHeight = baseHeight;
        // The bottom bar height is taken off the drawable height only in scale mode 1.
        if (reserveBottom && scaleMode == 1) {
            screenHeight -= Assets.getBottomBarHeight();
        }

        // Halves round up: width 127 gives 63 + 1 = 64, width 128 gives 64.
        halfWidth = (screenWidth >> 1) + (screenWidth & 1);
        halfHeight = (screenHeight >> 1) + (screenHeight & 1);
    }

    protected final void hideNotify() {
        ByteUtils.pauseGame();
    }

    protected final void showNotify() {
        instance.setFullScreenMode(true);
        isHidden = false;
        ByteUtils.resumeGame();
    }

    static void drawSprite(Graphics graphics, int spriteIndex, int x, int y, int anchor) {
        if (sprites[spriteIndex] != null) {
            // Flags bit 0 selects Sprite.TRANS_MIRROR (2) and bit 1 adds TRANS_MIRROR_ROT180 (1),
            // a vertical flip; with both set the result 3 is TRANS_ROT180, both flips at once.
            int flip = 0 ^ sprites[spriteIndex].flags;
            int transform = 0;
            if ((flip & 1) != 0) transform = 2;
            if ((flip & 2) != 0) transform |= 1;
            int width = ((Image)sprites[spriteIndex].image).getWidth();
            int height = ((Image)sprites[spriteIndex].image).getHeight();
            graphics.drawRegion((Image)sprites[spriteIndex].image, 0, 0, width, height, transform, x, y, anchor);
        }
    }

    static void drawImage(Graphics graphics, Image image, int x, int y, int anchor) {
        if (image != null) graphics.drawImage(image, x, y, anchor);
    }

    static void loadSprite(int spriteIndex, byte[] data, int dataOffset, int searchStart, int flags, int key, int variant, long stamp) {
        // Dropping the two flip bits means a newly derived image is always built unflipped.
        int maskedFlags = flags & ~(flags & 3);
        int matchIndex = -1;

        // reuse the image of an earlier sprite that differs only in its flip bits
        while (searchStart < spriteIndex) {
            // A match needs the same key and variant and flags that are equal apart from the two
            // low flip bits.
            if (sprites[searchStart] != null && sprites[searchStart].key == key && sprites[searchStart].variant == variant && ((sprites[searchStart].flags ^ flags) & ~3) == 0) {
                matchIndex = searchStart;
                break;
            }

            searchStart++;
        }

        SpriteEntry entry;
        (entry = new SpriteEntry()).variant = variant;
        entry.key = key;
        entry.flags = (byte)flags;
        entry.stamp = stamp;
        if (matchIndex == -1) {
            // The image is decoded from the first dataOffset bytes of the derived array.
            entry.image = Image.createImage(ImageDeriver.deriveImage(data, 0, dataOffset, maskedFlags, key, variant), 0, dataOffset);
        } else {
            entry.image = sprites[matchIndex].image;
        }

        sprites[spriteIndex] = entry;
    }

    static int getSpriteWidth(int spriteIndex) { return sprites[spriteIndex] != null ? ((Image)sprites[spriteIndex].image).getWidth() : 0; }
    static int getSpriteHeight(int spriteIndex) { return sprites[spriteIndex] != null ? ((Image)sprites[spriteIndex].image).getHeight() : 0; }
}
