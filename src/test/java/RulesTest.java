/*
 * Runs single GameCanvas steps and methods on the live canvas and checks the fields they leave.
 * step sets loadStep and calls the loader's updateAndRender once, drawing into one shared
 * off-screen Graphics; map and throughPortal chain such steps after Phone.title, and returnTo
 * prepares a resetScene call. Phone.title resets only gameState and selectedIndex, so every other
 * field carries over from earlier tests on the same canvas, and the helpers assign the fields they
 * want before stepping.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * The rules the jobs rest on, run on the live canvas while it shows the title, so its repaint
 * loop leaves the map alone.
 */
public class RulesTest {
    /**
     * Created on first use and then reused; the tests check only the state a step leaves, never
     * these pixels.
     */
    private static Graphics screen;

    /** updateAndRender's step 0 (the bar's images) with a map of cols by rows tiles of one id. */
    private static GameCanvas map(int cols, int rows, int tile) {
        GameCanvas game = Phone.title();
        game.sceneId = 0;
        // Step 0 runs before the map fields are assigned, so whatever it does to them is replaced
        // by the uniform map.
        step(game, 0);
        game.mapCols = (byte)cols;
        game.mapRows = (byte)rows;
        // tileMap is indexed row first, so 40 columns by 8 rows is new short[8][40].
        game.tileMap = new short[rows][cols];
        for (short[] row : game.tileMap) {
            java.util.Arrays.fill(row, (short)tile);
        }
        return game;
    }

    private static void step(GameCanvas game, int index) {
        game.loadStep = index;
        if (screen == null) {
            screen = Image.createImage(240, 320).getGraphics();
        }
        game.loader.updateAndRender(game, screen);
    }

    @Test
    public void deductCostsLowersTheRecordedTilesOfEachDrawMode() {
        GameCanvas game = map(40, 40, 1);
        game.drawMode = 0;
        game.area = 5;
        game.areaType = 5;
        game.tileMap[2][3] = 360;
        game.tileMap[2][4] = 360;
        game.tileMap[2][5] = 360;
        // Two packed entries holding 4,2,1 and 3,2,0 in bytes 2, 1 and 0 (4<<16|2<<8|1 is 262657);
        // tile [2][3] is expected to drop from 360 to 10 while [2][4] and [2][5] stay at 360.
        game.cellGrid[0][0] = 4 << 16 | 2 << 8 | 1;
        game.cellGrid[0][1] = 3 << 16 | 2 << 8;
        step(game, 70);
        assertEquals(10, game.tileMap[2][3]);
        assertEquals(360, game.tileMap[2][4]);
        assertEquals(360, game.tileMap[2][5]);

        game = map(40, 40, 1);
        game.drawMode = 1;
        game.chapter = 2;
        game.areaType = 3;
        game.tileMap[6][5] = 600;
        game.tileMap[7][5] = 600;
        // Entries packed as 23,5,6 and 22,5,7 in the top three bytes; only tile [6][5] is expected
        // to fall, from 600 to 103, with [7][5] left at 600.
        game.boxBonus[0] = 23 << 24 | 5 << 16 | 6 << 8;
        game.boxBonus[1] = 22 << 24 | 5 << 16 | 7 << 8;
        step(game, 70);
        assertEquals(103, game.tileMap[6][5]);
        assertEquals(600, game.tileMap[7][5]);

        game = map(40, 40, 1);
        game.drawMode = 2;
        game.tileMap[8][7] = 298;
        game.tileMap[8][9] = 280;
        game.tileMap[8][11] = 299;
        game.tileMap[8][12] = 500;
        // Each entry holds a column in the top byte and row 8 in the next; from 298, 280, 299 and
        // 500 the tiles are expected to end at 199, 0, 184 and 500, so the outcome differs with
        // the value recorded on each tile.
        game.boxValues[0][0] = 7 << 24 | 8 << 16;
        game.boxValues[0][1] = 9 << 24 | 8 << 16;
        game.boxValues[0][2] = 11 << 24 | 8 << 16;
        game.boxValues[0][3] = 12 << 24 | 8 << 16;
        step(game, 70);
        assertEquals(199, game.tileMap[8][7]);
        assertEquals(0, game.tileMap[8][9]);
        assertEquals(184, game.tileMap[8][11]);
        assertEquals(500, game.tileMap[8][12]);
    }

