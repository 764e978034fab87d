/*
 * Moves a 10x10 projectile in a straight line at 250 px/s toward the point it was aimed at. It
 * removes itself on leaving the 0–2000 box or on touching the player, dealing 1 damage. isAlive
 * lets the shooter know when it may fire again.
 */
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class EnemyBullet extends Entity {
    private boolean alive = true;
    private double speed = 250;
    private Game game;
    public EnemyBullet(double sx, double sy, double tx, double ty, Game g) {
        super("sprites/misc/shot.gif", (int)sx, (int)sy, 1);
        this.game = g;
        double dx = tx - sx;
        double dy = ty - sy;
        // For example, dx 300 and dy 400 give len 500 and a velocity of (150, 200).
        double len = Math.sqrt(dx*dx + dy*dy);
        setHorizontalMovement(dx / len * speed);
        setVerticalMovement(dy / len * speed);
    }
    @Override
    public void move(long delta) {
        super.move(delta);
        if (x < 0 || x > 2000 || y < 0 || y > 2000) {
            alive = false;
            game.removeEntity(this);
        }
    }
    @Override
    public void collidedWith(Entity other) {
        if (other instanceof PlayerEntity) {
            // Only reduces HP; Game.checkHP later queues a player at zero or below for removal.
            other.setHP(other.getHP() - 1);
            alive = false;
            game.removeEntity(this);
        }
    }
    public void draw(Graphics2D g) {
        g.setColor(GameConstants.getTransParent());
        g.fillOval((int)x, (int)y, 10, 10);
    }
    public Rectangle getBounds() {
        return new Rectangle((int)x, (int)y, 10, 10);
    }
    public boolean isAlive() { return alive; }
}
