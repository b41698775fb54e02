package unnamed;

/**
 * Only a parameter type: RestTrafficListener's second constructor takes it (always null) beside
 * the activity.
 */
public final class FreeCenterAccessMarker {
    private FreeCenterAccessMarker() {
    }
}
