/*
 * Full-screen pause screen that GameMidlet.startApp shows after a pause. It paints two lines of
 * text on black. Any key or pointer press puts the game canvas back on the display and then calls
 * its handleBackKey.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class PauseCanvas extends Canvas {
    private GameMidlet midlet;
    /**
     * Set to true on every paint. Nothing in this class resets it.
     */
    public static boolean pauseShown;

    public PauseCanvas(GameMidlet midlet) {
        this.midlet = midlet;
        this.setFullScreenMode(true);
    }

    /**
     * Draws a fixed 240x320 frame whatever the screen size, the text centred on x=120.
     */
    protected final void paint(Graphics graphics) {
        pauseShown = true;
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.setColor(16777215);
        graphics.drawString("暂停中", 120, 160, Graphics.HCENTER | Graphics.TOP);
        graphics.drawString("右软继续", 120, 190, Graphics.HCENTER | Graphics.TOP);
    }

    public final void keyPressed(int keyCode) {
        this.midlet.display.setCurrent(this.midlet.gameCanvas);
        this.midlet.gameCanvas.handleBackKey();
    }

    public final void pointerPressed(int x, int y) {
        this.midlet.display.setCurrent(this.midlet.gameCanvas);
        this.midlet.gameCanvas.handleBackKey();
    }
}
