/*
 * Contract for a proxy request handler: matches selects it, then prepare and process run it.
 */
package unnamed;

import java.io.IOException;

public abstract class RequestHandler {
    public abstract boolean matches(HttpTransaction request);
    public abstract boolean process(HttpTransaction request) throws IOException;
    public abstract void prepare();
}
