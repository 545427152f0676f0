import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game screen. paint and keyPressed switch on gameState: 0 title, 1 new game, 2 continue and
 * 3 area change (the stepped loaders), 4 scene rebuild, 90 fade in, 91 walk, 55 the opening and
 * 18 a scripted scene. The game's art is missing, so the view is a plain stand-in: each tile a
 * 16-pixel square coloured from its id, the player and the actors small squares.
 */
public final class GameCanvas extends Canvas {
    public GameMidlet midlet;
    public SoundPlayer soundPlayer = new SoundPlayer();
    public LoadingScreen loader = new LoadingScreen();
    public ScenarioAnimator animator;
    public int screenWidth = GameMidlet.screenWidth;
    public int screenHeight = GameMidlet.screenHeight;
    // drawProgressBar draws from 61 to 85 pixels below originY.
    public int originY = GameMidlet.screenHeight / 2 - 80;
    public int gameState;

    public byte facing2;
    public byte stage;
    public byte areaType;
    public byte chapter;
    public byte area;
    public byte mapCols;
    public byte mapRows;
    public byte rewardCount;
    public byte portalIndex = -1;
    public byte cellRows;
    public byte drawMode;
    public byte screenMode;
    public byte resultFlag;
    public byte currentTrack;
    public short enemyX;
    public short enemyY;
    public short enemyCount;
    public short playerX;
    public short playerY;
    public short mapWidth;
    public short mapHeight;
    public boolean cutsceneActive;
    public boolean busy;
    public boolean fadingOut;
    public boolean active;
    public int accountState;
    public int sceneId;
    public int loadStep;
    public int selectedIndex;
    public int actionTimer;
    public int actionTimer2;
    public int actionState;
    public int actionsTaken;
    public int actorCount;
    public int alignMode;
    public int attackCount;
    public int bankCount;
    public int battleFlag;
    public int bossPhase;
    public int bossState;
    public int comboMultiplier;
    public int currentMapType;
    public int dialogPage;
    public int frameCounter;
    public int gameOver;
    public int hasItem;
    public int keyIndex;
    public int lockState;
    public int nextState;
    public int phase;
    public int quantity;
    public int rankBonus;
    public int savedTimer;
    public int screenState;
    public int stepCounter;
    public int subStep;

    public int[] scores = new int[4];
    public byte[] activeIds = new byte[5];
    public byte[] achievementFlags = new byte[4];
    public byte[] accessorySlots = new byte[4];
    public byte[][] inventoryGrid = new byte[4][4];
    public byte[][] collisionBoxes = new byte[14][3];
    public int[][] boxValues = new int[7][6];
    public int[] boxBonus = new int[8];
    public int[] playerStats = new int[14];
    public byte[] cameraX = new byte[6];
    public byte[] bonusBytes = new byte[6];
    public int[] battleState = new int[8];
    public int[][] cellGrid = new int[47][4];
    public int[][] inventory = new int[36][20];
    public int[][] equipSlots = new int[7][20];
    public int[][] bagSlots = new int[5][8];
    public short[][] actors = new short[5][14];
    public byte[][] skillTable = new byte[5][17];
    public byte[] counters = new byte[20];
    public byte[] actorFlags = new byte[5];
    public int[] actionTimers = new int[5];
    public int[] statusValues = new int[5];
    public byte[][] doorData = new byte[5][4];
    public byte[] facing2Flags = new byte[5];
    public byte[] attackParams = new byte[6];
    public byte[][] cameraPaths = new byte[4][3];
    public byte[] cameraSpeeds = new byte[3];
    public byte[] missileState = new byte[3];
    public byte[] cameraDelays = new byte[3];
    public byte[] cellData;
    public short[] shortTable;
    public int[] bossDamage;
    // From /table.dat: unitTypes rows of 28, byteGrid rows of 9 and the starting playerStats.
    public short[][] unitTypes;
    public byte[][] byteGrid;
    private int[] startStats = new int[14];
    // The map read last: tile ids and its portal rows of 11.
    public short[][] tileMap;
    public short[][] eventData;
    // Colours that loadImage mode 1 swaps: palette[k] becomes altPalette[k].
    public int[] palette;
    public int[] altPalette;
    public String[] labels;
    public String message;

