/*
 * A weapon entity that follows its owning entity: move puts it 45 pixels right of the owner, and
 * draw moves it 45 pixels left instead when facing left, then fills its bounds and paints its
 * sprite.
 */
import java.awt.Graphics;

public class weapons extends Entity{

    private final Entity p;
    private int id;
    private String weapon = "";
    public weapons(String spritePath, int newX, int newY, int id, Entity player) {
        super (spritePath, newX, newY, 10);
        this.p = player;
        this.id = id;
    }

    public void move() {
        super.setX(p.getX() + 45);
        super.setY(p.getY());
    }

    /**
     * Id 2 gives bow; every other id gives sword.
     */
    public String typeWeapon() {
        String s;
        switch(id) {
            case 2:
                s = "bow";
                break;
            default:
                s = "sword";
        }
        return s;
    }

    @Override
    public void draw(Graphics g, String dir) {
        if(dir.equals("left")) {
            super.setX(p.getX() - 45);
            super.setY(p.getY());
        }
            g.fillRect(this.getX(), this.getY(), this.sprite.getWidth(), this.sprite.getHeight());
        this.sprite.draw(g,(int)this.x, (int)this.y, dir);
    }


    public void createSlash() {

    }

    @Override
    public void collidedWith(Entity o) {

    }
}
