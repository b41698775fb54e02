/*
 * Orders camera sizes by width alone, widest first; sizes of equal width compare as 0 whatever
 * their heights, so 1280 against 640 returns -1 and 1280 sorts first.
 */
package unnamed;

import android.hardware.Camera;

import java.util.Comparator;

class PreviewSizeComparator implements Comparator<Camera.Size> {
    @Override
    public int compare(Camera.Size left, Camera.Size right) {
        return compareSizes(left, right);
    }

    public int compareSizes(Camera.Size left, Camera.Size right) {
        if (left.width == right.width) {
            return 0;
        } else if (left.width > right.width) {
            return -1;
        } else {
            return 1;
        }
    }
}
