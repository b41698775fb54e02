package unnamed;

/**
 * Utility class for Base64 encoding/decoding.
 */
public class Base64Utils {
    public static byte[] decode(String input, int flags) {
        return decode(input.getBytes(), flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return decode(input, 0, input.length, flags);
    }

    /**
     * Output is sized len * 3 / 4 up front, e.g. 8 input bytes give 6. Any shortfall is trimmed by
     * copying at the end.
     */
    public static byte[] decode(byte[] input, int offset, int len, int flags) {
        // Allocate space for the most data the input could represent.
        // (It could contain less if it contains whitespace, etc.)
        Base64Decoder decoder = new Base64Decoder(flags, new byte[len * 3 / 4]);

        if (!decoder.process(input, offset, len, true)) {
            throw new IllegalArgumentException("bad base-64");
        }

        // Maybe we got lucky and allocated exactly enough output space.
        if (decoder.outputLength == decoder.output.length) {
            return decoder.output;
        }

        // Need to shorten the array so that it matches the length returned.
        byte[] result = new byte[decoder.outputLength];
        System.arraycopy(decoder.output, 0, result, 0, decoder.outputLength);
        return result;
    }

    public static byte[] encode(byte[] input, int flags) {
        return encode(input, 0, input.length, flags);
    }

    public static byte[] encode(byte[] input, int offset, int len, int flags) {
        Base64Encoder encoder = new Base64Encoder(flags, null);

        // Compute the exact length of the array we will produce.
        int output_len = len / 3 * 4;

        // Exact length: 5 input bytes give 4 chars, plus one padded group of 4 for 8 in total, or
        // 4 + 3 = 7 unpadded.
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

        if (encoder.breakLines && len > 0) {
            // 57 input bytes per output line
            int lines = (len - 1) / 57 + 1;
            // One line terminator per 57-byte line, last line included. For example, 58 bytes give
            // 2 lines, so 2 extra bytes, or 4 with CRLF.
            output_len += lines * (encoder.useCrlf ? 2 : 1);
        }

        encoder.output = new byte[output_len];
        encoder.process(input, offset, len, true);

        // Checked only when assertions are enabled.
        assert encoder.outputLength == output_len;
        return encoder.output;
    }

    private Base64Utils() {
    }
}
