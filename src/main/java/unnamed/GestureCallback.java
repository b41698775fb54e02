/*
 * Callback that GestureHandler uses to report a scroll's locked direction, then each later scroll
 * step within that direction.
 */
package unnamed;

public interface GestureCallback {
    void onDirectionChanged(GestureDirection direction);

    void onLeftVerticalScroll(float distanceY, float position);

    void onRightVerticalScroll(float distanceY, float position);

    void onHorizontalScroll(float distanceX, float position);
}
