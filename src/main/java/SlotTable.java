/**
 * Keeps nine ints per entry in a flat array of four entries, read and written through
 * index-times-nine accessors, plus a queue of object indexes.
 */
public final class SlotTable {

    /**
     * Word order per entry: kind, period, direction, yScale, centerX, centerY, angle, sin, cos;
     * valid indexes are 0 to 3.
     */
    private static int[] slots = new int[36];
    static int[] queue = new int[256];
    static int queueCount = 0;

    /**
     * Stores x and y in words 8 and 9 of the object's ObjectPool record and appends the index;
     * there is no bounds check, so a 257th entry before resetQueue throws.
     */
    static void queueEntry(int index, int x, int y) {
        int base = index * ObjectPool.GROUP_WIDTH;
        ObjectPool.objectRecords[base + 8] = x;
        ObjectPool.objectRecords[base + 9] = y;
        queue[queueCount++] = index;
    }

    static void setKind(int index, int value) { slots[index * 9] = value; }
    static void setPeriod(int index, int value) { slots[index * 9 + 1] = value; }
    static void setDirection(int index, int value) { slots[index * 9 + 2] = value; }
    static void setAngle(int index, int value) { slots[index * 9 + 6] = value; }
    static void setSin(int index, int value) { slots[index * 9 + 7] = value; }
    static void setCos(int index, int value) { slots[index * 9 + 8] = value; }
    static void setCenterX(int index, int value) { slots[index * 9 + 4] = value; }
    static void setCenterY(int index, int value) { slots[index * 9 + 5] = value; }
    static void setYScale(int index, int value) { slots[index * 9 + 3] = value; }
    static int getKind(int index) { return slots[index * 9]; }
    static int getPeriod(int index) { return slots[index * 9 + 1]; }
    static int getDirection(int index) { return slots[index * 9 + 2]; }
    static int getAngle(int index) { return slots[index * 9 + 6]; }
    static int getSin(int index) { return slots[index * 9 + 7]; }
    static int getCos(int index) { return slots[index * 9 + 8]; }
    static int getCenterX(int index) { return slots[index * 9 + 4]; }
    static int getCenterY(int index) { return slots[index * 9 + 5]; }
    static int getYScale(int index) { return slots[index * 9 + 3]; }

    /**
     * Only the count is cleared; old indexes stay in the array until overwritten.
     */
    static void resetQueue() {
        queueCount = 0;
    }
}
