/*
 * Holds one AWT image, reports its size and draws it at a point, mirrored when the direction is
 * "left".
 */
import java.awt.Graphics;
import java.awt.Image;

public class Sprite {

	private Image image;

	public Sprite(Image image) {
		this.image = image;
	}

	public int getWidth() {
		return image.getWidth(null);
	}

	public int getHeight() {
		return image.getHeight(null);
	}

	public void draw(Graphics g, int x, int y) {
		g.drawImage(image, x, y, null);
	}

	/*facing left draws the image mirrored*/
	public void draw(Graphics g, int x, int y, String dir) {
		if (dir.equals("left")) {
			// Starting at the right edge with a negative width flips the image, so width 32 at
			// x=10 spans 42 back to 10.
			g.drawImage(image, x + getWidth(), y, -getWidth(), getHeight(), null);
		} else {
			draw(g, x, y);
		}
	}
}
