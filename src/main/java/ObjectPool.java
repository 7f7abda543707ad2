public final class ObjectPool {

    static final int PRIORITY_BASE = 0;

    private static final int PRIORITY_BOMB = 1;

    private static final int PRIORITY_BULLET = 2;

    private static final int PRIORITY_ITEM = 3;

    private static final int PRIORITY_PARTICLE = 4;

    static final int FIELD_FLAGS = 0;

    static final int FIELD_TYPE = 1;

    static final int FIELD_DATA_INDEX = 2;

    static final int FIELD_VEL_X = 3;

    static final int FIELD_VEL_Y = 4;

    private static final int FIELD_DESTINATION = 4;

    static final int FIELD_RENDER_W = 5;

    static final int FIELD_RENDER_H = 6;

    static final int FIELD_RENDER_FLAGS = 7;

    static final int FIELD_ANIM_TABLE_ID = 10;

    static final int FIELD_ANIM_FRAME_NUM = 12;

    static final int FIELD_SPRITE_FRAME_NUM = 12;

    private static final int FIELD_FRAME_NUM = 12;

    static final int FIELD_RENDER_LAYER = 13;

    static final int FIELD_ANIM_FRAME_TIME = 14;

    private static final int FIELD_ANIM_OTHER = 15;

    private static final int FLAG_DEFAULT = 34;

    static final int FLAG_CLIP_LOCKED = 2;

    static final int FLAG_DIRECTIONAL = 0x20;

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

    static final int GROUP_WIDTH = 18;

    private static final int MAX_OBJECT_FLAGS = 40;

    private static final int OBJECT_DATA_RECORD_COUNT = 6;

    static final int TYPE_SPRITE = 0;

    static final int TYPE_SHAPE = 1;

    static final int TYPE_PACKED_OBJECT = 2;

    private static int[] priorityTable = {13107, 13107, 13107, 13107, 13107};

    static int[] positions = new int[1024];

    private static int dataCursor;

    static int[] objectRecords = new int[256 * 18];

    static int objectCount;

    static int[] objectFlags = new int[MAX_OBJECT_FLAGS];

    static int[] transformOut = new int[6];

    static int leftLimit = 25 * 65536;

    static int topLimit;

    static int rightLimit;

    static int bottomLimit = 25 * 65536;

    static int priorityOf(int mode) {
        int this_offset = mode * 18;

        if ((ObjectPool.objectRecords[this_offset]
                & FLAG_PRIORITY_ITEM) != 0) {
            return ObjectPool.priorityTable[PRIORITY_ITEM];
        } else if ((ObjectPool.objectRecords[this_offset]
                & FLAG_PRIORITY_BULLET) != 0) {
            return ObjectPool.priorityTable[PRIORITY_BULLET];
        } else if ((ObjectPool.objectRecords[this_offset]
                & FLAG_PRIORITY_BOMB) != 0) {
            return ObjectPool.priorityTable[PRIORITY_BOMB];
        } else if ((ObjectPool.objectRecords[this_offset]
                & FLAG_PRIORITY_PARTICLE) != 0) {
            return ObjectPool.priorityTable[PRIORITY_PARTICLE];
        } else {
            return ObjectPool.priorityTable[PRIORITY_BASE];
        }
    }

    static void setLevelBit(int index, int bit) {
        if (bit > 0 && bit < priorityTable.length) {
            objectRecords[index * 18]
                    |= FLAG_CHAIN_LV << bit;
        }
    }

    static void reset() {
        ObjectPool.objectCount = 0;
        ObjectPool.dataCursor = 0;

        for (int i = 0; i < ObjectPool.objectFlags.length; i++) {
            ObjectPool.objectFlags[i] = 0;
        }

        UnitMover.unitCount = 0;

        for (int i = 0; i < UnitMover.moveResult.length; i++) {
            UnitMover.moveResult[i] = 0;
        }
    }

    static int addMover(int velY, int curY, int destY, int destX, boolean retreat) {
        int this_object_record_index = objectCount * GROUP_WIDTH;
        int this_object_data_idx;
        objectCount++;

        objectRecords[this_object_record_index + FIELD_TYPE] = TYPE_SPRITE;
        objectRecords[this_object_record_index
                + FIELD_DATA_INDEX] = ObjectPool.dataCursor;
        objectRecords[this_object_record_index + FIELD_RENDER_W] = 0;
        objectRecords[this_object_record_index + FIELD_RENDER_H] = 0;
        objectRecords[this_object_record_index + FIELD_RENDER_FLAGS] = 0;
        objectRecords[this_object_record_index
                + FIELD_FLAGS] = FLAG_DEFAULT;
        objectRecords[this_object_record_index + FIELD_ANIM_TABLE_ID] = -1;
        objectRecords[this_object_record_index
                + FIELD_FRAME_NUM] = -1;
        objectRecords[this_object_record_index + FIELD_RENDER_LAYER] = 0;

        this_object_data_idx = ObjectPool.dataCursor;

        ObjectPool.positions[this_object_data_idx
                + ObjectPool.FIELD_POS_X] = velY;

        ObjectPool.positions[this_object_data_idx
                + ObjectPool.FIELD_POS_Y] = curY;

        ObjectPool.positions[this_object_data_idx
                + FIELD_DESTINATION] = destY;

        ObjectPool.positions[this_object_data_idx
                + FIELD_OTHER] = destX;
        if (retreat) {
            VectorMath.setSwapped(velY - destY, curY - destX);
        } else {
            VectorMath.setPerpendicular(velY - destY, curY - destX);
        }

        VectorMath.normalize(VectorMath.vectorX, VectorMath.vectorY);
        ObjectPool.positions[this_object_data_idx
                + ObjectPool.FIELD_DIR_X] = VectorMath.vectorX;
        ObjectPool.positions[this_object_data_idx
                + ObjectPool.FIELD_DIR_Y] = VectorMath.vectorY;

        // snap axis-aligned directions to a unit length
        if (ObjectPool.positions[this_object_data_idx
                + ObjectPool.FIELD_DIR_X] == 0) {
            if (ObjectPool.positions[this_object_data_idx
                    + ObjectPool.FIELD_DIR_Y] > 0) {
                ObjectPool.positions[this_object_data_idx
                        + ObjectPool.FIELD_DIR_Y] = FixedMath.FIXED_ONE;
            } else {
                ObjectPool.positions[this_object_data_idx
                        + ObjectPool.FIELD_DIR_Y] = -FixedMath.FIXED_ONE;
            }
        }

        if (ObjectPool.positions[this_object_data_idx
                + ObjectPool.FIELD_DIR_Y] == 0) {
            if (ObjectPool.positions[this_object_data_idx
                    + ObjectPool.FIELD_DIR_X] > 0) {
                ObjectPool.positions[this_object_data_idx
                        + ObjectPool.FIELD_DIR_X] = FixedMath.FIXED_ONE;
            } else {
                ObjectPool.positions[this_object_data_idx
                        + ObjectPool.FIELD_DIR_X] = -FixedMath.FIXED_ONE;
            }
        }
        ObjectPool.dataCursor += OBJECT_DATA_RECORD_COUNT;
        return objectCount - 1;
    }

    static void resetLimits() {
        ObjectPool.leftLimit = 0;
        ObjectPool.topLimit = 1753088;
        ObjectPool.rightLimit = 0;
        ObjectPool.bottomLimit = 31 * 65536;
    }

    static int addSprite(int animWidth, int curY, int curX, int x, int y, int animHeight) {
        int this_object_record_index = objectCount * GROUP_WIDTH;
        int this_object_data_idx;
        objectCount++;

        objectRecords[this_object_record_index + FIELD_TYPE] = TYPE_SHAPE;
        objectRecords[this_object_record_index
                + FIELD_DATA_INDEX] = ObjectPool.dataCursor;
        objectRecords[this_object_record_index + FIELD_RENDER_W] = x;
        objectRecords[this_object_record_index + FIELD_RENDER_H] = y;
        objectRecords[this_object_record_index + FIELD_RENDER_FLAGS] = 0;
        objectRecords[this_object_record_index
                + FIELD_FLAGS] = FLAG_DEFAULT;
        objectRecords[this_object_record_index + FIELD_ANIM_TABLE_ID] = -1;
        objectRecords[this_object_record_index
                + FIELD_FRAME_NUM] = -1;
        objectRecords[this_object_record_index
                + FIELD_RENDER_LAYER] = animHeight;
        objectRecords[this_object_record_index
                + FIELD_ANIM_FRAME_TIME] = 0;
        objectRecords[this_object_record_index
                + FIELD_ANIM_OTHER] = 0;

        this_object_data_idx = ObjectPool.dataCursor;

        ObjectPool.positions[this_object_data_idx
                + FIELD_DESTINATION] = animWidth;

        ObjectPool.positions[this_object_data_idx + ObjectPool.FIELD_POS_X] = curY;
        ObjectPool.positions[this_object_data_idx + ObjectPool.FIELD_POS_Y] = curX;
        ObjectPool.positions[this_object_data_idx + ObjectPool.FIELD_DIR_X] = 0;
        ObjectPool.positions[this_object_data_idx + ObjectPool.FIELD_DIR_Y] = 0;
        ObjectPool.positions[this_object_data_idx + ObjectPool.FIELD_OTHER] = 0;

        ObjectPool.dataCursor += OBJECT_DATA_RECORD_COUNT;

        return objectCount - 1;
    }

    static int addShape(int velY, int curY, int curX, int val4, int val5, int x, int y, int outlineColor, int strokeWidth, int boxAlpha) {
        int this_object_record_index = objectCount * GROUP_WIDTH;
        int this_object_data_idx;
        objectCount++;

        objectRecords[this_object_record_index + FIELD_TYPE] = TYPE_PACKED_OBJECT;
        objectRecords[this_object_record_index
                + FIELD_DATA_INDEX] = ObjectPool.dataCursor;
        objectRecords[this_object_record_index + FIELD_RENDER_W] = x;
        objectRecords[this_object_record_index + FIELD_RENDER_H] = y;
        objectRecords[this_object_record_index + FIELD_RENDER_FLAGS] = 0;
        objectRecords[this_object_record_index
                + FIELD_FLAGS] = FLAG_CLIP_LOCKED
                | strokeWidth;
        objectRecords[this_object_record_index + FIELD_ANIM_TABLE_ID] = outlineColor;
        objectRecords[this_object_record_index + FIELD_FRAME_NUM] = outlineColor;
        objectRecords[this_object_record_index
                + FIELD_RENDER_LAYER] = boxAlpha;
        objectRecords[this_object_record_index
                + FIELD_ANIM_FRAME_TIME] = 0;
        objectRecords[this_object_record_index
                + FIELD_ANIM_OTHER] = 0;

        this_object_data_idx = ObjectPool.dataCursor;

        ObjectPool.positions[this_object_data_idx + ObjectPool.FIELD_POS_X] = velY;
        ObjectPool.positions[this_object_data_idx + ObjectPool.FIELD_POS_Y] = curY;
        ObjectPool.positions[this_object_data_idx + ObjectPool.FIELD_DIR_X] = curX;
        ObjectPool.positions[this_object_data_idx + ObjectPool.FIELD_DIR_Y] = val4;
        ObjectPool.positions[this_object_data_idx + FIELD_DESTINATION] = val5;

        ObjectPool.dataCursor += 5;
        return objectCount - 1;
    }

    static int getX(int index) {
        int ret = 0;
        int this_object_data_idx;
        int this_object_record_index = index * 18;

        int object_type = objectRecords[this_object_record_index + FIELD_TYPE];

        if (object_type == TYPE_SHAPE) {
            this_object_data_idx = objectRecords[this_object_record_index + FIELD_DATA_INDEX];
            ret = positions[this_object_data_idx + FIELD_POS_X];
        } else if (object_type == TYPE_SPRITE) {
            this_object_data_idx = objectRecords[this_object_record_index + FIELD_DATA_INDEX];
            ret = positions[this_object_data_idx + FIELD_POS_X];
        } else if (object_type == TYPE_PACKED_OBJECT) {
            this_object_data_idx = objectRecords[this_object_record_index + FIELD_DATA_INDEX];
            ret = positions[this_object_data_idx + FIELD_POS_X];
        }

        return ret;
    }

    static int getDx(int index) {
        int ret = 0;
        int this_object_data_idx;
        int this_object_record_index = index * GROUP_WIDTH;

        int object_type = objectRecords[this_object_record_index
                + FIELD_TYPE];

        if (object_type == TYPE_SHAPE) {
            this_object_data_idx = objectRecords[this_object_record_index
                    + FIELD_DATA_INDEX];
            ret = positions[this_object_data_idx + ObjectPool.FIELD_DIR_X];
        } else if (object_type == TYPE_PACKED_OBJECT) {
            this_object_data_idx = objectRecords[this_object_record_index
                    + FIELD_DATA_INDEX];
            ret = positions[this_object_data_idx + ObjectPool.FIELD_DIR_Y];
        }

        return ret;
    }

    static int getY(int index) {
        int ret = 0;
        int this_object_data_idx;
        int this_object_record_index = index * 18;

        int object_type = objectRecords[this_object_record_index + FIELD_TYPE];

        if (object_type == TYPE_SHAPE) {
            this_object_data_idx = objectRecords[this_object_record_index + FIELD_DATA_INDEX];
            ret = positions[this_object_data_idx + ObjectPool.FIELD_POS_Y];
        } else if (object_type == TYPE_SPRITE) {
            this_object_data_idx = objectRecords[this_object_record_index + FIELD_DATA_INDEX];
            ret = positions[this_object_data_idx + ObjectPool.FIELD_POS_Y];
        } else if (object_type == TYPE_PACKED_OBJECT) {
            this_object_data_idx = objectRecords[this_object_record_index + FIELD_DATA_INDEX];
            ret = positions[this_object_data_idx + ObjectPool.FIELD_POS_Y];
        }

        return ret;
    }

    static int getDy(int index) {
        int ret = 0;
        int this_object_data_idx;
        int this_object_record_index = index * 18;

        int object_type = objectRecords[this_object_record_index + FIELD_TYPE];

        if (object_type == TYPE_SHAPE) {
            this_object_data_idx = objectRecords[this_object_record_index + FIELD_DATA_INDEX];
            ret = positions[this_object_data_idx + ObjectPool.FIELD_DIR_Y];
        } else if (object_type == TYPE_PACKED_OBJECT) {
            this_object_data_idx = objectRecords[this_object_record_index
                    + FIELD_DATA_INDEX];
            ret = positions[this_object_data_idx + FIELD_DESTINATION];
        }

        return ret;
    }

    static void setX(int index, int x) {
        int this_object_data_idx;
        int this_object_record_index = index * GROUP_WIDTH;

        int object_type = objectRecords[this_object_record_index + FIELD_TYPE];
        if (object_type == TYPE_SHAPE) {

            this_object_data_idx = objectRecords[this_object_record_index + FIELD_DATA_INDEX];
            objectRecords[this_object_record_index + FIELD_VEL_X]
                    = x - positions[this_object_data_idx + ObjectPool.FIELD_POS_X];
            positions[this_object_data_idx + ObjectPool.FIELD_POS_X] = x;
        } else if (object_type == TYPE_SPRITE) {
            this_object_data_idx = objectRecords[this_object_record_index + FIELD_DATA_INDEX];

            int diff = x - positions[this_object_data_idx + ObjectPool.FIELD_POS_X];
            objectRecords[this_object_record_index + FIELD_VEL_X] = diff;
            positions[this_object_data_idx + ObjectPool.FIELD_POS_X] += diff;
            positions[this_object_data_idx + FIELD_DESTINATION] += diff;
        } else if (object_type == TYPE_PACKED_OBJECT) {
            this_object_data_idx = objectRecords[this_object_record_index + FIELD_DATA_INDEX];
            objectRecords[this_object_record_index + FIELD_VEL_X]
                    = x - positions[this_object_data_idx + ObjectPool.FIELD_POS_X];
            positions[this_object_data_idx + ObjectPool.FIELD_POS_X] = x;
        }
    }

    static void setY(int index, int y) {
        int this_object_data_idx;
        int this_object_record_index = index * GROUP_WIDTH;

        int object_type = objectRecords[this_object_record_index + FIELD_TYPE];
        if (object_type == TYPE_SHAPE) {

            this_object_data_idx = objectRecords[this_object_record_index + FIELD_DATA_INDEX];
            objectRecords[this_object_record_index + FIELD_VEL_Y]
                    = y - positions[this_object_data_idx + ObjectPool.FIELD_POS_Y];
            positions[this_object_data_idx + ObjectPool.FIELD_POS_Y] = y;
        } else if (object_type == TYPE_SPRITE) {
            this_object_data_idx = objectRecords[this_object_record_index + FIELD_DATA_INDEX];

            int diff = y - positions[this_object_data_idx + ObjectPool.FIELD_POS_Y];
            objectRecords[this_object_record_index + FIELD_VEL_Y] = diff;
            positions[this_object_data_idx + ObjectPool.FIELD_POS_Y] += diff;
            positions[this_object_data_idx + FIELD_OTHER] += diff;
        } else if (object_type == TYPE_PACKED_OBJECT) {
            this_object_data_idx = objectRecords[this_object_record_index + FIELD_DATA_INDEX];
            objectRecords[this_object_record_index + FIELD_VEL_Y]
                    = y - positions[this_object_data_idx + ObjectPool.FIELD_POS_Y];
            positions[this_object_data_idx + ObjectPool.FIELD_POS_Y] = y;
        }
    }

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

    static final void setActive(int object) {
        ObjectPool.objectFlags[object * 10
                + FIELD_TIMER] |= FLAG_CLIP_LOCKED;
    }

    static void clearActive(int index) {
        ObjectPool.objectFlags[index * 10
                + FIELD_TIMER] &= ~FLAG_CLIP_LOCKED;
    }

    static final boolean isActive(int index) {
        return (ObjectPool.objectFlags[index * 10
                + FIELD_TIMER] & FLAG_CLIP_LOCKED) != 0;
    }

    static void computeVertices(int index) {
        int this_object_data_idx = 0;
        int this_object_record_index = index * GROUP_WIDTH;

        int record_type = objectRecords[this_object_record_index + FIELD_TYPE];
        if (record_type == TYPE_SHAPE) {
            this_object_data_idx = objectRecords[this_object_record_index + FIELD_DATA_INDEX];

            int frame_num = positions[this_object_data_idx + FIELD_DESTINATION];
            int this_x = positions[this_object_data_idx + ObjectPool.FIELD_POS_X];
            int this_y = positions[this_object_data_idx + ObjectPool.FIELD_POS_Y];

            int frame_defin_offset = PolygonData.objectOffsets[frame_num];

            transformOut[0]
                    = this_x + PolygonData.data[frame_defin_offset + PolygonData.OFFSET_MIN_X];
            transformOut[2]
                    = this_y + PolygonData.data[frame_defin_offset + PolygonData.OFFSET_MIN_Y];

            transformOut[1]
                    = this_x + PolygonData.data[frame_defin_offset];
            transformOut[3]
                    = this_y + PolygonData.data[frame_defin_offset + PolygonData.OFFSET_MAX_Y];

            transformOut[4] = PolygonData.getWidth(frame_num);
            transformOut[5] = PolygonData.getHeight(frame_num);

        }
    }
}
