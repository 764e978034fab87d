/*
 * Controls the player each frame: move ends expired invincibility, lets an active knockback
 * replace all other motion, applies gravity, then resolves tile contact before the base class
 * moves the sprite. Collision samples six map tiles around the bounding box and reacts by tile ID:
 * 1 advances the stage or ends the game, 2 reports a death and 4 is solid. Dash, attack and jump
 * each keep their own last-use time and do nothing until their GameConstants interval has passed.
 */
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;

public class PlayerEntity extends Entity {
	private Game game; 
	private boolean jumping = false; 
	private int HP = 4; 
	private boolean invincible = false; 
	private boolean onGround = false; 
	private long invincibleTime = 500; //ms
	private long lastHitTime = 0; 
	private long lastDashTime = 0; 
	private long lastJumpTime = 0; 
	private long lastAttackTime = 0; 
	private Rectangle player; 

	private double knockbackVX = 0;
	private double knockbackVY = 0;
	private long knockbackEndTime = 0;

	
	
	public PlayerEntity(Game game, String spritePath, int newX, int newY) {
		super(spritePath, newX, newY,4);
		this.game = game; 
		this.player = super.getAbsoulteBounds();
	}
	public boolean isInvincible() {
		return invincible; 
	}
	
	public void setInvincible(boolean b) {
		this.invincible = b; 
	}
	
	public void setLastHitTime(long t) {
		this.lastHitTime = t; 
	}
	
	public void setLastDashTime(long t) {
		this.lastDashTime = t;
	}
	
	public long getLastHitTime() {
		return this.lastHitTime; 
	}
	
	public long getLastDashTime() {
		return this.lastDashTime;
	}
	
	/**
	 * Velocities are in px per second, and the duration counts from now, so a new call replaces
	 * any knockback still running.
	 */
	public void applyKnockback(double vx, double vy, long duration) {
	    this.knockbackVX = vx;
	    this.knockbackVY = vy;
	    this.knockbackEndTime = System.currentTimeMillis() + duration;
	}

	
@Override
	
public void move(long delta) {
	
	
    long now = System.currentTimeMillis();
    if (invincible && now - lastHitTime > invincibleTime) {
        invincible = false;
    }
    // While knockback lasts, x and y are shifted directly, and gravity, tile collision and the
    // base move are all skipped.
    if (now < knockbackEndTime) {
        x += knockbackVX * (delta / 1000.0);
        y += knockbackVY * (delta / 1000.0);
        return;
    }

    // Gravity adds the square of the fall multiplier to dy once per frame, not scaled by frame
    // time. While grounded, dy is held at 0.
    if (!onGround) {
        dy += Math.pow(GameConstants.getFallMulti(), 2);
        this.game.setDirectionVert("up");
        this.onGround = false;
    } else {
        this.game.setDirectionVert("down");
        dy = 0;
        onGround = true;
    }
    collision(); 
    super.setVerticalMovement(this.dy);
    super.move(delta);
}
	
