/*
 * Thin wrappers that forward text drawing to TextRenderer and sprite drawing to
 * PlayCanvas.drawSprite, which skips sprite slots that are not loaded.
 */
import javax.microedition.lcdui.Graphics;

final class DrawHelpers {

    static void drawBox(Graphics graphics, int stringId, int x, int y, int font) {
        TextRenderer.drawStringIdAt(graphics, stringId, x, y, font, 2);
    }

    static void drawText(Graphics graphics, String text, int start, int count, int x, int y, int font, int alignment) {
        TextRenderer.drawStringAligned(graphics, text, start, count, x, y, font, alignment, false);
    }

    static void drawFramed(Graphics graphics, int sprite, int x, int y) {
        // Anchor 6 is Graphics.VCENTER | Graphics.LEFT, so the sprite's left edge sits at x and it
        // is centered vertically on y.
        PlayCanvas.drawSprite(graphics, sprite, x, y, 6);
    }

    static void drawFrameAt(Graphics graphics, int sprite, int x, int y, int anchor) {
        PlayCanvas.drawSprite(graphics, sprite, x, y, anchor);
    }
}
