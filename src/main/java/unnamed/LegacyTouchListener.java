package unnamed;

/**
 * The page-drag watcher ExpandableView uses before API 11; it works like TouchListener.
 */
class LegacyTouchListener extends TouchListener {
    LegacyTouchListener(ExpandableView owner) {
        super(owner);
    }
}
