package unnamed;

import android.content.Context;

/** Makes the news loader for a search engine's source. */
class NewsLoaderFactory {
    static NewsLoader create(Context context, String source) {
        return new NewsLoader(context, source);
    }
}
