package unnamed;

import java.util.HashSet;

/**
 * Ids of the PC messages that arrived with the latest fetch and have not been opened yet; the
 * message list marks them as new. Only touched on the main thread and by the fetch tasks.
 */
public class SeenIdSet {
    public static final HashSet<Integer> ids = new HashSet<Integer>();
}
