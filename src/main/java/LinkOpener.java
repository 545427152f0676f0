/**
 * Runnable that asks the platform to open a fixed web address and then destroys the MIDlet, even
 * when the request throws.
 */
final class LinkOpener
  implements Runnable {
    private GameCanvas canvas;

    LinkOpener(GameCanvas gameCanvas) {
        this.canvas = gameCanvas;
    }

    public final void run() {
        try {
            this.canvas.midlet.platformRequest("http://games.example/go/more");
            this.canvas.midlet.destroyApp(true);
        } catch (Exception e) {
        	e.printStackTrace();
        	this.canvas.midlet.destroyApp(true);
        }
    }
}
