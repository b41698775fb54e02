package unnamed;

import android.content.Context;

/** The news feed tied to one search engine (its source); stopped when the settings detach. */
class NewsLoader {
    private final Context context;
    private final String source;
    private boolean stopped;

    NewsLoader(Context context, String source) {
        this.context = context;
        this.source = source;
    }

    String getSource() {
        return source;
    }

    void stop() {
        stopped = true;
    }
}
