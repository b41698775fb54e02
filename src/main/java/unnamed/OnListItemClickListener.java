package unnamed;

/**
 * Click listener a HorizontalListView keeps for its items.
 */
public interface OnListItemClickListener {
}
