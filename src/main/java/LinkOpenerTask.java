/**
 * Same behaviour as LinkOpener: it requests the fixed web address, then destroys the MIDlet on
 * success or on any exception.
 */
final class LinkOpenerTask
  implements Runnable {
    private GameCanvas canvas;

    LinkOpenerTask(GameCanvas gameCanvas) {
        this.canvas = gameCanvas;
    }

    public final void run() {
        try {
            this.canvas.midlet.platformRequest("http://games.example/go/more");
            this.canvas.midlet.destroyApp(true);
        } catch (Exception e1) {
        	e1.printStackTrace();
        	this.canvas.midlet.destroyApp(true);
        }
    }
}
