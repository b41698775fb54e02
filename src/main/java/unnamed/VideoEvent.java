/*
 * Video stages; VideoStatistics sets exactly one counter to 1 per stage.
 */
package unnamed;

public enum VideoEvent {
  VIEW, PLAY, SUCCESS, FAIL
}
