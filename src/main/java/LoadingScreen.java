/*
 * Runs the game's loading sequence for GameCanvas, one step per call. The three stepped loaders,
 * updateAndRender, updateLoadScreen and initGameState, each run the step keyed by game.loadStep,
 * advance it by 10 and then paint a black screen with a progress bar. A caller must therefore
 * invoke the same loader once per frame until step 80 sets loadStep back to 0 and returns without
 * painting. updateAndRender can move the player through a portal, updateLoadScreen picks its map
 * loader by drawMode, and initGameState clears the tables for a fresh game in area 0. resetScene
 * does a similar area setup in a single call without drawing. All loaders share loadImages, and
 * all of them use the static lowerRecordedTiles, which adjusts map tiles from packed position
 * records.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Each call performs one loading step (loadStep advances in steps of 10) and draws the progress bar.
public final class LoadingScreen {
    /**
     * Created in resetScene only while EventLoader.setEventLoad runs for actionTimer2 0, and set
     * back to null before resetScene returns.
     */
    private EventLoader sceneSetup;
    /**
     * Four images from /load_0.png to /load_3.png, loaded at step 0 of each stepped loader and
     * dropped at step 80. drawProgressBar draws index 0 as the centred piece, index 1 as the
     * repeated dot, and indexes 2 and 3 as the left and right end caps.
     */
    private Image[] loadImages;

    /**
     * Runs one loading step per call, keyed by loadStep in steps of 10. Steps 0 to 70 advance
     * the index and then draw the bar. Step 80 finishes the load, sets loadStep back to 0 and
     * returns without drawing, because it releases loadImages.
     */
    public final void updateAndRender(GameCanvas game, Graphics g) {
        // Each case does its work and sets the next step before break, so the drawing after the
        // switch already shows the new step. A loadStep that matches no case falls to default and
        // only redraws.
        switch (game.loadStep) {
            case 0:
                // Scene 115 gets a fixed start point before comboMultiplier is cleared. Area 53
                // with a multiplier of 2 or more puts the player at 40,108 and forces portalIndex
                // 0. Area 40 with a multiplier of exactly 1 puts the player at 40,56 and leaves
                // portalIndex unchanged.
                if (game.sceneId == 115 && game.areaType == 53 && game.comboMultiplier >= 2) {
                    game.playerX = 40;
                    game.playerY = 108;
                    game.portalIndex = 0;
                }
                else if (game.sceneId == 115 && game.areaType == 40 && game.comboMultiplier == 1) {
                    game.playerX = 40;
                    game.playerY = 56;
                }
                game.comboMultiplier = 0;
                // actionTimer2 becomes -1 here, and of the code shown only the scenario setups at
                // step 80 set it to 0. resetScene chooses between its byteGrid placement and
                // EventLoader paths by this value.
                game.actionTimer2 = -1;
                game.backdrops = null;
                game.tileMap = null;
                game.shortTable = null;
                game.bossDamage = null;
                game.actionsTaken = 0;
                game.backgroundImages = null;
                game.npcs = null;
                game.cardImages2 = null;
                game.battleFlag = 0;
                game.lockState = 0;
                // The previous area's references are dropped before System.gc, so their memory can
                // be reclaimed before the loading images and the new map are allocated.
                System.gc();
                try {
                    this.loadImages = new Image[4];
                    for (byte i = 0; i < 4; ++i) {
                        this.loadImages[i] = Image.createImage("/load_" + i + ".png");
                    }
                }
                catch (Exception ex) {}
                game.loadStep = 10;
                break;
            case 10:
                // Sets all 14 fields of the 5 actor rows, and the first 7 columns of the 5 skill
                // rows, to -1.
                for (byte i = 0; i < 5; ++i) {
                    for (byte j = 0; j < 14; ++j) {
                        game.actors[i][j] = -1;
                    }
                }
                for (byte i = 0; i < 5; ++i) {
                    for (byte j = 0; j < 7; ++j) {
                        game.skillTable[i][j] = -1;
                    }
                }
                game.loadStep = 20;
                System.gc();
                break;
            case 20:
                // A portalIndex of -1 finds the destination by facing2. Any other value is an
                // eventData row used as a portal, and it applies only when the player stands
                // inside it.
                switch (game.portalIndex) {
                    case -1:
                        // With portalIndex -1 the destination is the row whose column 0 equals
                        // facing2 as it was on entry; the loop rewrites facing2, so it compares
                        // against that saved key. The loop does not stop at a match, and the
                        // last match wins.
                        byte key = game.facing2;
                        for (byte i = 0; i < game.eventData.length; ++i) {
                            if (game.eventData[i][0] == key) {
                                game.area = game.areaType = (byte)game.eventData[i][1];
                                game.playerX = (short)((game.eventData[i][3] << 2) + game.eventData[i][10]);
                                game.playerY = (short)((game.eventData[i][4] + 1 << 2) - 2);
                                game.facing2 = (byte)game.eventData[i][5];
                            }
                        }
                        break;
                    default:
                        // playerX >> 2 and playerY >> 2 turn positions into map columns and rows.
                        // The portal applies only when the player's row equals column 9 and the
                        // player's column lies within columns 7 to 8, inclusive. Otherwise area
                        // and position stay as they are.
                        if (game.eventData[game.portalIndex][7] <= game.playerX >> 2 && game.eventData[game.portalIndex][8] >= game.playerX >> 2 && (game.playerY >> 2) == game.eventData[game.portalIndex][9]) {
                            game.area = game.areaType = (byte)game.eventData[game.portalIndex][1];
                            // X is column 3 times 4 plus the offset in column 10, and Y is (column
                            // 4 + 1) times 4 minus 2. With column 3 = 7, column 10 = 2 and column
                            // 4 = 5, this gives X 30 and Y 22, which shift back to column 7 and
                            // row 5.
                            game.playerX = (short)((game.eventData[game.portalIndex][3] << 2) + game.eventData[game.portalIndex][10]);
                            game.playerY = (short)((game.eventData[game.portalIndex][4] + 1 << 2) - 2);
                            game.facing2 = (byte)game.eventData[game.portalIndex][5];
                        }
                        break;
                }
                // Area types 0 to 3 load through loadVillageEvent and copy enemyX into enemyCount.
                // Every other area loads its map, then extra resources for scene 52 in area 30 or
                // scene 56 in area 32, and then area objects.
                switch (game.areaType) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        game.loadVillageEvent();
                        game.enemyCount = game.enemyX;
                        break;
                    default:
                        game.loadVillageMap();
                        if (game.sceneId == 52 && game.areaType == 30) {
                            game.loadEventResource(1);
                        }
                        else if (game.sceneId == 56 && game.areaType == 32) {
                            game.loadEventResource(2);
                        }
                        // Area objects come from the five activeIds slots. In areas 5 and 6
                        // (except scenes 9 and 21), id 100 adds object 50 and id 101 adds object
                        // 51. In areas 27 to 29, id 104 adds object 52. addAreaObject is called
                        // once per matching slot.
                        switch (game.areaType) {
                            case 5:
                            case 6:
                                if (game.sceneId != 21 && game.sceneId != 9) {
                                    for (byte i = 0; i < 5; ++i) {
                                        switch (game.activeIds[i]) {
                                            case 100:
                                                game.addAreaObject(50, 2);
                                                break;
                                            case 101:
                                                game.addAreaObject(51, 1);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                                break;
                            case 27:
                            case 28:
                            case 29:
                                for (byte i = 0; i < 5; ++i) {
                                    switch (game.activeIds[i]) {
                                        case 104:
                                            game.addAreaObject(52, 0);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                }
                System.gc();
                game.loadStep = 30;
                break;
            case 30:
                game.prepareMap();
                // Map bounds in position units are columns times 4 minus 4 and rows times 4 minus
                // 1, so a 40 by 40 map gives 156 and 159.
                game.mapWidth = (short)((game.mapCols << 2) - 4);
                game.mapHeight = (short)((game.mapRows << 2) - 1);
                System.gc();
                game.loadStep = 40;
                break;
            case 40:
                // Event data loads here only during a cutscene. The four scene and area pairs left
                // out call loadEventData themselves in their step 80 setups, so without this check
                // they would load it twice.
                if (game.cutsceneActive && (game.sceneId != 72 || game.areaType != 19) && (game.sceneId != 79 || game.areaType != 37) && (game.sceneId != 85 || game.areaType != 44) && (game.sceneId != 109 || game.areaType != 55)) {
                    game.loadEventData();
                }
                game.loadStep = 50;
                System.gc();
                break;
            case 50:
                // Area 51 with keyIndex 0 and hasItem 1 sets the tile at row 10, column 10 to 106.
                // This relies on tileMap having been built in steps 20 and 30.
                switch (game.areaType) {
                    case 51:
                        if (game.keyIndex == 0) {
                            switch (game.hasItem) {
                                case 1:
                                    game.tileMap[10][10] = 106;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
                game.loadStep = 60;
                System.gc();
                break;
            case 60:
                // initCells runs only while cellRows is 0. initGameState sets cellRows to -1,
                // which skips this call.
                if (game.cellRows == 0) {
                    game.initCells();
                }
                game.loadStep = 70;
                System.gc();
                break;
            case 70:
                // Runs after the map is prepared, so the recorded positions adjust the freshly
                // loaded tiles.
                lowerRecordedTiles(game);
                game.loadStep = 80;
                System.gc();
                break;
            case 80: {
                // Choose how to align a map whose pixel size differs from the screen
                game.alignMode = 0;
                // mapCols << 4 is the map width at 16 pixels per column. Mode 1 is narrower and
                // shorter than the screen, mode 2 is wider but shorter, and mode 3 is narrower but
                // taller. Equal sizes, or a map larger in both directions, keep mode 0. For
                // example, 10 columns give 160, which is less than a 176-pixel screen.
                if (game.mapCols << 4 < game.screenWidth && game.mapRows << 4 < game.screenHeight) {
                    game.alignMode = 1;
                }
                else if (game.mapCols << 4 > game.screenWidth && game.mapRows << 4 < game.screenHeight) {
                    game.alignMode = 2;
                }
                else if (game.mapCols << 4 < game.screenWidth && game.mapRows << 4 > game.screenHeight) {
                    game.alignMode = 3;
                }
                // loadStep is cleared so the next call of any stepped loader starts at step 0.
                // portalIndex -1 makes the next updateAndRender find the destination by facing2,
                // unless a portal index is set first.
                game.actionState = -1;
                game.loadStep = 0;
                for (byte i = 0; i < game.actorCount; ++i) {
                    game.actorFlags[i] = 0;
                }
                game.actionTimer = 0;
                game.cutsceneActive = false;
                game.savedTimer = 91;
                game.nextState = 90;
                game.fadingOut = true;
                game.portalIndex = -1;
                game.stepCounter = 0;
                game.loadStep = 0;
                game.subStep = 0;
                // Scenario setups keyed by scene and area. Each sets actionTimer2 to 0, so
                // doorData[actionTimer2] is row 0, and each writes that row's field 3 and a
                // starting timer. With actionTimer2 at 0, a later resetScene goes to
                // EventLoader.setEventLoad instead of the byteGrid placement.
                if (game.sceneId == 26 && game.areaType == 7) {
                    game.actionTimer2 = 0;
                    game.cardImages2 = null;
                    game.loadEventActors(5, 2);
                    game.initEventActors();
                    game.savedTimer = 18;
                    game.facing2 = 0;
                    game.doorData[game.actionTimer2][3] = 3;
                    game.subStep = 2;
                    game.soundPlayer.play(121, true);
                    if (game.animator == null) {
                        // Created only when absent, so an existing animator is kept across
                        // scenarios.
                        game.animator = new ScenarioAnimator();
                    }
                }
                else if (game.sceneId == 61 && game.areaType == 7) {
                    game.actionTimer2 = 0;
                    game.cardImages2 = null;
                    game.cardImages3 = null;
                    game.loadEventActors(12, 2);
                    game.initCells();
                    game.initEventActors();
                    game.savedTimer = 18;
                    game.facing2 = 0;
                    game.doorData[game.actionTimer2][3] = 0;
                    game.subStep = 2;
                    game.soundPlayer.play(101, true);
                    if (game.animator == null) {
                        game.animator = new ScenarioAnimator();
                    }
                }
                else if (game.sceneId == 72 && game.areaType == 19) {
                    game.actionTimer2 = 0;
                    game.cardImages2 = null;
                    game.cardImages3 = null;
                    game.loadEventActors(14, 4);
                    game.loadEventResource(20);
                    game.loadEventData();
                    game.actorCount = 1;
                    game.initCells();
                    game.initEventActors();
                    game.savedTimer = 18;
                    game.facing2 = 0;
                    game.doorData[game.actionTimer2][3] = 0;
                    game.subStep = 2;
                    game.gameOver = 1;
                    if (game.animator == null) {
                        game.animator = new ScenarioAnimator();
                    }
                    game.labels[0] = "\ufffd\ufffd\u046e\ufffd\ufffd\ufffd\ufffd";
                    game.soundPlayer.play(123, true);
                }
                else if (game.sceneId == 79 && game.areaType == 37) {
                    game.actionTimer2 = 0;
                    game.loadEventActors(15, 3);
                    game.loadEventResource(14);
                    game.loadEventData();
                    game.actorCount = 1;
                    game.initEventActors();
                    game.savedTimer = 18;
                    game.facing2 = 0;
                    game.doorData[game.actionTimer2][3] = 0;
                    if (game.animator == null) {
                        game.animator = new ScenarioAnimator();
                    }
                    game.subStep = 2;
                    game.soundPlayer.play(123, true);
                }
                else if (game.sceneId == 85 && game.areaType == 44) {
                    game.actionTimer2 = 0;
                    game.loadEventActors(16, 2);
                    game.loadEventResource(15);
                    game.loadEventData();
                    game.actorCount = 1;
                    game.initEventActors();
                    game.savedTimer = 18;
                    game.facing2 = 0;
                    game.doorData[game.actionTimer2][3] = 3;
                    game.subStep = 2;
                    if (game.animator == null) {
                        game.animator = new ScenarioAnimator();
                    }
                    game.soundPlayer.play(101, true);
                }
                else if (game.sceneId == 88 && game.areaType == 49) {
                    game.actionTimer2 = 0;
                    game.loadEventActors(16, 4);
                    game.loadEventResource(23);
                    game.loadEventData();
                    game.actorCount = 1;
                    game.initEventActors();
                    game.savedTimer = 18;
                    game.facing2 = 0;
                    game.doorData[game.actionTimer2][3] = 3;
                    game.subStep = 2;
                    if (game.animator == null) {
                        game.animator = new ScenarioAnimator();
                    }
                    game.labels[0] = "\u06b0\ufffd\ufffd\ufffd\ufffd";
                    game.soundPlayer.play(123, true);
                }
                else if (game.sceneId == 91 && game.areaType == 50) {
                    game.actionTimer2 = 0;
                    game.loadEventActors(17, 1);
                    game.initEventActors();
                    game.savedTimer = 18;
                    game.facing2 = 0;
                    game.doorData[game.actionTimer2][3] = 3;
                    game.subStep = 2;
                    if (game.animator == null) {
                        game.animator = new ScenarioAnimator();
                    }
                    game.soundPlayer.play(121, true);
                }
                else if (game.sceneId == 96 && game.areaType == 52) {
                    game.actionTimer2 = 0;
                    game.loadEventActors(18, 1);
                    game.loadEventResource(25);
                    game.loadEventData();
                    try {
                        game.backgroundImages = new Image[2];
                        game.loadPalette("/Palette24");
                        game.loadAltPalette("/Palette25");
                        game.backgroundImages[0] = game.loadImage("/mass_0.png", 1, false, false, -1, 0, 0, 0);
                        game.backgroundImages[1] = game.loadImage("/mass_1.png", 1, false, false, -1, 0, 0, 0);
                    }
                    catch (Exception ex) {}
                    game.initEventActors();
                    game.savedTimer = 18;
                    game.facing2 = 0;
                    game.doorData[game.actionTimer2][3] = 3;
                    game.subStep = 2;
                    if (game.animator == null) {
                        game.animator = new ScenarioAnimator();
                    }
                    game.soundPlayer.play(101, true);
                }
                else if (game.sceneId == 109 && game.areaType == 55) {
                    game.actionTimer2 = 0;
                    game.loadEventActors(99, 5);
                    game.loadEventResource(30);
                    game.loadEventData();
                    game.actorCount = 1;
                    // Fixes the player at 38,12 facing 1 and loads one image into
                    // tileImages2[0][0]. Unlike most setups, this branch leaves subStep at the 0
                    // set above.
                    game.bossState = 0;
                    game.playerX = 38;
                    game.playerY = 12;
                    game.initEventActors();
                    try {
                        game.tileImages2 = new Image[2][1];
                        game.tileImages2[0][0] = Image.createImage("/mikh_0.png");
                    }
                    catch (Exception ex) {}
                    game.savedTimer = 18;
                    game.facing2 = 1;
                    game.doorData[game.actionTimer2][3] = 3;
                    if (game.animator == null) {
                        game.animator = new ScenarioAnimator();
                    }
                    game.soundPlayer.play(123, true);
                }
                else if (game.sceneId == 115 && game.areaType == 55) {
                    // This branch loads no event actors. Instead it builds actor 0 from row 0 of
                    // unitTypes: columns 1, 2, 3, 5, 11, 12 and 27 go into actor fields 4 and 6,
                    // 7, 8, 9, 10, 11 and 12. It changes neither the sound nor the animator.
                    game.actionTimer2 = 0;
                    game.loadEventResource(31);
                    game.loadEventData();
                    game.actorCount = 1;
                    game.playerX = 38;
                    game.playerY = 12;
                    game.facing2 = 1;
                    game.actors[0][0] = 0;
                    game.actors[0][1] = 40;
                    game.actors[0][2] = 40;
                    game.actors[0][3] = 0;
                    game.actors[0][6] = game.actors[0][4] = game.unitTypes[0][1];
                    game.actors[0][5] = 0;
                    game.actors[0][7] = game.unitTypes[0][2];
                    game.actors[0][8] = game.unitTypes[0][3];
                    game.actors[0][9] = game.unitTypes[0][5];
                    game.actors[0][10] = game.unitTypes[0][11];
                    game.actors[0][11] = game.unitTypes[0][12];
                    game.actors[0][12] = game.unitTypes[0][27];
                    game.actors[0][13] = -1;
                    game.actionTimers[0] = 0;
                    game.statusValues[0] = 0;
                    game.actorFlags[0] = 0;
                }
                // These assignments run for every scene, after any scenario setup.
                game.attackCount = 0;
                game.screenState = 77;
                game.active = false;
                // Town area types 0 to 3 always switch to track 122. A currentTrack of 0 means no
                // track is started.
                if (game.areaType < 4) {
                    game.currentTrack = 122;
                }
                if (game.currentTrack != 0) {
                    game.soundPlayer.play(game.currentTrack, true);
                }
                this.loadImages = null;
                System.gc();
                return;
            }
            default:
                break;
        }
        // Clears to black and draws the bar for the step just set. The width is screenWidth / 8
        // times loadStep / 10, minus 8. On a 176-pixel screen, leaving step 0 gives 22 - 8 = 14,
        // and leaving step 70 gives 22 * 8 - 8 = 168, which fills the whole screenWidth - 8 track.
        g.setColor(0);
        g.fillRect(0, 0, game.screenWidth, game.screenHeight);
        this.drawProgressBar(game, g, game.screenWidth / 8 * (game.loadStep / 10) - 8);
    }

    /**
     * Sets up the current area in one call, with no stepping or drawing. It drops old map and
     * image data, then places the player from byteGrid when actionTimer2 is -1, or runs
     * EventLoader.setEventLoad when it is 0. Finally it prepares the map and leaves the same
     * follow-on state as step 80 of the stepped loaders.
     */
    public final void resetScene(GameCanvas game) {
        game.backdrops = null;
        game.tileMap = null;
        game.shortTable = null;
        game.bossDamage = null;
        game.background2 = null;
        game.iconImages4 = null;
        game.tileImages2 = null;
        game.backgroundImages = null;
        game.fontImages = null;
        switch (game.actionTimer2) {
            case -1: {
                // The byteGrid placement for row dialogPage is skipped during a cutscene, but
                // savedTimer becomes 91 either way.
                if (!game.cutsceneActive) {
                    // The position is taken only when column 2 names the current area. Column 8
                    // equal to 5 uses an offset placement and sets bossPhase to 1. With columns 4
                    // and 5 at 10 and 6, the normal placement is 40,26 and the offset placement is
                    // 38,25.
                    if (game.byteGrid[game.dialogPage][2] == game.areaType) {
                        if (game.byteGrid[game.dialogPage][8] == 5) {
                            game.playerX = (short)((game.byteGrid[game.dialogPage][4] << 2) - 2);
                            game.playerY = (short)((game.byteGrid[game.dialogPage][5] << 2) + 1);
                            game.bossPhase = 1;
                        }
                        else {
                            game.playerX = (short)(game.byteGrid[game.dialogPage][4] << 2);
                            game.playerY = (short)((game.byteGrid[game.dialogPage][5] + 1 << 2) - 2);
                        }
                        game.facing2 = game.byteGrid[game.dialogPage][6];
                    }
                    // Column 7 picks the enemy settings. A value of 0 clears busy and enemyY and
                    // sets enemyCount to 190 in area 0 or 130 elsewhere. A value of 1 sets enemyY
                    // 180, enemyCount 191 and busy. Any other value leaves them unchanged.
                    switch (game.byteGrid[game.dialogPage][7]) {
                        case 0:
                            game.busy = false;
                            game.enemyY = 0;
                            switch (game.area) {
                                case 0:
                                    game.enemyCount = 190;
                                    break;
                                default:
                                    game.enemyCount = 130;
                                    break;
                            }
                            game.enemyY = 0;
                            break;
                        case 1:
                            game.enemyY = 180;
                            game.enemyCount = 191;
                            game.busy = true;
                            break;
                        default:
                            break;
                    }
                    // Area 0 reloads through loadVillageInside, and every other area through
                    // loadVillageEvent.
                    switch (game.area) {
                        case 0:
                            game.loadVillageInside();
                            break;
                        default:
                            game.loadVillageEvent();
                            break;
                    }
                }
                game.savedTimer = 91;
                break;
            }
            case 0:
                // sceneSetup holds a new EventLoader only for the length of this call. The scene
                // itself is set up through the static setEventLoad with the current sceneId.
                this.sceneSetup = new EventLoader();
                EventLoader.setEventLoad(game, game.sceneId);
                break;
            default:
                break;
        }
        // Bounds here come from mapCols and mapRows as they are before prepareMap; the stepped
        // loaders compute them after it.
        game.mapWidth = (short)((game.mapCols << 2) - 4);
        game.mapHeight = (short)((game.mapRows << 2) - 1);
        // Scene 93 skips prepareMap, and scenes 67, 75, 102 and 104 skip initCells.
        if (game.sceneId != 93) {
            game.prepareMap();
        }
        switch (game.sceneId) {
            case 67:
            case 75:
            case 102:
            case 104:
                break;
            default:
                game.initCells();
                break;
        }
        lowerRecordedTiles(game);
        // Same rule as step 80: mode 1 is narrower and shorter, 2 is wider and shorter, 3 is
        // narrower and taller, and 0 covers everything else.
        game.alignMode = 0;
        if (game.mapCols << 4 < game.screenWidth && game.mapRows << 4 < game.screenHeight) {
            game.alignMode = 1;
        }
        else if (game.mapCols << 4 > game.screenWidth && game.mapRows << 4 < game.screenHeight) {
            game.alignMode = 2;
        }
        else if (game.mapCols << 4 < game.screenWidth && game.mapRows << 4 > game.screenHeight) {
            game.alignMode = 3;
        }
        // Leaves the same follow-on state as a finished stepped load, including loadStep 0 and
        // portalIndex -1, and then drops sceneSetup.
        game.active = false;
        game.actionState = -1;
        game.actionTimer = 0;
        game.cutsceneActive = false;
        game.nextState = 90;
        game.fadingOut = true;
        game.portalIndex = -1;
        game.actionsTaken = 0;
        game.stepCounter = 0;
        game.loadStep = 0;
        this.sceneSetup = null;
        System.gc();
    }

    /**
     * Loads the area in steps like updateAndRender but with no portal lookup. The map loader is
     * chosen by drawMode, and icon, equipment, level, status and extra images are loaded along the
     * way. At step 80 it releases loadImages and itemImages and returns without drawing.
     */
    public final void updateLoadScreen(GameCanvas game, Graphics g) {
        switch (game.loadStep) {
            case 0:
                // actionTimer2 -1 makes a later resetScene take the byteGrid placement path.
                game.actionTimer2 = -1;
                game.labels = null;
                game.message = null;
                game.tileMap = null;
                game.shortTable = null;
                game.bossDamage = null;
                game.actionsTaken = 0;
                game.backgroundImages = null;
                game.npcs = null;
                game.cardImages2 = null;
                game.bankCount = 0;
                game.attackCount = 0;
                game.hasItem = 0;
                game.currentMapType = -1;
                System.gc();
                try {
                    this.loadImages = new Image[4];
                    for (byte i = 0; i < 4; ++i) {
                        this.loadImages[i] = Image.createImage("/load_" + i + ".png");
                    }
                }
                catch (Exception ex) {}
                // scores[2] takes playerStats[4] before the rest of the load. initGameState does
                // the same at step 30 and also copies it into playerStats[3].
                game.scores[2] = game.playerStats[4];
                game.loadStep = 10;
                break;
            case 10:
                for (byte i = 0; i < 5; ++i) {
                    for (byte j = 0; j < 14; ++j) {
                        game.actors[i][j] = -1;
                    }
                }
                for (byte i = 0; i < 5; ++i) {
                    for (byte j = 0; j < 7; ++j) {
                        game.skillTable[i][j] = -1;
                    }
                }
                // Unlike updateAndRender, this loader also resets the camera, missile and attack
                // parameter arrays to -1.
                for (byte i = 0; i < 3; ++i) {
                    game.cameraSpeeds[i] = -1;
                    game.missileState[i] = -1;
                    game.cameraDelays[i] = -1;
                }
                for (byte i = 0; i < 4; ++i) {
                    for (byte j = 0; j < 3; ++j) {
                        game.cameraPaths[i][j] = -1;
                    }
                }
                for (byte i = 0; i < 6; ++i) {
                    game.attackParams[i] = -1;
                }
                game.loadIconImages(1);
                // Equipment is loaded for slots 5 and 6 only when their first field is not -1.
                // This happens between the two icon image sets, and refreshEquipment runs after
                // both.
                for (byte i = 0; i < 2; ++i) {
                    if (game.equipSlots[i + 5][0] != -1) {
                        game.loadEquipment(game.equipSlots[i + 5][0]);
                    }
                }
                game.loadIconImages(2);
                game.refreshEquipment();
                game.loadStep = 20;
                break;
            case 20:
                // drawMode 0 loads a map with the same area extras as updateAndRender. Modes 1 and
                // 2 clear actorCount and then call loadVillageInside or loadVillageEvent. Any
                // other mode loads nothing here.
                switch (game.drawMode) {
                    case 0:
                        game.loadVillageMap();
                        if (game.sceneId == 52 && game.areaType == 30) {
                            game.loadEventResource(1);
                        }
                        else if (game.sceneId == 56 && game.areaType == 32) {
                            game.loadEventResource(2);
                        }
                        switch (game.areaType) {
                            case 5:
                            case 6:
                                if (game.sceneId != 21 && game.sceneId != 9) {
                                    for (byte i = 0; i < 5; ++i) {
                                        switch (game.activeIds[i]) {
                                            case 100:
                                                game.addAreaObject(50, 2);
                                                break;
                                            case 101:
                                                game.addAreaObject(51, 1);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                                break;
                            case 27:
                            case 28:
                            case 29:
                                for (byte i = 0; i < 5; ++i) {
                                    switch (game.activeIds[i]) {
                                        case 104:
                                            game.addAreaObject(52, 0);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:
                        game.actorCount = 0;
                        game.loadVillageInside();
                        break;
                    case 2:
                        game.actorCount = 0;
                        game.loadVillageEvent();
                        break;
                    default:
                        break;
                }
                game.loadStep = 30;
                break;
            case 30:
                game.prepareMap();
                game.mapWidth = (short)((game.mapCols << 2) - 4);
                game.mapHeight = (short)((game.mapRows << 2) - 1);
                game.loadStep = 40;
                break;
            case 40:
                game.loadStatusImages();
                // Event data loads only for drawMode 0. Unlike updateAndRender, no cutscene is
                // required, and only three scene and area pairs are left out.
                switch (game.drawMode) {
                    case 0:
                        if ((game.sceneId != 72 || game.areaType != 19) && (game.sceneId != 79 || game.areaType != 37) && (game.sceneId != 85 || game.areaType != 44)) {
                            game.loadEventData();
                        }
                        break;
                    default:
                        break;
                }
                game.loadStep = 50;
                break;
            case 50:
                switch (game.areaType) {
                    case 51:
                        if (game.keyIndex == 0) {
                            switch (game.hasItem) {
                                case 1:
                                    game.tileMap[10][10] = 106;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
                game.loadStep = 60;
                break;
            case 60:
                // Level images and extra icons are loaded only if missing, so images kept from an
                // earlier load are reused.
                if (game.tileImages == null) {
                    game.loadLevelImages();
                }
                game.loadStep = 70;
                break;
            case 70:
                if (game.iconImages3 == null) {
                    game.loadExtraIcons();
                }
                game.updateStats();
                lowerRecordedTiles(game);
                game.loadStep = 80;
                break;
            case 80: {
                game.alignMode = 0;
                if (game.mapCols << 4 < game.screenWidth && game.mapRows << 4 < game.screenHeight) {
                    game.alignMode = 1;
                }
                else if (game.mapCols << 4 > game.screenWidth && game.mapRows << 4 < game.screenHeight) {
                    game.alignMode = 2;
                }
                else if (game.mapCols << 4 < game.screenWidth && game.mapRows << 4 > game.screenHeight) {
                    game.alignMode = 3;
                }
                game.actionState = -1;
                game.loadStep = 0;
                for (byte i = 0; i < game.actorCount; ++i) {
                    game.actorFlags[i] = 0;
                }
                // initCells runs here at the end, and only when cellRows is still 0;
                // updateAndRender makes the same check at step 60.
                if (game.cellRows == 0) {
                    game.initCells();
                }
                game.actionTimer = 0;
                game.cutsceneActive = false;
                game.savedTimer = 91;
                game.nextState = 90;
                game.fadingOut = true;
                game.portalIndex = -1;
                game.stepCounter = 0;
                game.loadStep = 0;
                game.battleFlag = 0;
                game.active = false;
                game.actionsTaken = 0;
                // Unlike updateAndRender, no track is forced for area types below 4. The current
                // track restarts only when it is nonzero.
                if (game.currentTrack != 0) {
                    game.soundPlayer.play(game.currentTrack, true);
                }
                this.loadImages = null;
                game.itemImages = null;
                return;
            }
            default:
                break;
        }
        g.setColor(0);
        g.fillRect(0, 0, game.screenWidth, game.screenHeight);
        this.drawProgressBar(game, g, game.screenWidth / 8 * (game.loadStep / 10) - 8);
    }

    /**
     * Prepares a new game in nine steps. It clears the equipment, inventory, skill, bag, camera,
     * battle and bonus tables and loads area 0 as a 40 by 40 map. It then initialises player data
     * and images and places the first event actors. At step 80 it sets nextState 55 and returns
     * without drawing.
     */
    public final void initGameState(GameCanvas game, Graphics g) {
        switch (game.loadStep) {
            case 0:
                // Sound stops first. loadImages is filled before the table resets, so the bar can
                // be drawn at the end of this step.
                game.soundPlayer.stopSound();
                game.itemImages = null;
                try {
                    this.loadImages = new Image[4];
                    for (byte i = 0; i < 4; ++i) {
                        this.loadImages[i] = Image.createImage("/load_" + i + ".png");
                    }
                }
                catch (Exception ex) {}
                game.battleFlag = 0;
                game.selectedIndex = 0;
                for (byte i = 0; i < 7; ++i) {
                    for (byte j = 0; j < 10; ++j) {
                        game.equipSlots[i][j] = -1;
                    }
                }
                for (byte i = 0; i < 36; ++i) {
                    for (byte j = 0; j < 20; ++j) {
                        game.inventory[i][j] = -1;
                    }
                }
                for (byte i = 0; i < 20; ++i) {
                    game.counters[i] = -1;
                }
                for (byte i = 0; i < 5; ++i) {
                    for (byte j = 0; j < 17; ++j) {
                        game.skillTable[i][j] = -1;
                    }
                }
                for (byte i = 0; i < 5; ++i) {
                    for (byte j = 0; j < 8; ++j) {
                        game.bagSlots[i][j] = -1;
                    }
                }
                // Each of the five activeIds slots is set to 120, which matches none of the ids
                // 100, 101 and 104 that add area objects in the loaders.
                for (byte i = 0; i < 5; ++i) {
                    game.activeIds[i] = 120;
                    game.actorFlags[i] = 0;
                }
                for (byte i = 0; i < 6; ++i) {
                    game.attackParams[i] = -1;
                }
                for (byte i = 0; i < 4; ++i) {
                    for (byte j = 0; j < 3; ++j) {
                        game.cameraPaths[i][j] = -1;
                        game.inventoryGrid[i][j] = -1;
                    }
                    game.accessorySlots[i] = -1;
                    game.scores[i] = 0;
                }
                for (byte i = 0; i < 4; ++i) {
                    for (byte j = 0; j < 3; ++j) {
                        game.inventoryGrid[i][j] = -1;
                    }
                }
                for (byte i = 0; i < 8; ++i) {
                    game.battleState[i] = -1;
                }
                for (byte i = 0; i < game.bonusBytes.length; ++i) {
                    game.bonusBytes[i] = 0;
                }
                for (byte i = 0; i < 3; ++i) {
                    game.cameraSpeeds[i] = -1;
                    game.missileState[i] = -1;
                    game.cameraDelays[i] = -1;
                }
                System.gc();
                game.loadStep = 10;
                break;
            case 10:
                // A fresh game starts at chapter 0, area type 0 and drawMode 0 on a 40 by 40 map.
                // The bounds are set before loadVillageEvent and come to 156 and 159.
                game.drawMode = 0;
                game.chapter = 0;
                game.areaType = 0;
                game.mapCols = 40;
                game.mapRows = 40;
                game.mapWidth = (short)((game.mapCols << 2) - 4);
                game.mapHeight = (short)((game.mapRows << 2) - 1);
                game.loadVillageEvent();
                game.loadStep = 20;
                break;
            case 20:
                game.prepareMap();
                game.initGameData();
                game.loadStep = 30;
                break;
            case 30:
                game.resetPlayerData();
                // cellRows -1 is not 0, so the cellRows == 0 checks in the other loaders skip
                // initCells.
                game.cellRows = -1;
                game.area = 0;
                game.actorCount = 0;
                // playerStats[4] is copied into both playerStats[3] and scores[2] before
                // updateStats runs.
                game.scores[2] = game.playerStats[3] = game.playerStats[4];
                game.updateStats();
                game.loadStep = 40;
                break;
            case 40:
                game.loadLevelImages();
                System.gc();
                game.loadStep = 50;
                break;
            case 50:
                game.loadExtraIcons();
                game.loadIconImages(1);
                game.sceneId = 0;
                game.resultFlag = -1;
                game.loadStep = 60;
                break;
            case 60:
                game.loadStatusImages();
                game.loadStep = 70;
                break;
            case 70:
                // Loads event actors with arguments 0 and 1 and sets doorData[0][3] and facing2 to
                // 2. Row 0 is the row selected once step 80 sets actionTimer2 to 0.
                game.loadEventActors(0, 1);
                game.initEventActors();
                game.doorData[0][3] = 2;
                game.facing2 = 2;
                game.loadStep = 80;
                break;
            case 80: {
                game.actionState = -1;
                game.enemyY = 0;
                game.enemyCount = 130;
                game.enemyX = 130;
                // actionTimer2 0 sends a later resetScene to EventLoader.setEventLoad.
                game.actionTimer2 = 0;
                game.cutsceneActive = false;
                game.fadingOut = true;
                game.portalIndex = -1;
                game.stepCounter = 0;
                game.loadStep = 0;
                game.active = false;
                game.phase = 0;
                game.battleFlag = 0;
                game.actionsTaken = 0;
                game.attackCount = 0;
                game.frameCounter = 0;
                // iconImages5 gets a new one-element array. An exception from loadImage is ignored
                // and the start continues.
                game.iconImages5 = new Image[1];
                try {
                    game.iconImages5[0] = game.loadImage("/mini_01.png", 0, true, false, 20, 100, 55, 0);
                }
                catch (Exception ex) {}
                // prepareStart runs after every other field is set, and nextState 55 differs from
                // the 90 left by the area loaders.
                game.prepareStart();
                game.nextState = 55;
                game.rankBonus = 1;
                game.phase = 0;
                this.loadImages = null;
                return;
            }
            default:
                break;
        }
        g.setColor(0);
        g.fillRect(0, 0, game.screenWidth, game.screenHeight);
        this.drawProgressBar(game, g, game.screenWidth / 8 * (game.loadStep / 10) - 8);
    }

    /**
     * Lowers tile values at recorded map positions, with a different record layout for each
     * drawMode. Each record is a packed int whose low byte must be 0 for it to apply. Any drawMode
     * other than 0, 1 or 2 changes nothing.
     */
    private static void lowerRecordedTiles(final GameCanvas game) {
        int minTile = 0;
        int maxTile = 0;
        // drawMode 0: the area picks an inclusive tile range. A tile inside it whose column and
        // row match one of the four records of cellGrid[areaType - 5] is lowered by the range
        // start. The record holds the column in bits 16 to 23 and the row in bits 8 to 15. For
        // example, in area 4 tile 815 becomes 15. Areas without a range keep 0 to 0, where
        // subtracting 0 changes nothing.
        switch (game.drawMode) {
            case 0:
                switch (game.area) {
                    case 4:
                        minTile = 800;
                        maxTile = 831;
                        break;
                    case 5:
                        minTile = 350;
                        maxTile = 384;
                        break;
                    case 6:
                        minTile = 678;
                        maxTile = 719;
                        break;
                    case 7:
                        minTile = 358;
                        maxTile = 389;
                        break;
                    case 8:
                        minTile = 602;
                        maxTile = 635;
                        break;
                    case 9:
                        minTile = 178;
                        maxTile = 189;
                        break;
                    case 10:
                        minTile = 106;
                        maxTile = 109;
                        break;
                    case 11:
                        minTile = 134;
                        maxTile = 141;
                        break;
                    default:
                        break;
                }
                for (byte row = 0; row < game.mapRows; ++row) {
                    for (byte col = 0; col < game.mapCols; ++col) {
                        if (game.tileMap[row][col] >= minTile && game.tileMap[row][col] <= maxTile) {
                            // The slot search stops at the first matching record, so a tile is
                            // lowered at most once per call.
                            for (byte slot = 0; slot < 4; ++slot) {
                                if ((game.cellGrid[game.areaType - 5][slot] & 0xFF) == 0 && (game.cellGrid[game.areaType - 5][slot] >> 16 & 0xFF) == col && (game.cellGrid[game.areaType - 5][slot] >> 8 & 0xFF) == row) {
                                    game.tileMap[game.cellGrid[game.areaType - 5][slot] >> 8 & 0xFF][game.cellGrid[game.areaType - 5][slot] >> 16 & 0xFF] -= minTile;
                                    break;
                                }
                            }
                        }
                    }
                }
                return;
            case 1:
                // drawMode 1: each of the eight boxBonus records needs low byte 0, a nonzero
                // column (bits 16 to 23), a nonzero row (bits 8 to 15) and a top byte equal to
                // chapter * 10 + areaType. A matching record lowers its tile by 497. For example,
                // chapter 2 with area type 3 matches a top byte of 23.
                for (byte i = 0; i < 8; ++i) {
                    if ((game.boxBonus[i] & 0xFF) == 0 && (game.boxBonus[i] >> 16 & 0xFF) != 0 && (game.boxBonus[i] >> 8 & 0xFF) != 0 && game.boxBonus[i] >>> 24 == game.chapter * 10 + game.areaType) {
                        game.tileMap[game.boxBonus[i] >> 8 & 0xFF][game.boxBonus[i] >> 16 & 0xFF] -= 497;
                    }
                }
                return;
            case 2:
                // drawMode 2: boxValues records hold the row in bits 16 to 23 and the column in
                // the top byte, both nonzero. Only tiles 280, 298 and 299 change, becoming 0, 199
                // and 184. Those results match no case, so calling this again leaves them as they
                // are.
                for (byte i = 0; i < 7; ++i) {
                    for (byte j = 0; j < 6; ++j) {
                        if ((game.boxValues[i][j] & 0xFF) == 0 && game.boxValues[i][j] >>> 24 != 0 && (game.boxValues[i][j] >> 16 & 0xFF) != 0) {
                            switch (game.tileMap[game.boxValues[i][j] >> 16 & 0xFF][game.boxValues[i][j] >>> 24]) {
                                case 280:
                                    game.tileMap[game.boxValues[i][j] >> 16 & 0xFF][game.boxValues[i][j] >>> 24] -= 280;
                                    break;
                                case 298:
                                    game.tileMap[game.boxValues[i][j] >> 16 & 0xFF][game.boxValues[i][j] >>> 24] -= 99;
                                    break;
                                case 299:
                                    game.tileMap[game.boxValues[i][j] >> 16 & 0xFF][game.boxValues[i][j] >>> 24] -= 115;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draws the bar frame and its filled part. progressWidth is the filled length in pixels,
     * starting at x 4.
     */
    private void drawProgressBar(final GameCanvas game, final Graphics graphics, final int progressWidth) {
        int dotCount = 0;
        // (screenWidth - 65) / 2 centres a 65-pixel span.
        graphics.drawImage(this.loadImages[0], (game.screenWidth - 65) / 2, game.originY + 74, Graphics.TOP | Graphics.LEFT);
        // The end caps sit at x 0 and at screenWidth - 4. The two light lines between them, at
        // rows 61 and 66, span screenWidth - 8 pixels from x 4.
        graphics.drawImage(this.loadImages[2], 0, game.originY + 61, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(this.loadImages[3], game.screenWidth - 4, game.originY + 61, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(255, 255, 170);
        graphics.fillRect(4, game.originY + 61, game.screenWidth - 8, 1);
        graphics.setColor(255, 219, 85);
        graphics.fillRect(4, game.originY + 66, game.screenWidth - 8, 1);
        // The filled part is two pixel rows, 63 and 64, each progressWidth pixels long. At step 80
        // it covers the whole track.
        graphics.setColor(255, 109, 0);
        graphics.fillRect(4, game.originY + 63, progressWidth, 1);
        graphics.setColor(219, 0, 0);
        graphics.fillRect(4, game.originY + 64, progressWidth, 1);
        // The dot count follows the step just reached: 0 at steps 10 and 50, then 1, 2 and 3 for
        // steps 20 to 40 and again for steps 60 to 80.
        switch (game.loadStep) {
            case 20:
            case 60:
                dotCount = 1;
                break;
            case 30:
            case 70:
                dotCount = 2;
                break;
            case 40:
            case 80:
                dotCount = 3;
                break;
            default:
                break;
        }
        // Dots are 5 pixels apart at row 80, starting 70 pixels to the right of the centred span's
        // left edge.
        for (byte i = 0; i < dotCount; ++i) {
            graphics.drawImage(this.loadImages[1], (game.screenWidth - 65) / 2 + 70 + i * 5, game.originY + 80, Graphics.TOP | Graphics.LEFT);
        }
    }
}
