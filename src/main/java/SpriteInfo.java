/**
 * The extent of a segment object (the catch line): its second point less its first.
 */
final class SpriteInfo {

    static int getWidth(int id) {
        int p = ObjectPool.getField(id, ObjectPool.FIELD_DATA_INDEX);
        // The first point is at p and p+1, the second at p+4 and p+5, so the result is negative
        // when the second point lies left of the first.
        return ObjectPool.positions[p + 4] - ObjectPool.positions[p];
    }

    static int getHeight(int id) {
        int p = ObjectPool.getField(id, ObjectPool.FIELD_DATA_INDEX);
        return ObjectPool.positions[p + 5] - ObjectPool.positions[p + 1];
    }
}
