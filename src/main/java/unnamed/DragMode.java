package unnamed;

/**
 * What a touch on a draggable image view does: nothing, move the image, or zoom it.
 */
public enum DragMode {
    NONE, DRAG, ZOOM
}
