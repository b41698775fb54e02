/*
 * Lifecycle states a player moves through, from Idle to End.
 */
package unnamed;

public enum PlayerState {
	Idle, Initialized, Preparing, Prepared, Started, Paused, Stopped, PlaybackCompleted, Error, End
}
