/**
 * Holds one sprite's image together with its flip flags, key, variant and stamp.
 */
public final class SpriteEntry {

    Object image;
    long stamp = 0L;
    byte flags;
    int key;
    int variant;


}
