package unnamed;

import java.io.UnsupportedEncodingException;

public class Base642 {
	public static String encodeToString(byte[] input, int flags) {
		try {
			return new String(encode(input, flags), "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			// US-ASCII is guaranteed to be available.
			throw new AssertionError(e);
		}
	}
	public static byte[] encode(byte[] input, int flags) {
		return encodeBytes(input, 0, input.length, flags);
	}
	public static byte[] encodeBytes(byte[] input, int offset, int len, int flags) {
		Base64Encoder encoder = new Base64Encoder(flags, null);

		// Compute the exact length of the array we will produce.
		int output_len = len / 3 * 4;

		// Account for the tail of the data and the padding bytes, if any.
		if (encoder.padding) {
			if (len % 3 > 0) {
				output_len += 4;
			}
		} else {
			switch (len % 3) {
			case 0:
				break;
			case 1:
				output_len += 2;
				break;
			case 2:
				output_len += 3;
				break;
			}
		}

		// Account for the newlines, if any.
		if (encoder.lineBreaks && len > 0) {
			int lines = (len - 1) / 57 + 1;
			output_len += lines * (encoder.crlf ? 2 : 1);
		}
		encoder.output = new byte[output_len];
		encoder.process(input, offset, len, true);

		assert encoder.position == output_len;

		return encoder.output;
	}
	/** No one may instantiate this class. */
	private Base642() {
	}
}
