/*
 * Drives a boss enemy that patrols around its spawn point until the player comes within 50 pixels
 * horizontally. Once the player is that close, it fires an eight-way bullet ring on a ten-second
 * cooldown, chases for two seconds, then tries one sword slash that costs the player 1 HP and
 * knocks them back. update runs once per frame and hands off to patrol, chasePlayer, trySlash and
 * shootRadial. draw reads the slashing flag and start time that trySlash sets, and uses them to
 * fade a slash effect over 250 ms.
 */
import java.awt.Graphics;
import java.util.ArrayList;

public class MobBossEntity extends Entity {
    
    private double patrolSpeed = 60;
    private double chaseSpeed = 80;
    private double patrolRange = 120;
    private double detectionRange = 50;
    private double attackRange = 50;
    private boolean slashing = false;  //one slash format
    private long slashStartTime = 0;
    private final long SLASH_DURATION = 250; // ms
    private Sprite slashEffect;
    private int barWidth = 80; 
    private int barHeight = 10;
    private long radialShootCD = 10000; // 10 seconds
    private long lastRadialShoot = 0;
    private boolean facingRight = true;
    private long chaseDuration = 2000; 
    private long chaseStart = 0;
    private boolean chasing = false;
    private long swordCooldown = 700;
    private long lastSlash = 0;
	private double startX;
	private Game game;
	
	public MobBossEntity(String spritePath, double x, double y, Game game) {
	    super(spritePath,(int)x, (int)y, 30);
	    this.x = x;
	    this.y = y;
	    this.startX = x;  // Patrol origin
	    this.game = game;
	    this.slashEffect = SpriteStore.get().getSprite("sprites/misc/slash.png");
	}

    
    /**
     * Only horizontal distance is compared, so a player directly above or below still counts as in
     * range. Because lastRadialShoot starts at 0, the first frame in range fires the ring at once.
     * After 2000 ms of chasing, one slash is attempted and chasing is cleared, so the next
     * in-range frame starts a fresh two-second chase.
     */
    public void update(long delta, Entity player, ArrayList<Entity> entities) {
        double px = player.getX();
        long now = System.currentTimeMillis();
        double dist = Math.abs(px - x);
        
        if (dist > detectionRange) {
        	patrol(delta);
        	chasing = false;
            return;
        }
        //detect range
        if (now - lastRadialShoot >= radialShootCD) {
            shootRadial(entities);
            lastRadialShoot = now;
        }
        
        // Chase phase
        if (!chasing) {
            chasing = true;
            chaseStart = now;
        }
        
        if ((now - chaseStart) < chaseDuration) {
            chasePlayer(delta, px);
        } else {
            trySlash(player); // Only try slashing after chasing
            chasing = false; // Stop chasing until player re-enters detection
        }

    }
    
    /**
     * Moves at 60 px per second scaled by frame time, so a 16 ms frame moves 0.96 px. Direction
     * flips once x passes 120 px either side of the spawn x, which gives a 240 px patrol span.
     */
    private void patrol(long delta) {
        x += patrolSpeed * (delta / 1000.0);
        if (x > startX + patrolRange) patrolSpeed = -Math.abs(patrolSpeed);
        if (x < startX - patrolRange) patrolSpeed = Math.abs(patrolSpeed);
    }
    
    private void chasePlayer(long delta, double px) {
        if (px > x) {
            x += chaseSpeed * (delta / 1000.0);
            facingRight = true;
        } else {
            x -= chaseSpeed * (delta / 1000.0);
            facingRight = false;
        }
    }
    
    /**
     * Hits only if the player is under 50 px away horizontally. The push goes away from the boss
     * at 250 px per second for 180 ms, about 45 px. The player argument must be a PlayerEntity or
     * the cast fails.
     */
    private void trySlash(Entity player) {
        long now = System.currentTimeMillis();

        double dx = player.getX() - x;
        double dist = Math.abs(dx);
        if (dist < attackRange) {
            lastSlash = now;
            slashing = true;
            slashStartTime = now;
            player.setHP(player.getHP() - 1);
            double strength = 250; 
            double pushDir = dx > 0 ? 1 : -1;
            ((PlayerEntity)player).applyKnockback(pushDir * strength, 0, 180);
        }
    }

    
    /**
     * Bullets start at the sprite centre and aim at points 200 px out, in 45-degree steps. Screen
     * y grows downward, so an angle of PI/2 points straight down.
     */
    private void shootRadial(ArrayList<Entity> entities) {
        double cx = x + sprite.getWidth() / 2;
        double cy = y + sprite.getHeight() / 2;
        double[] angles = {
        	    0,       
        	    Math.PI / 4,  // 45°
        	    Math.PI / 2,  // 90°
        	    3 * Math.PI / 4, // 135°
        	    Math.PI,      // 180°
        	    5 * Math.PI / 4, // 225°
        	    3 * Math.PI / 2, // 270°
        	    7 * Math.PI / 4 // 315°
        	};
        for (double a : angles) {
            entities.add(new EnemyBullet(cx, cy, cx + Math.cos(a) * 200, cy + Math.sin(a) * 200, game));
        }
    }
    
    public void draw(Graphics g) {
        int barX = (int) this.x + sprite.getWidth() / 2 - barWidth / 2;
        int barY = (int) this.y - 15; // place above the enemy's head
        
        if (sprite != null) {
            sprite.draw(g, (int)x, (int)y);
        }
        
        // Draw HP bar background
        g.setColor(java.awt.Color.DARK_GRAY);
        g.fillRect(barX, barY, barWidth, barHeight);

        // Calculate HP percentage (assume 30 HP max here)
        float hpRatio = (float) getHP() / 30.f;
        g.setColor(java.awt.Color.GREEN);
        g.fillRect(barX, barY, (int)(barWidth * hpRatio), barHeight);

        // Draw border around HP bar
        g.setColor(java.awt.Color.BLACK);
        g.drawRect(barX, barY, barWidth, barHeight);
        // Alpha falls linearly from 1 to 0 over 250 ms, so 100 ms in gives 0.6. The old composite
        // is restored so later drawing is not faded, and the flag clears on the first frame past
        // the duration.
        if (slashing) {
        	long now = System.currentTimeMillis();
            double t = (now - slashStartTime) / (double)SLASH_DURATION;
            
            if(t <= 1.0) {
            float alpha = (float)(1.0 - t);
            java.awt.Composite old = ((java.awt.Graphics2D)g).getComposite();
            ((java.awt.Graphics2D)g).setComposite(
                java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, alpha)
            );
            
            int cx = (int)x + sprite.getWidth()/2;
            int cy = (int)y + sprite.getHeight()/2;

            int w = slashEffect.getWidth();
            int h = slashEffect.getHeight();
            slashEffect.draw(g, cx - w / 2, cy - h / 2);
            ((java.awt.Graphics2D)g).setComposite(old);
            }else {
            	slashing = false;
            }
            
        }
      }
    
    @Override
    public void collidedWith(Entity other) {
    	if (other instanceof SlashEntity) {
        	this.setHP(this.getHP() - 1);
        }
    	
        if (other instanceof PlayerEntity) {
            PlayerEntity p = (PlayerEntity) other;
            if (!p.isInvincible()) {
                p.setHP(p.getHP() - 1);
                p.setInvincible(true);
                p.setLastHitTime(System.currentTimeMillis());
            }
        }
        if (this.getHP() <= 0) {
        	game.removeEntity(this);
        }
        
    }
}
