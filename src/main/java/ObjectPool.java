/**
 * Keeps every collision body in two flat int arrays. objectRecords gives each object an 18-int
 * record with kind, data offset, type, flags, animation and layer, while positions holds its
 * geometry in a run that starts at that record's data index. addSegment, addPolygonBody and
 * addCircle append at objectCount and dataCursor, fill both arrays and return the new index, which
 * the getters and setters then take. The accessors branch on body kind because each kind lays out
 * its positions run differently. reset rewinds both cursors before a new set of bodies is added.
 */
public final class ObjectPool {

    /**
     * Used when none of the four priority flags is set; the other PRIORITY_ constants index the
     * same table.
     */
    static final int PRIORITY_BASE = 0;

    private static final int PRIORITY_BOMB = 1;

    private static final int PRIORITY_BULLET = 2;

    private static final int PRIORITY_ITEM = 3;

    private static final int PRIORITY_PARTICLE = 4;

    static final int FIELD_FLAGS = 0;

    static final int FIELD_BODY_KIND = 1;

    static final int FIELD_DATA_INDEX = 2;

    static final int FIELD_VEL_X = 3;

    static final int FIELD_VEL_Y = 4;

    /**
     * Has the same value as FIELD_VEL_Y, but FIELD_VEL_Y indexes objectRecords while this one
     * indexes positions. That slot holds a segment's second x, a polygon's shape id or a circle's
     * half-height.
     */
    private static final int FIELD_DESTINATION = 4;

    static final int FIELD_OBJECT_TYPE = 5;

    static final int FIELD_VARIANT = 6;

    static final int FIELD_RENDER_FLAGS = 7;

    static final int FIELD_ANIM_TABLE_ID = 10;

    /**
     * FIELD_ANIM_FRAME_NUM, FIELD_SPRITE_FRAME_NUM and FIELD_FRAME_NUM all name record slot 12, so
     * writing through one changes what the others read.
     */
    static final int FIELD_ANIM_FRAME_NUM = 12;

    static final int FIELD_SPRITE_FRAME_NUM = 12;

    private static final int FIELD_FRAME_NUM = 12;

    static final int FIELD_RENDER_LAYER = 13;

    static final int FIELD_ANIM_FRAME_TIME = 14;

    private static final int FIELD_ANIM_OTHER = 15;

    /**
     * Equals FLAG_CLIP_LOCKED | FLAG_DIRECTIONAL (2 | 0x20 = 34).
     */
    private static final int FLAG_DEFAULT = 34;

    static final int FLAG_CLIP_LOCKED = 2;

    static final int FLAG_DIRECTIONAL = 0x20;

    /**
     * setLevelBit shifts this left by 1 to 4, which lands exactly on the four FLAG_PRIORITY_ bits:
     * 64 << 1 = 0x80 for bomb, up to 64 << 4 = 0x400 for particle.
     */
    private static final int FLAG_CHAIN_LV = 64;

    private static final int FLAG_PRIORITY_BOMB = 0x80;

    private static final int FLAG_PRIORITY_BULLET = 0x100;

    private static final int FLAG_PRIORITY_ITEM = 0x200;

    private static final int FLAG_PRIORITY_PARTICLE = 0x400;

    static final int FIELD_POS_X = 0;

    static final int FIELD_POS_Y = 1;

    static final int FIELD_DIR_X = 2;

    static final int FIELD_DIR_Y = 3;

    private static final int FIELD_OTHER = 5;

    static final int FIELD_TIMER = 1;

    /**
     * Number of ints per record; record i starts at i * 18, so objectRecords holds 256 records.
     */
    static final int GROUP_WIDTH = 18;

    private static final int BALL_SLOTS_LENGTH = 40;

    private static final int OBJECT_DATA_RECORD_COUNT = 6;

    static final int TYPE_SEGMENT = 0;

    static final int TYPE_POLYGON = 1;

    static final int TYPE_CIRCLE = 2;

