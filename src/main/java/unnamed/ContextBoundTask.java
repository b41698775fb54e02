/*
 * Abstract reader whose only member forwards the Context to ParsedKeyValueReader.
 */
package unnamed;

import android.content.Context;

public abstract class ContextBoundTask<T> extends ParsedKeyValueReader<T> {
    public ContextBoundTask(Context context){
        super(context);
    }
}