    public Image background;
    public Image background2;
    public Image mapImage;
    public Image[] backdrops;
    public Image[] backgroundImages;
    public Image[] cardImages2;
    public Image[] cardImages3;
    public Image[] fontImages;
    public Image[] iconImages3;
    public Image[] iconImages4;
    public Image[] iconImages5;
    public Image[] itemImages;
    public Image[] npcs;
    public Image[] overlayImages;
    public Image[] statusImages;
    public Image[] tileImages;
    public Image[][] tileImages2;

    public GameCanvas(GameMidlet midlet) {
        this.midlet = midlet;
    }

    protected final void paint(Graphics g) {
        switch (this.gameState) {
            case 0:
                g.setColor(0);
                g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                String[] items = {"新游戏", "继续游戏", "更多游戏", "退出"};
                for (byte i = 0; i < 4; ++i) {
                    g.setColor(i == this.selectedIndex ? 16776960 : 16777215);
                    g.drawString(items[i], this.screenWidth / 2, this.screenHeight / 2 - 40 + i * 24, Graphics.HCENTER | Graphics.TOP);
                }
                return;
            case 1:
            case 2:
            case 3: {
                // Step 80 returns without drawing and leaves loadStep at 0, so it is caught here.
                boolean last = this.loadStep == 80;
                if (this.gameState == 1) {
                    this.loader.initGameState(this, g);
                }
                else if (this.gameState == 2) {
                    this.loader.updateLoadScreen(this, g);
                }
                else {
                    this.loader.updateAndRender(this, g);
                }
                if (last) {
                    this.gameState = this.nextState;
                }
                return;
            }
            case 4:
                this.loader.resetScene(this);
                this.gameState = this.nextState;
                return;
            default:
                break;
        }
        this.drawMap(g);
        switch (this.gameState) {
            case 90:
                // Curtains above and below open over five frames, then the saved state goes on.
                int curtain = (5 - this.stepCounter) * this.screenHeight / 10;
                g.setColor(0);
                g.fillRect(0, 0, this.screenWidth, curtain);
                g.fillRect(0, this.screenHeight - curtain, this.screenWidth, curtain);
                if (++this.stepCounter > 5) {
                    this.fadingOut = false;
                    this.gameState = this.savedTimer;
                }
                break;
            case 18:
            case 55:
                g.setColor(0);
                g.fillRect(0, this.screenHeight - 60, this.screenWidth, 60);
                g.setColor(16777215);
                if (this.labels != null && this.labels[0] != null) {
                    g.drawString(this.labels[0], 6, this.screenHeight - 56, Graphics.TOP | Graphics.LEFT);
                }
                g.drawString("第" + ((this.animator == null ? 0 : this.animator.line) + 1) + "句", 6, this.screenHeight - 32, Graphics.TOP | Graphics.LEFT);
                break;
            default:
                break;
        }
        if (this.message != null) {
            g.setColor(16777215);
            g.drawString(this.message, this.screenWidth / 2, 4, Graphics.HCENTER | Graphics.TOP);
        }
    }