    /**
     * Every entry starts with the same value, so priorityOf returns that value for any flag mix
     * unless the table is changed.
     */
    private static int[] priorityTable = {13107, 13107, 13107, 13107, 13107};

    /**
     * Segments and polygons take 6 ints here, so 1024 ints run out before objectRecords does;
     * callers must keep dataCursor plus the run length within 1024.
     */
    static int[] positions = new int[1024];

    /**
     * Next free index in positions; each add method records it as the object's FIELD_DATA_INDEX
     * before advancing it.
     */
    private static int dataCursor;

    static int[] objectRecords = new int[256 * GROUP_WIDTH];

    static int objectCount;

    /**
     * Four slots of 10 ints each, at index * 10; this class touches only offset FIELD_TIMER, which
     * holds the active bit.
     */
    static int[] ballSlots = new int[BALL_SLOTS_LENGTH];

    /**
     * Scratch output of computeVertices that each polygon call overwrites, so read it before
     * computing another object.
     */
    static int[] transformOut = new int[6];

    static int leftLimit = 25 * 65536;

    static int topLimit;

    static int rightLimit;

    static int bottomLimit = 25 * 65536;

    /**
     * Tests the flags in the order item, bullet, bomb, particle and returns the entry for the
     * first match. An object carrying both 0x200 and 0x80 therefore gets the item entry.
     */
    static int priorityOf(int index) {
        int record = index * GROUP_WIDTH;

        if ((ObjectPool.objectRecords[record]
                & FLAG_PRIORITY_ITEM) != 0) {
            return ObjectPool.priorityTable[PRIORITY_ITEM];
        } else if ((ObjectPool.objectRecords[record]
                & FLAG_PRIORITY_BULLET) != 0) {
            return ObjectPool.priorityTable[PRIORITY_BULLET];
        } else if ((ObjectPool.objectRecords[record]
                & FLAG_PRIORITY_BOMB) != 0) {
            return ObjectPool.priorityTable[PRIORITY_BOMB];
        } else if ((ObjectPool.objectRecords[record]
                & FLAG_PRIORITY_PARTICLE) != 0) {
            return ObjectPool.priorityTable[PRIORITY_PARTICLE];
        } else {
            return ObjectPool.priorityTable[PRIORITY_BASE];
        }
    }

    /**
     * Accepts only bits 1 to 4, since priorityTable.length is 5; other values leave the flags
     * unchanged. For example, bit 2 ORs in 0x100, which priorityOf reads as bullet. Flags are only
     * added here; removeFlags clears them.
     */
    static void setLevelBit(int index, int bit) {
        if (bit > 0 && bit < priorityTable.length) {
            objectRecords[index * GROUP_WIDTH]
                    |= FLAG_CHAIN_LV << bit;
        }
    }

    /**
     * Rewinds objectCount and dataCursor, so the next add writes index 0 over the old contents.
     * Zeroing ballSlots clears every active bit; the UnitMover counter and result array are zeroed
     * too.
     */
    static void reset() {
        ObjectPool.objectCount = 0;
        ObjectPool.dataCursor = 0;

        for (int i = 0; i < ObjectPool.ballSlots.length; i++) {
            ObjectPool.ballSlots[i] = 0;
        }

        UnitMover.unitCount = 0;

        for (int i = 0; i < UnitMover.moveResult.length; i++) {
            UnitMover.moveResult[i] = 0;
        }
    }

