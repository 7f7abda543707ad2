public final class FloatingText {
    // x offset and width of the glyphs 0..9 and + in sprite 127
    static final String GLYPHS = "\u0000\u0004\u0004\u0004\u0008\u0004\u000c\u0004\u0010\u0004\u0014\u0004\u0018\u0004\u001c\u0004\u0020\u0004\u0024\u0004\u0028\u0004";
    static int[] xPositions = new int[24];
    static int[] yPositions = new int[24];
    static int[] widths = new int[24];
    static int[] timers = new int[24];
    private static int[] lifetimes = new int[24];
    static int[] types = new int[24];
    static int[] fonts = new int[24];
    static StringBuffer[] texts = new StringBuffer[24];
    private static long activeMask = 0L;
    private static int centerX = 0;
    private static int centerY = 0;

    static void clearAll() {
        for (int i = 0; i < 24; i++) {
            xPositions[i] = -1;
            texts[i] = new StringBuffer(32);
        }
    }

    static int addCentered(int x, int y, int number) {
        return FloatingText.allocate(x, y, -1, null, number, 14, 2, -1, true);
    }

    static int addBuffer(int x, int y, StringBuffer buffer, int lifetime, int type, int font) {
        return FloatingText.allocate(x, y, -1, buffer, -1, lifetime, type, font, true);
    }

    static int addTimed(int x, int y, int stringIndex, int lifetime, int type, boolean noCollision) {
        return FloatingText.allocate(x, y, stringIndex, null, -1, lifetime, type, 0, noCollision);
    }

    private static int allocate(int x, int y, int stringIndex, StringBuffer buffer, int number, int lifetime, int type, int font, boolean noCollision) {
        for (int slot = 0; slot < xPositions.length; slot++) {
            if (xPositions[slot] != -1) continue;
            timers[slot] = 0;
            texts[slot].setLength(0);
            if (number != -1) texts[slot].append(number);
            else if (stringIndex != -1) texts[slot].append(TextRenderer.strings[stringIndex]);
            else texts[slot].append((Object) buffer);
            lifetimes[slot] = lifetime;
            types[slot] = type;
            fonts[slot] = font;
            int length = texts[slot].length();
            if (type == 2) {
                int sum = 0;
                for (int c = length - 1; c >= 0; c--) {
                    int digit;
                    if (texts[slot].charAt(c) == '+') digit = 10;
                    else digit = texts[slot].charAt(c) - 48;
                    sum += GLYPHS
                            .charAt((digit << 1) + 1);
                }
                widths[slot] = sum;
            } else {
                widths[slot] = FontSet.measureBuffer(texts[slot], fonts[slot]);
            }
            int maxX = Math.max(0, x - widths[slot] / 2);
            int minX = Math.min(124 - widths[slot], maxX);
            int maxY = Math.max(0, y);
            if (font != -1) {
                if (!noCollision) maxY = Math.min(104 - 2 * FontSet.getHeight(font), maxY);
                else maxY = Math.min(104 - FontSet.getHeight(font), maxY);
            }
            if (!noCollision) {
                activeMask |= 1L << slot;
                int spacing = 2 * PlayCanvas.getSpriteHeight(127);
                if (font != -1) spacing = 2 * FontSet.getHeight(font);
                int width = widths[slot];
                int stepY = spacing;
                int startX = minX;
                int curY = maxY;
                centerX = startX + width / 2;
                centerY = maxY;
                // move up until the text no longer overlaps another colliding text
                for (int other = 0; other < xPositions.length; other++) {
                    if (xPositions[other] == -1 || (activeMask & 1L << other) == 0L) continue;
                    if (UnitMover.boxesOverlap(startX, curY, width, stepY, xPositions[other] - widths[other] / 2, yPositions[other], widths[other], FontSet.getHeight(fonts[other]))) {
                        curY -= stepY / 2;
                        other = -1;
                    }
                }

                centerX = startX + width / 2;
                centerY = curY;
                xPositions[slot] = centerX;
                maxY = centerY;
                yPositions[slot] = maxY;
            } else {
                xPositions[slot] = minX + widths[slot] / 2;
                yPositions[slot] = maxY;
            }

            return maxY;
        }

        return 0;
    }

    static void updateTexts() {
        for (int i = 0; i < xPositions.length; i++) {
            if (xPositions[i] == -1) continue;
            if (types[i] == 2) {
                int rowHeight = PlayCanvas.getSpriteHeight(127) / 4;
                Redraw.addRect(xPositions[i] - widths[i] / 2, yPositions[i], widths[i] + 1, rowHeight, false);
            } else {
                int type = types[i];
                Redraw.addRect(xPositions[i] - widths[i] / 2, yPositions[i], widths[i] + 1, FontSet.getHeight(fonts[i]), false);
                if (types[i] == 1) {
                    yPositions[i]--;
                }
            }

            timers[i]++;
            lifetimes[i]--;
        }
    }

    static void removeExpired(boolean force) {
        for (int i = 0; i < xPositions.length; i++) {
            if (!force && (xPositions[i] == -1 || lifetimes[i] > 0)) continue;
            xPositions[i] = -1;
            activeMask &= ~(1L << i);
        }
    }
}