    public final void keyPressed(int keyCode) {
        this.message = null;
        int action = keyCode == -6 || keyCode == -7 ? 0 : this.getGameAction(keyCode);
        switch (this.gameState) {
            case 0:
                if (action == UP || action == DOWN) {
                    this.selectedIndex = (this.selectedIndex + (action == UP ? 3 : 1)) % 4;
                }
                else if (action == FIRE) {
                    switch (this.selectedIndex) {
                        case 0:
                            // The opening steps an animator of its own, made on its first FIRE.
                            this.animator = null;
                            this.loadStep = 0;
                            this.gameState = 1;
                            break;
                        case 1:
                            // The tables are not saved, so a continued game reads them too.
                            this.initGameData();
                            SaveData.loadGameData(this);
                            this.loadStep = 0;
                            this.gameState = 2;
                            break;
                        case 2:
                            new Thread(new LinkOpener(this)).start();
                            break;
                        default:
                            this.midlet.destroyApp(true);
                            break;
                    }
                }
                return;
            case 18:
            case 55:
            case 91:
                if (keyCode == -6) {
                    SaveData.saveGameData(this);
                    SaveData.saveFlag(this);
                    this.message = "已保存";
                }
                else if (keyCode == -7) {
                    this.gameState = 0;
                }
                else if (action == FIRE) {
                    if (this.gameState == 55 && this.animator == null) {
                        this.animator = new ScenarioAnimator();
                    }
                    if (this.gameState == 91 || this.animator == null || this.animator.step(this)) {
                        this.sceneId++;
                        this.actionTimer2 = 0;
                        this.gameState = 4;
                    }
                }
                else if (this.gameState == 91) {
                    this.walk(action);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Moves the player one tile (4 units) inside the map, then enters the first portal row whose
     * tile span holds the player: columns 7 to 8 for x and column 9 for y, as updateAndRender
     * checks it.
     */
    private void walk(int action) {
        switch (action) {
            case UP:
                this.facing2 = 0;
                this.playerY = (short)Math.max(this.playerY - 4, 0);
                break;
            case DOWN:
                this.facing2 = 1;
                this.playerY = (short)Math.min(this.playerY + 4, this.mapHeight);
                break;
            case LEFT:
                this.facing2 = 2;
                this.playerX = (short)Math.max(this.playerX - 4, 0);
                break;
            case RIGHT:
                this.facing2 = 3;
                this.playerX = (short)Math.min(this.playerX + 4, this.mapWidth);
                break;
            default:
                return;
        }
        for (byte i = 0; i < this.eventData.length; ++i) {
            if (this.eventData[i][7] <= this.playerX >> 2 && this.eventData[i][8] >= this.playerX >> 2 && (this.playerY >> 2) == this.eventData[i][9]) {
                this.portalIndex = i;
                this.loadStep = 0;
                this.gameState = 3;
                return;
            }
        }
    }

    /**
     * Draws the prepared map under a camera that follows the player. A map smaller than the
     * screen along a side is centred on that side, as alignMode says.
     */
    private void drawMap(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
        int width = this.mapCols << 4;
        int height = this.mapRows << 4;
        // One unit is four pixels; the player stands in the middle of the tile.
        int x = (this.playerX << 2) + 8;
        int y = this.playerY << 2;
        int cameraLeft = this.alignMode == 1 || this.alignMode == 3 ? (width - this.screenWidth) / 2 : Math.max(0, Math.min(x - this.screenWidth / 2, width - this.screenWidth));
        int cameraTop = this.alignMode == 1 || this.alignMode == 2 ? (height - this.screenHeight) / 2 : Math.max(0, Math.min(y - this.screenHeight / 2, height - this.screenHeight));
        if (this.mapImage != null) {
            g.drawImage(this.mapImage, -cameraLeft, -cameraTop, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(16711680);
        for (byte i = 0; i < this.actorCount; ++i) {
            if (this.actors[i][0] != -1) {
                g.fillRect((this.actors[i][1] << 2) + 4 - cameraLeft, (this.actors[i][2] << 2) - 4 - cameraTop, 8, 8);
            }
        }
        g.setColor(16777215);
        g.fillRect(x - 4 - cameraLeft, y - 4 - cameraTop, 8, 8);
    }

    /**
     * Pause ends here: PauseCanvas has already shown the game again, and the current track
     * starts over.
     */
    public final void handleBackKey() {
        GameMidlet.paused = false;
        if (this.currentTrack != 0) {
            this.soundPlayer.play(this.currentTrack, true);
        }
    }

    /**
     * Reads a map: byte columns, byte rows, rows * columns tile ids, then a byte count of portal
     * rows of 11 shorts. The map's label is cleared with it.
     */
    private void readMap(String path) {
        try {
            DataInputStream in = new DataInputStream(this.getClass().getResourceAsStream(path));
            this.mapCols = in.readByte();
            this.mapRows = in.readByte();
            this.tileMap = new short[this.mapRows][this.mapCols];
            for (byte row = 0; row < this.mapRows; ++row) {
                for (byte col = 0; col < this.mapCols; ++col) {
                    this.tileMap[row][col] = in.readShort();
                }
            }
            this.eventData = new short[in.readByte()][11];
            for (byte i = 0; i < this.eventData.length; ++i) {
                for (byte j = 0; j < 11; ++j) {
                    this.eventData[i][j] = in.readShort();
                }
            }
            in.close();
        }
        catch (Exception e) {
            System.out.println("readMap " + path + " : " + e);
        }
        this.labels = new String[1];
    }

    /** Each area type has one map, whichever loader reads it. */
    private void readAreaMap() {
        this.readMap("/map_" + this.areaType + ".dat");
    }

    public final void loadVillageEvent() {
        this.readAreaMap();
        this.drawMode = 2;
    }

    public final void loadVillageInside() {
        this.readAreaMap();
        this.drawMode = 1;
    }

    public final void loadVillageMap() {
        this.readAreaMap();
        this.drawMode = 0;
    }

    public final void loadMapData(int group, int num) {
        this.readMap("/map_" + group + "_" + num + ".dat");
    }

    /**
     * Draws tileMap once into mapImage, so paint only copies it.
     */
    public final void prepareMap() {
        // resetScene drops tileMap; a scene number with no setup of its own stays in the area.
        if (this.tileMap == null) {
            this.readAreaMap();
        }
        this.mapImage = Image.createImage(this.mapCols << 4, this.mapRows << 4);
        Graphics g = this.mapImage.getGraphics();
        for (byte row = 0; row < this.mapRows; ++row) {
            for (byte col = 0; col < this.mapCols; ++col) {
                g.setColor(0x303030 + (this.tileMap[row][col] * 0x2F4B6D & 0x7F7F7F));
                g.fillRect(col << 4, row << 4, 16, 16);
            }
        }
    }

    /**
     * The map's rows are its cells; counting them marks the cells set up, so the cellRows == 0
     * checks in the loaders keep them.
     */
    public final void initCells() {
        this.cellRows = this.mapRows;
    }

    /**
     * Builds actor row slot from unitTypes row type, the way updateAndRender builds actor 0 for
     * scene 115. Actors stand in a line two tiles apart.
     */
    private void setActor(int slot, int type) {
        short[] actor = this.actors[slot];
        short[] unit = this.unitTypes[type];
        actor[0] = (short)type;
        actor[1] = (short)(40 + (slot << 3));
        actor[2] = 40;
        actor[3] = 0;
        actor[6] = actor[4] = unit[1];
        actor[5] = 0;
        actor[7] = unit[2];
        actor[8] = unit[3];
        actor[9] = unit[5];
        actor[10] = unit[11];
        actor[11] = unit[12];
        actor[12] = unit[27];
        actor[13] = -1;
    }

    /**
     * Event group g's actors are the unit types from row g of unitTypes on.
     */
    public final void loadEventActors(int group, int count) {
        for (byte i = 0; i < count; ++i) {
            this.setActor(i, group + i);
        }
        this.actorCount = count;
    }

    public final void initEventActors() {
        for (byte i = 0; i < this.actorCount; ++i) {
            this.actionTimers[i] = 0;
            this.statusValues[i] = 0;
            this.actorFlags[i] = 0;
        }
    }

    /**
     * A battle has one foe, unit type n, in actor row 0.
     */
    public final void loadMonsters(int n) {
        this.setActor(0, n);
    }

    /**
     * Puts unit type obj in actor row n, for a party member who shows up in the area.
     */
    public final void addAreaObject(int obj, int n) {
        this.setActor(n, obj);
        if (this.actorCount <= n) {
            this.actorCount = n + 1;
        }
    }

    /**
     * Stands the scene's actors in a line beside the player, facing the way doorData gives.
     */
    public final void loadEventData() {
        for (byte i = 0; i < this.actorCount; ++i) {
            this.actors[i][1] = (short)(this.playerX + (i + 1 << 3));
            this.actors[i][2] = this.playerY;
            this.actors[i][3] = this.doorData[i][3];
        }
    }

    public final void loadEventResource(int n) {
        try {
            this.background2 = Image.createImage("/res_" + n + ".png");
        }
        catch (Exception e) {}
    }

    /**
     * Reads /table.dat: a byte count of unitTypes rows of 28 shorts, a byte count of byteGrid
     * rows of 9 bytes, then the 14 starting playerStats.
     */
    public final void initGameData() {
        try {
            DataInputStream in = new DataInputStream(this.getClass().getResourceAsStream("/table.dat"));
            this.unitTypes = new short[in.readByte()][28];
            for (byte i = 0; i < this.unitTypes.length; ++i) {
                for (byte j = 0; j < 28; ++j) {
                    this.unitTypes[i][j] = in.readShort();
                }
            }
            this.byteGrid = new byte[in.readByte()][9];
            for (byte i = 0; i < this.byteGrid.length; ++i) {
                in.readFully(this.byteGrid[i]);
            }
            for (byte i = 0; i < 14; ++i) {
                this.startStats[i] = in.readInt();
            }
            in.close();
        }
        catch (Exception e) {}
    }

    public final void resetPlayerData() {
        System.arraycopy(this.startStats, 0, this.playerStats, 0, 14);
    }

    /**
     * playerStats[3] stays within 0 and its cap, playerStats[4].
     */
    public final void updateStats() {
        this.playerStats[3] = Math.max(0, Math.min(this.playerStats[3], this.playerStats[4]));
    }

    /**
     * The combo multiplier counts the battleState slots in use; -1 marks a free slot.
     */
    public final void configureComboStats() {
        this.comboMultiplier = 0;
        for (byte i = 0; i < 8; ++i) {
            if (this.battleState[i] != -1) {
                this.comboMultiplier++;
            }
        }
    }

    /**
     * Cuts equipment id's icon from icon sheet 1, which holds one 16-pixel cell per id.
     */
    public final void loadEquipment(int id) {
        try {
            this.itemImages = new Image[] {Image.createImage(this.iconImages4[0], (id % (this.iconImages4[0].getWidth() >> 4)) << 4, 0, 16, 16, 0)};
        }
        catch (Exception e) {}
    }

    /**
     * Takes off every piece of equipment whose id no longer stands in column 0 of the inventory.
     */
    public final void refreshEquipment() {
        for (byte i = 0; i < 7; ++i) {
            boolean held = false;
            for (byte j = 0; j < 36; ++j) {
                held |= this.inventory[j][0] == this.equipSlots[i][0];
            }
            if (!held) {
                this.equipSlots[i][0] = -1;
            }
        }
    }

    public final void releaseSlot(int n) {
        this.activeIds[n] = 120;
    }

    /**
     * A new game starts in the middle of the start map.
     */
    public final void prepareStart() {
        this.playerX = (short)((this.mapCols >> 1) << 2);
        this.playerY = (short)(((this.mapRows >> 1) + 1 << 2) - 2);
    }

    private static Image[] images(String path) {
        try {
            return new Image[] {Image.createImage(path)};
        }
        catch (Exception e) {
            return new Image[1];
        }
    }

    public final void loadLevelImages() {
        this.tileImages = images("/tiles.png");
    }

    public final void loadUiImages() {
        this.fontImages = images("/ui.png");
    }

    public final void loadUnitImages() {
        this.cardImages2 = images("/unit.png");
    }

    public final void loadExtraIcons() {
        this.iconImages3 = images("/icons.png");
    }

    public final void loadStatusImages() {
        this.statusImages = images("/status.png");
    }

    public final void loadIconImages(int n) {
        if (this.iconImages4 == null) {
            this.iconImages4 = new Image[2];
        }
        this.iconImages4[n - 1] = images("/icon_" + n + ".png")[0];
    }

    /**
     * NPCs load through mode 1, so the tables set before them (NpcPalette0_0 to 0_2) recolour
     * them.
     */
    public final void loadNpcImages() {
        this.npcs = new Image[1];
        try {
            this.npcs[0] = this.loadImage("/npc.png", 1, false, false, -1, 0, 0, 0);
        }
        catch (Exception e) {}
    }

    public final void loadPalette(String path) {
        this.palette = readPalette(path);
    }

    public final void loadAltPalette(String path) {
        this.altPalette = readPalette(path);
    }

    /**
     * A palette file is a run of RGB byte triples.
     */
    private static int[] readPalette(String path) {
        try {
            byte[] bytes = readResource(path);
            int[] colours = new int[bytes.length / 3];
            for (int i = 0; i < colours.length; ++i) {
                colours[i] = (bytes[i * 3] & 0xFF) << 16 | (bytes[i * 3 + 1] & 0xFF) << 8 | bytes[i * 3 + 2] & 0xFF;
            }
            return colours;
        }
        catch (Exception e) {
            return null;
        }
    }

    private static byte[] readResource(String path) throws IOException {
        InputStream in = GameCanvas.class.getResourceAsStream(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            out.write(b);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Loads a PNG. In mode 1 each palette entry equal to palette[k] becomes altPalette[k]
     * before the image is made, and the palette chunk's CRC is written anew. Other modes load the
     * file as it is. The six trailing parameters have no use here; every caller passes them.
     */
    public final Image loadImage(String path, int mode, boolean flagA, boolean flagB, int valueA, int valueB, int valueC, int valueD) throws IOException {
        byte[] png = readResource(path);
        if (mode == 1 && this.palette != null && this.altPalette != null) {
            // Chunks follow the 8-byte signature: length, type, data, CRC over type and data.
            int at = 8;
            while (at < png.length) {
                int length = (png[at] & 0xFF) << 24 | (png[at + 1] & 0xFF) << 16 | (png[at + 2] & 0xFF) << 8 | png[at + 3] & 0xFF;
                if (png[at + 4] == 'P' && png[at + 5] == 'L' && png[at + 6] == 'T' && png[at + 7] == 'E') {
                    for (int p = at + 8; p < at + 8 + length; p += 3) {
                        int colour = (png[p] & 0xFF) << 16 | (png[p + 1] & 0xFF) << 8 | png[p + 2] & 0xFF;
                        for (int k = 0; k < this.palette.length && k < this.altPalette.length; ++k) {
                            if (this.palette[k] == colour) {
                                png[p] = (byte)(this.altPalette[k] >> 16);
                                png[p + 1] = (byte)(this.altPalette[k] >> 8);
                                png[p + 2] = (byte)this.altPalette[k];
                                break;
                            }
                        }
                    }
                    int crc = -1;
                    for (int p = at + 4; p < at + 8 + length; ++p) {
                        crc ^= png[p] & 0xFF;
                        for (byte bit = 0; bit < 8; ++bit) {
                            crc = crc >>> 1 ^ 0xEDB88320 & -(crc & 1);
                        }
                    }
                    crc = ~crc;
                    for (byte i = 0; i < 4; ++i) {
                        png[at + 8 + length + i] = (byte)(crc >> 24 - 8 * i);
                    }
                    break;
                }
                at += length + 12;
            }
        }
        return Image.createImage(png, 0, png.length);
    }
}
