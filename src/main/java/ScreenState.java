/*
 * Holds a shared image; resetFlags leaves loadingStep at -1, meaning loading finished.
 */
import javax.microedition.lcdui.Image;

public final class ScreenState {
    static Image canvasImage = null;

    static void resetFlags() {
			ProgressListener.loadingStep = 0;
      ProgressListener.loadingStep = -1;
    }
}
