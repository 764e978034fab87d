/**
 * A ground enemy that bounces between x = 50 and x = 1244 at 200 px per second, starting rightward
 * if it is standing still. A touching player that is not invincible loses 2 HP and becomes
 * invincible from that moment.
 */
public class MobEntity extends Entity {

	public MobEntity(String spritePath, int newX, int newY) {
		super(spritePath, newX, newY, 2);
	}
	
	@Override
    public void move(long delta) {
		
        super.move(delta);  
        if (x <= 50) {
        	super.setX(50);
        	super.setHorizontalMovement(200.0);
        }
        else if(x >= 1244) {
        	super.setX(1244);
        	super.setHorizontalMovement(-200.0);
        }
        else if(getHorizontalMovement() == 0.0)
        	super.setHorizontalMovement(200.0);
        	
        
    }
    @Override
    public void collidedWith(Entity other) {
       
    	if (other instanceof PlayerEntity) {
    		PlayerEntity player = (PlayerEntity)other;
    		if (!player.isInvincible()) {
    			player.setHP(player.getHP() - 2);
				System.out.println("HP: " + player.getHP());
				player.setInvincible(true);
				player.setLastHitTime(System.currentTimeMillis());
			}
    	
    	}
    }
}
