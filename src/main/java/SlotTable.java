public final class SlotTable {

    private static int[] slots = new int[36];
    static int[] queue = new int[256];
    static int queueCount = 0;

    static void queueEntry(int index, int x, int y) {
        int base = index * 18;
        ObjectPool.objectRecords[base + 8] = x;
        ObjectPool.objectRecords[base + 9] = y;
        queue[queueCount++] = index;
    }

    static void setSlot0(int index, int value) { slots[index * 9] = value; }
    static void setSlot1(int index, int value) { slots[index * 9 + 1] = value; }
    static void setSlot2(int index, int value) { slots[index * 9 + 2] = value; }
    static void setSlot6(int index, int value) { slots[index * 9 + 6] = value; }
    static void setSlot7(int index, int value) { slots[index * 9 + 7] = value; }
    static void setSlot8(int index, int value) { slots[index * 9 + 8] = value; }
    static void setSlot4(int index, int value) { slots[index * 9 + 4] = value; }
    static void setSlot5(int index, int value) { slots[index * 9 + 5] = value; }
    static void setSlot3(int index, int value) { slots[index * 9 + 3] = value; }
    static int getSlot0(int index) { return slots[index * 9]; }
    static int getSlot1(int index) { return slots[index * 9 + 1]; }
    static int getSlot2(int index) { return slots[index * 9 + 2]; }
    static int getSlot6(int index) { return slots[index * 9 + 6]; }
    static int getSlot7(int index) { return slots[index * 9 + 7]; }
    static int getSlot8(int index) { return slots[index * 9 + 8]; }
    static int getSlot4(int index) { return slots[index * 9 + 4]; }
    static int getSlot5(int index) { return slots[index * 9 + 5]; }
    static int getSlot3(int index) { return slots[index * 9 + 3]; }

    static void resetQueue() {
        queueCount = 0;
    }
}
