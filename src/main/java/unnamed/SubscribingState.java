/*
 * Names the display states the subscribing page is switched between through updateState.
 */
package unnamed;

public enum SubscribingState {
    loadingState, resultErrorState, resultTimeoutState
}
