import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator's headless runner, in this JVM, and reaches its live classes through
 * the MIDlet's class loader (the test's own copies of the game classes hold other static state).
 */
final class Midlet {
    /**
     * Negative codes as the canvas passes them to Assets.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT = -6;
    private static ClassLoader loader;

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Starts the MIDlet afresh, with the save record the last start left, and waits until it has loaded. */
    static void start() throws Exception {
        start("src/main/jad/game.jad");
    }

    /** Starts the MIDlet with the application properties of the given JAD. */
    static void start(String jad) throws Exception {
        // File-backed record stores are what let a later start read the save of an earlier one.
        Headless.main(new String[] {"--rms", "file", "--propertiesjad", jad, "Game"});
        // Each start replaces the loader, so fields read afterwards belong to the newest run.
        loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
        // loadingStep turns negative once the last loading step has run.
        waitUntil(() -> (Integer) get("ProgressListener", "loadingStep") < 0);
    }

    /** Starts the MIDlet with no save record, as on a first start. */
    static void startFresh() throws Exception {
        start();
        // The store class comes from the MIDlet's loader so that the delete reaches the emulator's
        // stores; saveName is read from the same run.
        Class<?> store = loader.loadClass("javax.microedition.rms.RecordStore");
        try {
            store.getMethod("deleteRecordStore", String.class).invoke(null, get("SaveManager", "saveName"));
        } catch (Exception e) {
            // there was no record yet
        }
        // The second start loads without a record, as on a first start.
        start();
    }

    /** A first start, answered to the main menu. */
    static void startAtMainMenu() throws Exception {
        startFresh();
        // Each fire takes the first choice of the screens a first start shows.
        press(FIRE, FIRE);
    }

    /** A first start, on to the first level of the adventure, ready to aim. */
    static void startAdventure() throws Exception {
        startAtMainMenu();
        press(FIRE, FIRE);
        waitUntil(() -> screen() == 53);
        aimOn(0);
    }

    /** Answers every screen over the game (title card, hints, power choice) with fire until the game aims. */
    static void aimOn(int game) throws Exception {
        // The loop has no limit of its own; each press or frame wait can still time out.
        while (screen() != game || getInt("GameLoop", "state") != 2) {
            if (screen() != game) {
                press(FIRE);
            } else {
                frames(1);
            }
        }
    }

    /** Opens the pause menu, so that the game frame stands still while a test changes the game. */
    static void pause() throws Exception {
        press(SOFT);
        // Only a game screen runs the game frame, so once the current screen leaves 0 the game
        // stands still.
        waitUntil(() -> screen() != 0);
    }

    /** Makes every peg a target with one target left, then resumes and shoots: the first peg hit wins the level. */
    static void shootTheLastTarget() throws Exception {
        pause();
        int[] records = (int[]) get("ObjectPool", "objectRecords");
        for (int peg : pegs()) {
            // Each object's record is 18 ints with its flags first; the flag changes are what mark
            // the peg a target.
            records[peg * 18] = records[peg * 18] & ~16 | 2048 | 64;
        }
        set("GameCore", "targetsHit", getInt("GameCore", "targetCount") - 1);
        press(FIRE, FIRE);
    }

    /** Every peg of the level, by its object id. */
    static int[] pegs() throws Exception {
        int[] ids = new int[getInt("GameCore", "pegCount")];
        // Only the first pegCount entries of pegIds belong to the level.
        System.arraycopy(get("GameCore", "pegIds"), 0, ids, 0, ids.length);
        return ids;
    }

    static Object get(String cls, String name) throws Exception {
        // A null receiver: only static fields can be read this way.
        return field(cls, name).get(null);
    }

    static int getInt(String cls, String name) throws Exception {
        // Going through Number reads byte, short, int or long fields alike.
        return ((Number) get(cls, name)).intValue();
    }

    static void set(String cls, String name, Object value) throws Exception {
        field(cls, name).set(null, value);
    }

    private static Field field(String cls, String name) throws Exception {
        // Loaded through the MIDlet's loader, and made accessible so that private fields can be
        // read too.
        Field f = loader.loadClass(cls).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static Object call(String cls, String name, Object... args) throws Exception {
        for (Method m : loader.loadClass(cls).getDeclaredMethods()) {
            // Methods match by name and argument count only, so overloads with equal counts cannot
            // be told apart.
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(cls + "." + name);
    }

    /** Calls one of the MIDlet's own lifecycle methods, as the platform does. */
    static void invoke(Object midlet, String name) throws Exception {
        Method m = midlet.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        m.invoke(midlet);
    }

    /** Presses and releases a key as the canvas does, and waits until a frame has handled it. */
    static void press(int keyCode) throws Exception {
        call("Assets", "handleKeyPressed", keyCode);
        // Waiting until the frame has latched the press keeps two presses from merging into one
        // frame.
        waitUntil(() -> getInt("ScreenManager", "pendingKeys") == 0);
        call("Assets", "handleKeyReleased", keyCode);
        // Two frames make sure a whole frame has acted on the press before the state is read.
        frames(2);
    }

    static void press(int... keyCodes) throws Exception {
        for (int keyCode : keyCodes) {
            press(keyCode);
        }
    }

    /** Presses fire on a level browser once the level it shows has been loaded, as it refuses to start before. */
    static void pressWhenLoaded() throws Exception {
        waitUntil(() -> !(Boolean) get("LevelLoader", "loadPending"));
        press(FIRE);
    }

    /** Paints the current menu screen into an image of the screen's size and returns its pixels. */
    static int[] paintMenu() throws Exception {
        Class<?> image = loader.loadClass("javax.microedition.lcdui.Image");
        int width = getInt("PlayCanvas", "screenWidth");
        int height = getInt("PlayCanvas", "screenHeight");
        Object picture = image.getMethod("createImage", int.class, int.class).invoke(null, width, height);
        call("MenuPainter", "paint", image.getMethod("getGraphics").invoke(picture));
        int[] pixels = new int[width * height];
        // A scan length of width stores pixel (x, y) at y * width + x.
        image.getMethod("getRGB", int[].class, int.class, int.class, int.class, int.class, int.class, int.class)
                .invoke(picture, pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    /** Waits for n frames of the game loop. */
    static void frames(int n) throws Exception {
        int start = getInt("ScreenManager", "tickCounter");
        // Counted from the current frame, so earlier frames do not count.
        waitUntil(() -> getInt("ScreenManager", "tickCounter") >= start + n);
    }

    static int screen() throws Exception {
        return getInt("ScreenManager", "currentId");
    }

    static void waitUntil(Condition condition) throws Exception {
        // Polls every 10 ms for at most 20 seconds; a timeout fails with an AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
