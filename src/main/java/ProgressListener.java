/**
 * The loading state: the splash and its bar are painted while loadingStep is not negative.
 */
public final class ProgressListener {
    // the next loading step, -1 once everything is loaded
    static int loadingStep = -1;
    // 0..100, the fill of the splash bar
    static int progress = 0;
    // negative once the game has finished loading
    static int status = 0;

    static void init() {
        loadingStep = 0;
        progress = 0;
        status = 0;
    }

    // p is a percentage; -1 reports that the sprites are loaded
    static void setProgress(int p) {
        // Negative reports leave the bar as it was, so -1 never empties it.
        if (p >= 0) {
            progress = p;
        }
    }
}
