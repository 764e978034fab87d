/*
 * A short-lived attack hitbox that damages each MobEntity it touches by its dmg value and ignores
 * the player. It asks the game to remove it once 300 ms have passed since construction.
 */
import java.awt.Graphics;

public class SlashEntity extends Entity {
	private Game game; 
	private int dmg; 
	private long creationTime; 
	private final long DURATION_MS = 300; // this duration for each slash effect
	private boolean drawOnce = false; 
	
	 public SlashEntity(String spritePath, int newX, int newY, Entity weapon, int dmg, Game game) {
        super(spritePath, newX, newY, 9);
        
        this.dmg = dmg; 
        this.game = game; 
        creationTime = System.currentTimeMillis();
    }
	
	@Override
	public void collidedWith(Entity other) {
		if (other instanceof PlayerEntity) {
			return; 
		}
		
		if (other instanceof MobEntity) {
    		other.setHP(other.getHP() - this.dmg);
    		System.out.println("Mob HP: " + other.getHP());
    	}
	}
	
	public void draw(Graphics g, String dir)
	{	
		g.setColor(GameConstants.getTransParent());
		g.fillRect(this.getX(), this.getY()-50, this.sprite.getWidth()+40, this.sprite.getHeight()+50);
		this.sprite.draw(g,(int) x,(int) y,dir);
	}
	
	/**
	 * Hit testing uses both entities' current positions and sprite sizes rather than any stored
	 * bounds.
	 */
	@Override
    public boolean collidesWith(Entity other) {
        me.setBounds((int)x, (int)y, this.sprite.getWidth(), this.sprite.getHeight());
        him.setBounds(other.getX(), other.getY(),
                      other.sprite.getWidth(), other.sprite.getHeight());

        return me.intersects(him);
    }
	
	 /**
	  * The base move is not called, so the slash stays where it was placed. Removal is requested
	  * on each frame once 300 ms have passed.
	  */
	 @Override
	    public void move(long delta) {
	        
	        long currentTime = System.currentTimeMillis();
	        long elapsedTime = currentTime - creationTime;
	        
	        if(elapsedTime >= DURATION_MS)
	        {   
	        	System.out.println("a");
	        	game.removeEntity(this);
	        }
	    }

}