    /**
     * The positions run is x1, y1, unit normal x and y, x2, y2. The normal comes from (x1 - x2, y1
     * - y2), passed to setSwapped when flipNormal is true and to setPerpendicular otherwise.
     */
    static int addSegment(int x1, int y1, int x2, int y2, boolean flipNormal) {
        int record = objectCount * GROUP_WIDTH;
        int data;
        objectCount++;

        objectRecords[record + FIELD_BODY_KIND] = TYPE_SEGMENT;
        objectRecords[record
                + FIELD_DATA_INDEX] = ObjectPool.dataCursor;
        objectRecords[record + FIELD_OBJECT_TYPE] = 0;
        objectRecords[record + FIELD_VARIANT] = 0;
        objectRecords[record + FIELD_RENDER_FLAGS] = 0;
        objectRecords[record
                + FIELD_FLAGS] = FLAG_DEFAULT;
        objectRecords[record + FIELD_ANIM_TABLE_ID] = -1;
        objectRecords[record
                + FIELD_FRAME_NUM] = -1;
        objectRecords[record + FIELD_RENDER_LAYER] = 0;

        data = ObjectPool.dataCursor;

        ObjectPool.positions[data
                + ObjectPool.FIELD_POS_X] = x1;

        ObjectPool.positions[data
                + ObjectPool.FIELD_POS_Y] = y1;

        ObjectPool.positions[data
                + FIELD_DESTINATION] = x2;

        ObjectPool.positions[data
                + FIELD_OTHER] = y2;
        if (flipNormal) {
            VectorMath.setSwapped(x1 - x2, y1 - y2);
        } else {
            VectorMath.setPerpendicular(x1 - x2, y1 - y2);
        }

        // VectorMath hands back its results through the shared vectorX and vectorY, so normalize
        // must follow the set call and both values must be copied before any other VectorMath
        // call.
        VectorMath.normalize(VectorMath.vectorX, VectorMath.vectorY);
        ObjectPool.positions[data
                + ObjectPool.FIELD_DIR_X] = VectorMath.vectorX;
        ObjectPool.positions[data
                + ObjectPool.FIELD_DIR_Y] = VectorMath.vectorY;

        // snap axis-aligned directions to a unit length
        if (ObjectPool.positions[data
                + ObjectPool.FIELD_DIR_X] == 0) {
            if (ObjectPool.positions[data
                    + ObjectPool.FIELD_DIR_Y] > 0) {
                ObjectPool.positions[data
                        + ObjectPool.FIELD_DIR_Y] = FixedMath.FIXED_ONE;
            } else {
                ObjectPool.positions[data
                        + ObjectPool.FIELD_DIR_Y] = -FixedMath.FIXED_ONE;
            }
        }

        // Runs after the first snap, so a (0, 0) result from normalize ends as (0, -FIXED_ONE).
        // The first test forces dirY to -FIXED_ONE because 0 is not positive, and this test then
        // finds dirY nonzero.
        if (ObjectPool.positions[data
                + ObjectPool.FIELD_DIR_Y] == 0) {
            if (ObjectPool.positions[data
                    + ObjectPool.FIELD_DIR_X] > 0) {
                ObjectPool.positions[data
                        + ObjectPool.FIELD_DIR_X] = FixedMath.FIXED_ONE;
            } else {
                ObjectPool.positions[data
                        + ObjectPool.FIELD_DIR_X] = -FixedMath.FIXED_ONE;
            }
        }
        ObjectPool.dataCursor += OBJECT_DATA_RECORD_COUNT;
        return objectCount - 1;
    }

    /**
     * Overwrites all four limits, setting leftLimit to 0 rather than its initial 25 * 65536.
     */
    static void resetLimits() {
        ObjectPool.leftLimit = 0;
        ObjectPool.topLimit = 1753088;
        ObjectPool.rightLimit = 0;
        ObjectPool.bottomLimit = 31 * 65536;
    }

