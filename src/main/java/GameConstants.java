/*
 * Holds fixed sizes, spawn tables, physics and timing values, and the clear colour used to blank
 * each frame. Screen size derives from the tile size: 16 × 3 = 48 px tiles. That gives 28 columns
 * × 48 = 1344 px wide and 16 rows × 48 = 768 px high. Spawn tables are in tile units, indexed by
 * stage minus one.
 */
import java.awt.Color;

/**
 * GameConstants. Contains the constants used by the game.
 */
public class GameConstants {

	// Our Tile constants
	
	// def game size
	private static final int originalTileSize = 16; 
	/**
	 * Each 16 px source tile is drawn at three times its size, giving 48 px.
	 */
	private static final int scale = 3; 
	/*Size */
	private static final int maxScreenCol = 28;
	private static final int maxScreenRow = 16;
	//example if 20(row)x 20 (col) then the tile ghrid is a 20x20 grid if properly arranged
	
	private static final int tileSize = originalTileSize * scale; 
	private static final int width = maxScreenCol * tileSize; // default specifications
	private static final int height = maxScreenRow * tileSize;
	
	// Player Spawn
	private static final int[] playerSpawnX = {0,14,14,0};
	/**
	 * Game reads entry stage - 1 and multiplies it by the tile size, so stage 2 spawns the player
	 * at tile (14, 1), that is (672, 48) px.
	 */
	private static final int[] playerSpawnY = {9,1,13,1}; 
	/**
	 * Only rows for stages above 1 are read, since elites spawn only past stage 1.
	 */
	private static final int[] eliteSpawnY = {0,12,2,2}; 

		// Physical constants
	private static final double fallMulti = 5;
	private static final double jump = -800;
	/**
	 * Game applies this as horizontal velocity: 300 px/s on the ground, 120 px/s (× 0.4) in the
	 * air.
	 */
	private static final int moveSpeed = 300;
	private static final int gravity = 2000;

	// Firing logic constants
	private static final long firingInterval = 800;
	private static final long AfiringInterval = 300;
	private static final long jumpInterval = 500;
	private static final long dashInterval = 1000;
	
	// Color list
	private static final Color transParent = new Color(0,0,0,0);

	public static int getMaxScreenCol() {
		return maxScreenCol;
	}

	public static int getMaxScreenRow() {
		return maxScreenRow;
	}

	public static int getTilesize() {
		return tileSize;
	}

	public static int getWidth() {
		return width;
	}

	public static int getHeight() {
		return height;
	}
	public static double getFallMulti() {
		return fallMulti;
	}

	public static double getJumpH() {
		return jump;
	}
	
	public static int getGravity() {
		return gravity;
	}

	public static long getFiringInterval() {
		return firingInterval;
	}

	public static long getAfiringInterval() {
		return AfiringInterval;
	}

	public static long getJumpInterval() {
		return jumpInterval;
	}

	public static long getDashInterval() {
		return dashInterval;
	}

	public static int getMovespeed() {
		return moveSpeed;
	}
	
	public static Color getTransParent() {
		return transParent;
	}

	/**
	 * Returns the array itself, so changes by a caller affect every later spawn.
	 */
	public static int[] getPlayerSpawnX() {
		return playerSpawnX;
	}

	public static int[] getPlayerSpawnY() {
		return playerSpawnY;
	}

	public static int[] getEliteSpawnY() {
		return eliteSpawnY;
	}

}
