/**
 * Steps a scripted scene line by line: one line for the player and one for each of the scene's
 * actors.
 */
public final class ScenarioAnimator {
    public int line;

    /**
     * Moves to the next line and tells whether the scene has passed its last one.
     */
    public final boolean step(GameCanvas game) {
        return ++this.line > game.actorCount;
    }
}
