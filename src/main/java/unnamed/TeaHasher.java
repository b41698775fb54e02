package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Mixes 64-bit little-endian words of the padded code with the padded key over several passes and
 * returns every word as 16 hex digits.
 */
public final class TeaHasher {

	private static long delta = 0x9e3779b9L;
	private static  int rounds = 32;
	private static char padChar = '\0';

	/**
	 * Left-pads with '0' so each word yields exactly 16 hex digits. Negative longs already print
	 * 16.
	 */
	private static String padToSixteen(String input) {
		while(input.length() < 16) {
			input = "0" + input;
		}
		return input;
	}

	/**
	 * Right-pads with '\0' to at least length characters. Longer input is kept whole, never cut.
	 */
	private static String padToLength(String input, int length) {
		while(input.length() < length) {
			input = input + padChar;
		}
		return input;
	}

	/**
	 * Needs 8 bytes available from start. Little-endian, so input[start] is the lowest byte.
	 */
	private static long readLong(byte[] input, int start) {
		ByteBuffer bb = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
		bb.put(input, start, 8);
		long result = bb.getLong(0);
		return result;
	}

	private static long[] toLongArray(byte[] inputBytes) {
		// Rounds up to whole words; e.g. 33 bytes gives 5 words, and the last one holds 1 byte
		// followed by zeros.
		int count = inputBytes.length / 8 + ((inputBytes.length % 8 == 0) ? 0 : 1);
		long[] resultlongArray = new long[count];
		int fcount = 0;
		for (int i = 0; i < count - 1; i++) {
			resultlongArray[fcount] = readLong(inputBytes, i * 8);
			fcount++;
		}
		byte[] finalFour = new byte[8];
		int finalCount = 0;
		for (int i = (count - 1) * 8; i < inputBytes.length; i++) {
			finalFour[finalCount] = inputBytes[i];
			finalCount++;
		}
		resultlongArray[count - 1] = readLong(finalFour, 0);
		return  resultlongArray;
	}

	public static String hash(String code, String key) {
		// Padding to 32 characters yields at least 32 UTF-8 bytes, so at least 4 words. keyValue
		// needs indices 0 to 3.
		String paddedCode =  padToLength(code, rounds);
		long[] textValue = toLongArray(paddedCode.getBytes(Charset.forName("UTF8")));
		String paddedKey = padToLength(key, rounds);
		long[] keyValue = toLongArray(paddedKey.getBytes(Charset.forName("UTF8")));
		int n = textValue.length;

		if (n > 0) {
			long z = textValue[textValue.length - 1];
			long sum = 0;
			// With n = 4 words this gives 6 + 13 = 19 passes. More words give fewer passes, down
			// to 6.
			long q = 6 + (52 / n);

			while (q-- > 0) {
				sum += delta;
				// e is in 0..3, so the key index (i & 3) ^ e stays in 0..3.
				long e = (sum >> 2) & 3;
				long i;
				for (i = 0; i < n - 1; i++) {
					long y = textValue[(int) (i + 1)];
					long a = (z ^ keyValue[(int) ((i & 3) ^ e)]) + (y ^ sum);
					// >> is a signed shift and all additions wrap modulo 2^64. Changing either
					// changes every hash.
					long b = ((z >> 5) ^ ((y << 2))) + (((y >> 3)) ^ (z << 4));
					textValue[(int)i] = textValue[(int)i] + (a ^ b);
					z = textValue[(int)i];
				}
				// The last word wraps around to take word 0 as its neighbour. i equals n - 1 here.
				long y = textValue[0];
				long a = (z ^ keyValue[(int) ((i & 3) ^ e)]) + (y ^ sum);
				long b = ((z >> 5) ^ ((y << 2))) + (((y >> 3)) ^ (z << 4));
				textValue[(int)i] = textValue[(int)i] + (a ^ b);
				z = textValue[(int)i];
			}
		}
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < textValue.length; i++) {
			String tmp = Long.toHexString(textValue[i]);
			result.append(padToSixteen(tmp));
		}
		return  result.toString();
	}
}
