package unnamed;

import java.io.Closeable;
import java.io.IOException;

final class StreamUtils {

	/** Closes the stream if there is one, ignoring a failure to close. */
	static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
		}
	}
}
