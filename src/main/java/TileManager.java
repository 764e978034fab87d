/*
 * Builds the level background from a grid of tile ids: five tile prototypes are loaded from image
 * resources, a per-stage text map fills a row-by-column id grid, and drawBG paints that grid row
 * by row. On the first draw after construction or a stage change, every tile that reports
 * collision is copied with its pixel position into the list that getTileArr returns. changeStage
 * empties that list so the next draw rebuilds it for the new map.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.imageio.ImageIO;

public class TileManager {
    /**
     * Prototype table indexed by tile id; only slots 0 to 4 are filled, so every id in a map must
     * fall in that range.
     */
    Tiles[] tile;
    /**
     * Positioned collision tiles, filled by drawBG; an empty list means it still has to be built.
     */
    private ArrayList<Tiles> TileAL = new ArrayList<>();
    private Game g;
    private int stage;

    public int getStage() {
        return stage;
    }

    /**
     * Clearing before loading makes the next drawBG pass collect collision tiles for the new map
     * instead of keeping the previous stage's.
     */
    public void changeStage(int stageNum) {
        this.stage = stageNum;
        TileAL.clear();
        loadMap();
    }

    /**
     * Only records the stage; the grid is unchanged until loadMap or changeStage runs.
     */
    public void setStage(int s) {
        this.stage = s;
    }

    private int[][] mapTileNum;

    public int[][] getMap() {
        return mapTileNum;
    }

    public TileManager(Game g) {
        tile = new Tiles[10];
        setStage(1);
        // The grid is indexed [row][col], matching the order loadMap and drawBG walk it.
        mapTileNum = new int[GameConstants.getMaxScreenRow()][GameConstants.getMaxScreenCol()];

        this.g = g;
        getTileImg();
        // Must follow setStage, since the stage chooses which map file is read.
        loadMap();


    }


    public ArrayList<Tiles> getTileArr() {
        return TileAL;
    }


    public Tiles getTileType(int id) {
        // Builds a new Tiles from the prototype at position 0,0; id must be 0 to 4.
        return new Tiles(this.tile[id], 0, 0, id);
    }

    public void getTileImg() {
        try {
            tile[0] = new Tiles();
            tile[0].setImage(ImageIO.read(getClass().getResourceAsStream("/sprites/world/bricked.gif")));
            tile[0].setCollision(false);
            tile[0].setID(0);

            tile[1] = new Tiles();
            tile[1].setImage(ImageIO.read(getClass().getResourceAsStream("/sprites/world/space.png")));
            tile[1].setCollision(true);
            tile[1].setID(1);


            tile[2] = new Tiles();
            tile[2].setImage(ImageIO.read(getClass().getResourceAsStream("/sprites/world/lava.gif")));
            tile[2].setCollision(true);
            tile[2].setID(2);

            tile[3] = new Tiles();
            tile[3].setImage(ImageIO.read(getClass().getResourceAsStream("/sprites/world/magma.gif")));
            tile[3].setID(3);

            tile[4] = new Tiles();
            tile[4].setImage(ImageIO.read(getClass().getResourceAsStream("/sprites/world/platform.png")));
            tile[4].setCollision(true);
            tile[4].setID(4);

        } catch (IOException e) {
            // A failed read is only printed, and the slots after the failing one stay unset.
            e.printStackTrace();
        }
    }

    public void loadMap() {
        try {
            InputStream is;
            // Stages 2 to 4 have their own files; any other value, including 1, falls back to
            // Map01.
            switch (stage) {
                case 2:
                    is = getClass().getResourceAsStream("/maps/Map02.txt");
                    break;
                case 3:
                    is = getClass().getResourceAsStream("/maps/Map03.txt");
                    break;
                case 4:
                    is = getClass().getResourceAsStream("/maps/Map04.txt");
                    break;
                default:
                    is = getClass().getResourceAsStream("/maps/Map01.txt");
            }
            // A missing resource yields a null stream, and the resulting exception is caught
            // below.
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

//            need a col and row to keep track of txt file
            int col = 0;
            int row = 0;
            while (col < GameConstants.getMaxScreenCol() && row < GameConstants.getMaxScreenRow()) {
                String line = br.readLine();
                if (line == null) {
                    break; // Reached the end of file
                }
                while (col < GameConstants.getMaxScreenCol()) {
                    // A cell whose column lies past the numbers on this line keeps its earlier
                    // value, for example from a previous stage.
                    String[] numbers = line.split(" ");
                    if (col < numbers.length) { // Check if there are enough numbers in the line
                        int num = Integer.parseInt(numbers[col]);
                        mapTileNum[row][col] = num;
                    }
                    col++;
                }
                // Always true after the inner loop, so each text line fills exactly one row and
                // lines beyond the last row are never read.
                if (col == GameConstants.getMaxScreenCol()) {
                    col = 0;
                    row++;
                }
            }
            br.close();
        } catch (Exception e) {
            // A bad number stops loading, keeping the rows already filled.
            e.printStackTrace();
        }
    }



    public void drawBG(Graphics2D g2) {

        int col = 0;
        int row = 0;
        int x = 0;
        int y = 0;
        // Read once so the whole pass either collects collision tiles or doesn't.
        boolean firstRun = this.TileAL.isEmpty();

//        draw map from left to right
        while (col < GameConstants.getMaxScreenCol() && row < GameConstants.getMaxScreenRow()) {
            int tileNum = mapTileNum[row][col];
            int tileSize = GameConstants.getTilesize();

            g2.drawImage(tile[tileNum].getImage(), x, y, tileSize, tileSize, null);
//          collision tiles are collected only on the first draw, while the list is still empty
            if (tile[tileNum].getCollision() == true && firstRun) {
                Tiles newObj = new Tiles(tile[tileNum], x, y, tileNum);
                TileAL.add(newObj);

                g2.setColor(Color.red);
                // The outline is 10 pixels larger than the tile and appears only on the collecting
                // pass.
                g2.drawRect(x, y, tileSize + 10, tileSize + 10);
            }

            col++;
//                        keep track of x update
            x += tileSize;
//          is columns equal to max columns then we have reached the end of the row.
            if (col == GameConstants.getMaxScreenCol()) {
                // With 16 columns and a tile size of 48, after column 15 x returns to 0 and y
                // grows by 48.
                col = 0;
                row++;
                x = 0;
                y += tileSize;
            }
        }
    }



}