    @Test
    public void alignModeFollowsHowTheMapCompareToTheScreen() {
        // Each triple is columns, rows and the alignMode step 80 should choose; 10 by 8 expects 1
        // but 15 by 8 expects 0, so between those two the column count alone moves the result.
        int[][] sizes = {{10, 8, 1}, {40, 8, 2}, {10, 40, 3}, {40, 40, 0}, {15, 8, 0}};
        for (int[] size : sizes) {
            GameCanvas game = map(size[0], size[1], 1);
            step(game, 80);
            assertEquals(size[2], game.alignMode);
        }
    }

    /** Runs updateAndRender through step 20, where the portal is taken. */
    private static GameCanvas throughPortal(int portal, int x, int y, short[][] rows) {
        GameCanvas game = Phone.title();
        game.sceneId = 0;
        game.areaType = 0;
        game.portalIndex = (byte)portal;
        game.playerX = (short)x;
        game.playerY = (short)y;
        game.eventData = rows;
        for (int index = 0; index <= 20; index += 10) {
            step(game, index);
        }
        return game;
    }

    @Test
    public void aPortalMovesThePlayerOnlyFromItsTilesOrByTheFacingOnEntry() {
        short[][] rows = {{2, 5, 0, 20, 35, 3, 0, 7, 8, 9, 1}, {3, 11, 0, 10, 5, 0, 0, 20, 20, 20, 0}};
        // Positions are passed shifted left by two: 6<<2 is 24 and 9<<2 is 36, and a playerX still
        // at 24 shows the player stayed put.
        GameCanvas game = throughPortal(0, 6 << 2, 9 << 2, rows);
        assertEquals(0, game.areaType);
        assertEquals(24, game.playerX);
        game = throughPortal(0, 8 << 2, 10 << 2, rows);
        assertEquals(0, game.areaType);
        // Of the starts (24, 36), (32, 40) and (32, 39), only the last is expected to take portal
        // 0, landing at 81, 142, facing 3, in area type 5.
        game = throughPortal(0, 8 << 2, (9 << 2) + 3, rows);
        assertEquals(5, game.areaType);
        assertEquals(81, game.playerX);
        assertEquals(142, game.playerY);
        assertEquals(3, game.facing2);

        // facing2 2 matches row 0, which turns it to 3; row 1's key 3 must not match the new value.
        game = Phone.title();
        // title returns the same canvas and leaves facing2 alone, so this value is still set when
        // throughPortal runs.
        game.facing2 = 2;
        // With portal -1 the test expects the same landing as above, reached through the facing2
        // match.
        game = throughPortal(-1, 0, 0, rows);
        assertEquals(5, game.areaType);
        assertEquals(81, game.playerX);
        assertEquals(142, game.playerY);
        assertEquals(3, game.facing2);
    }

    /** resetScene's -1 branch with byteGrid row page of /table.dat. */
    private static GameCanvas returnTo(int page, boolean cutscene) {
        GameCanvas game = Phone.title();
        game.initGameData();
        game.dialogPage = page;
        game.cutsceneActive = cutscene;
        // actionTimer2 -1 selects resetScene's return branch; the 7s and the 5 are sentinels whose
        // survival shows that a branch changed nothing.
        game.actionTimer2 = -1;
        game.areaType = 0;
        game.area = 0;
        game.sceneId = 67;
        game.playerX = 7;
        game.playerY = 7;
        game.enemyCount = 5;
        game.busy = false;
        game.loader.resetScene(game);
        return game;
    }

    @Test
    public void aReturnPlacesThePlayerByPlacementKindAndSetsTheEnemyMode() {
        GameCanvas game = returnTo(0, false);
        assertEquals(80, game.playerX);
        assertEquals(82, game.playerY);
        assertEquals(1, game.facing2);
        assertEquals(190, game.enemyCount);
        assertEquals(1, game.drawMode);
        assertEquals(91, game.savedTimer);

        game = returnTo(1, false);
        assertEquals(22, game.playerX);
        assertEquals(37, game.playerY);
        assertEquals(1, game.bossPhase);
        assertEquals(191, game.enemyCount);
        assertTrue(game.busy);

        // Row 2 belongs to area type 5 and has enemy mode 2: nothing moves or changes.
        game = returnTo(2, false);
        assertEquals(7, game.playerX);
        assertEquals(5, game.enemyCount);

        game = returnTo(1, true);
        assertEquals(7, game.playerX);
        assertEquals(5, game.enemyCount);
        assertEquals(91, game.savedTimer);
    }

