package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Stream utilities for common operations like reading and writing data.
 */
public class StreamUtil {

	/**
	 * Closes input stream.
	 */
	public static void closeInputStream(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes output stream.
	 */
	public static void closeOutputStream(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads stream content.
	 */
	public static String readStream(InputStream in, String encoding, boolean closeInputStream) throws IOException {
		// Decodes with the given encoding until the reader reports no more characters. When
		// closeInputStream is true the reader is closed, including when reading fails.
		StringBuilder content = new StringBuilder();
		InputStreamReader inreader = null;
		try {
			inreader = new InputStreamReader(in, encoding);
			char[] part = new char[1024];
			int read = -1;
			while ((read = inreader.read(part)) > 0) {
				content.append(part, 0, read);
			}
			if (closeInputStream)
				in.close();
		} finally {
			if (inreader != null && closeInputStream) {
				inreader.close();
			}
		}
		return content.toString();
	}

	/**
	 * Copies until end of stream, then flushes out. A null buffer is replaced by a 1024-byte one.
	 * The streams are closed only when closeAllStreams is true and the copy finished without an
	 * exception.
	 */
	public final static void copyStream(InputStream in, OutputStream out, byte[] buffer, boolean closeAllStreams)
			throws IOException {
		if (buffer == null)
			buffer = new byte[1024];
		int read = -1;
		while ((read = in.read(buffer)) > 0) {
			out.write(buffer, 0, read);
		}
		out.flush();

		if (closeAllStreams) {
			in.close();
			out.close();
		}
	}
}
