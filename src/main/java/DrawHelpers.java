import javax.microedition.lcdui.Graphics;

final class DrawHelpers {

    static void drawBox(Graphics graphics, int x, int y, int width, int height) {
        TextRenderer.drawStringIdAt(graphics, x, y, width, height, 2);
    }

    static void drawText(Graphics graphics, String text, int x, int y, int width, int height, int align, int color) {
        TextRenderer.drawStringAligned(graphics, text, x, y, width, height, align, color, false);
    }

    static void drawFramed(Graphics graphics, int x, int y, int width) {
        PlayCanvas.drawSprite(graphics, x, y, width, 6);
    }

    static void drawFrameAt(Graphics graphics, int x, int y, int width, int height) {
        PlayCanvas.drawSprite(graphics, x, y, width, height);
    }
}
