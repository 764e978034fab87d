/*
 * Runs the real game end to end: a daemon thread calls Game.main, setup polls the open frames
 * until the game canvas and its map exist, and the tests then send key events to that canvas and
 * poll its state. The tests share the static frame and game and run in the fixed order set by
 * Order, so each one starts in whatever scene the one before left. Most later tests first reach a
 * known stage through play. The await helper polls every 20 ms and fails after five seconds,
 * reporting the scene and the hero's position and HP.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/*One game, started as Game.main starts it, driven by keys given to its canvas.*/
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class GameTest {

	/**
	 * Set once by start from the first frame that has content; the later tests all read these two
	 * fields.
	 */
	private static JFrame frame;
	private static Game game;

	@BeforeAll
	static void start() throws Exception {
		// A daemon thread, so the game's own loop cannot keep the JVM alive after the tests
		// finish.
		Thread main = new Thread(() -> Game.main(new String[0]));
		main.setDaemon(true);
		main.start();
		// Polls until some JFrame's content pane has a child; its first child is taken as the
		// Game. Also waiting for getMap to be non-null keeps the tests from starting before a
		// stage is loaded.
		await(() -> {
			for (Frame f : Frame.getFrames()) {
				if (f instanceof JFrame && ((JFrame) f).getRootPane() != null
						&& ((JFrame) f).getContentPane().getComponentCount() > 0) {
					frame = (JFrame) f;
					game = (Game) frame.getContentPane().getComponent(0);
				}
			}
			return game != null && game.getMap() != null;
		});
	}

	static void await(BooleanSupplier condition) throws Exception {
		// Five-second deadline; the failure message is built only when the assertion fails.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, () -> "timed out in " + game.getStates() + ", hero " + describe(hero()));
			Thread.sleep(20);
		}
	}

	static void send(int id, int code) {
		// Modifiers are 0 and the character is undefined, so listeners see only the key code.
		// dispatchEvent runs them on the calling test thread.
		game.dispatchEvent(new KeyEvent(game, id, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	/*at a player's pace: the loop hands each new scene to the key handler on its next turn*/
	static void hold(int code, long ms) throws Exception {
		// A key() call takes about 250 ms in all: 100 before, 50 held and 100 after.
		Thread.sleep(100);
		send(KeyEvent.KEY_PRESSED, code);
		Thread.sleep(ms);
		send(KeyEvent.KEY_RELEASED, code);
		Thread.sleep(100);
	}

	static void key(int code) throws Exception {
		hold(code, 50);
	}

	static void keyTo(int code, GameStates scene) throws Exception {
		key(code);
		assertEquals(scene, game.getStates());
	}

	static <T> List<T> all(Class<T> type) {
		while (true) {
			// Copies the entity list before filtering. Any RuntimeException from the copy or the
			// stream, such as the game thread changing the list mid-copy, leads to another try,
			// with no limit.
			try {
				return new ArrayList<>(game.getEntities()).stream().filter(type::isInstance).map(type::cast)
						.collect(Collectors.toList());
			} catch (RuntimeException e) {
			}
		}
	}

	static String describe(Entity e) {
		return e == null ? "none" : e.getX() + "," + e.getY() + " HP " + e.getHP();
	}

	static PlayerEntity hero() {
		List<PlayerEntity> heroes = all(PlayerEntity.class);
		// Null when no PlayerEntity is in the list, for example between scenes.
		return heroes.isEmpty() ? null : heroes.get(0);
	}

	static void place(Entity e, int x, int y) {
		e.setX(x);
		e.setY(y);
	}

	/*face right, put the target in front of the hero and slash*/
	static void slashAt(Entity target) throws Exception {
		// Pressing D first makes the slash face right. The target is then set 90 px to the right
		// on the hero's row.
		key(KeyEvent.VK_D);
		place(target, hero().getX() + 90, hero().getY());
		key(KeyEvent.VK_SPACE);
	}

	/*from any scene: back to the Menu as a death does, then Enter on the given stage*/
	static void play(int stage) throws Exception {
		if (game.getStates() != GameStates.Menu) {
			// Sends the game to the death path so that Enter returns it to the Menu.
			game.notifyDeath();
			key(KeyEvent.VK_ENTER);
		}
		// Choosing the stage before pressing Enter makes Enter start that stage instead of the
		// default one.
		game.getTileM().changeStage(stage);
		key(KeyEvent.VK_ENTER);
		await(() -> hero() != null && hero().isOnGround());
	}

	@Test
	@Order(1)
	void startsOnTheMenuAndSceneKeysMoveBetweenScenes() throws Exception {
		assertEquals("CrimsonRidge", frame.getTitle());
		assertEquals(1344, game.getWidth());
		assertEquals(768, game.getHeight());
		assertEquals(GameStates.Menu, game.getStates());
		keyTo(KeyEvent.VK_TAB, GameStates.Controls);
		keyTo(KeyEvent.VK_BACK_SPACE, GameStates.Menu);
		keyTo(KeyEvent.VK_SHIFT, GameStates.Story);
		keyTo(KeyEvent.VK_BACK_SPACE, GameStates.Menu);
	}

	@Test
	@Order(2)
	void enterPlaysStageOneFromItsMap() throws Exception {
		keyTo(KeyEvent.VK_ENTER, GameStates.Game);
		assertEquals(1, game.getTileM().getStage());
		// The map is indexed [row][column] with 48 px tiles. Row 11, column 12 holds the tile 2
		// that the lava test uses later.
		assertEquals(1, game.getMap()[9][27]);
		assertEquals(2, game.getMap()[11][12]);
		await(() -> hero().isOnGround());
		assertEquals(0, hero().getX());
		// 9 * 48 = 432 is the top of the floor row where the hero spawns.
		assertEquals(9 * 48, hero().getY());
		assertEquals(2, all(MobEntity.class).size());
		assertTrue(all(EliteMobEntity.class).isEmpty());
		assertTrue(all(MobBossEntity.class).isEmpty());
	}

	@Test
	@Order(3)
	void pauseFreezesPlayAndControlsReturnToIt() throws Exception {
		play(1);
		keyTo(KeyEvent.VK_P, GameStates.Paused);
		PlayerEntity hero = hero();
		// While paused, the hero is lifted to y 300. It stays there for 300 ms, so gravity does
		// not run.
		place(hero, 0, 300);
		Thread.sleep(300);
		assertEquals(300, hero.getY());
		keyTo(KeyEvent.VK_TAB, GameStates.Controls);
		keyTo(KeyEvent.VK_BACK_SPACE, GameStates.Paused);
		keyTo(KeyEvent.VK_P, GameStates.Game);
		// After unpausing, the hero falls back to 432, and x stays 0 because no key moved it.
		await(() -> hero.getY() == 9 * 48 && hero.isOnGround());
		assertEquals(0, hero.getX());
	}

	@Test
	@Order(4)
	void heroWalksAcrossSeamsJumpsDashesAndWallsStopIt() throws Exception {
		play(1);
		PlayerEntity hero = hero();
		hold(KeyEvent.VK_W, 100);
		// A 100 ms jump puts the hero at least 20 px above 432.
		assertTrue(hero.getY() < 9 * 48 - 20);
		await(() -> hero.isOnGround());
		assertEquals(9 * 48, hero.getY());
		hold(KeyEvent.VK_D, 400);
		assertEquals("right", game.getDirectionHori());
		assertTrue(hero.getX() > 2 * 48, "crossed two floor seams: " + hero.getX());
		assertEquals(9 * 48, hero.getY());
		hold(KeyEvent.VK_D, 600);
		// 6 * 48 - 40 = 248: the block at column 6 holds the hero's x below that.
		assertTrue(hero.getX() < 6 * 48 - 40, "stopped by the block at column 6: " + hero.getX());
		int x = hero.getX();
		hold(KeyEvent.VK_A, 200);
		assertEquals("left", game.getDirectionHori());
		assertTrue(hero.getX() < x - 30);
		x = hero.getX();
		key(KeyEvent.VK_E);
		// The dash follows the last direction, which is now left, so x drops by more than 20.
		assertTrue(hero.getX() < x - 20, "dash");
	}

	@Test
	@Order(5)
	void slashKillsTheMobInFrontAndTheHeroStillLandsWithNoneLeft() throws Exception {
		play(1);
		for (MobEntity mob : all(MobEntity.class)) {
			slashAt(mob);
			assertFalse(all(SlashEntity.class).isEmpty());
			await(() -> !all(MobEntity.class).contains(mob));
			Thread.sleep(700);
		}
		assertEquals(GameStates.Game, game.getStates());
		// One entity left means only the hero remains: both mobs and their slashes are gone.
		assertEquals(1, game.getEntities().size());
		PlayerEntity hero = hero();
		hold(KeyEvent.VK_W, 100);
		await(() -> hero.isOnGround());
		assertEquals(9 * 48, hero.getY());
	}

	@Test
	@Order(6)
	void levelEndsLeadThroughTheFourStagesToTheEnding() throws Exception {
		play(1);
		// Each pair is {column, row} of the level end on stages 1 to 3. The hero goes 40 px left
		// of that column, for example 27 * 48 - 40 = 1256.
		int[][] levelEnds = { { 27, 9 }, { 27, 1 }, { 27, 13 } };
		for (int stage = 2; stage <= 4; stage++) {
			int[] end = levelEnds[stage - 2];
			place(hero(), end[0] * 48 - 40, end[1] * 48);
			int next = stage;
			await(() -> game.getTileM().getStage() == next);
			Thread.sleep(200);
			assertEquals(next, game.getTileM().getStage());
			assertEquals(GameStates.Game, game.getStates());
			// GameConstants.getPlayerSpawnX is indexed from 0, so stage s uses entry s - 1.
			assertEquals(GameConstants.getPlayerSpawnX()[stage - 1] * 48, hero().getX());
		}
		assertEquals(4, all(MobEntity.class).size());
		assertEquals(1, all(EliteMobEntity.class).size());
		assertEquals(1, all(MobBossEntity.class).size());
		place(hero(), 27 * 48 - 40, 11 * 48);
		// Stage 4's end is at column 27, row 11, and it leads to the Ending scene instead of a
		// fifth stage.
		await(() -> game.getStates() == GameStates.Ending);
		keyTo(KeyEvent.VK_ENTER, GameStates.Menu);
		key(KeyEvent.VK_ENTER);
		// After the Ending, Enter twice starts stage 1 again with its own map and spawn.
		assertEquals(1, game.getTileM().getStage());
		assertEquals(1, game.getMap()[9][27]);
		assertEquals(0, hero().getX());
	}

	@Test
	@Order(7)
	void elitesShootAtANearHeroAndDieToASlash() throws Exception {
		play(2);
		PlayerEntity hero = hero();
		assertEquals(2, all(EliteMobEntity.class).size());
		await(() -> !all(EnemyBullet.class).isEmpty());
		// The hero starts with 4 HP, as the death test shows, so any bullet hit brings it below 4.
		await(() -> hero.getHP() < 4);
		EliteMobEntity elite = all(EliteMobEntity.class).get(0);
		slashAt(elite);
		await(() -> !all(EliteMobEntity.class).contains(elite));
	}

	@Test
	@Order(8)
	void bossLosesHpToASlashAndFiresARingAtAHeroClose() throws Exception {
		play(4);
		MobBossEntity boss = all(MobBossEntity.class).get(0);
		PlayerEntity hero = hero();
		key(KeyEvent.VK_D);
		place(hero, boss.getX() - 120, 11 * 48);
		key(KeyEvent.VK_SPACE);
		// A single slash from 120 px away takes the boss below 30 HP.
		await(() -> boss.getHP() < 30);
		place(hero, boss.getX() - 30, 11 * 48);
		// The ring counts as fired once at least 8 bullets lie within 60 px of the point (boss x +
		// 48, boss y + 79).
		await(() -> all(EnemyBullet.class).stream()
				.filter(b -> Math.abs(b.getX() - boss.getX() - 48) < 60 && Math.abs(b.getY() - boss.getY() - 79) < 60)
				.count() >= 8);
	}

	@Test
	@Order(9)
	void aBossTouchGivesHalfASecondOfInvincibility() throws Exception {
		play(4);
		MobBossEntity boss = all(MobBossEntity.class).get(0);
		PlayerEntity hero = hero();
		place(hero, 700, 11 * 48);
		Thread.sleep(200);
		int hp = hero.getHP();
		// Two touches in a row cost only 1 HP. After 600 ms, longer than the half-second window,
		// the next touch costs another.
		boss.collidedWith(hero);
		boss.collidedWith(hero);
		assertEquals(hp - 1, hero.getHP());
		Thread.sleep(600);
		boss.collidedWith(hero);
		assertEquals(hp - 2, hero.getHP());
	}

	@Test
	@Order(10)
	void lavaNoHpAndASecondMobTouchEndInDeathAndEnterPlaysAgain() throws Exception {
		play(1);
		// Puts the hero over column 12 at x 586. Tile 2 in row 11 below it ends the run in Dead.
		place(hero(), 12 * 48 + 10, 9 * 48);
		await(() -> game.getStates() == GameStates.Dead);
		keyTo(KeyEvent.VK_ENTER, GameStates.Menu);
		keyTo(KeyEvent.VK_ENTER, GameStates.Game);
		assertEquals(1, game.getTileM().getStage());
		await(() -> hero() != null && hero().getX() == 0 && hero().getHP() == 4);

		hero().setHP(0);
		await(() -> game.getStates() == GameStates.Dead);

		play(1);
		PlayerEntity hero = hero();
		place(hero, 300, 9 * 48);
		place(all(MobEntity.class).get(0), 310, 9 * 48 + 10);
		// One mob touch costs 2 HP (4 to 2). The slash that follows shows the hero can still
		// attack right after a hit.
		await(() -> hero.getHP() == 2);
		key(KeyEvent.VK_SPACE);
		assertFalse(all(SlashEntity.class).isEmpty(), "a slash right after a hit");
		assertEquals(GameStates.Game, game.getStates());
		Thread.sleep(400);
		place(hero, 300, 9 * 48);
		place(all(MobEntity.class).get(0), 310, 9 * 48 + 10);
		// After 400 ms a second touch takes the last 2 HP.
		await(() -> game.getStates() == GameStates.Dead);
	}

	@Test
	@Order(11)
	void escAndClosingTheWindowQuit() throws Exception {
		List<Integer> exits = new ArrayList<>();
		// Records each exit status and throws instead of letting the JVM exit. The empty
		// checkPermission allows the manager to be removed in finally.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				exits.add(status);
				throw new SecurityException();
			}
		});
		try {
			// A typed character 27 is Escape. Escape and WINDOW_CLOSING must each exit with status
			// 0.
			assertThrows(SecurityException.class, () -> game.dispatchEvent(
					new KeyEvent(game, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, (char) 27)));
			assertThrows(SecurityException.class,
					() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(List.of(0, 0), exits);
	}

	@Test
	@Order(12)
	void theSwordFacingLeftAndTheBossSlashPaintOnlyWhereAndAsTheyShow() throws Exception {
		BufferedImage image = new BufferedImage(1344, 768, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.RED);
		PlayerEntity hero = new PlayerEntity(game, "sprites/Entity/hero1stand.png", 600, 300);
		weapons sword = new weapons("sprites/misc/sword.png", 600, 300, 1, hero);
		sword.move();
		sword.draw(g, "left");
		// Facing left, the sword paints at x 560 (600 - 45 + 5) and nothing at the mirrored x 650.
		assertNotEquals(0, image.getRGB(600 - 45 + 5, 305));
		assertEquals(0, image.getRGB(600 + 45 + 5, 305), "no box on the right");

		MobBossEntity boss = new MobBossEntity("sprites/Entity/boss.png", 100, 100, game);
		place(hero, 110, 100);
		// The hero is 10 px from the boss. Two updates 2.1 s apart cost exactly one HP (4 to 3).
		boss.update(0, hero, new ArrayList<>());
		Thread.sleep(2100);
		boss.update(0, hero, new ArrayList<>());
		assertEquals(3, hero.getHP());
		Thread.sleep(120);
		boss.draw(g);
		// After the boss draws its fading slash, a plain red fill must come out fully opaque, so
		// the boss's draw left no transparency on g.
		g.setColor(Color.RED);
		g.fillRect(0, 0, 10, 10);
		assertEquals(Color.RED.getRGB(), image.getRGB(5, 5), "opaque after the boss's fading slash");
	}
}
