/*
 * Plain holder for an index that is 0 until set and a timestamp that stays -1 until setTimestamp
 * is called.
 */
package unnamed;

public class TaskInfo {
	private int index;
	private long timestamp = -1;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
