package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * One-shot Base64 decoder for Base64Utils, taking android.util.Base64 flags (URL_SAFE 8 selects
 * the "-_" alphabet). Whitespace is skipped and padding may be left out; any other bad input makes
 * process return false.
 */
class Base64Decoder {
    byte[] output;
    int outputLength;
    private final boolean urlSafe;

    Base64Decoder(int flags, byte[] output) {
        this.output = output;
        urlSafe = (flags & 8) != 0;
    }

    boolean process(byte[] input, int offset, int len, boolean finish) {
        ByteArrayOutputStream text = new ByteArrayOutputStream(len);
        for (int i = offset; i < offset + len; i++) {
            byte b = input[i];
            if (b != ' ' && b != '\r' && b != '\n' && b != '\t') {
                text.write(b);
            }
        }
        byte[] decoded;
        try {
            decoded = (urlSafe ? java.util.Base64.getUrlDecoder() : java.util.Base64.getDecoder()).decode(text.toByteArray());
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (output == null || output.length < decoded.length) {
            output = new byte[decoded.length];
        }
        System.arraycopy(decoded, 0, output, 0, decoded.length);
        outputLength = decoded.length;
        return true;
    }
}
