/*
 * Application entry point. The constructor takes the Display and builds the splash screen.
 * startGame then makes the full-screen GameCanvas, starts a thread that repaints it about every
 * 100 ms, and shows it. pauseApp stops any sound and sets the static paused flag, so a following
 * startApp puts a PauseCanvas in front until a key or touch returns to the game.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet implements Runnable {
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    /**
     * SoundPlayer.play does nothing unless this is above zero.
     */
    public static byte soundEnabled;
    public static byte sfxVolume;
    public Display display;
    public GameCanvas gameCanvas;
    private Thread thread;
    public static boolean paused = false;

    public final void startGame() {
        this.gameCanvas = new GameCanvas(this);
        this.gameCanvas.setFullScreenMode(true);
        this.thread = new Thread(this);
        this.thread.start();
        this.display.setCurrent(this.gameCanvas);
    }

    public GameMidlet() {
        this.display = Display.getDisplay(this);
        new SplashScreen(this);
    }

    public void startApp() {
        if (paused) {
            this.display.setCurrent(new PauseCanvas(this));
        }
    }

    /**
     * The loop never exits, and any exception in a pass is dropped so the next pass still runs.
     */
    public void run() {
        while (true) {
            try {
                Thread.sleep(100L);
                gameCanvas.repaint(0, 0, gameCanvas.screenWidth, gameCanvas.screenHeight);
            } catch (Exception e) {
            }
        }
    }

    /**
     * paused is set only once a soundPlayer exists, so a later startApp shows PauseCanvas. A pause
     * during the splash screen, before startGame has made the canvas, has nothing to stop.
     */
    public void pauseApp() {
        if (gameCanvas != null && gameCanvas.soundPlayer != null) {
            gameCanvas.soundPlayer.stopSound();
            paused = true;
        }
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