	/**
	 * The bounding values are used as map indices in [row][column] order. Any exception during the
	 * six lookups, such as an index past the map edge, ends the check for this frame.
	 */
	private void collision() {
		player = super.getAbsoulteBounds();
		ArrayList<Tiles> tempAl = new ArrayList<>();
		 Tiles bl, br;
		try {
			Tiles tl = this.game.getTileM().getTileType(this.game.getMap()[this.getBoundingTop()][this.getBoundingLeft()]);
			tl.indexToCoords(this.getBoundingLeft(), this.getBoundingTop());
			tempAl.add(tl);
			Tiles tr = this.game.getTileM().getTileType(this.game.getMap()[this.getBoundingTop()][this.getBoundingRight()]);
			tr.indexToCoords(this.getBoundingRight(), this.getBoundingTop());
			tempAl.add(tr);
			 bl = this.game.getTileM().getTileType(this.game.getMap()[this.getBoundingBottom()][this.getBoundingLeft()]);
			bl.indexToCoords(this.getBoundingLeft(), this.getBoundingBottom());
			tempAl.add(bl);
			 br = this.game.getTileM().getTileType(this.game.getMap()[this.getBoundingBottom()][this.getBoundingRight()]);
			br.indexToCoords(this.getBoundingRight(), this.getBoundingBottom());
			tempAl.add(br);
			
			int midLeftX = this.getBoundingLeft();
			int midLeftY = (this.getBoundingTop() + this.getBoundingBottom()) / 2;
			Tiles ml = this.game.getTileM().getTileType(this.game.getMap()[midLeftY][midLeftX]);
			ml.indexToCoords(midLeftX, midLeftY);
			tempAl.add(ml);

			int midRightX = this.getBoundingRight();
			int midRightY = (this.getBoundingTop() + this.getBoundingBottom()) / 2;
			Tiles mr = this.game.getTileM().getTileType(this.game.getMap()[midRightY][midRightX]);
			mr.indexToCoords(midRightX, midRightY);
			tempAl.add(mr);
			
			} catch (Exception e) {

				return;
			}

	        // Standing on the ground while either bottom corner tile is not solid (ID 4) clears
	        // onGround, so gravity takes over when walking off a ledge.
	        if (bl.getID() != 4 && onGround || br.getID() != 4 && onGround) 
	        {
	            onGround = false; 
	        }

		for (Tiles t : tempAl) {
	        Rectangle tileBox = t.getBounds(); 
		
			switch(t.getID()) {
				// Below stage 4 the next stage is loaded and the entity list is rebuilt; at stage
				// 4 the game ends and the stage resets to 1. Returning skips the remaining sampled
				// tiles.
				case 1: // LevelEnd
					if(this.game.getTileM().getStage()<4) {
					this.game.getTileM().changeStage(this.game.getTileM().getStage()+1);
					this.game.getEntities().clear();
					this.game.initEntities();
					onGround = true;
					}else {
					this.game.setStates(GameStates.Ending);
					this.game.getTileM().setStage(1);
					}
					return; 
				case 2: // death tile
					this.game.notifyDeath();
					break; 
				case 4: 
	                if (player.intersects(tileBox)) {
	                	Rectangle overlap = player.intersection(tileBox);

	                    // Overlap is resolved along its smaller side. An overlap 6 wide and 20
	                    // tall pushes the player 8 px sideways, the width plus a 2 px gap, away
	                    // from the tile. Otherwise a falling player lands on the tile top and a
	                    // rising one is placed under it.
	                    if (overlap.width < overlap.height) {
	                    	 if (player.x < tileBox.x) {
	                    		 super.setX((int)(player.getX() - overlap.width - 2));
	                    	 } else {
	                    		 super.setX((int)(player.getX() + overlap.width + 2));
	                    	 }
	                     dx = 0;
	                    } else if (dy > 0 && player.y < tileBox.y) {
	                     super.setY(tileBox.y - sprite.getHeight());
	                     dy = 0;
	                        onGround = true;
	                    } else if (dy < 0 && player.y > tileBox.y) {
	                    	super.setY(tileBox.y + tileBox.height);
	                        dy = 0;
	                    }
	                    player.setLocation((int)player.getX(), (int)player.getY());
	                }
	    } 
		}
		
		tempAl.clear();
		
	}
	
	
public void draw(Graphics g, String dirVert, String dirHori, char shape) {
	    switch (dirVert) {
	        case "up":
	            sprite = SpriteStore.get().getSprite("sprites/Entity/hero1walk6.png");
	            break;
	        default:
	            sprite = SpriteStore.get().getSprite("sprites/Entity/hero1stand.png");
	            break;
	    }
	    sprite.draw(g, (int)x, (int)y, dirHori);
	}

	@Override
	public void collidedWith(Entity other) {
		if (other instanceof MobEntity && this.getHP() <= 0){
			this.game.notifyDeath();
		}
		
		
		
	}
	
	/**
	 * Dash speed is the move speed times 10 on the ground or times 20 in the air, signed by the
	 * game's horizontal direction. Clearing the E flag keeps one press from dashing again.
	 */
	public void tryToDash() {
		
		if (System.currentTimeMillis() - lastDashTime < GameConstants.getDashInterval()) {
			return;
		}

		lastDashTime = System.currentTimeMillis();
		
		if (this.game.getDirectionHori().equals("left")) {
			setHorizontalMovement(-GameConstants.getMovespeed()*(this.isOnGround()? 10: 20));
		} else {
			setHorizontalMovement(GameConstants.getMovespeed()*(this.isOnGround()? 10: 20));
		}
		this.game.setePressed(false);
		
	}
	
	/**
	 * Each slash deals 4 damage and is placed 160 px left or 30 px right of the weapon's position,
	 * depending on the facing direction.
	 */
	public void tryToAttack(Graphics g, weapons weapon, ArrayList<Entity> e) {
		if (System.currentTimeMillis() - lastAttackTime < GameConstants.getFiringInterval()) {
				return;
		}
		lastAttackTime = System.currentTimeMillis();
		if (this.game.getDirectionHori().equals("left")) {
			SlashEntity slash = new SlashEntity("sprites/misc/slash.gif",  weapon.getX()-160, weapon.getY(), weapon, 4,game);
		    e.add(slash);
		} else {
			SlashEntity slash = new SlashEntity("sprites/misc/slash.gif",  weapon.getX()+30, weapon.getY(), weapon, 4,game);
		    e.add(slash);
		}
		

	}


	/**
	 * Sets dy to the jump height and clears onGround, so the next move applies gravity instead of
	 * holding dy at 0.
	 */
	public void jump() {
		System.out.println("a");
	    if(System.currentTimeMillis() - lastJumpTime < GameConstants.getJumpInterval()) {
		  return;
	  }
	
	  lastJumpTime = System.currentTimeMillis();
	
	  dy = GameConstants.getJumpH();
	  onGround = false;
}
	
	
	public boolean isOnGround() {
	    return onGround;
	}
}
