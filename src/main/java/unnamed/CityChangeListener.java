package unnamed;

/**
 * A home view registered with EventCenter.register while the main screen lives; destroy() frees
 * its pages when the screen goes.
 */
public interface CityChangeListener {
    void destroy();
}
