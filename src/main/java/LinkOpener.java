final class LinkOpener
  implements Runnable {
    private GameCanvas canvas;

    LinkOpener(GameCanvas gameCanvas) {
        this.canvas = gameCanvas;
    }

    /**
     * Asks the platform to open the link, then destroys the MIDlet in every case: accepted,
     * refused or failed with an exception.
     */
    public final void run() {
        try {
            if (this.canvas.midlet.platformRequest("http://games.example/go/more".trim()) == true) {
                this.canvas.midlet.destroyApp(true);
            } else {
                this.canvas.midlet.destroyApp(true);
            }
            return;
        } catch (Exception e) {
        	((Exception) e).printStackTrace();
        	this.canvas.midlet.destroyApp(true);
        	return;
        }
    }
}
