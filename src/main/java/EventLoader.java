/*
 * Sets up a GameCanvas for one event number through a single static switch. Each case writes
 * engine fields directly, calls the engine's loaders for area, map data and images, fixes the
 * player's position or facing, and often passes a track number to soundPlayer.play. Every case
 * except 27 calls exactly one of loadVillageInside, loadVillageEvent or loadVillageMap, and calls
 * it before any loadMapData; loadLevelImages, when called, comes after loadMapData. Many cases
 * index doorData with the actionTimer2 value the caller left, so the order of earlier events
 * matters. Image loads that throw are caught inside their case, which can leave tables partly
 * filled.
 */
import javax.microedition.lcdui.Image;

/**
 * Holds no state of its own; all work is done on the GameCanvas passed to the static method.
 */
public final class EventLoader {
    /**
     * Sets up the engine for event eventNum: it assigns fields, loads map and image data, places
     * the player and calls soundPlayer.play. Any field a case does not assign keeps its value from
     * before the call, so the result depends on the engine state the caller leaves.
     */
    public static void setEventLoad(GameCanvas engine, int eventNum) {
        // Every call starts from a new ScenarioAnimator. Cases that set animator to null drop it
        // again. Case 27, case 115, every other case that leaves animator alone, and any number
        // with no case keep this new animator.
        engine.animator = new ScenarioAnimator();
        // Runs on every call, so numbers with no case are also printed to standard output.
        System.out.println("..................setEventLoad..............num:" + eventNum);
        // Numbers with no case reach default and change nothing but animator. These include 7, 13,
        // 17, 38, 48, 53, 66, 74 and anything above 115.
        switch (eventNum) {
            case 1:
                // Every case that calls loadMapData sets savedTimer to 18, except case 3, which
                // uses 91. Cases that skip loadMapData set 91, except case 27, which leaves
                // savedTimer alone. Cases 1, 5 and 16 share this opening (cellRows 1, areaType 5,
                // screenMode 0, subStep 2, loadVillageInside). Only case 1 sets rankBonus to 2,
                // and it writes no doorData entry and plays no track.
                engine.rankBonus = 2;
                engine.cellRows = 1;
                engine.chapter = 0;
                engine.areaType = 5;
                engine.screenMode = 0;
                engine.subStep = 2;
                engine.loadVillageInside();
                engine.loadMapData(0, 2);
                engine.loadLevelImages();
                engine.savedTimer = 18;
                return;
            // Case 2 loads no map data and puts the player at the fixed point (76, 36). It sets
            // actionTimer2 to -1 and never indexes doorData. Cases 2, 4 and 9 are the only callers
            // of loadUiImages.
            case 2:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 0;
                engine.chapter = 0;
                engine.areaType = 0;
                engine.loadVillageEvent();
                engine.loadUiImages();
                engine.loadNpcImages();
                engine.playerX = 76;
                engine.playerY = 36;
                engine.savedTimer = 91;
                engine.facing2 = 1;
                engine.actionTimer2 = -1;
                engine.soundPlayer.play(122, true);
                // currentTrack is kept equal to the number passed to soundPlayer.play in every case
                // that sets both.
                engine.currentTrack = 122;
                engine.animator = null;
                return;
            // Case 3 is the only case that moves the player relative to where the caller left
            // them: playerX -= 2 and playerY++ turn (50, 40) into (48, 41). It calls loadMapData
            // and still uses savedTimer 91.
            case 3:
                engine.cellRows = -1;
                engine.area = 0;
                engine.subStep = 0;
                engine.chapter = 0;
                engine.areaType = 8;
                engine.loadVillageInside();
                // loadPalette runs before loadAltPalette. Cases 75, 78, 82 and 101 use the same
                // order, and in all of them both palette loads come before the image loads that
                // follow.
                engine.loadPalette("/NpcPalette0_0");
                engine.loadAltPalette("/NpcPalette0_2");
                engine.loadNpcImages();
                engine.loadMapData(0, 4);
                engine.loadLevelImages();
                engine.playerX -= 2;
                engine.playerY++;
                engine.savedTimer = 91;
                engine.facing2 = 3;
                // Only case 3 writes bossPhase, enemyY and busy. The 190 it stores in enemyCount
                // differs from the 130 that cases 4, 21/42, 26/30/34, 32, 40 and 45/70 store. Case
                // 3 sets rankBonus to 1, after case 1 set it to 2.
                engine.bossPhase = 1;
                engine.actionTimer2 = 0;
                engine.enemyY = 0;
                engine.enemyCount = 190;
                engine.busy = false;
                engine.rankBonus = 1;
                return;
            // Case 4 records 121 in currentTrack without calling soundPlayer.play. After this
            // case, currentTrack and the last number passed to play can differ. The player is
            // placed at (132, 148).
            case 4:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 0;
                engine.chapter = 0;
                engine.areaType = 0;
                engine.loadVillageEvent();
                engine.loadUiImages();
                engine.loadNpcImages();
                engine.playerX = 132;
                engine.playerY = 148;
                engine.savedTimer = 91;
                engine.facing2 = 1;
                engine.actionTimer2 = -1;
                engine.enemyCount = 130;
                engine.animator = null;
                engine.currentTrack = 121;
                return;
            case 5:
                engine.cellRows = 1;
                engine.chapter = 0;
                engine.areaType = 5;
                engine.screenMode = 0;
                engine.subStep = 2;
                engine.loadVillageInside();
                engine.loadMapData(0, 5);
                engine.loadLevelImages();
                // Case 5 does not set actionTimer2, so the row comes from the caller's value. That
                // value must be a valid row index of doorData, because Java throws
                // ArrayIndexOutOfBoundsException for -1, which cases such as 2 and 4 store. Every
                // case that indexes doorData without first setting actionTimer2 has the same
                // precondition.
                engine.doorData[engine.actionTimer2][3] = 3;
                engine.savedTimer = 18;
                // Gives cellData a new zero-filled two-byte array. Case 6 sets cellData back to
                // null.
                engine.cellData = new byte[2];

                // If createImage throws, the assignment never happens and background keeps the
                // image it held before. The empty catch lets the case go on to play the track.
                try {
                    engine.background = Image.createImage("/dropitem.png");
                } catch (Exception e) {
                }

                // Case 5 leaves currentTrack unchanged, so it keeps whatever the previous event
                // stored.
                engine.soundPlayer.play(122, true);
                return;
            // Case 6 zeroes actionTimer2 just before the doorData write, so it writes row 0
            // whatever value the caller left. Cases 6 and 18 are the only ones that pair
            // loadVillageEvent with loadMapData.
            case 6:
                engine.cellData = null;
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 0;
                engine.areaType = 0;
                engine.loadVillageEvent();
                engine.loadMapData(0, 6);
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 2;
                engine.actionTimer2 = 0;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.currentTrack = 122;
                engine.soundPlayer.play(122, true);
                return;
            case 8:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 0;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadMapData(1, 1);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 2;
                engine.doorData[engine.actionTimer2][3] = 3;
                engine.currentTrack = 123;
                engine.soundPlayer.play(123, true);
                return;
            // Case 9 drops tileImages2 and background2 before loading, so images set up by earlier
            // events such as case 11 are released. It loads no map data. It is the only case that
            // writes battleFlag.
            case 9:
                engine.tileImages2 = null;
                engine.background2 = null;
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 0;
                engine.chapter = 0;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadUiImages();
                engine.loadNpcImages();
                engine.savedTimer = 91;
                engine.facing2 = 0;
                engine.actionTimer2 = -1;
                engine.battleFlag = 0;
                engine.currentTrack = 123;
                engine.soundPlayer.play(123, true);
                return;
            case 10:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 0;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadMapData(1, 3);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 0;
                // Adds 1000 to playerStats slot 11 on each call, so running event 10 twice adds
                // 2000; for example, 250 becomes 1250 and then 2250. Case 14 adds the same amount.
                engine.playerStats[11] += 1000;
                return;
            case 11:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.screenMode = 0;
                engine.chapter = 0;
                engine.areaType = 4;
                engine.loadVillageInside();
                engine.loadMapData(1, 4);
                engine.loadNpcImages();
                engine.loadLevelImages();

                // A new 1 by 2 table is stored before either image loads. If the first createImage
                // throws, both slots stay null; if only the second throws, slot [0][1] stays null.
                // In both cases the rest of the case still runs.
                try {
                    engine.tileImages2 = new Image[1][2];
                    engine.tileImages2[0][0] = Image.createImage("/imo.png");
                    engine.tileImages2[0][1] = Image.createImage("/event_eye.png");
                } catch (Exception e) {
                }

                engine.savedTimer = 18;
                engine.doorData[engine.actionTimer2][3] = 3;
                engine.currentTrack = 124;
                engine.soundPlayer.play(124, true);
                return;
            // Case 12 plays 123 but leaves currentTrack as it was. Many later cases do the same,
            // so currentTrack reflects only cases that set it explicitly.
            case 12:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 0;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadMapData(2, 1);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 3;
                engine.soundPlayer.play(123, true);
                return;
            case 14:
                // Case 14 zeroes actionTimer2 before any use, so its doorData write goes to row 0.
                engine.playerStats[11] += 1000;
                engine.actionTimer2 = 0;
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 0;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadMapData(2, 3);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.soundPlayer.play(123, true);
                // Stat 4 is reduced by battleState[7] before the loop below overwrites battleState
                // with -1. With the order swapped, this line would subtract -1 and raise stat 4 by
                // one. For example, stat 4 = 120 and battleState[7] = 20 give 100.
                engine.playerStats[4] -= engine.battleState[7];
                // Caps stat 3 at the new stat 4. With stat 4 now 100, a stat 3 of 110 becomes 100,
                // while 90 is left alone. Equality also takes the branch, which changes nothing.
                if (engine.playerStats[3] >= engine.playerStats[4]) {
                    engine.playerStats[3] = engine.playerStats[4];
                }

                // Sets battleState slots 0 through 7 to -1, so the array needs at least eight
                // entries.
                int i = 0;

                while (i < 8) {
                    engine.battleState[i] = -1;
                    ++i;
                }

                // configureComboStats and then updateStats run after the reset, so they see
                // battleState filled with -1 and the adjusted stats 3 and 4.
                engine.configureComboStats();
                engine.updateStats();
                return;
            case 15:
                // Only case 15 writes resultFlag. Case 15 sets neither chapter, areaType nor
                // cellRows, so its loaders run with the values the previous event left.
                engine.resultFlag = -1;
                engine.actionTimer2 = 0;
                engine.subStep = 2;
                engine.area = 0;
                engine.loadVillageInside();
                engine.loadMapData(3, 1);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.doorData[engine.actionTimer2][3] = 2;
                return;
            // Case 16 differs from case 1 by writing doorData, setting stage and playing track
            // 121, which it also records in currentTrack.
            case 16:
                engine.cellRows = 1;
                engine.chapter = 0;
                engine.areaType = 5;
                engine.screenMode = 0;
                engine.subStep = 2;
                engine.loadVillageInside();
                engine.loadMapData(3, 2);
                engine.loadLevelImages();
                engine.doorData[engine.actionTimer2][3] = 3;
                engine.savedTimer = 18;
                // stage is set to a number that has no case in this switch. Cases 37, 47, 52, 65
                // and 73 do the same with 38, 48, 53, 66 and 74.
                engine.stage = 17;
                engine.currentTrack = 121;
                engine.soundPlayer.play(121, true);
                return;
            // Case 18 reads actionTimer2 from the caller for the doorData row and loads map data
            // after loadVillageEvent, like case 6.
            case 18:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 0;
                engine.areaType = 0;
                engine.loadVillageEvent();
                engine.loadMapData(3, 3);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.doorData[engine.actionTimer2][3] = 0;
                // Clears only the first entry of facing2Flags, as cases 113 and 114 also do. Cases
                // 22, 23, 57 and 58 clear the first five.
                engine.facing2Flags[0] = 0;
                engine.currentTrack = 123;
                engine.soundPlayer.play(123, true);
                return;
            case 19:
                engine.actionTimer2 = 0;
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 0;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadMapData(3, 4);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 3;
                engine.currentTrack = 122;
                engine.soundPlayer.play(122, true);
                return;
            case 20:
                engine.actionTimer2 = 0;
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 0;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadMapData(4, 1);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 3;
                engine.soundPlayer.play(123, true);
                return;
            // Events 21 and 42 run the same body: player at (88, 126), actionTimer2 -1, enemyCount
            // 130. Neither calls soundPlayer.play nor changes currentTrack.
            case 21:
            case 42:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 0;
                engine.chapter = 0;
                engine.areaType = 0;
                engine.loadVillageEvent();
                engine.loadNpcImages();
                engine.playerX = 88;
                engine.playerY = 126;
                engine.savedTimer = 91;
                engine.facing2 = 1;
                engine.actionTimer2 = -1;
                engine.enemyCount = 130;
                engine.animator = null;
                return;
            case 22:
                // Resets actors rows 0 to 4, 14 entries each, to -1, and clears the first five
                // facing2Flags, before the map loads. actors must be at least 5 by 14 and
                // facing2Flags at least 5 long. Cases 23, 57 and 58 repeat this loop.
                for (byte row = 0; row < 5; row++) {
                    for (byte col = 0; col < 14; col++) {
                        engine.actors[row][col] = -1;
                    }
                    engine.facing2Flags[row] = 0;
                }
                engine.subStep = 0;
                engine.chapter = 0;
                engine.areaType = 6;
                // Case 22 leaves cellRows and area unchanged and uses loadVillageMap instead of
                // loadVillageInside. Its doorData row is not written.
                engine.loadVillageMap();
                engine.loadMapData(4, 2);
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 3;
                engine.active = false;
                engine.soundPlayer.play(123, true);
                return;
            case 23:
                for (byte row = 0; row < 5; row++) {
                    for (byte col = 0; col < 14; col++) {
                        engine.actors[row][col] = -1;
                    }
                    engine.facing2Flags[row] = 0;
                }
                engine.subStep = 2;
                engine.chapter = 0;
                // Prints a fixed marker line each time event 23 runs. The print does not change
                // the engine.
                System.out.println("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
                engine.areaType = 6;
                engine.loadVillageMap();
                engine.loadMapData(4, 3);
                engine.loadLevelImages();
                // Only case 23 writes unitTypes, setting entry 27 of row 1 after the map and level
                // images have loaded. Row 1 must hold at least 28 entries.
                engine.unitTypes[1][27] = 1;
                engine.savedTimer = 18;
                engine.facing2 = 3;
                engine.active = false;
                engine.soundPlayer.play(101, true);
                return;
            case 24:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 0;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadMapData(4, 4);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.soundPlayer.play(123, true);
                return;
            // From case 25 on, several cases set chapter to 1. Case 25 plays no track, so whatever
            // play was last given stays in effect as far as this method is concerned.
            case 25:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 1;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadMapData(5, 1);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 0;
                return;
            case 26:
            case 30:
            case 34:
                // Events 26, 30 and 34 share one body that places the player at (96, 138) with
                // chapter 1 and areaType 1, and calls no sound.
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 0;
                engine.chapter = 1;
                engine.areaType = 1;
                engine.loadVillageEvent();
                engine.loadNpcImages();
                engine.playerX = 96;
                engine.playerY = 138;
                engine.savedTimer = 91;
                engine.facing2 = 1;
                engine.actionTimer2 = -1;
                engine.enemyCount = 130;
                // Unlike case 32, which is otherwise close, this group does not clear animator, so
                // the new animator stays.
                return;
            // Case 27 loads nothing: it only writes flags. The area, map and images from the
            // previous event stay in place.
            case 27:
                engine.subStep = 0;
                engine.chapter = 0;
                engine.areaType = 8;
                engine.actionTimer2 = -1;
                // Only case 27 sets cutsceneActive. No case in this method sets it back to false.
                engine.cutsceneActive = true;
                return;
            case 28:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 1;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadMapData(5, 3);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.soundPlayer.play(122, true);
                return;
            case 29:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 1;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadMapData(6, 1);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.soundPlayer.play(122, true);
                return;
            case 31:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 1;
                engine.areaType = 6;
                engine.loadVillageInside();
                engine.loadMapData(6, 2);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.soundPlayer.play(123, true);
                return;
            case 32:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 0;
                engine.chapter = 1;
                engine.areaType = 1;
                engine.loadVillageEvent();
                engine.loadNpcImages();
                engine.playerX = 36;
                engine.playerY = 90;
                engine.savedTimer = 91;
                engine.facing2 = 1;
                engine.actionTimer2 = -1;
                engine.enemyCount = 130;
                engine.animator = null;
                return;
            case 33:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 1;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadMapData(6, 3);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 3;
                engine.soundPlayer.play(123, true);
                return;
            case 35:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 1;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadMapData(7, 1);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.soundPlayer.play(123, true);
                return;
            case 36:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 1;
                engine.areaType = 11;
                engine.loadVillageMap();
                engine.loadMapData(7, 2);
                engine.loadLevelImages();
                engine.loadMonsters(7);
                engine.loadUnitImages();
                // actorCount is written after the loaders run. Case 50 clears only the first
                // actorCount rows of actors, so the 1 stored here, or the 5 from case 49, decides
                // how much it clears.
                engine.actorCount = 1;
                // tileImages ends up null in cases 36 and 37, whatever the loads above did to it.
                engine.tileImages = null;
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 2;
                return;
            // Case 37 repeats case 36 but does not set actorCount, so actorCount keeps the value
            // from the previous event. It also sets stage and plays track 124.
            case 37:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 1;
                engine.areaType = 11;
                engine.loadVillageMap();
                engine.loadMapData(7, 3);
                engine.loadLevelImages();
                engine.loadMonsters(7);
                engine.loadUnitImages();
                engine.tileImages = null;
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.stage = 38;
                engine.soundPlayer.play(124, true);
                return;
            case 39:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.screenMode = 0;
                engine.chapter = 0;
                engine.areaType = 4;
                engine.loadVillageInside();
                engine.loadMapData(8, 1);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.soundPlayer.play(124, true);
                return;
            // Case 40 places the player at (52, 50), as cases 45/70 and 79 do.
            case 40:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 0;
                engine.chapter = 0;
                engine.areaType = 0;
                engine.loadVillageEvent();
                engine.loadNpcImages();
                engine.playerX = 52;
                engine.playerY = 50;
                engine.savedTimer = 91;
                engine.facing2 = 1;
                engine.actionTimer2 = -1;
                engine.enemyCount = 130;
                engine.animator = null;
                // Only case 40 clears cardImages2. It also sets actorCount to 0, so a following
                // case 50 would clear no actors rows.
                engine.cardImages2 = null;
                engine.actorCount = 0;
                engine.currentTrack = 122;
                engine.soundPlayer.play(122, true);
                return;
            // Case 41 does not write chapter, so it inherits the chapter of the previous event,
            // like cases 54, 55, 63, 64 and 71.
            case 41:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadMapData(8, 2);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 3;
                engine.soundPlayer.play(123, true);
                return;
            case 43:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 0;
                engine.screenMode = 0;
                engine.chapter = 0;
                engine.areaType = 4;
                engine.loadVillageInside();
                engine.loadMapData(8, 3);
                engine.loadNpcImages();
                engine.loadLevelImages();

                // The same table-first pattern as case 11, with three slots. A throw leaves the
                // slot that failed and all later slots null.
                try {
                    engine.tileImages2 = new Image[1][3];
                    engine.tileImages2[0][0] = Image.createImage("/mass_0.png");
                    engine.tileImages2[0][1] = Image.createImage("/mass_2.png");
                    engine.tileImages2[0][2] = Image.createImage("/mass_3.png");
                } catch (Exception e) {
                }

                engine.savedTimer = 18;
                engine.doorData[engine.actionTimer2][3] = 3;
                engine.soundPlayer.play(101, true);
                return;
            // Case 44 drops tileImages2 before loading, so the table built by case 43 is released.
            // Case 44 plays no track.
            case 44:
                engine.tileImages2 = null;
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.screenMode = 0;
                engine.chapter = 0;
                engine.areaType = 4;
                engine.loadVillageInside();
                engine.loadMapData(8, 4);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.doorData[engine.actionTimer2][3] = 2;
                return;
            // Events 45 and 70 share this body, which matches case 40 except that it leaves
            // cardImages2 and actorCount as they are.
            case 45:
            case 70:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 0;
                engine.chapter = 0;
                engine.areaType = 0;
                engine.loadVillageEvent();
                engine.loadNpcImages();
                engine.playerX = 52;
                engine.playerY = 50;
                engine.savedTimer = 91;
                engine.facing2 = 1;
                engine.actionTimer2 = -1;
                engine.enemyCount = 130;
                engine.animator = null;
                engine.currentTrack = 122;
                engine.soundPlayer.play(122, true);
                return;
            case 46:
                // releaseSlot(1) runs before any field write or load. Cases 51, 54 and 78 open the
                // same way.
                engine.releaseSlot(1);
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 0;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadMapData(9, 1);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 3;
                engine.soundPlayer.play(123, true);
                return;
            // Case 47 starts chapter 2 with areaType 29 and uses loadVillageMap. It does not touch
            // cellRows or area.
            case 47:
                engine.subStep = 2;
                engine.chapter = 2;
                engine.areaType = 29;
                engine.loadVillageMap();
                engine.loadMapData(9, 2);
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.stage = 48;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.soundPlayer.play(124, true);
                return;
            case 49:
                engine.subStep = 2;
                engine.chapter = 2;
                engine.areaType = 29;
                engine.loadVillageMap();
                engine.loadMapData(9, 3);
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.doorData[engine.actionTimer2][3] = 0;
                // The 5 stored here is the row count that case 50 uses when it clears actors.
                engine.actorCount = 5;
                engine.soundPlayer.play(124, true);
                return;
            case 50:
                // Only case 50 sets area to 6. It loads no map data and places the player at (36,
                // 104).
                engine.area = 6;
                engine.subStep = 2;
                engine.chapter = 2;
                engine.areaType = 29;
                engine.loadVillageMap();
                // Sets stat 3 to stat 4 outright, where case 14 only caps it; for example, 40 and
                // 120 give 120.
                engine.playerStats[3] = engine.playerStats[4];
                engine.loadUnitImages();
                // Resets only the first actorCount rows, for example 5 after case 49 or 1 after
                // case 36. With actorCount 0 the loop does nothing. row is a byte, so the loop
                // ends normally only for actorCount up to 127. actors must have at least
                // actorCount rows. facing2Flags is left alone here.
                for (byte row = 0; row < engine.actorCount; row++) {
                    for (byte col = 0; col < 14; col++) {
                        engine.actors[row][col] = -1;
                    }
                }
                engine.playerX = 36;
                engine.playerY = 104;
                engine.savedTimer = 91;
                engine.facing2 = 0;
                engine.actionTimer2 = -1;
                engine.animator = null;
                return;
            case 51:
                engine.releaseSlot(1);
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 2;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadMapData(10, 1);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 3;
                engine.soundPlayer.play(124, true);
                return;
            // Case 52 calls loadUnitImages before loadMapData and leaves chapter, cellRows and
            // area unchanged.
            case 52:
                engine.subStep = 0;
                engine.areaType = 30;
                engine.loadVillageMap();
                engine.loadUnitImages();
                engine.loadMapData(10, 2);
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.stage = 53;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.soundPlayer.play(101, true);
                return;
            // Case 54 plays 121 but leaves currentTrack unchanged.
            case 54:
                engine.releaseSlot(1);
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadMapData(10, 3);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 3;
                engine.soundPlayer.play(121, true);
                return;
            case 55:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadMapData(11, 1);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 3;
                engine.soundPlayer.play(123, true);
                return;
            // Case 57 repeats the five-row clearing loop of case 22 and uses areaType 32.
            case 57:
                for (byte row = 0; row < 5; row++) {
                    for (byte col = 0; col < 14; col++) {
                        engine.actors[row][col] = -1;
                    }
                    engine.facing2Flags[row] = 0;
                }
                engine.subStep = 0;
                engine.chapter = 0;
                engine.areaType = 32;
                engine.loadVillageMap();
                engine.loadMapData(11, 2);
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.active = false;
                engine.soundPlayer.play(123, true);
                return;
            // Case 58 also clears five rows but plays no track. Its position (100, 84) is written
            // after the map and level images have loaded.
            case 58:
                for (byte row = 0; row < 5; row++) {
                    for (byte col = 0; col < 14; col++) {
                        engine.actors[row][col] = -1;
                    }
                    engine.facing2Flags[row] = 0;
                }
                engine.subStep = 2;
                engine.chapter = 0;
                engine.areaType = 32;
                engine.loadVillageMap();
                engine.loadMapData(11, 3);
                engine.loadLevelImages();
                engine.playerX = 100;
                engine.playerY = 84;
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.active = false;
                return;
            // Case 59 is the first to set chapter 3. Case 60 returns to chapter 0.
            case 59:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 3;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadMapData(11, 4);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 3;
                engine.soundPlayer.play(122, true);
                return;
            case 60:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 0;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadMapData(12, 1);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 3;
                engine.soundPlayer.play(123, true);
                return;
            // Case 62 sets actionTimer2 to -1 first and never indexes doorData. It loads no map
            // data and places the player at (68, 6).
            case 62:
                engine.actionTimer2 = -1;
                engine.subStep = 0;
                engine.chapter = 0;
                engine.areaType = 8;
                engine.loadVillageMap();
                engine.loadUnitImages();
                engine.playerX = 68;
                engine.playerY = 6;
                engine.savedTimer = 91;
                engine.active = false;
                return;
            case 63:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadMapData(13, 1);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 3;
                engine.soundPlayer.play(123, true);
                return;
            case 64:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadMapData(13, 2);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                // Zeroed right before the doorData write, as in case 6, so case 64 writes row 0.
                engine.actionTimer2 = 0;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.soundPlayer.play(124, true);
                return;
            case 65:
                engine.subStep = 0;
                engine.chapter = 3;
                engine.areaType = 40;
                engine.loadVillageMap();
                engine.loadMapData(13, 3);
                engine.loadLevelImages();
                engine.loadMonsters(22);
                engine.loadUnitImages();
                engine.savedTimer = 18;
                engine.stage = 66;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.soundPlayer.play(123, true);
                return;
            // Case 67 repeats case 65's chapter and areaType with a different map pair. It loads
            // no monsters and does not set stage.
            case 67:
                engine.subStep = 0;
                engine.chapter = 3;
                engine.areaType = 40;
                engine.loadVillageMap();
                engine.loadMapData(13, 5);
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.soundPlayer.play(124, true);
                return;
            // Case 68 sets subStep 0 together with loadVillageInside and map data, where most
            // loadVillageInside cases use 2.
            case 68:
                engine.subStep = 0;
                engine.chapter = 0;
                engine.areaType = 4;
                engine.loadVillageInside();
                engine.loadMapData(14, 1);
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.soundPlayer.play(124, true);
                return;
            // Case 69 sets actorCount to 0 and calls neither loadNpcImages nor loadLevelImages.
            // Case 92 loads the same map pair (14, 2) and also skips loadLevelImages.
            case 69:
                engine.actorCount = 0;
                engine.subStep = 0;
                engine.chapter = 0;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadMapData(14, 2);
                engine.savedTimer = 18;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.soundPlayer.play(124, true);
                return;
            // Case 71 writes neither chapter nor cellRows and plays 101, a number cases 23, 43,
            // 52, 84 and 101 also pass.
            case 71:
                engine.area = 0;
                engine.subStep = 2;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadMapData(14, 3);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.doorData[engine.actionTimer2][3] = 3;
                engine.soundPlayer.play(101, true);
                return;
            case 73:
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 0;
                engine.areaType = 19;
                engine.loadVillageMap();
                engine.loadMapData(14, 5);
                engine.loadLevelImages();
                engine.stage = 74;
                engine.savedTimer = 18;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.soundPlayer.play(124, true);
                return;
            // Case 75 zeroes actionTimer2 first, so its doorData write uses row 0.
            case 75:
                engine.actionTimer2 = 0;
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 3;
                engine.areaType = 40;
                engine.loadVillageMap();
                engine.loadMapData(14, 6);
                engine.loadLevelImages();

                // overlayImages is replaced before anything is loaded, so a throw from
                // loadPalette leaves both slots null. Cases 78 and 82 use the same
                // table-then-image sequence into tileImages2, with Palette26 in place of
                // Palette25.
                try {
                    engine.overlayImages = new Image[2];
                    engine.loadPalette("/Palette24");
                    engine.loadAltPalette("/Palette25");
                    engine.overlayImages[0] = engine.loadImage("/mass_0.png", 1, false, false, -1, 0, 0, 0);
                    engine.overlayImages[1] = engine.loadImage("/mass_1.png", 1, false, false, -1, 0, 0, 0);
                } catch (Exception e) {
                }

                engine.savedTimer = 18;
                engine.doorData[engine.actionTimer2][3] = 2;
                engine.soundPlayer.play(124, true);
                return;
            // Only case 76 uses areaType 15. It loads unit images but no map data.
            case 76:
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 0;
                engine.areaType = 15;
                engine.loadVillageMap();
                engine.loadUnitImages();
                engine.playerX = 62;
                engine.playerY = 116;
                engine.facing2 = 0;
                engine.actionTimer2 = -1;
                engine.savedTimer = 91;
                engine.animator = null;
                return;
            // Case 77 writes neither chapter nor areaType, so loadVillageInside runs with the
            // values from the previous event.
            case 77:
                engine.area = 0;
                engine.subStep = 2;
                engine.loadVillageInside();
                engine.loadMapData(15, 1);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.doorData[engine.actionTimer2][3] = 3;
                engine.soundPlayer.play(122, true);
                return;
            case 78:
                engine.releaseSlot(1);
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 0;
                engine.areaType = 4;
                engine.loadVillageInside();
                engine.loadMapData(15, 2);
                // Here and in case 82, screenMode is written after loadMapData. Cases 11, 39, 43
                // and 44 write it before their loaders.
                engine.screenMode = 0;
                engine.loadNpcImages();
                engine.loadLevelImages();

                try {
                    engine.tileImages2 = new Image[1][2];
                    engine.loadPalette("/Palette24");
                    engine.loadAltPalette("/Palette26");
                    engine.tileImages2[0][0] = engine.loadImage("/mass_0.png", 1, false, false, -1, 0, 0, 0);
                    engine.tileImages2[0][1] = engine.loadImage("/mass_1.png", 1, false, false, -1, 0, 0, 0);
                } catch (Exception e) {
                }

                engine.savedTimer = 18;
                engine.doorData[engine.actionTimer2][3] = 3;
                engine.soundPlayer.play(124, true);
                return;
            // Case 79 sets subStep 2, where the other loadVillageEvent cases without map data use
            // 0.
            case 79:
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 0;
                engine.areaType = 0;
                engine.loadVillageEvent();
                engine.loadNpcImages();
                engine.playerX = 52;
                engine.playerY = 50;
                engine.facing2 = 1;
                engine.actionTimer2 = -1;
                engine.savedTimer = 91;
                engine.animator = null;
                return;
            // Case 81 calls loadVillageMap before zeroing actionTimer2 and writes subStep last,
            // after the sound call's setup.
            case 81:
                engine.chapter = 0;
                engine.areaType = 37;
                engine.loadVillageMap();
                engine.actionTimer2 = 0;
                engine.loadMapData(15, 4);
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.subStep = 2;
                engine.soundPlayer.play(124, true);
                return;
            case 82:
                engine.actionTimer2 = 0;
                engine.subStep = 2;
                engine.chapter = 0;
                engine.areaType = 4;
                engine.loadVillageInside();
                engine.loadMapData(15, 5);
                engine.screenMode = 0;
                engine.loadNpcImages();
                engine.loadLevelImages();

                try {
                    engine.tileImages2 = new Image[1][2];
                    engine.loadPalette("/Palette24");
                    engine.loadAltPalette("/Palette26");
                    engine.tileImages2[0][0] = engine.loadImage("/mass_0.png", 1, false, false, -1, 0, 0, 0);
                    engine.tileImages2[0][1] = engine.loadImage("/mass_1.png", 1, false, false, -1, 0, 0, 0);
                } catch (Exception e) {
                }

                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 2;
                engine.soundPlayer.play(124, true);
                return;
            // Case 83 sets actionTimer2 to -1 and has no doorData write. It places the player at
            // (52, 56).
            case 83:
                engine.subStep = 0;
                engine.actionTimer2 = -1;
                engine.chapter = 0;
                engine.areaType = 37;
                engine.loadVillageMap();
                engine.loadUnitImages();
                engine.playerX = 52;
                engine.playerY = 56;
                engine.savedTimer = 91;
                engine.facing2 = 1;
                return;
            // Case 84 writes only subStep among the area fields. cellRows, area, chapter and
            // areaType all come from earlier events.
            case 84:
                engine.subStep = 2;
                engine.loadVillageInside();
                engine.loadMapData(16, 1);
                engine.loadNpcImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.doorData[engine.actionTimer2][3] = 3;
                engine.soundPlayer.play(101, true);
                return;
            // Only case 87 uses areaType 44. It plays no track.
            case 87:
                engine.subStep = 2;
                engine.actionTimer2 = 0;
                engine.chapter = 0;
                engine.areaType = 44;
                engine.loadVillageMap();
                engine.loadMapData(16, 3);
                engine.loadLevelImages();
                engine.loadUnitImages();
                engine.savedTimer = 18;
                engine.facing2 = 1;
                engine.doorData[engine.actionTimer2][3] = 0;
                return;
            // Case 90 calls loadUnitImages between loadMapData and loadLevelImages.
            case 90:
                engine.actionTimer2 = 0;
                engine.chapter = 0;
                engine.areaType = 49;
                engine.loadVillageMap();
                engine.loadMapData(16, 5);
                engine.loadUnitImages();
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.subStep = 0;
                engine.soundPlayer.play(124, true);
                return;
            case 92:
                engine.actionTimer2 = 0;
                engine.chapter = 0;
                engine.areaType = 49;
                engine.loadVillageMap();
                // Reuses the map pair (14, 2) from case 69, under areaType 49 and loadVillageMap.
                engine.loadMapData(14, 2);
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.subStep = 2;
                engine.soundPlayer.play(124, true);
                return;
            case 93:
                engine.actionTimer2 = 0;
                engine.area = 0;
                engine.chapter = 0;
                engine.areaType = 4;
                engine.loadVillageInside();
                engine.loadMapData(17, 3);

                try {
                    // A 13-slot table replaces backdrops before any image loads. If one loadImage
                    // throws, that slot and all later ones stay null. All thirteen calls pass the
                    // same options and differ only in the resource path.
                    engine.backdrops = new Image[13];
                    engine.backdrops[0] = engine.loadImage("/maphome_0.png", 0, true, false, 20, 150, 105, 0);
                    engine.backdrops[1] = engine.loadImage("/maphome_1.png", 0, true, false, 20, 150, 105, 0);
                    engine.backdrops[2] = engine.loadImage("/maptown_6.png", 0, true, false, 20, 150, 105, 0);
                    engine.backdrops[3] = engine.loadImage("/maphome_3.png", 0, true, false, 20, 150, 105, 0);
                    engine.backdrops[4] = engine.loadImage("/maphome_4.png", 0, true, false, 20, 150, 105, 0);
                    engine.backdrops[5] = engine.loadImage("/maphome_5.png", 0, true, false, 20, 150, 105, 0);
                    engine.backdrops[6] = engine.loadImage("/maphome_6.png", 0, true, false, 20, 150, 105, 0);
                    engine.backdrops[7] = engine.loadImage("/maphome_7.png", 0, true, false, 20, 150, 105, 0);
                    engine.backdrops[8] = engine.loadImage("/maphome_8.png", 0, true, false, 20, 150, 105, 0);
                    engine.backdrops[9] = engine.loadImage("/maptown_10.png", 0, true, false, 20, 150, 105, 0);
                    engine.backdrops[10] = engine.loadImage("/maphome_9.png", 0, true, false, 20, 150, 105, 0);
                    engine.backdrops[11] = engine.loadImage("/maphome_10.png", 0, true, false, 20, 150, 105, 0);
                    engine.backdrops[12] = engine.loadImage("/maptown_11.png", 0, true, false, 20, 150, 105, 0);
                } catch (Exception e) {
                }

                // In case 93, loadLevelImages runs after backdrops is filled, not directly after
                // loadMapData.
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.subStep = 2;
                engine.soundPlayer.play(124, true);
                return;
            case 94:
                engine.actionTimer2 = 0;
                engine.chapter = 0;
                engine.areaType = 50;
                engine.loadVillageMap();
                engine.loadMapData(17, 4);
                engine.loadMonsters(24);
                engine.loadUnitImages();
                engine.actorCount = 1;
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.subStep = 2;
                engine.active = false;
                engine.soundPlayer.play(123, true);
                // Overwrites the first entry of labels with a fixed string. No other case writes
                // labels.
                engine.labels[0] = "\ufffd\u06b7\ufffd";
                return;
            case 95:
                // Case 95 calls loadMonsters before any other step, even before loadVillageMap.
                engine.loadMonsters(1);
                engine.actionTimer2 = 0;
                engine.chapter = 0;
                engine.areaType = 50;
                engine.loadVillageMap();
                engine.loadMapData(17, 5);
                engine.loadLevelImages();
                engine.loadUnitImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.subStep = 0;
                engine.soundPlayer.play(124, true);
                return;
            case 97:
                engine.actionTimer2 = 0;
                engine.chapter = 3;
                engine.areaType = 52;
                engine.loadVillageMap();
                engine.loadMapData(18, 3);
                engine.loadLevelImages();
                engine.savedTimer = 18;
                engine.facing2 = 0;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.subStep = 2;
                engine.soundPlayer.play(124, true);
                return;
            case 98:
                engine.area = 0;
                engine.subStep = 2;
                engine.chapter = 3;
                engine.areaType = 3;
                engine.loadVillageInside();
                engine.loadMapData(19, 1);
                engine.loadNpcImages();
                engine.loadLevelImages();

                try {
                    engine.tileImages2 = new Image[1][1];
                    engine.tileImages2[0][0] = Image.createImage("/ending_1.png");
                } catch (Exception e) {
                }

                engine.savedTimer = 18;
                engine.actionTimer2 = 0;
                // Only case 98 writes quantity.
                engine.quantity = 0;
                // Only case 98 stores 4 in doorData column 3. Other cases store 0, 2 or 3.
                engine.doorData[engine.actionTimer2][3] = 4;
                engine.soundPlayer.play(124, true);
                return;
            // Case 100 pairs loadVillageEvent with areaType 3 and chapter 3. It places the player
            // at (124, 148).
            case 100:
                engine.cellRows = 0;
                engine.area = 0;
                engine.subStep = 0;
                engine.chapter = 3;
                engine.areaType = 3;
                engine.loadVillageEvent();
                // Copies enemyX as it stands, instead of the fixed 130 or 190 used elsewhere.
                // Cases 103 and 115 copy it the same way.
                engine.enemyCount = engine.enemyX;
                engine.playerX = 124;
                engine.playerY = 148;
                engine.savedTimer = 91;
                engine.facing2 = 1;
                engine.actionTimer2 = -1;
                engine.soundPlayer.play(122, true);
                engine.currentTrack = 122;
                return;
            case 101:
                engine.actionTimer2 = 0;
                engine.chapter = 0;
                engine.areaType = 40;
                engine.loadVillageMap();
                engine.loadMapData(99, 0);
                engine.loadLevelImages();

                try {
                    engine.tileImages2 = new Image[1][1];
                    engine.loadPalette("/Palette20");
                    engine.loadAltPalette("/Palette21");
                    engine.tileImages2[0][0] = engine.loadImage("/val_0.png", 1, false, false, -1, 0, 0, 0);
                } catch (Exception e) {
                }

                engine.savedTimer = 18;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.subStep = 2;
                engine.active = false;
                engine.soundPlayer.play(101, true);
                return;
            case 103:
                engine.actionTimer2 = 0;
                engine.chapter = 0;
                engine.areaType = 53;
                engine.loadVillageMap();
                // Copied before loadMapData runs, so the value is whatever enemyX held on entry to
                // this case.
                engine.enemyCount = engine.enemyX;
                engine.loadMapData(99, 1);
                engine.loadLevelImages();
                engine.loadMonsters(13);
                engine.loadUnitImages();
                engine.actorCount = 1;
                engine.playerX = 40;
                engine.playerY = 108;
                engine.savedTimer = 18;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.subStep = 2;
                engine.facing2 = 0;
                engine.active = false;
                engine.soundPlayer.play(123, true);
                return;
            case 105:
                engine.actionTimer2 = 0;
                engine.chapter = 0;
                engine.areaType = 53;
                engine.loadVillageMap();
                engine.loadMapData(99, 2);
                engine.loadLevelImages();

                try {
                    engine.tileImages2 = new Image[1][1];
                    // Loads the same file as case 101, but through Image.createImage rather than
                    // loadImage with palettes. Case 105 plays no track.
                    engine.tileImages2[0][0] = Image.createImage("/val_0.png");
                } catch (Exception e) {
                }

                engine.playerX = 40;
                engine.playerY = 108;
                engine.savedTimer = 18;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.subStep = 0;
                engine.facing2 = 0;
                engine.active = false;
                return;
            case 106:
                engine.actionTimer2 = 0;
                engine.chapter = 0;
                engine.areaType = 54;
                engine.loadVillageMap();
                engine.loadMapData(99, 3);
                engine.loadLevelImages();
                engine.loadMonsters(12);
                engine.loadUnitImages();
                engine.actorCount = 1;
                engine.playerX = 40;
                engine.playerY = 56;
                engine.savedTimer = 18;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.subStep = 0;
                engine.facing2 = 0;
                engine.active = false;
                engine.soundPlayer.play(124, true);
                return;
            // Case 108 repeats case 106 with map pair (99, 4) and without monsters, unit images or
            // an actorCount write.
            case 108:
                engine.actionTimer2 = 0;
                engine.chapter = 0;
                engine.areaType = 54;
                engine.loadVillageMap();
                engine.loadMapData(99, 4);
                engine.loadLevelImages();
                engine.playerX = 40;
                engine.playerY = 56;
                engine.savedTimer = 18;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.subStep = 0;
                engine.facing2 = 0;
                engine.active = false;
                engine.soundPlayer.play(124, true);
                return;
            case 111:
                engine.actionTimer2 = 0;
                engine.chapter = 0;
                engine.areaType = 55;
                engine.loadVillageMap();
                engine.loadMapData(99, 6);
                engine.loadLevelImages();
                engine.loadMonsters(31);
                engine.loadUnitImages();
                engine.actorCount = 1;
                engine.playerX = 38;
                engine.playerY = 40;
                engine.savedTimer = 18;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.subStep = 2;
                // Only cases 111 and 113 write bossState, both with 8.
                engine.bossState = 8;
                engine.facing2 = 0;
                engine.active = false;
                engine.soundPlayer.play(123, true);
                return;
            case 113:
                engine.actionTimer2 = 0;
                engine.chapter = 0;
                engine.areaType = 55;
                engine.loadVillageMap();
                engine.loadMapData(99, 7);
                engine.loadLevelImages();
                // Case 113 sets actorCount to 5 without calling loadMonsters or loadUnitImages.
                engine.actorCount = 5;
                engine.playerX = 38;
                engine.playerY = 40;
                engine.savedTimer = 18;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.facing2Flags[0] = 0;
                engine.subStep = 2;
                engine.bossState = 8;
                engine.facing2 = 0;
                engine.active = false;
                engine.soundPlayer.play(123, true);
                return;
            case 114:
                engine.actionTimer2 = 0;
                engine.chapter = 0;
                engine.areaType = 40;
                engine.area = 4;
                engine.loadVillageMap();
                engine.loadUnitImages();
                // Case 114 sets the map size to 30 by 30 directly instead of calling loadMapData,
                // and sets area to 4.
                engine.mapCols = 30;
                engine.mapRows = 30;
                engine.playerX = 40;
                engine.playerY = 56;
                engine.savedTimer = 91;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.facing2Flags[0] = 0;
                engine.subStep = 0;
                engine.facing2 = 1;
                engine.active = false;
                return;
            case 115:
                engine.actionTimer2 = 0;
                engine.chapter = 0;
                engine.areaType = 53;
                engine.loadVillageMap();
                engine.enemyCount = engine.enemyX;
                engine.loadUnitImages();
                engine.playerX = 40;
                engine.playerY = 108;
                engine.savedTimer = 91;
                engine.doorData[engine.actionTimer2][3] = 0;
                engine.subStep = 0;
                engine.facing2 = 0;
                engine.active = false;
                // Case 115 ends with break rather than return. Nothing follows the switch, so the
                // effect is the same.
                break;
            default:
                break;
        }
    }
}
