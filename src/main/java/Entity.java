/*
 * Base for every moving object, holding its position as doubles, its velocity in px/s, HP, sprite
 * and grounded flag. move scales velocity by the frame's milliseconds. Collision tests build
 * axis-aligned boxes from the truncated position and the sprite size. boundToTileIndex turns that
 * box into grid indices.
 */
import java.awt.Graphics;
import java.awt.Rectangle;

public abstract class Entity {
	protected double x;
	protected double y;
	protected double dx;
	protected double dy;
	public Sprite sprite;
	private boolean isGrounded = false;
	private int HP;
	private int boundingLeft;
	private int boundingRight;
	private int boundingTop;
	private int boundingBottom;
	private int boundingMid;

	/**
	 * Reused scratch boxes; each collision or bounds call overwrites them, so a rectangle from
	 * getAbsoulteBounds changes on the next such call.
	 */
	public Rectangle me = new Rectangle();
	public Rectangle him = new Rectangle();

	public Entity(String spritePath, int newX, int newY, int HP) {
		this.x = newX;
		this.y = newY;
		this.HP = HP;
		this.sprite = SpriteStore.get().getSprite(spritePath);
	}

	public void move(long delta) {
		// Velocity is px/s and delta is ms: dx 250 over 20 ms gives 5 px.
		x += (delta * dx) / 1000;
		y += (delta * dy) / 1000;
	}

	public void setHorizontalMovement(double newDX) {
		dx = newDX;
	}

	public void setVerticalMovement(double newDY) {
		dy = newDY;
	}

	public double getHorizontalMovement() {
		return dx;
	}

	public double getVerticalMovement() {
		return dy;
	}

	/**
	 * The cast truncates toward zero, so 47.9 reads as 47.
	 */
	public int getX() {
		return (int) x;
	}

	public int getY() {
		return (int) y;
	}

	public void setX(int X) {
		x = X;
	}
	
	public void setY(int y) {
		this.y = y;
	}
	public void setY(double y) {
		this.y = y;
	}
	public boolean getIsGrounded() {
		return isGrounded;
	}
	

	public void setIsGrounded(boolean grounded) {
		isGrounded = grounded;
	}

	public int getHP() {
		return HP;
	}

	public void setHP(int hp) {
		HP = hp;
	}

	public void draw(Graphics g, String dir) {
		sprite.draw(g, (int) x, (int) y, dir);
	}

	/**
	 * Paints the sprite's box in the current graphics colour first, then the sprite over it.
	 */
	public void draw(Graphics g) {
		g.fillRect( getX(),  getY(), sprite.getWidth(),
				sprite.getHeight());
		sprite.draw(g, (int) x, (int) y);
	}

	public void doLogic() {}

	public abstract void collidedWith(Entity other);

	/**
	 * Both boxes come from sprite sizes; edges that only touch do not intersect, since
	 * Rectangle.intersects needs overlap.
	 */
	public boolean collidesWith(Entity other) {
		me.setBounds((int) x, (int) y, sprite.getWidth(), sprite.getHeight());
		him.setBounds(other.getX(), other.getY(), other.sprite.getWidth(), other.sprite.getHeight());

		return me.intersects(him);
	}

	public boolean wallCollisons(Tiles wall) {
		me.setBounds((int) x, (int) y, sprite.getWidth(), sprite.getHeight());

		return me.intersects(wall.getBounds());
	}

	public Rectangle getAbsoulteBounds() {
		me.setBounds((int) x, (int) y, sprite.getWidth(), sprite.getHeight());
		return me;
	}

	public int getEWidth() {
		return sprite.getWidth();
	}

	public int getEHeight()  {
		return sprite.getHeight();
	}

	public int getBoundingLeft() {
		return boundingLeft;
	}

	public void setBoundingLeft(int boundingLeft) {
		this.boundingLeft = boundingLeft;
	}

	public int getBoundingRight() {
		return boundingRight;
	}

	public void setBoundingRight(int boundingRight) {
		this.boundingRight = boundingRight;
	}

	public int getBoundingTop() {
		return boundingTop;
	}

	public void setBoundingTop(int boundingTop) {
		this.boundingTop = boundingTop;
	}

	public int getBoundingBottom() {
		return boundingBottom;
	}

	public void setBoundingBottom(int boundingBottom) {
		this.boundingBottom = boundingBottom;
	}

	public int getBoundingMid() {
		return boundingMid;
	}

	public void setBoundingMid(int boundingMid) {
		this.boundingMid = boundingMid;
	}
	/**
	 * With a 48 px tile, x 100 and width 48 give left 2 and right floor(148/48) = 3.
	 */
	public void boundToTileIndex() {
		//gets the entity hitbox in a grid point in particular 48 tile gridsize
		setBoundingLeft((int) Math.floor(x / GameConstants.getTilesize()));
		// The far edge is x + width, so an aligned x of 96 still yields right 3 while left is 2.
		setBoundingRight((int) Math.floor((x + sprite.getWidth()) / GameConstants.getTilesize()));
		setBoundingTop((int) Math.floor(y  / GameConstants.getTilesize()));
		setBoundingBottom((int) Math.floor((y + sprite.getHeight()) / GameConstants.getTilesize()));
	    // An integer average, so top 1 and bottom 4 give mid 2.
	    setBoundingMid((boundingTop+boundingBottom)/2);
	}
}
