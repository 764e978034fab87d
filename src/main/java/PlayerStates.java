/**
 * Constants are lowercase, so valueOf and name() use these exact spellings.
 */
public enum PlayerStates {
	
	// States the player could be in

	idle, run, dash, jump;
	
}
