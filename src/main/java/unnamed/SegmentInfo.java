package unnamed;

import android.text.TextUtils;

/**
 * The segments of a multi-thread download and how far each has got; saved as text
 * ("single;index,start,end;...") next to the download so it can resume.
 */
public class SegmentInfo {
    private final SegmentRange[] segments;
    private boolean singleThread;

    public SegmentInfo(int count) {
        segments = new SegmentRange[count];
    }

    public void initRange(int index, long start, long end) {
        segments[index] = new SegmentRange(index, start, end);
    }

    public SegmentRange getSegment(int index) {
        return index >= 0 && index < segments.length ? segments[index] : null;
    }

    public synchronized void updateSegment(int index, long size) {
        SegmentRange range = getSegment(index);
        if (range != null) {
            range.startPosition += size;
        }
    }

    public boolean isSegmentFinished(int index) {
        SegmentRange range = getSegment(index);
        return range != null && range.isFinished();
    }

    public void setSingleThread(boolean singleThread) {
        this.singleThread = singleThread;
    }

    public synchronized String serialize() {
        StringBuilder sb = new StringBuilder(singleThread ? "1" : "0");
        for (SegmentRange range : segments) {
            if (range == null) {
                return null;
            }
            sb.append(';').append(range.index).append(',').append(range.startPosition).append(',').append(range.endPosition);
        }
        return sb.toString();
    }

    /** Reads back what serialize wrote; false (and nothing kept) when it doesn't fit this download. */
    public synchronized boolean load(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        String[] parts = data.split(";");
        if (parts.length != segments.length + 1) {
            return false;
        }
        SegmentRange[] loaded = new SegmentRange[segments.length];
        try {
            for (int i = 1; i < parts.length; i++) {
                String[] fields = parts[i].split(",");
                int index = Integer.parseInt(fields[0]);
                loaded[index] = new SegmentRange(index, Long.parseLong(fields[1]), Long.parseLong(fields[2]));
            }
        } catch (RuntimeException e) {
            return false;
        }
        for (SegmentRange range : loaded) {
            if (range == null) {
                return false;
            }
        }
        System.arraycopy(loaded, 0, segments, 0, segments.length);
        singleThread = "1".equals(parts[0]);
        return true;
    }
}
