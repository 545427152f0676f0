/*
 * Persists game state in the device record store. saveFlag writes one byte to store "dataFlag",
 * and saveGameData serialises a long fixed sequence of GameCanvas fields to store "gameData".
 * loadGameData reads those fields back in the same order and widths. Each save builds its bytes in
 * memory first. It then tries to overwrite record 1 of an existing store and, if that throws,
 * creates the store and adds the record. The option pair writes and reads an empty record, and
 * every method catches and drops its exceptions, so callers get no failure signal.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveData {
    /**
     * Saves only accountState as one byte. The first call creates the store, and the first record
     * of a new store gets ID 1, so later calls overwrite that record in place.
     */
    public static void saveFlag(GameCanvas gameCanvas) {
        ByteArrayOutputStream byteArray = null;
        DataOutputStream dataOut = null;
        RecordStore record = null;
        byte[] data = null;
        try {
            byteArray = new ByteArrayOutputStream();
            dataOut = new DataOutputStream(byteArray);
            dataOut.writeByte(gameCanvas.accountState);
            data = byteArray.toByteArray();
        } catch (Exception e1) {
        }
        try {
            // Without the create flag this throws if the store does not exist yet, and setRecord
            // throws if record 1 is absent. Either way control goes to the create-and-add branch.
            record = RecordStore.openRecordStore("dataFlag", false);
            record.setRecord(1, data, 0, data.length);
        } catch (Exception e1) {
            try {
                record = RecordStore.openRecordStore("dataFlag", true);
                record.addRecord(data, 0, data.length);
            } catch (Exception e3) {
            }
        } finally {
            // Runs after whichever branch ran, so an opened store gets closed. Errors while
            // closing are ignored.
            try {
                record.closeRecordStore();
                byteArray.close();
                dataOut.close();
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Writes the state as a fixed-layout record with no field tags. loadGameData must read the
     * same fields in the same order with the same widths. Adding, removing or resizing a field
     * here without the matching change there shifts every later field to a wrong offset.
     */
    public static void saveGameData(GameCanvas gameCanvas) {
        ByteArrayOutputStream byteArray = null;
        DataOutputStream dataOut = null;
        RecordStore record = null;
        byte[] data = null;
        try {
            byteArray = new ByteArrayOutputStream();
            dataOut = new DataOutputStream(byteArray);
            // Twelve one-byte fields. writeByte keeps only the low 8 bits, and readByte
            // sign-extends, so each value round-trips only within -128..127.
            dataOut.writeByte(gameCanvas.facing2);
            dataOut.writeByte(gameCanvas.stage);
            dataOut.writeByte(gameCanvas.areaType);
            dataOut.writeByte(gameCanvas.chapter);
            dataOut.writeByte(gameCanvas.area);
            dataOut.writeByte(gameCanvas.mapCols);
            dataOut.writeByte(gameCanvas.mapRows);
            dataOut.writeByte(gameCanvas.rewardCount);
            dataOut.writeByte(gameCanvas.portalIndex);
            dataOut.writeByte(gameCanvas.cellRows);
            dataOut.writeByte(gameCanvas.drawMode);
            dataOut.writeByte(gameCanvas.screenMode);
            // writeShort keeps the low 16 bits and readShort sign-extends, so these four values
            // must stay within -32768..32767.
            dataOut.writeShort(gameCanvas.enemyY);
            dataOut.writeShort(gameCanvas.enemyCount);
            dataOut.writeShort(gameCanvas.playerX);
            dataOut.writeShort(gameCanvas.playerY);
            // A boolean takes one byte, and readBoolean returns true for any nonzero byte.
            dataOut.writeBoolean(gameCanvas.cutsceneActive);
            dataOut.writeByte(gameCanvas.resultFlag);
            dataOut.writeByte(gameCanvas.currentTrack);
            dataOut.writeBoolean(gameCanvas.busy);
            // Loops use fixed bounds, not array lengths. Each array must be at least this large,
            // and every bound must equal the one in loadGameData.
            for (byte i = 0; i < 4; i++) {
                dataOut.writeShort(gameCanvas.scores[i]);
            }
            for (byte i = 0; i < 5; i++) {
                dataOut.writeByte(gameCanvas.activeIds[i]);
            }
            // Interleaved: for each index an achievementFlags byte is written, then an
            // accessorySlots byte. The loader alternates in the same way.
            for (byte i = 0; i < 4; i++) {
                dataOut.writeByte(gameCanvas.achievementFlags[i]);
                dataOut.writeByte(gameCanvas.accessorySlots[i]);
            }
            // 2-D arrays go row by row, with all columns of row 0 before row 1. The loader fills
            // them in that order.
            for (byte row = 0; row < 4; row++) {
                for (byte col = 0; col < 4; col++) {
                    dataOut.writeByte(gameCanvas.inventoryGrid[row][col]);
                }
            }
            for (byte row = 0; row < 14; row++) {
                for (byte col = 0; col < 3; col++) {
                    dataOut.writeByte(gameCanvas.collisionBoxes[row][col]);
                }
            }
            for (byte row = 0; row < 7; row++) {
                for (byte col = 0; col < 6; col++) {
                    // DataOutputStream writes each int as four big-endian bytes, so this 7×6 block
                    // takes 168 bytes.
                    dataOut.writeInt(gameCanvas.boxValues[row][col]);
                }
            }
            for (byte i = 0; i < 8; i++) {
                dataOut.writeInt(gameCanvas.boxBonus[i]);
            }
            for (byte i = 0; i < 14; i++) {
                dataOut.writeInt(gameCanvas.playerStats[i]);
            }
            for (byte i = 0; i < 6; i++) {
                dataOut.writeByte(gameCanvas.cameraX[i]);
                dataOut.writeByte(gameCanvas.bonusBytes[i]);
            }
            for (byte i = 0; i < 8; i++) {
                dataOut.writeInt(gameCanvas.battleState[i]);
            }
            for (byte row = 0; row < 47; row++) {
                for (byte col = 0; col < 4; col++) {
                    dataOut.writeInt(gameCanvas.cellGrid[row][col]);
                }
            }
            for (byte row = 0; row < 36; row++) {
                for (byte col = 0; col < 20; col++) {
                    dataOut.writeInt(gameCanvas.inventory[row][col]);
                }
            }
            for (byte row = 0; row < 7; row++) {
                for (byte col = 0; col < 20; col++) {
                    dataOut.writeInt(gameCanvas.equipSlots[row][col]);
                }
            }
            for (byte row = 0; row < 5; row++) {
                for (byte col = 0; col < 8; col++) {
                    dataOut.writeInt(gameCanvas.bagSlots[row][col]);
                }
            }
            // The record totals 4755 bytes. The scalar fields take 24, cellGrid's 47×4 ints take
            // 752, and inventory's 36×20 ints take 2880.
            data = byteArray.toByteArray();
        } catch (Exception e1) {
        }
        try {
            // Same overwrite-then-create sequence as saveFlag, here on store "gameData".
            record = RecordStore.openRecordStore("gameData", false);
            record.setRecord(1, data, 0, data.length);
        } catch (Exception e1) {
            try {
                record = RecordStore.openRecordStore("gameData", true);
                record.addRecord(data, 0, data.length);
            } catch (Exception e3) {
            }
        } finally {
            try {
                record.closeRecordStore();
                byteArray.close();
                dataOut.close();
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Reads record 1 of "gameData" into the canvas field by field. Each value is assigned as soon
     * as it is read. If the store is missing, nothing changes. If the record is shorter than
     * expected, the read that runs out throws, so earlier fields keep their loaded values and
     * later ones are left as they were.
     */
    public static void loadGameData(GameCanvas gameCanvas) {
        try {
            RecordStore record = RecordStore.openRecordStore("gameData", false);
            // getRecord returns a copy of the stored bytes, so the stream works on its own array.
            ByteArrayInputStream byteIn = new ByteArrayInputStream(record.getRecord(1));
            DataInputStream dataIn = new DataInputStream(byteIn);
            gameCanvas.facing2 = dataIn.readByte();
            gameCanvas.stage = dataIn.readByte();
            gameCanvas.areaType = dataIn.readByte();
            gameCanvas.chapter = dataIn.readByte();
            gameCanvas.area = dataIn.readByte();
            gameCanvas.mapCols = dataIn.readByte();
            gameCanvas.mapRows = dataIn.readByte();
            gameCanvas.rewardCount = dataIn.readByte();
            gameCanvas.portalIndex = dataIn.readByte();
            gameCanvas.cellRows = dataIn.readByte();
            gameCanvas.drawMode = dataIn.readByte();
            gameCanvas.screenMode = dataIn.readByte();
            gameCanvas.enemyY = dataIn.readShort();
            gameCanvas.enemyCount = dataIn.readShort();
            gameCanvas.playerX = dataIn.readShort();
            gameCanvas.playerY = dataIn.readShort();
            gameCanvas.cutsceneActive = dataIn.readBoolean();
            gameCanvas.resultFlag = dataIn.readByte();
            gameCanvas.currentTrack = dataIn.readByte();
            gameCanvas.busy = dataIn.readBoolean();
            for (byte i = 0; i < 4; i++) {
                gameCanvas.scores[i] = dataIn.readShort();
            }
            for (byte i = 0; i < 5; i++) {
                gameCanvas.activeIds[i] = dataIn.readByte();
            }
            for (byte i = 0; i < 4; i++) {
                gameCanvas.achievementFlags[i] = dataIn.readByte();
                gameCanvas.accessorySlots[i] = dataIn.readByte();
            }
            for (byte row = 0; row < 4; row++) {
                for (byte col = 0; col < 4; col++) {
                    gameCanvas.inventoryGrid[row][col] = dataIn.readByte();
                }
            }
            for (byte row = 0; row < 14; row++) {
                for (byte col = 0; col < 3; col++) {
                    gameCanvas.collisionBoxes[row][col] = dataIn.readByte();
                }
            }
            for (byte row = 0; row < 7; row++) {
                for (byte col = 0; col < 6; col++) {
                    gameCanvas.boxValues[row][col] = dataIn.readInt();
                }
            }
            for (byte i = 0; i < 8; i++) {
                gameCanvas.boxBonus[i] = dataIn.readInt();
            }
            for (byte i = 0; i < 14; i++) {
                gameCanvas.playerStats[i] = dataIn.readInt();
            }
            for (byte i = 0; i < 6; i++) {
                gameCanvas.cameraX[i] = dataIn.readByte();
                gameCanvas.bonusBytes[i] = dataIn.readByte();
            }
            for (byte i = 0; i < 8; i++) {
                gameCanvas.battleState[i] = dataIn.readInt();
            }
            for (byte row = 0; row < 47; row++) {
                for (byte col = 0; col < 4; col++) {
                    gameCanvas.cellGrid[row][col] = dataIn.readInt();
                }
            }
            for (byte row = 0; row < 36; row++) {
                for (byte col = 0; col < 20; col++) {
                    gameCanvas.inventory[row][col] = dataIn.readInt();
                }
            }
            for (byte row = 0; row < 7; row++) {
                for (byte col = 0; col < 20; col++) {
                    gameCanvas.equipSlots[row][col] = dataIn.readInt();
                }
            }
            for (byte row = 0; row < 5; row++) {
                for (byte col = 0; col < 8; col++) {
                    gameCanvas.bagSlots[row][col] = dataIn.readInt();
                }
            }
            record.closeRecordStore();
            byteIn.close();
            dataIn.close();
        } catch (Exception e1) {
        }
    }

    /**
     * Nothing is written to dataOut, so data has length zero and store "option" holds one empty
     * record.
     */
    public static void saveOptions() {
        RecordStore record = null;
        ByteArrayOutputStream byteArray = null;
        DataOutputStream dataOut = null;
        byte[] data = null;
        try {
            byteArray = new ByteArrayOutputStream();
            dataOut = new DataOutputStream(byteArray);
            data = byteArray.toByteArray();
        } catch (Exception e1) {
        }
        try {
            record = RecordStore.openRecordStore("option", false);
            record.setRecord(1, data, 0, data.length);
        } catch (Exception e1) {
            try {
                record = RecordStore.openRecordStore("option", true);
                record.addRecord(data, 0, data.length);
            } catch (Exception e3) {
            }
        } finally {
            try {
                record.closeRecordStore();
                byteArray.close();
                dataOut.close();
            } catch (Exception e2) {
            }
        }
    }

    /**
     * saveOptions stores an empty record, and getRecord gives null for one, so the stream throws
     * and the store is closed in the finally.
     */
    public static void loadOptions() {
        RecordStore record = null;
        try {
            record = RecordStore.openRecordStore("option", false);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(record.getRecord(1));
            DataInputStream dataIn = new DataInputStream(byteIn);
            byteIn.close();
            dataIn.close();
        } catch (Exception e1) {
        } finally {
            try {
                // Also runs when openRecordStore threw. Then record is still null, and the
                // resulting exception is caught just below.
                record.closeRecordStore();
            } catch (Exception e2) {
            }
        }
    }
}
