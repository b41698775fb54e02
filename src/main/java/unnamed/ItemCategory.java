package unnamed;

/**
 * The kind of an info entry (InfoItem, FreeFlowInfo).
 */
public class ItemCategory {
}
