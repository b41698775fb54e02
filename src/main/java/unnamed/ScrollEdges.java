package unnamed;

/**
 * Whether a web view can scroll along each axis, and whether it sits at each edge.
 */
public class ScrollEdges {
    public boolean horizontal;
    public boolean vertical;
    public boolean atLeft;
    public boolean atRight;
    public boolean atTop;
    public boolean atBottom;
}
