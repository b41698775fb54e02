/*
 * Static helpers for zlib streams, an MD5 hex digest and splitting an int into little-endian
 * bytes.
 */
package unnamed;

import com.qihoo.browser.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class CompressUtil {

	public static int inflateStream(InputStream inputStream,
			OutputStream outputStream) throws IOException {
		int total = 0;
		InflaterInputStream inflaterInputStream = null;
		try {
			// The first four bytes are read and discarded before inflating; if the stream ends
			// sooner, the inflater simply gets the remaining data.
			byte[] skipBuffer = new byte[4];
			int skipped = 0;
			while (skipped < 4) {
				int n = inputStream.read(skipBuffer, skipped, 4 - skipped);
				if (n < 0)
					break;
				skipped += n;
			}

			inflaterInputStream = new InflaterInputStream(inputStream);

			byte[] buffer = new byte[1024];
			while (true) {
				int count = inflaterInputStream.read(buffer, 0, buffer.length);
				if (count <= 0)
					break;
				outputStream.write(buffer, 0, count);
				total += count;
			}
		} finally {
			if (inflaterInputStream != null) {
				inflaterInputStream.close();
			}
			// The caller's output stream is closed here even when inflating fails, so it cannot be
			// reused afterwards.
			outputStream.close();
		}
		// The count is of decompressed bytes written, not bytes read.
		return total;
	}

	public static final byte[] deflateToBytes(InputStream inputStream)
			throws IOException {
		ByteArrayOutputStream bos = null;
		DeflaterOutputStream dos = null;
		try {
			bos = new ByteArrayOutputStream();
			dos = new DeflaterOutputStream(bos);

			byte[] buf = new byte[1024];
			int len;
			while ((len = inputStream.read(buf)) != -1) {
				dos.write(buf, 0, len);
			}

			dos.flush();
		} finally {
			if (bos != null) {
				bos.close();
			}
			if (dos != null) {
				dos.close();
			}
		}
		// The array is taken after the finally block has closed dos, which finishes the deflate
		// stream into bos; closing a ByteArrayOutputStream has no effect.
		return bos.toByteArray();
	}

	public static String md5Hex(byte[] chars) {
		return StringUtil.MD5Encode(chars);
	}

	/**
	 * Each int holds one byte in 0..255, low byte first; 0x01020304 gives {4, 3, 2, 1}.
	 */
	public static final int[] intToLeBytes(int value) {
		int[] bytes = new int[4];
		bytes[0] = (int) (value & 255);
		bytes[1] = (int) (value >> 8 & 255);
		bytes[2] = (int) (value >> 16 & 255);
		bytes[3] = (int) (value >> 24 & 255);
		return bytes;
	}
}
