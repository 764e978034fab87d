/*
 * Drives an enemy that patrols back and forth within 30 px of its spawn x and fires at the player.
 * The game loop calls update each frame for elites with HP above zero. Shooting needs a horizontal
 * gap under 400 px, an 800 ms cooldown and no live bullet. A slash hit kills it at once.
 */
import java.awt.Graphics2D;
import java.util.ArrayList;

public class EliteMobEntity extends Entity {
    private double vx = 80;
    private double patrolRange = 30;
    private double startX;
    private Game game;
    private long lastShot = 0;
    private long shootInterval = 800; // ms
    private EnemyBullet currentBullet = null;
    /**
     * Kept in step with currentBullet, so each elite has at most one bullet in flight.
     */
    private boolean bulletAlive = false;

    public EliteMobEntity(String spritePath, int x, int y, Game g) {
        super(spritePath, x, y, 10);
        this.x = x;
        this.y = y;
        this.startX = x;
        this.game = g;
    }

    public void update(long delta, Entity player, ArrayList<Entity> entities) {
        // The bullet marks itself dead when it leaves its bounds or hits the player, so clearing
        // it here allows the next shot.
        if (currentBullet != null && !currentBullet.isAlive()) {
            bulletAlive = false;
            currentBullet = null;
        }
        // Delta is in milliseconds, so 16 ms at 80 px/s moves 1.28 px.
        x += vx * (delta / 1000.0);
        if (x > startX + patrolRange) vx = -vx;
        if (x < startX - patrolRange) vx = -vx;

        // Shooting logic
        double px = player.getX();
        double dist = Math.abs(px - x);
        // Only the horizontal gap counts, so a player far above or below still draws fire.
        if (dist < 400) {
            tryShoot(px, player.getY(), entities);
        }
    }

    private void tryShoot(double px, double py, ArrayList<Entity> entities) {
        long now = System.currentTimeMillis();
        if (now - lastShot < shootInterval) return;
        if (bulletAlive) return;
        lastShot = now;
        // The bullet starts at the sprite centre and aims at the player's truncated top-left
        // corner.
        currentBullet = new EnemyBullet(x + sprite.getWidth() / 2, y + sprite.getHeight() / 2, px, py, game);
        bulletAlive = true;
        // Adding it to the shared list lets the game loop move, draw and collide it.
        entities.add(currentBullet);
    }

    public void draw(Graphics2D g) {
        if (sprite != null) sprite.draw(g, (int) x, (int) y);
    }

    @Override
    public void collidedWith(Entity other) {
        if (other instanceof SlashEntity) {
            setHP(0);
            game.removeEntity(this);
        }
    }
}
