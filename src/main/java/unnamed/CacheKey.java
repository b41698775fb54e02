/*
 * Value key whose equality and hash depend only on target: two keys with equal targets, or both
 * null, match even when stamp or visible differ.
 */
package unnamed;

public class CacheKey {
    long stamp;
    public TaskMgrInterface target;
    Boolean visible;

    public CacheKey(long stamp, float f, TaskMgrInterface target,
                    String text, boolean visible) {
        this.stamp = stamp;
        this.target = target;
        this.visible = visible;
    }

    /**
     * Result is 31 + target.hashCode(), or 31 when target is null; e.g. a target hashing to 100
     * gives 131. This matches equals, which also compares only target.
     */
    @Override
    public int hashCode() {
        int i = 0;
        int j = 1;
        int k = j * 31;
        TaskMgrInterface current = this.target;
        if (current == null) {
            i = 0;
        } else {
            i = current.hashCode();
        }
        return k + i;
    }

    @Override
    public boolean equals(Object object) {
        boolean flag = true;

        if (this != object) {
            if (object == null) {
                flag = false;
            } else if (getClass() != object.getClass()) {
                flag = false;
            } else {
                CacheKey ckey = (CacheKey) object;
                if (this.target == null) {
                    if (ckey.target != null) {
                        flag = false;
                    }
                } else if (!this.target.equals(ckey.target)) {
                    flag = false;
                }
            }
        }

        return flag;
    }
}
