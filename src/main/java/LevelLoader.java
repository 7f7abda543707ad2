/*
 * Loads level data and a background image on a background thread so the caller does not block.
 * requestLevel records the level and raises loadPending; the run loop polls every half second,
 * loads, then sets loadComplete. The result is kept only if no newer request arrived meanwhile.
 */
import javax.microedition.lcdui.Image;

public final class LevelLoader implements Runnable {
  private static Thread loaderThread;
  
  static volatile boolean loadPending = false;
  
  private static volatile int pendingLevel = -1;
  
  static volatile boolean loadComplete;
  
  public static void startLoader() {
    // A new thread starts only when none is alive, so repeated calls never run two pollers.
    if (loaderThread == null || !loaderThread.isAlive()) {
      loaderThread = new Thread(new LevelLoader());
      loaderThread.start();
    } 
  }
  
  /**
   * Shares the class lock with the completion check in run, so a request cannot slip between that
   * compare and clearing loadPending.
   */
  public static synchronized void requestLevel(int level) {
    GameMenu.waitingForInput = true;
    if (GameLoop.mode == 2) {
      pendingLevel = LevelProgress.levelFor(level, false, true);
    } else {
      pendingLevel = level;
    } 
    ScreenState.canvasImage = null;
    loadPending = true;
    loadComplete = false;
  }
  
  public static void stopLoading() {
    loadPending = false;
  }
  
  private static void loadBackground(int level) {
    try {
      if (level < 0) {
        ScreenState.canvasImage = Image.createImage("/l9.png");
        return;
      } 
      ScreenState.canvasImage = Image.createImage("/b.png");
      return;
    } catch (Exception exception) {
      return;
    } 
  }
  
  public final void run() {
    while (Game.running) {
      if (loadPending) {
        int requested = pendingLevel;
        if (GameLoop.mode == 2) {
          if (pendingLevel >= 0)
            GameCore.loadLevelData(pendingLevel, false, true, false); 
        } else {
          // Outside mode 2 the data index is one above the request, e.g. level 0 loads data 1.
          GameCore.loadLevelData(pendingLevel + 1, false, true, false);
        } 
        // a newer request while loading discards this result
        if (requested == pendingLevel && loadPending) {
          System.gc();
          if (GameLoop.mode == 2) {
            loadBackground(pendingLevel - 1);
          } else {
            loadBackground(pendingLevel);
          } 
          // a request made meanwhile stays pending
          synchronized (LevelLoader.class) {
            if (requested == pendingLevel) {
              loadComplete = true;
              loadPending = false;
              Thread.yield();
            } 
          } 
        } 
        continue;
      } 
      try {
        Thread.sleep(500L);
      } catch (Exception exception) {}
    } 
  }
}
