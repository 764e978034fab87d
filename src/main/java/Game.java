import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferStrategy;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Owns the window, the entity list and the state machine. The constructor never returns because
 * gameLoop runs until gameRunning is false.
 */
public class Game extends Canvas {

	private BufferStrategy strategy;
	private boolean gameRunning = true;
	private boolean obsticleNotAbove = true;
	private boolean debounceTileAbove = true;
	private boolean obsticleLateralLeft = false;
	private boolean obsticleLateralRight = false;
	private GameStates currentStates;
	private int[] playerSpawnsX = GameConstants.getPlayerSpawnX(); 
	private int[] playerSpawnsY = GameConstants.getPlayerSpawnY(); 
	private int[] eliteSpawnY = GameConstants.getEliteSpawnY();
	private int[][] map;


	private boolean leftPressed = false;
	private boolean rightPressed = false;
	private boolean ePressed = false; 
	private boolean firePressed = false;
	private boolean jump = false;
	private String directionHori = "right";
	private String directionVert = "down";

	private ArrayList <EliteMobEntity> elites = new ArrayList<>();
	private ArrayList <MobEntity> mobs = new ArrayList<>();
	private ArrayList<Entity> entities = new ArrayList<Entity>();
	private ArrayList<Entity> removeEntities = new ArrayList<>();
	private ArrayList<Tiles> tiles;
	private ArrayList<EnemyBullet> enemyBullets = new ArrayList<>();

	private Entity player; 
	private weapons weapon;
	private TileManager tileM = new TileManager(this);
	private MobEntity mob;
	private MobBossEntity boss;
	private SceneManager SM;
	private KeyInputHandler ki;
	private int height = GameConstants.getHeight();
	private int width = GameConstants.getWidth();

	/*Constructor that actually will act as our main game loop for now*/
	public Game() {
		// create a frame to contain our game
		JFrame container = new JFrame("CrimsonRidge");

		// get hold the content of the frame and set up the resolution of the game
		JPanel panel = (JPanel) container.getContentPane();
		panel.setPreferredSize(new Dimension(width, height));
		panel.setLayout(null);
		
		currentStates = GameStates.Menu;
		// setup our canvas size and put it into the content of the frame
		setBounds(0, 0, width, height);
		panel.add(this);

		// Tell AWT not to bother repainting our canvas since we're
		// going to do that
		setIgnoreRepaint(true);

		// finally make the window visible
		container.pack();
		container.setResizable(false);
		container.setVisible(true);
		
		// add a listener to respond to the user closing the window. If they
		// do we'd like to exit the game
		container.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		// The handler and scene manager get the starting state here. The loop pushes currentStates
		// to them every frame outside the Game state.
		addKeyListener(ki = new KeyInputHandler(this, currentStates));
		
		SM = new SceneManager(this, currentStates);

		// request the focus so key events come to us. Also make sure
		// that tab events don't drop focus from the game.
		requestFocus();
		setFocusTraversalKeysEnabled(false);
		// double buffering for the canvas
		createBufferStrategy(2);
		// A buffer strategy can only be created on a displayable canvas, so this follows
		// setVisible.
		strategy = getBufferStrategy();	
		initEntities();
		gameLoop();
	}
	/*This method will create the player as well as any other entities for now*/
	public void initEntities() {
		tiles = getTileM().getTileArr();
		// Spawn arrays are indexed by stage - 1 and hold tile coordinates, so the stage must be
		// 1..4.
		player = new PlayerEntity(this, "sprites/Entity/hero1stand.png", playerSpawnsX[tileM.getStage()-1]*GameConstants.getTilesize(), playerSpawnsY[tileM.getStage()-1]*GameConstants.getTilesize());
		entities.add(player);
		weapon = new weapons("sprites/misc/sword.png", player.getX(), player.getY(), 1, player);
	
		loadLevel();

	}
	/**
	 * Removal is deferred to the end of the frame, so loops over entities never see the list
	 * shrink mid-iteration.
	 */
	public void removeEntity(Entity entity) {
		removeEntities.add(entity);
	}
	/*queue entities with no health left for removal; a dead player ends the game*/

 	public void checkHP(Entity e) { 
		// An entity at zero HP is queued every frame until the list is purged. Duplicates are
		// harmless because removeAll drops every occurrence.
		if (e.getHP() <= 0) {
			removeEntities.add(e);
			if(e instanceof PlayerEntity) { 
				notifyDeath();
			}
		}
	}
	public void notifyDeath() {
		currentStates = GameStates.Dead;
	}

