import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A class to handle keyboard input from the user. The class
 * handles both dynamic input during game play, i.e. left/right 
 * and shoot, and the keys used to move between the game's scenes.
 * 
 */
public class KeyInputHandler extends KeyAdapter{
	

	/** The Game in which this class is handling */
	private Game game;
	/**
	 * Kept in step with the game: every scene change here also calls game.setStates with the same
	 * value.
	 */
	private GameStates state; 
	/**
	 * Scene that Backspace returns to from Controls. Entering Controls from Menu or Paused sets
	 * it.
	 */
	private GameStates lastState; 
	private int pressCount = 1; 
	
	/**
	 * Create a new key input handler
	 * @param game The game that should be handling the key events
	 */
	public KeyInputHandler(Game game, GameStates state) {
		this.game = game;
		this.state = state; 
		this.lastState = state; 
	}
	
	public void setState(GameStates state) {
		this.state = state; 
	}
	
	public GameStates getState() {
		return state; 
	}
	
	/**
	 *  Notification from AWT that a key has been pressed. Note that
	 * a key being pressed is equal to being pushed down but      *NOT*
	 * released. Thats where keyTyped() comes in.
	 *
	 * @param e The details of the key that was pressed 
	 */
	public void keyPressed(KeyEvent e) {
		
		
		// Key handling depends on the scene. Game has no case of its own, so it falls to default,
		// which drives play.
		switch(state) {
		
		case Menu:
			// starts game 
			 switch(e.getKeyCode()) {
				case KeyEvent.VK_TAB:
					this.lastState = GameStates.Menu; 
					this.state = GameStates.Controls; 
					this.game.setStates(this.state);;
					break; 
				case KeyEvent.VK_ENTER:
					this.state = GameStates.Game; 
					this.game.setStates(this.state); 
					this.game.startGame();
					break; 
				case KeyEvent.VK_SHIFT:
					this.state = GameStates.Story; 
					this.game.setStates(this.state); 
					break; 
				}
			 break; 
		case Paused:
			switch(e.getKeyCode()) {
			case KeyEvent.VK_TAB:
			System.out.println("a");
				this.lastState = GameStates.Paused; 
				this.state = GameStates.Controls; 
				this.game.setStates(this.state);
				break; 
			case KeyEvent.VK_P:
				this.lastState = this.state; 
				this.state = GameStates.Game; 
				this.game.setStates(this.state);
				break; 
			}
					
					
					break; 
				
		case Story:
			//press backspace to leave the story scene
			if(e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
				this.state = GameStates.Menu; 
				this.game.setStates(state);
			}
			break; 
			
		case Ending: 
			//start game again, start over
			if(e.getKeyCode() == KeyEvent.VK_ENTER) {
				this.state = GameStates.Menu; 
				this.game.setStates(this.state);
				// Leaving the ending for the menu also resets the tile map to stage 1.
				this.game.getTileM().changeStage(1);
			}
			break; 
			
		case Controls: 
			if(e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
				System.out.println(this.lastState);
				this.game.setStates(this.lastState);
			}
			break; 
			
		case Dead:
			if(e.getKeyCode() == KeyEvent.VK_ENTER) {
				// Restart the game from the menu
				state = GameStates.Menu;
				game.setStates(state);
			}
			break;
			
		default: 
			
				switch(e.getKeyCode()) {
				case KeyEvent.VK_SPACE:
					this.game.setFirePressed(true);
					break; 
				case KeyEvent.VK_A: 
					this.game.setLeftPressed(true);
					this.game.setDirectionHori("left");
					break; 
				case KeyEvent.VK_D: 		// Right
					this.game.setRightPressed(true);
					this.game.setDirectionHori("right");
					break; 
				// E has no release case. PlayerEntity.tryToDash clears this flag itself after a
				// dash.
				case KeyEvent.VK_E:
					this.game.setePressed(true);
					break;
				case KeyEvent.VK_P: 
					this.lastState = this.state; 
					this.state = GameStates.Paused;
					this.game.setStates(this.state);
					break; 
				case KeyEvent.VK_W:			// Jump
					// W starts a jump only when nothing is above. Otherwise the press is ignored.
					if(this.game.isObsticleNotAbove()) {
						this.game.setJump(true);
						this.game.setDirectionVert("up");
					}
					
					break; 
				
			}
			break; 
		}
	}
	
	/**
	 * Notification from AWT that a key has been released.
	 * 
	 * @param e The details of the key that was released 
	 */
	public void keyReleased(KeyEvent e) {
	    // Releases are only handled in Game. A flag set before pausing stays set until the key is
	    // released again during play.
	    if (state == GameStates.Game) {
	        switch (e.getKeyCode()) {
	            case KeyEvent.VK_SPACE: // Fire weapon
	                game.setFirePressed(false);
	                break;
	            case KeyEvent.VK_A: // Move left
	                game.setLeftPressed(false);
	                break;
	            case KeyEvent.VK_D: // Move right
	                game.setRightPressed(false);
	                break;
	            case KeyEvent.VK_W: // Stop jump
	                game.setJump(false);
	                break;
	            default:
	                break;
	        }
	    }
		
	
	}
		
	public void keyTyped(KeyEvent e) {
		// if we hit escape, then quit the game
		if (e.getKeyChar() == 27) {
			System.exit(0);
		}
	}
	

}
