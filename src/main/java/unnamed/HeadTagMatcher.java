package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds a byte pattern (such as "&lt;/head&gt;" in the page's charset) in a chunk of a page.
 */
class HeadTagMatcher {
    private final byte[] pattern;

    HeadTagMatcher(byte[] pattern) {
        this.pattern = pattern;
    }

    /**
     * Start offsets, in buf, of every occurrence of the pattern lying wholly within
     * buf[offset, offset + length).
     */
    List<Integer> match(byte[] buf, int offset, int length) {
        List<Integer> found = new ArrayList<Integer>();
        int end = offset + length - pattern.length;
        for (int i = offset; i <= end; i++) {
            int j = 0;
            while (j < pattern.length && buf[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                found.add(i);
            }
        }
        return found;
    }
}
