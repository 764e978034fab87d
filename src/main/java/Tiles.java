/*
 * Describes a map tile by image, collision flag, id and pixel position, from which its collision
 * rectangle is built. A no-argument instance serves as a tile type whose image and collision flag
 * each placed tile takes over.
 */
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class Tiles {

	private BufferedImage image;
	private boolean collision = false;
	private int id;
	private int x;
	private int y;

	public Tiles() {
	}

	/*a placed copy of a tile type at pixel x, y*/
	public Tiles(Tiles type, int x, int y, int id) {
		this.image = type.getImage();
		this.collision = type.getCollision();
		this.x = x;
		this.y = y;
		this.id = id;
	}

	public BufferedImage getImage() {
		return image;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}

	public boolean getCollision() {
		return collision;
	}

	public void setCollision(boolean collision) {
		this.collision = collision;
	}

	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}

	public void indexToCoords(int col, int row) {
		// Grid indices become pixels, so column 3, row 2 with a tile size of 32 gives x=96, y=64.
		x = col * GameConstants.getTilesize();
		y = row * GameConstants.getTilesize();
	}

	public Rectangle getBounds() {
		return new Rectangle(x, y, GameConstants.getTilesize(), GameConstants.getTilesize());
	}
}