	/*set the current state to win*/
	public void notifyWin() {
		currentStates = GameStates.Ending;
	}
	public void gameLoop() {
		long lastLoopTime = System.currentTimeMillis();

		map = getTileM().getMap();
		// keep looping round til the game ends
	    while (gameRunning) {
			// work out how long its been since the last update, this
			// will be used to calculate how far the entities should
			// move this loop
			long delta = System.currentTimeMillis() - lastLoopTime;
			lastLoopTime = System.currentTimeMillis();
			// Get hold of a graphics context for the accelerated
			// surface and blank it out
			Graphics2D g = (Graphics2D) strategy.getDrawGraphics();
			g.setColor(GameConstants.getTransParent());
			g.fillRect(0, 0, width, height);

			// Every screen state only hands the state to the scene manager and draws it. Only Game
			// runs the simulation.
			switch (currentStates) {
				case Menu: 
					SM.set(currentStates);
					ki.setState(currentStates);
					SM.draw(g);
					break;
				case Paused: 
				case Story: 
				case Ending: 
				case Controls: 
				case Dead: 
					SM.set(currentStates);
					ki.setState(currentStates);
					SM.draw(g);
					break;
				case Game: 
					/* Run Elite Mob AI */
					 
					if (boss != null && boss.getHP() > 0) {
						// AI runs before movement, so a bullet an elite adds to entities moves and
						// draws this same frame.
						boss.update(delta, player, entities);
					}
					for (EliteMobEntity e : elites) {
						if (e.getHP() > 0) {
							e.update(delta, player, entities);
						}
					}
					getTileM().drawBG(g);  // this will be used to reset the screen with back ground Level desine
					weapon.draw(g, getDirectionHori());
					weapon.move();
					player.boundToTileIndex();
					// The loop is index-based with size read every pass, so entities appended
					// during it are still visited.
					for (int i = 0; i < entities.size(); i++) {
						Entity entity = entities.get(i);
						entity.move(delta); // put the Entity in motion
					}
					/* Enemy bullets are updated here */
					for (EnemyBullet b : enemyBullets) {
						b.move(delta);
					}
					/* Enemy bullets Draw */
					for (EnemyBullet b : enemyBullets) {
						b.draw(g);
					}
				
					for (int i = 0; i < getEntities().size(); i++) {
						Entity entity = getEntities().get(i);
						checkHP(entity);
						if(entity instanceof PlayerEntity) {
							PlayerEntity e = (PlayerEntity)entity;
							e.draw(g, getDirectionVert(), getDirectionHori(), 'o');
						}
						else if (entity instanceof SlashEntity) {
							entity.draw(g, getDirectionHori());
						}
						else if(entity instanceof MobEntity) {
							entity.draw(g);
						}
						else entity.draw(g);
					}
					// Each unordered pair is tested once and both sides are notified, so
					// collidedWith sees every contact exactly once per frame.
					for (int i = 0; i < entities.size(); i++) {
						for (int j = i + 1; j < entities.size(); j++) {
							Entity me = entities.get(i);
							Entity him = entities.get(j);
							if (me.collidesWith(him)) {
								me.collidedWith(him);
								him.collidedWith(me);
							}
						}
					}

					for(Entity e : entities) {
						e.boundToTileIndex();
					}
					// Removal comes after collisions, so an entity killed earlier in the frame
					// still collides this frame.
					entities.removeAll(removeEntities);
					removeEntities.clear();
		

					
					// Have the player speed be dependent upon if player is on the ground therefore the player can jump from the corner of the ground and still be able to control movement
					player.setHorizontalMovement(0);
					if (isLeftPressed() && !isRightPressed()) {
						player.setHorizontalMovement(-GameConstants.getMovespeed() * (((PlayerEntity) player).isOnGround() ? 1.0 : 0.4));
					} else if (isRightPressed() && !isLeftPressed()) {
						player.setHorizontalMovement(GameConstants.getMovespeed() * (((PlayerEntity) player).isOnGround() ? 1.0 : 0.4));
					}
					// Attack if fire is pressed
					if (firePressed) {
						((PlayerEntity) player).tryToAttack(g, weapon, entities);
					}
					if (ePressed) {
						((PlayerEntity) player).tryToDash();
					}
					if (jump) {
						((PlayerEntity) player).jump();
					    // Jump is consumed once per press, while fire and dash act every frame
					    // their flag stays set.
					    jump = false;
					}
					break;
					}
			// finished with the graphics
			g.dispose();
			strategy.show();
			try {
				// This caps the loop at about 100 frames per second, less the frame's own work.
				Thread.sleep(10);
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Drops every enemy, slash and bullet but keeps the player. It then clears key flags so keys
	 * held from the previous level do not carry over.
	 */
	public void loadLevel() {
		// Remove all mobs, elite mobs, and boss from entities
		ArrayList <Entity> toRemove = new ArrayList<>();
		for (Entity e : entities) {
			if (e instanceof MobEntity || e instanceof EliteMobEntity || e instanceof MobBossEntity || e instanceof SlashEntity || e instanceof EnemyBullet) {
				toRemove.add(e);
			}
		}
		entities.removeAll(toRemove);
		mobs.clear();
		elites.clear();
		enemyBullets.clear();
		boss = null;
		int difficulty = tileM.getStage();
        // Difficulty scaling
		int mobCount = (difficulty <= 1 && difficulty != 4) ? 2 : 4;
		int eliteCount = difficulty == 4 ? 1 : 2;
		for (int i = 0; i < mobCount; i++) {
			// With height 768, mob 0 spawns at (200, 368) and mob 3 at (650, 488).
			int spawnX = 200 + i*150;
			int spawnY = GameConstants.getHeight() - 400 + i*40;
			MobEntity m = new MobEntity("sprites/Entity/EyeB.png", spawnX, spawnY);
			entities.add(m);
			mobs.add(m);
		}
		// Elites appear only from stage 2, one on stage 4 and two otherwise.
		if (tileM.getStage() > 1) {
			for (int i = 0; i < eliteCount; i++) {
				// Stage 4 uses x 144 (3 tiles). Other stages use x 300 and 550.
				int spawnX = (difficulty == 4) ? 3*GameConstants.getTilesize() : 300 + i*250;
				// Tile row to pixels. Stage 2 row 12 gives y 576.
				int spawnY = eliteSpawnY[difficulty-1]*GameConstants.getTilesize();
				System.out.println(spawnY);
				EliteMobEntity e = new EliteMobEntity("sprites/Entity/Elite.png", spawnX, spawnY, this);
				entities.add(e);
				elites.add(e);
			}
		}
		if (difficulty == 4) {
			// Boss at (900, 418), since 768 - 350 = 418.
			boss = new MobBossEntity("sprites/Entity/boss.png", 900.0, GameConstants.getHeight()-350, this);
			entities.add(boss);
		}
		ePressed = false;
		jump = false;
		firePressed = false;
		rightPressed = false;
		leftPressed = false;
	}
	public void startGame() {
		// Clears the player too, because initEntities creates a fresh one.
		entities.clear();
		initEntities();
		setLeftPressed(false);
		setRightPressed(false);
		setJump(false);
		setFirePressed(false);
	}
	
	public boolean isFirePressed() {
		return firePressed;
	}
	public void setFirePressed(boolean firePressed) {
		this.firePressed = firePressed;
	}
	public void setStates(GameStates s) {
		this.currentStates = s;
	}
	public GameStates getStates() {
		return this.currentStates;
	}
	public boolean isJump() {
		return jump;
	}
	public void setJump(boolean jump) {
		this.jump = jump;
	}
	public boolean isRightPressed() {
		return rightPressed;
	}
	public void setRightPressed(boolean rightPressed) {
		this.rightPressed = rightPressed;
	}
	public boolean isLeftPressed() {
		return leftPressed;
	}
	public void setLeftPressed(boolean leftPressed) {
		this.leftPressed = leftPressed;
	}
	public String getDirectionHori() {
		return directionHori;
	}
	public void setDirectionHori(String directionHori) {
		this.directionHori = directionHori;
	}
	public String getDirectionVert() {
		return directionVert;
	}
	public void setDirectionVert(String directionVert) {
		this.directionVert = directionVert;
	}	
	public boolean isObsticleNotAbove() {
		return obsticleNotAbove;
	}
	public void setObsticleNotAbove(boolean obsticleNotAbove) {
		this.obsticleNotAbove = obsticleNotAbove;
	}
	public boolean isePressed() {
		return ePressed;
	}
	public void setePressed(boolean ePressed) {
		this.ePressed = ePressed;
	} 
	public ArrayList<Tiles> getTileList(){
		return this.tiles;
	}
	public TileManager getTileManager(){
		return this.getTileM();
	}
	public int[][] getMap(){
		return this.map;
	}
	public TileManager getTileM() {
		return tileM;
	}
	public void setTileM(TileManager tileM) {
		this.tileM = tileM;
	}
	public boolean isDebounceTileAbove() {
		return debounceTileAbove;
	}
	public void setDebounceTileAbove(boolean debounceTileAbove) {
		this.debounceTileAbove = debounceTileAbove;
	}
	public ArrayList <Entity> getEntities(){
		return this.entities;
	}
	public void setEntities(ArrayList<Entity> entities) {
		this.entities = entities;
	}

	public static void main(String[] args) {
		new Game();
	}
}
