import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Asks whether to play sound, the one place GameMidlet.soundEnabled is set: the left soft key
 * answers yes, the right soft key no. Either answer is saved and starts the game.
 */
public final class SplashScreen extends Canvas {
    private GameMidlet midlet;

    public SplashScreen(GameMidlet midlet) {
        this.midlet = midlet;
        this.setFullScreenMode(true);
        SaveData.loadOptions();
        midlet.display.setCurrent(this);
    }

    /**
     * Draws a fixed 240x320 frame like PauseCanvas, the answers standing over their soft keys.
     */
    protected final void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.setColor(16777215);
        graphics.drawString("开启声音?", 120, 150, Graphics.HCENTER | Graphics.TOP);
        graphics.drawString("是", 4, 316, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawString("否", 236, 316, Graphics.BOTTOM | Graphics.RIGHT);
    }

    public final void keyPressed(int keyCode) {
        if (keyCode == -6) {
            GameMidlet.soundEnabled = 1;
        }
        else if (keyCode == -7) {
            GameMidlet.soundEnabled = 0;
        }
        else {
            return;
        }
        SaveData.saveOptions();
        this.midlet.startGame();
    }
}