    /**
     * The positions run holds x, y, two zeroed slots that getDx and getDy read, the shape id in
     * slot 4 (used by computeVertices) and a zero in slot 5.
     */
    static int addPolygonBody(int shape, int x, int y, int type, int variant, int layer) {
        int record = objectCount * GROUP_WIDTH;
        int data;
        objectCount++;

        objectRecords[record + FIELD_BODY_KIND] = TYPE_POLYGON;
        objectRecords[record
                + FIELD_DATA_INDEX] = ObjectPool.dataCursor;
        objectRecords[record + FIELD_OBJECT_TYPE] = type;
        objectRecords[record + FIELD_VARIANT] = variant;
        objectRecords[record + FIELD_RENDER_FLAGS] = 0;
        objectRecords[record
                + FIELD_FLAGS] = FLAG_DEFAULT;
        objectRecords[record + FIELD_ANIM_TABLE_ID] = -1;
        objectRecords[record
                + FIELD_FRAME_NUM] = -1;
        objectRecords[record
                + FIELD_RENDER_LAYER] = layer;
        objectRecords[record
                + FIELD_ANIM_FRAME_TIME] = 0;
        objectRecords[record
                + FIELD_ANIM_OTHER] = 0;

        data = ObjectPool.dataCursor;

        ObjectPool.positions[data
                + FIELD_DESTINATION] = shape;

        ObjectPool.positions[data + ObjectPool.FIELD_POS_X] = x;
        ObjectPool.positions[data + ObjectPool.FIELD_POS_Y] = y;
        ObjectPool.positions[data + ObjectPool.FIELD_DIR_X] = 0;
        ObjectPool.positions[data + ObjectPool.FIELD_DIR_Y] = 0;
        ObjectPool.positions[data + ObjectPool.FIELD_OTHER] = 0;

        ObjectPool.dataCursor += OBJECT_DATA_RECORD_COUNT;

        return objectCount - 1;
    }

    /**
     * The positions run is x, y, radius, halfWidth, halfHeight, so dataCursor advances by 5, not
     * 6. The flags are FLAG_CLIP_LOCKED plus the caller's flags, so FLAG_DIRECTIONAL is set only
     * if it is passed in.
     */
    static int addCircle(int x, int y, int radius, int halfWidth, int halfHeight, int type, int variant, int animId, int flags, int layer) {
        int record = objectCount * GROUP_WIDTH;
        int data;
        objectCount++;

        objectRecords[record + FIELD_BODY_KIND] = TYPE_CIRCLE;
        objectRecords[record
                + FIELD_DATA_INDEX] = ObjectPool.dataCursor;
        objectRecords[record + FIELD_OBJECT_TYPE] = type;
        objectRecords[record + FIELD_VARIANT] = variant;
        objectRecords[record + FIELD_RENDER_FLAGS] = 0;
        objectRecords[record
                + FIELD_FLAGS] = FLAG_CLIP_LOCKED
                | flags;
        objectRecords[record + FIELD_ANIM_TABLE_ID] = animId;
        objectRecords[record + FIELD_FRAME_NUM] = animId;
        objectRecords[record
                + FIELD_RENDER_LAYER] = layer;
        objectRecords[record
                + FIELD_ANIM_FRAME_TIME] = 0;
        objectRecords[record
                + FIELD_ANIM_OTHER] = 0;

        data = ObjectPool.dataCursor;

        ObjectPool.positions[data + ObjectPool.FIELD_POS_X] = x;
        ObjectPool.positions[data + ObjectPool.FIELD_POS_Y] = y;
        ObjectPool.positions[data + ObjectPool.FIELD_DIR_X] = radius;
        ObjectPool.positions[data + ObjectPool.FIELD_DIR_Y] = halfWidth;
        ObjectPool.positions[data + FIELD_DESTINATION] = halfHeight;

        ObjectPool.dataCursor += 5;
        return objectCount - 1;
    }

    /**
     * Reads slot 0 for each of the three kinds (x1 for a segment); an unknown kind gives 0.
     */
    static int getX(int index) {
        int ret = 0;
        int data;
        int record = index * GROUP_WIDTH;

        int kind = objectRecords[record + FIELD_BODY_KIND];

        if (kind == TYPE_POLYGON) {
            data = objectRecords[record + FIELD_DATA_INDEX];
            ret = positions[data + FIELD_POS_X];
        } else if (kind == TYPE_SEGMENT) {
            data = objectRecords[record + FIELD_DATA_INDEX];
            ret = positions[data + FIELD_POS_X];
        } else if (kind == TYPE_CIRCLE) {
            data = objectRecords[record + FIELD_DATA_INDEX];
            ret = positions[data + FIELD_POS_X];
        }

        return ret;
    }

