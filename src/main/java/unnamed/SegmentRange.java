package unnamed;

/** One segment of a multi-thread download: the next byte still to fetch (startPosition) up to endPosition. */
public class SegmentRange {
    public int index;
    public long startPosition;
    public long endPosition;

    public SegmentRange(int index, long startPosition, long endPosition) {
        this.index = index;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    public boolean isFinished() {
        return startPosition > endPosition;
    }

    @Override
    public String toString() {
        return "index: " + index + ", start: " + startPosition + ", end: " + endPosition;
    }
}
