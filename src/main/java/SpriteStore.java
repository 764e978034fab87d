/*
 * Loads sprite images from the classpath through one shared instance, caching each by path so
 * repeat requests return the same Sprite without rereading.
 */
import java.io.IOException;
import java.util.HashMap;

import javax.imageio.ImageIO;

public class SpriteStore {

	private static SpriteStore single = new SpriteStore();
	private HashMap<String, Sprite> sprites = new HashMap<>();

	public static SpriteStore get() {
		return single;
	}

	/*path from the classpath root; each image is read once*/
	public Sprite getSprite(String path) {
		Sprite sprite = sprites.get(path);
		if (sprite == null) {
			try {
				sprite = new Sprite(ImageIO.read(getClass().getClassLoader().getResource(path)));
			} catch (IOException e) {
				// Read failures become unchecked exceptions, and nothing is cached.
				throw new RuntimeException("Can't load " + path, e);
			}
			sprites.put(path, sprite);
		}
		return sprite;
	}
}
