/**
 * Frees what loading left behind before the first menu.
 */
public final class ResourceCache {

    static void flushAssets() {
        // Only a request; it can free nothing still referenced.
        System.gc();
    }
}
