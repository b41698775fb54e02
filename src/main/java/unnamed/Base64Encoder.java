package unnamed;

import java.util.Arrays;

/**
 * One-shot Base64 encoder for Base64Utils and Base642, taking android.util.Base64 flags
 * (NO_PADDING 1, NO_WRAP 2, CRLF 4, URL_SAFE 8). Unless NO_WRAP, a line terminator follows every
 * 76 output chars and the last line.
 */
class Base64Encoder {
    final boolean padding;
    final boolean breakLines;
    final boolean lineBreaks;
    final boolean useCrlf;
    final boolean crlf;
    private final boolean urlSafe;
    byte[] output;
    int outputLength;
    int position;

    Base64Encoder(int flags, byte[] output) {
        this.output = output;
        padding = (flags & 1) == 0;
        breakLines = lineBreaks = (flags & 2) == 0;
        useCrlf = crlf = (flags & 4) != 0;
        urlSafe = (flags & 8) != 0;
    }

    boolean process(byte[] input, int offset, int len, boolean finish) {
        java.util.Base64.Encoder encoder = urlSafe ? java.util.Base64.getUrlEncoder() : java.util.Base64.getEncoder();
        if (!padding) {
            encoder = encoder.withoutPadding();
        }
        byte[] encoded = encoder.encode(Arrays.copyOfRange(input, offset, offset + len));
        int lines = breakLines && len > 0 ? (len - 1) / 57 + 1 : 0;
        int size = encoded.length + lines * (useCrlf ? 2 : 1);
        if (output == null || output.length < size) {
            output = new byte[size];
        }
        int op = 0;
        for (int i = 0; i < encoded.length; i += 76) {
            int n = Math.min(76, encoded.length - i);
            System.arraycopy(encoded, i, output, op, n);
            op += n;
            if (breakLines) {
                if (useCrlf) {
                    output[op++] = '\r';
                }
                output[op++] = '\n';
            }
        }
        outputLength = position = op;
        return true;
    }
}
