/*
 * Draws the startup screens. It shows a full-screen splash picture while that picture is loaded
 * and progress is below 50; otherwise it shows a loading screen with an optional logo, a shaded
 * progress bar and a title image. loadImages must run before painting to fill the three images,
 * and unloadImages drops them along with the menu cache. Helpers blend colours linearly and build
 * off-screen images by repeating one sprite along an axis.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen {
	static Image logoImage;
	private static Image titleImage;
	private static Image splashImage;

	static {
		logoImage = null;
		titleImage = null;
		splashImage = null;
	}

	/**
	 * Interpolates each 8-bit channel separately, and a percent above 100 counts as 100. Example:
	 * red 136 to 238 at 50 percent gives 136 + 102 * 50 / 100 = 187.
	 */
	static int blendColor(int from, int to, int percent) {
		if (percent > 100) {
			percent = 100;
		}
		int startBlue = from & 255;
		int endBlue = to & 255;
		int blue = startBlue + (endBlue - startBlue) * percent / 100;
		int startGreen = from >> 8 & 255;
		int endGreen = to >> 8 & 255;
		int green = startGreen + (endGreen - startGreen) * percent / 100;
		int startRed = from >> 16 & 255;
		int endRed = to >> 16 & 255;
		int red = startRed + (endRed - startRed) * percent / 100;
		return red << 16 | green << 8 | blue;
	}

	private static void drawGradient(Graphics g, int left, int top, int width, int startRed, int startGreen, int startBlue, int endRed, int endGreen, int endBlue) {
		// colour components are stepped in fixed point scaled by 10000
		int step = 10000;
		int redStep = step * (endRed - startRed) / width;
		int greenStep = step * (endGreen - startGreen) / width;
		int blueStep = step * (endBlue - startBlue) / width;
		int redValue = startRed * step;
		int greenValue = startGreen * step;
		int blueValue = startBlue * step;
		for (int x = 0; x < width; x++) {
			g.setColor(redValue / step, greenValue / step, blueValue / step);
			g.drawLine(left + x, top, left + x, top + 7);
			redValue += redStep;
			greenValue += greenStep;
			blueValue += blueStep;
		}
	}

	static void showMenu() {
		PlayCanvas.reserveBottom = true;
		PlayCanvas.scaleMode = 3;
		PlayCanvas.updateSize();
	}

	static void paintSplash(Graphics g) {
		// The loading screen is drawn whenever the splash image is absent, so progress still shows
		// if that load failed.
		if (splashImage == null || ProgressListener.progress >= 50) {
			g.setClip(0, 0, PlayCanvas.baseWidth, PlayCanvas.baseHeight);
			g.setColor(0);
			g.fillRect(0, 0, PlayCanvas.baseWidth, PlayCanvas.baseHeight);
			int barHeight = 10;
			int spacing = 10;
			// Example: a baseWidth of 240 gives a bar 192 pixels wide that starts at x 24.
			int barWidth = PlayCanvas.baseWidth * 80 / 100;
			int top = 0;
			if (logoImage != null) {
				int totalH = logoImage.getHeight() + spacing + barHeight;
				top = (PlayCanvas.baseHeight - totalH) / 2;
				PlayCanvas.drawImage(g, logoImage, PlayCanvas.baseWidth / 2, top, 17);
				// Moves top down to the bar's row, spacing pixels below the logo.
				top += totalH - barHeight;
			} else {
				top = (PlayCanvas.baseHeight - barHeight) / 2;
			}
			g.setClip(0, 0, PlayCanvas.baseWidth, PlayCanvas.baseHeight);
			// 0x888888 matches the gradient ends (136). The one-pixel side lines widen the bar by
			// one pixel at each end and skip the corner pixels.
			g.setColor(8947848);
			g.fillRect((PlayCanvas.baseWidth - barWidth) / 2, top, barWidth, barHeight);
			g.drawLine((PlayCanvas.baseWidth - barWidth) / 2 - 1, top + 1, (PlayCanvas.baseWidth - barWidth) / 2 - 1, top + barHeight - 2);
			g.drawLine((PlayCanvas.baseWidth - barWidth) / 2 + barWidth, top + 1, (PlayCanvas.baseWidth - barWidth) / 2 + barWidth, top + barHeight - 2);
			// Two half-width gradients meet in the middle and are lightest at the centre. With an
			// odd barWidth, the last column stays plain grey.
			drawGradient(g, (PlayCanvas.baseWidth - barWidth) / 2, top + 1, barWidth / 2, 136, 136, 136, 238, 238, 238);
			drawGradient(g, (PlayCanvas.baseWidth - barWidth) / 2 + barWidth / 2, top + 1, barWidth / 2, 238, 238, 238, 136, 136, 136);
			// The fill spans the inner width, which is barWidth less 2. At progress 50 with a
			// width of 192 that is 95 pixels, and the clamp stops progress values above 100 from
			// overrunning the bar.
			int fill = ProgressListener.progress * (barWidth - 2) / 100;
			if (fill > barWidth - 2) {
				fill = barWidth - 2;
			}
			g.setColor(13369344);
			g.fillRect((PlayCanvas.baseWidth - barWidth) / 2 + 1, top + 1, fill, barHeight - 2);
			// Short end lines extend the red fill by one pixel at each end and skip the corner
			// pixels, as the bar's side lines do.
			g.drawLine((PlayCanvas.baseWidth - barWidth) / 2 + 1 - 1, top + 1 + 1, (PlayCanvas.baseWidth - barWidth) / 2 + 1 - 1, top + 1 + barHeight - 2 - 2);
			g.drawLine((PlayCanvas.baseWidth - barWidth) / 2 + 1 + fill, top + 1 + 1, (PlayCanvas.baseWidth - barWidth) / 2 + 1 + fill, top + 1 + barHeight - 2 - 2);
			int titleY = PlayCanvas.baseHeight - 24;
			PlayCanvas.drawImage(g, titleImage, PlayCanvas.baseWidth / 2, titleY, 17);
		} else {
			// Fills with whatever colour g currently holds, then centres the splash on both axes
			// (anchor 3).
			g.fillRect(0, 0, PlayCanvas.screenWidth, PlayCanvas.screenHeight);
			PlayCanvas.drawImage(g, splashImage, PlayCanvas.halfWidth, PlayCanvas.halfHeight, 3);
		}
	}

	static void loadImages() {
		try {
			// All three loads share one try, so a failure leaves that image and every image after
			// it null.
			logoImage = Image.createImage("/l.png");
			titleImage = Image.createImage("/l1.png");
			splashImage = Image.createImage("/s.png");
		} catch (Exception e) {
			// images that fail to load stay null
		}
	}

	static void unloadImages() {
		MenuPainter.clearCache();
		logoImage = null;
		titleImage = null;
		splashImage = null;
	}

	static Image createTiledImage(int width, int height, int spriteId, boolean horizontal) {
		// The copy count uses integer division, so leftover pixels at the far end stay unpainted.
		// Example: width 100 with a 30-wide sprite draws 3 copies and leaves 10 columns empty.
		Image img = Image.createImage(width, height);
		Graphics g = img.getGraphics();
		int posX = 0;
		int posY = 0;
		int step = 0;
		int count = 0;
		if (horizontal) {
			step = PlayCanvas.getSpriteWidth(spriteId);
			count = width / step;
		} else {
			step = PlayCanvas.getSpriteHeight(spriteId);
			count = height / step;
		}
		for (int i = 0; i < count; i++) {
			PlayCanvas.drawSprite(g, spriteId, posX, posY, 20);
			if (horizontal) {
				posX += step;
			} else {
				posY += step;
			}
		}
		return img;
	}

}
