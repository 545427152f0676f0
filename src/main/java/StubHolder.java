/**
 * Empty class: its constructor takes a canvas and keeps nothing.
 */
public final class StubHolder {
	public StubHolder(GameCanvas canvas) {
		
	}
}
