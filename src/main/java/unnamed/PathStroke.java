/*
 * Holds one stroke's Path and its own Paint for ScrawlView to replay.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Path;

class PathStroke {
    public Paint paint;
    public Path path;
    final ScrawlView owner;

    PathStroke(ScrawlView scrawlView) {
        owner = scrawlView;
    }
}
