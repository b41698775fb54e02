/*
 * States of one quality item in the source list, shown through its status icon and title colour.
 */
package unnamed;

public enum PlayStatus {

    STATUS_NOMAL, STATUS_SELECTED, STATUS_LOADING, STATUS_FAILED;

    private PlayStatus() {
    }
}
