package unnamed;

/**
 * The edge a PullToRefreshBase may be pulled from.
 */
public enum PullMode {
    PULL_FROM_START
}