    @Test
    public void everySceneFrom1To115Loads() {
        GameCanvas game = Phone.title();
        game.initGameData();
        for (int scene = 1; scene <= 115; scene++) {
            game.sceneId = scene;
            // actionTimer2 0 keeps resetScene off the -1 return branch that returnTo exercises.
            game.actionTimer2 = 0;
            game.loader.resetScene(game);
            assertNotNull("scene " + scene, game.mapImage);
            // Scene 114 is the one 30 columns wide; every other scene from 1 to 115 is 40.
            assertEquals("scene " + scene, scene == 114 ? 30 : 40, game.mapCols);
            assertEquals(90, game.nextState);
        }
    }

    @Test
    public void aShortSaveRecordLoadsOnlyTheFieldsItHolds() throws Exception {
        GameCanvas game = Phone.title();
        try {
            // Dropping any earlier store leaves the three-byte record as the only one; the
            // exception thrown when no store exists is ignored.
            RecordStore.deleteRecordStore("gameData");
        }
        catch (Exception e) {
        }
        RecordStore store = RecordStore.openRecordStore("gameData", true);
        store.addRecord(new byte[] {1, 2, 3}, 0, 3);
        store.closeRecordStore();
        game.chapter = 9;
        game.playerX = 9;
        // The three bytes fill facing2, stage and areaType in that order; chapter and playerX
        // start at 9 to show the load stops where the record ends.
        SaveData.loadGameData(game);
        assertEquals(1, game.facing2);
        assertEquals(2, game.stage);
        assertEquals(3, game.areaType);
        assertEquals(9, game.chapter);
        assertEquals(9, game.playerX);
    }

    @Test
    public void modeOneSwapsThePaletteColours() throws Exception {
        GameCanvas game = Phone.title();
        game.loadPalette("/Palette24");
        game.loadAltPalette("/Palette25");
        int[] pixel = new int[1];
        // Draws mass_0.png in mode 1 and then mode 0 and reads its top-left pixel; masking with
        // 0xFFFFFF drops the alpha byte, so only the colour is compared with the palette entry.
        game.loadImage("/mass_0.png", 1, false, false, -1, 0, 0, 0).getRGB(pixel, 0, 1, 0, 0, 1, 1);
        assertEquals(game.altPalette[0], pixel[0] & 0xFFFFFF);
        game.loadImage("/mass_0.png", 0, false, false, -1, 0, 0, 0).getRGB(pixel, 0, 1, 0, 0, 1, 1);
        assertEquals(game.palette[0], pixel[0] & 0xFFFFFF);
    }

    private static Player player(SoundPlayer sound) throws Exception {
        Field field = SoundPlayer.class.getDeclaredField("player");
        field.setAccessible(true);
        return (Player) field.get(sound);
    }

    @Test
    public void tracksPlayOnlyWithSoundOnAndSilenceIdsOnlyStop() throws Exception {
        GameCanvas game = Phone.title();
        // soundEnabled is static, so the finally block sets it back to 0 for later tests.
        GameMidlet.soundEnabled = 0;
        game.soundPlayer.play(122, true);
        assertNull(player(game.soundPlayer));
        GameMidlet.soundEnabled = 1;
        try {
            game.soundPlayer.play(122, true);
            assertNotNull(player(game.soundPlayer));
            // A play inside 500 ms of the last start is dropped.
            Player first = player(game.soundPlayer);
            game.soundPlayer.play(123, true);
            assertTrue(first == player(game.soundPlayer));
            Thread.sleep(600);
            // More than 500 ms after the last start, so not dropped; id 201 with false is expected
            // to stop playback and clear the player.
            game.soundPlayer.play(201, false);
            assertNull(player(game.soundPlayer));

            // Resuming from pause plays the current track again.
            Thread.sleep(600);
            game.currentTrack = 124;
            game.handleBackKey();
            assertNotNull(player(game.soundPlayer));
        }
        finally {
            game.soundPlayer.stopSound();
            GameMidlet.soundEnabled = 0;
        }
    }
}
