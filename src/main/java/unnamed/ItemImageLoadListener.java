package unnamed;

/**
 * Asked by HorizontalListView to load item images; isBatch is set when the list has scrolled past
 * its first items and the rest should be loaded.
 */
public interface ItemImageLoadListener {

    void onImageLoad(boolean isBatch);
}
