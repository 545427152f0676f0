/*
 * Drives a GameCanvas from the title screen through key presses and waits, then checks the fields
 * the game code sets: where a new game places the player, walking and portals, scene changes,
 * saving and continuing, and leaving pause. Each test starts from a fresh game. walkingInTown is
 * the shared path into the walking state, 91.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * The jobs a player does with the phone's keys, each from the title screen.
 */
public class GameFlowTest {
    /** Through the opening and scene 1 (two lines each) to scene 2: walking in town 0. */
    private static GameCanvas walkingInTown() {
        GameCanvas game = Phone.newGame();
        for (int scene = 0; scene < 2; scene++) {
            final int next = scene + 1;
            Phone.press(game, Canvas.FIRE);
            Phone.press(game, Canvas.FIRE);
            // States 4 and 90, the rebuild and the fade in, pass before the scene settles, so the
            // wait skips them.
            Phone.waitFor(() -> game.sceneId == next && game.gameState != 4 && game.gameState != 90);
        }
        assertEquals(91, game.gameState);
        return game;
    }

    @Test
    public void aNewGameOpensOnTheStartMapWithThePlayerPlaced() {
        GameCanvas game = Phone.newGame();
        assertEquals(40, game.mapCols);
        assertEquals(40, game.mapRows);
        assertEquals(156, game.mapWidth);
        // This is prepareStart on the 40 by 40 map: x is 20 << 2 = 80, and y is ((20 + 1) << 2) -
        // 2 = 82.
        assertEquals(80, game.playerX);
        assertEquals(82, game.playerY);
        assertEquals(2, game.drawMode);
        assertEquals(1, game.actorCount);
        assertEquals(game.unitTypes[0][1], game.actors[0][4]);
        assertEquals(game.playerStats[4], game.scores[2]);
    }

    @Test
    public void walkingOntoAPortalLoadsItsArea() {
        GameCanvas game = walkingInTown();
        assertEquals(0, game.areaType);
        // Scene 2 leaves the player at tile (19, 9); town 0's first portal spans tiles 19 to 21 of row 12.
        for (int i = 0; i < 3; i++) {
            // Each DOWN moves 4 units, one tile. walk only enters a portal whose row equals the
            // player's, so the third press, at row 12, is the one that loads the area.
            Phone.press(game, Canvas.DOWN);
        }
        Phone.waitFor(() -> game.gameState == 91);
        assertEquals(5, game.areaType);
        assertEquals(80, game.playerX);
        assertEquals(142, game.playerY);
        assertEquals(0, game.drawMode);
        assertEquals(37, game.eventData[0][9]);
    }

    @Test
    public void walkingStopsAtTheMapsEdges() {
        GameCanvas game = walkingInTown();
        game.playerX = 0;
        Phone.press(game, Canvas.LEFT);
        assertEquals(0, game.playerX);
        assertEquals(2, game.facing2);
        game.playerY = game.mapHeight;
        Phone.press(game, Canvas.DOWN);
        assertEquals(game.mapHeight, game.playerY);
        // walk changes gameState only on a portal, so 91 shows the clamped step entered none.
        assertEquals(91, game.gameState);
    }

    @Test
    public void fireRunsTheNextScenesSetup() {
        GameCanvas game = walkingInTown();
        game.sceneId = 13;
        game.playerStats[3] = 110;
        game.playerStats[4] = 120;
        game.battleState[7] = 20;
        // FIRE while walking raises sceneId to 14 and passes through state 4, whose rebuild sets
        // the values checked below.
        Phone.press(game, Canvas.FIRE);
        Phone.waitFor(() -> game.gameState == 18);
        assertEquals(14, game.sceneId);
        assertEquals(100, game.playerStats[4]);
        assertEquals(100, game.playerStats[3]);
        assertArrayEquals(new int[] {-1, -1, -1, -1, -1, -1, -1, -1}, game.battleState);
        // configureComboStats counts the slots other than -1, so eight free slots give 0.
        assertEquals(0, game.comboMultiplier);
        assertEquals(3, game.areaType);
        assertEquals(1, game.drawMode);
    }

    @Test
    public void theLeftSoftKeySavesTheGame() throws Exception {
        walkingInTown().keyPressed(-6);
        RecordStore store = RecordStore.openRecordStore("gameData", false);
        assertEquals(4755, store.getRecordSize(1));
        store.closeRecordStore();
        store = RecordStore.openRecordStore("dataFlag", false);
        assertEquals(1, store.getRecordSize(1));
        store.closeRecordStore();
    }

    @Test
    public void aSavedGameContinuesWhereItWasSaved() {
        GameCanvas game = walkingInTown();
        game.playerX = 100;
        game.playerY = 62;
        game.keyPressed(-6);
        game.keyPressed(-7);
        assertEquals(0, game.gameState);
        game.playerX = 4;
        game.areaType = 11;
        game.drawMode = 0;
        // DOWN moves the title choice from 0 to 1, continue. Its FIRE reads the tables and the
        // save, so the fields changed after saving return to their saved values.
        Phone.press(game, Canvas.DOWN);
        Phone.press(game, Canvas.FIRE);
        Phone.waitFor(() -> game.gameState == 91);
        assertEquals(100, game.playerX);
        assertEquals(62, game.playerY);
        assertEquals(0, game.areaType);
        assertEquals(2, game.drawMode);
        assertEquals(40, game.mapCols);
    }

    @Test
    public void anyKeyOnThePauseScreenResumesTheGame() {
        GameCanvas game = walkingInTown();
        GameMidlet midlet = Phone.midlet;
        midlet.pauseApp();
        assertTrue(GameMidlet.paused);
        midlet.startApp();
        Phone.waitFor(() -> midlet.display.getCurrent() instanceof PauseCanvas);
        ((PauseCanvas) midlet.display.getCurrent()).keyPressed(game.getKeyCode(Canvas.FIRE));
        // Leaving pause clears GameMidlet.paused, and the game canvas is shown again.
        assertFalse(GameMidlet.paused);
        Phone.waitFor(() -> midlet.display.getCurrent() == game);
    }
}