    /**
     * Returns slot 2 for a polygon, which is zero when added, and slot 3, the half-width, for a
     * circle. A segment or an unknown kind gives 0.
     */
    static int getDx(int index) {
        int ret = 0;
        int data;
        int record = index * GROUP_WIDTH;

        int kind = objectRecords[record
                + FIELD_BODY_KIND];

        if (kind == TYPE_POLYGON) {
            data = objectRecords[record
                    + FIELD_DATA_INDEX];
            ret = positions[data + ObjectPool.FIELD_DIR_X];
        } else if (kind == TYPE_CIRCLE) {
            data = objectRecords[record
                    + FIELD_DATA_INDEX];
            ret = positions[data + ObjectPool.FIELD_DIR_Y];
        }

        return ret;
    }

    static int getY(int index) {
        int ret = 0;
        int data;
        int record = index * GROUP_WIDTH;

        int kind = objectRecords[record + FIELD_BODY_KIND];

        if (kind == TYPE_POLYGON) {
            data = objectRecords[record + FIELD_DATA_INDEX];
            ret = positions[data + ObjectPool.FIELD_POS_Y];
        } else if (kind == TYPE_SEGMENT) {
            data = objectRecords[record + FIELD_DATA_INDEX];
            ret = positions[data + ObjectPool.FIELD_POS_Y];
        } else if (kind == TYPE_CIRCLE) {
            data = objectRecords[record + FIELD_DATA_INDEX];
            ret = positions[data + ObjectPool.FIELD_POS_Y];
        }

        return ret;
    }

    /**
     * Works like getDx one slot further on: slot 3 for a polygon, slot 4 (the half-height) for a
     * circle, and 0 for a segment.
     */
    static int getDy(int index) {
        int ret = 0;
        int data;
        int record = index * GROUP_WIDTH;

        int kind = objectRecords[record + FIELD_BODY_KIND];

        if (kind == TYPE_POLYGON) {
            data = objectRecords[record + FIELD_DATA_INDEX];
            ret = positions[data + ObjectPool.FIELD_DIR_Y];
        } else if (kind == TYPE_CIRCLE) {
            data = objectRecords[record
                    + FIELD_DATA_INDEX];
            ret = positions[data + FIELD_DESTINATION];
        }

        return ret;
    }

    /**
     * Stores the change in FIELD_VEL_X. A segment is moved, not stretched: both endpoint x values
     * shift by the same amount, so its normal stays valid. For example, with x1 = 100 and x2 =
     * 300, setX(i, 150) gives a change of 50, so x1 = 150, x2 = 350 and the velocity is 50.
     */
    static void setX(int index, int x) {
        int data;
        int record = index * GROUP_WIDTH;

        int kind = objectRecords[record + FIELD_BODY_KIND];
        if (kind == TYPE_POLYGON) {

            data = objectRecords[record + FIELD_DATA_INDEX];
            objectRecords[record + FIELD_VEL_X]
                    = x - positions[data + ObjectPool.FIELD_POS_X];
            positions[data + ObjectPool.FIELD_POS_X] = x;
        } else if (kind == TYPE_SEGMENT) {
            data = objectRecords[record + FIELD_DATA_INDEX];

            int diff = x - positions[data + ObjectPool.FIELD_POS_X];
            objectRecords[record + FIELD_VEL_X] = diff;
            positions[data + ObjectPool.FIELD_POS_X] += diff;
            positions[data + FIELD_DESTINATION] += diff;
        } else if (kind == TYPE_CIRCLE) {
            data = objectRecords[record + FIELD_DATA_INDEX];
            objectRecords[record + FIELD_VEL_X]
                    = x - positions[data + ObjectPool.FIELD_POS_X];
            positions[data + ObjectPool.FIELD_POS_X] = x;
        }
    }

