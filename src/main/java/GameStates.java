/**
 * Screens the game loop switches on; only Game runs the world.
 */
public enum GameStates {
	Menu, Paused, Story, Ending, Controls,
	Game, Dead
}
