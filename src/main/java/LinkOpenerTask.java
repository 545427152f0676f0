final class LinkOpenerTask
  implements Runnable {
    private GameCanvas canvas;

    LinkOpenerTask(GameCanvas gameCanvas) {
        this.canvas = gameCanvas;
    }

    /**
     * Requests the link from the platform and then always exits the MIDlet, whether the request
     * returns true, false or throws.
     */
    public final void run() {
        try {
            if (this.canvas.midlet.platformRequest("http://games.example/go/more".trim()) == true) {
                this.canvas.midlet.destroyApp(true);
            } else {
                this.canvas.midlet.destroyApp(true);
            }
            return;
        } catch (Exception e1) {
        	((Exception) e1).printStackTrace();
        	this.canvas.midlet.destroyApp(true);
        	return;
        }
    }
}