    /**
     * Mirrors setX on the y axis. A segment's second y is slot 5 (FIELD_OTHER), so that slot moves
     * together with slot 1.
     */
    static void setY(int index, int y) {
        int data;
        int record = index * GROUP_WIDTH;

        int kind = objectRecords[record + FIELD_BODY_KIND];
        if (kind == TYPE_POLYGON) {

            data = objectRecords[record + FIELD_DATA_INDEX];
            objectRecords[record + FIELD_VEL_Y]
                    = y - positions[data + ObjectPool.FIELD_POS_Y];
            positions[data + ObjectPool.FIELD_POS_Y] = y;
        } else if (kind == TYPE_SEGMENT) {
            data = objectRecords[record + FIELD_DATA_INDEX];

            int diff = y - positions[data + ObjectPool.FIELD_POS_Y];
            objectRecords[record + FIELD_VEL_Y] = diff;
            positions[data + ObjectPool.FIELD_POS_Y] += diff;
            positions[data + FIELD_OTHER] += diff;
        } else if (kind == TYPE_CIRCLE) {
            data = objectRecords[record + FIELD_DATA_INDEX];
            objectRecords[record + FIELD_VEL_Y]
                    = y - positions[data + ObjectPool.FIELD_POS_Y];
            positions[data + ObjectPool.FIELD_POS_Y] = y;
        }
    }

    /**
     * Gives raw access to slot field (0 to 17) of the record, with no kind or bounds check; a
     * field past 17 reaches into the next object's record.
     */
    static int getField(int index, int field) {
        return objectRecords[index * GROUP_WIDTH + field];
    }

    static void setField(int index, int field, int value) {
        objectRecords[index * GROUP_WIDTH + field] = value;
    }

    static final void addFlags(int index, int flags) {
        objectRecords[index * GROUP_WIDTH + FIELD_FLAGS] |= flags;
    }

    static void removeFlags(int index, int flags) {
        objectRecords[index * GROUP_WIDTH + FIELD_FLAGS] &= ~flags;
    }

    static final boolean hasFlags(int object, int flag) {
        return (objectRecords[object * GROUP_WIDTH + FIELD_FLAGS]
                & flag) != 0;
    }

    /**
     * The active bit lives in ballSlots, not objectRecords: it is bit FLAG_CLIP_LOCKED of int
     * object * 10 + 1. With 40 ints, object must be 0 to 3.
     */
    static final void setActive(int object) {
        ObjectPool.ballSlots[object * 10
                + FIELD_TIMER] |= FLAG_CLIP_LOCKED;
    }

    static void clearActive(int index) {
        ObjectPool.ballSlots[index * 10
                + FIELD_TIMER] &= ~FLAG_CLIP_LOCKED;
    }

    static final boolean isActive(int index) {
        return (ObjectPool.ballSlots[index * 10
                + FIELD_TIMER] & FLAG_CLIP_LOCKED) != 0;
    }

    /**
     * For a polygon, [0] and [2] are x and y plus the shape's minimum offsets, and [1] is x plus
     * the value at the shape's base offset. [3] is y plus the maximum y offset, and [4] and [5]
     * are the width and height. Other kinds leave transformOut as it was.
     */
    static void computeVertices(int index) {
        int data = 0;
        int record = index * GROUP_WIDTH;

        int kind = objectRecords[record + FIELD_BODY_KIND];
        if (kind == TYPE_POLYGON) {
            data = objectRecords[record + FIELD_DATA_INDEX];

            int shape = positions[data + FIELD_DESTINATION];
            int x = positions[data + ObjectPool.FIELD_POS_X];
            int y = positions[data + ObjectPool.FIELD_POS_Y];

            int shapeOffset = PolygonData.objectOffsets[shape];

            transformOut[0]
                    = x + PolygonData.data[shapeOffset + PolygonData.OFFSET_MIN_X];
            transformOut[2]
                    = y + PolygonData.data[shapeOffset + PolygonData.OFFSET_MIN_Y];

            transformOut[1]
                    = x + PolygonData.data[shapeOffset];
            transformOut[3]
                    = y + PolygonData.data[shapeOffset + PolygonData.OFFSET_MAX_Y];

            transformOut[4] = PolygonData.getWidth(shape);
            transformOut[5] = PolygonData.getHeight(shape);

        }
    }
}
