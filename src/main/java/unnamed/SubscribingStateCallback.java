/*
 * Lets other code close the subscribing page or switch it to its error or loading state.
 */
package unnamed;

public interface SubscribingStateCallback {
    void finishPage();

    void showErrorState();

    void showLoadingState();

}
