/*
 * Stand-in for the barcode library's scanner (outside code that the app loads with a class loader,
 * not to be had here), written from its callers BarcodeDecoder and BarcodeDecodeHandler: decoding
 * by zxing core.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.qihoo360.barcode.libs.IBarcodeInfo;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * The decoding engine behind BarcodeDecoder: finds a barcode in a camera frame or in a picked
 * image with the zxing library and reads it out through IBarcodeInfo. Type 1 looks for
 * 2-D codes only, type 2 for every format.
 */
public class BarcodeScanner {
    private final Decoder decoder = new Decoder();

    public BarcodeScanner(Object config) {
    }

    /** Nothing to load: zxing is on the class path. */
    public static void initialize(Context context, ClassLoader loader) {
    }

    public Decoder getDecoder() {
        return decoder;
    }

    public static class Decoder {
        private final MultiFormatReader reader = new MultiFormatReader();

        Decoder() {
            setType(2);
        }

        public void setType(int type) {
            Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            if (type == 1) {
                hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE,
                        BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC, BarcodeFormat.PDF_417));
            }
            reader.setHints(hints);
        }

        /** A camera preview frame (NV21), cut to crop where it fits the frame. */
        public IBarcodeInfo decode(byte[] data, int width, int height, Rect crop) {
            Rect r = crop != null && new Rect(0, 0, width, height).contains(crop) && !crop.isEmpty()
                    ? crop : new Rect(0, 0, width, height);
            return decode(new PlanarYUVLuminanceSource(data, width, height, r.left, r.top, r.width(), r.height(), false));
        }

        /** An image the user picked, e.g. from the gallery. */
        public IBarcodeInfo decode(Context context, ContentResolver resolver, Uri uri) throws Exception {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            InputStream in = resolver.openInputStream(uri);
            try {
                BitmapFactory.decodeStream(in, null, opts);
            } finally {
                in.close();
            }
            opts.inSampleSize = 1;
            while (opts.outWidth / opts.inSampleSize > 1600 || opts.outHeight / opts.inSampleSize > 1600) {
                opts.inSampleSize *= 2;
            }
            opts.inJustDecodeBounds = false;
            in = resolver.openInputStream(uri);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in, null, opts);
            } finally {
                in.close();
            }
            if (bitmap == null) {
                return null;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            bitmap.recycle();
            return decode(new RGBLuminanceSource(w, h, pixels));
        }

        private IBarcodeInfo decode(LuminanceSource source) {
            try {
                return IBarcodeInfo.fromResult(reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))));
            } catch (ReaderException e) {
                return null;
            } finally {
                reader.reset();
            }
        }
    }
}
