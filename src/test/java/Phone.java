import javax.microedition.lcdui.Canvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMidlet once per test JVM inside MicroEmulator's headless mode, where its repaint
 * loop paints the current screen as on the phone, and presses keys on it.
 */
final class Phone {
    interface Condition {
        boolean holds();
    }

    static GameMidlet midlet;

    static synchronized GameMidlet start() {
        if (midlet == null) {
            Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml", "--appclassloader", "system", "GameMidlet"});
            waitFor(() -> MIDletBridge.getCurrentMIDlet() != null);
            midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    /** The title screen, reached by answering the sound question 否 if it is still asked. */
    static GameCanvas title() {
        start();
        if (midlet.gameCanvas == null) {
            waitFor(() -> midlet.display.getCurrent() instanceof SplashScreen);
            ((SplashScreen) midlet.display.getCurrent()).keyPressed(-7);
        }
        GameCanvas game = midlet.gameCanvas;
        game.gameState = 0;
        game.selectedIndex = 0;
        return game;
    }

    /** From the title through initGameState to the opening. */
    static GameCanvas newGame() {
        GameCanvas game = title();
        press(game, Canvas.FIRE);
        waitFor(() -> game.gameState == 55);
        return game;
    }

    /** Presses the key the device maps to a game action. */
    static void press(GameCanvas game, int action) {
        game.keyPressed(game.getKeyCode(action));
    }

    static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out: state " + midlet.gameCanvas.gameState + " " + midlet.gameCanvas.loadStep + " " + midlet.display.getCurrent());
            }
            try {
                Thread.sleep(20);
            }
            catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
