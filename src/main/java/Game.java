/*
 * Runs the MIDlet lifecycle and a self-rescheduling frame loop. The first startApp builds the
 * canvas, loads saved data, strings and menus, then queues run on the display thread. The app
 * properties assemble a "more games" link. Each pass of run steps sound and screens, paces the
 * frame and requests a repaint, then queues itself again while running stays true. pauseApp and
 * destroyApp pause or stop sound, and destroyApp clears running so the loop ends.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Game extends MIDlet implements Runnable
{
    /**
     * Set by the constructor; startApp and openMoreGames read app properties and make platform
     * requests through it.
     */
    static Game instance;
    static Display display;
    private static long lastFrameTime = 0L;
    /**
     * Gates the loop in run: true keeps run re-queued, false lets the next pass return without
     * queuing itself.
     */
    static boolean running = false;
    private static String moreGamesUrl = null;
    static String versionString = null;

    public Game()
    {
        Game.instance = this;
    }

    public static void restartGame()
    {
        SoundManager.playSound(2);
    }

    protected void pauseApp()
    {
        SoundManager.pause();
        PlayCanvas.instance.hideNotify();
    }

    protected static void releaseResources()
    {
        SoundManager.rememberPending();
        GameMenu.checkExit();
    }

    static void openMenu()
    {
        GameMenu.navigateTo(35);
    }

    protected void startApp()
    {
        // Only the first start creates the canvas and loads data; a later resume after pauseApp
        // skips this block.
        if(PlayCanvas.instance == null)
        {
            Game.display = Display.getDisplay(this);
            PlayCanvas canvas = new PlayCanvas();
            Game.display.setCurrent(canvas);
            Game.running = true;
            SaveManager.readSave(0);
            TextRenderer.loadPage(TextRenderer.currentIndex);
            ProgressListener.init();
            GameMenu.persistState();
            SplashScreen.showMenu();
            ScreenManager.init();
            Game.running = true;
            // Queues the first run call on the display's event thread, which starts the frame
            // loop.
            Game.display.callSerially(this);
            Game.versionString = new StringBuffer().append(' ').append(Game.instance.getAppProperty("MIDlet-Version")).toString();
            Game.moreGamesUrl = Game.instance.getAppProperty("More-Games-Url");
            // The link is built as base, then "?params", then the operator joined by '?' or '&'.
            // For example, base u, params a=1 and operator op give u?a=1&op.
            if(Game.moreGamesUrl != null)
            {
                String param = Game.instance.getAppProperty("More-Games-Url-Params");
                if(param != null)
                    Game.moreGamesUrl = new StringBuffer().append(Game.moreGamesUrl).append('?').append(param).toString();
                String operator = Game.instance.getAppProperty("More-Games-Url-Operator");
                if(operator != null)
                {
                    if(param == null)
                        Game.moreGamesUrl = new StringBuffer().append(Game.moreGamesUrl).append('?').toString();
                    else
                        Game.moreGamesUrl = new StringBuffer().append(Game.moreGamesUrl).append('&').toString();
                    Game.moreGamesUrl = new StringBuffer().append(Game.moreGamesUrl).append(operator).toString();
                }
                GameMenu.requestRepaint();
            }
        }
        // On a resume after the loop stopped, restarts it with a fresh queued run.
        if(!Game.running)
        {
            Game.running = true;
            Game.display.callSerially(this);
        }
        PlayCanvas.instance.showNotify();
    }

    protected void destroyApp(boolean unconditional)
    {
        GameLoop.handleInput();
        SoundManager.stop();
        // With running false, the next queued run does nothing and does not re-queue.
        Game.running = false;
        notifyDestroyed();
    }

    public final void run()
    {
        if(Game.running)
        {
            // needsRepaint is set while the game is hidden; the idle branch then polls every 500
            // ms instead of drawing.
            if(!PlayCanvas.needsRepaint)
            {
                try
                {
                    SoundManager.update();
                    ScreenManager.update();
                    // Time since the last frame; sleeping the rest of 41 ms caps the loop near 24
                    // frames per second.
                    long elapsed = System.currentTimeMillis() - Game.lastFrameTime;
                    if(elapsed < 41L)
                        Thread.sleep(41L - elapsed);
                    Game.lastFrameTime = System.currentTimeMillis();
                    PlayCanvas.instance.repaint();
                }
                catch(Exception ex) { }
            } else
            {
                try
                {
                    Thread.sleep(500L);
                }
                catch(Exception ex) { }
            }
            // Re-queuing here is what repeats the loop; swallowed exceptions above keep it alive
            // after a failing frame.
            Game.display.callSerially(this);
        }
    }

    static void openMoreGames()
    {
        try
        {
            // Opens the link and then exits; if the request throws, the menu goes to screen 34
            // instead.
            Game.instance.platformRequest(Game.moreGamesUrl);
            Game.instance.notifyDestroyed();
        }
        catch(Exception ex)
        {
            GameMenu.navigateTo(34);
        }
    }
}
