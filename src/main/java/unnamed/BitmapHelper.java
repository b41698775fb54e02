/*
 * Decodes, scales, captures and saves bitmaps, and most methods catch OutOfMemoryError and return
 * null instead of throwing. decodeFile picks memory-saving options and hands off to
 * decodeFileWithOptions, which retries the decode once after asking for garbage collection.
 * saveBytes writes raw bytes to a path. On failure it posts a DelayedNotifier toast to the main
 * looper, throttled through the static lastToastTime shared by every call. captureVisibleView
 * renders the web view via captureView, crops off the bottom bar and falls back to topView.
 * compareMemoryToLimit weighs an estimated bitmap size against a quarter of available memory.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

public class BitmapHelper {
    /**
     * Time in milliseconds of the last failure toast. The value -1 means none has been shown, so
     * the first failed save always notifies.
     */
    private static long lastToastTime;

    static {
        lastToastTime = -1;
    }

    public static Bitmap decodeFile(String pathName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        // RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, which halves memory but drops
        // alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return decodeFileWithOptions(pathName, options);
    }

    public static boolean saveBytes(Context context, String pathName, byte[] bytes) {
        boolean saved = false;
        // Returns false without touching the disk when the context is null, the path is empty, or
        // the bytes are null or empty.
        if (!(context == null || TextUtils.isEmpty(pathName) || bytes == null || bytes.length <= 0)) {
            BufferedOutputStream bos = null;
            try {
                // The buffer is as large as the payload, so the data goes out in one chunk. Append
                // is false, so an existing file is overwritten.
                bos = new BufferedOutputStream(new FileOutputStream(pathName, false), bytes.length);
                bos.write(bytes);
                bos.flush();
                bos.close();
                // Set only after write, flush and close all succeed, so any exception leaves the
                // result false.
                saved = true;
            } catch (Exception e) {
                // notify about the failed save at most once a minute
                long now = System.currentTimeMillis();
                // Example: a failure at now=100000 with lastToastTime=30000 gives a gap of 70000,
                // which exceeds 60000, so a toast is posted and 100000 recorded.
                if (lastToastTime <= 0 || (now - lastToastTime) > 60000) {
                    // Toasts must be shown on the UI thread, and saveBytes may be called from a
                    // worker thread, so the notice is posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new DelayedNotifier(context));
                    lastToastTime = now;
                }
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return saved;
    }

    public static Bitmap decodeFileWithOptions(String pathName, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(pathName, options);
        } catch (OutOfMemoryError e) {
            // Collect garbage and retry once with the same options. A second OutOfMemoryError
            // leaves the result null.
            System.gc();
            Logger.log("BitmapHelper", "decodeFile: out of memory, causing gc...");
            try {
                bitmap = BitmapFactory.decodeFile(pathName, options);
            } catch (OutOfMemoryError retryError) {
                Logger.log("BitmapHelper", "decodeFile: still no memory after gc...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap scaleBitmap(Bitmap key, int width, int height) {
        if (key != null) {
            try {
                return Bitmap.createScaledBitmap(key, width, height, true);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError oom) {
                // One retry after collection. A null key or a second failure ends in the null
                // return below.
                System.gc();
                try {
                    return Bitmap.createScaledBitmap(key, width, height, true);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError retryOom) {
                }
            }
        }
        return null;
    }

    public static Bitmap captureView(View view) {
        Bitmap bitmap = null;
        // Disabling the cache first discards any stale drawing cache, so the one rebuilt below
        // reflects the new layout.
        view.setDrawingCacheEnabled(false);
        int curWidth = view.getWidth();
        int curHeight = view.getHeight();
        // A view that has not been laid out has zero size, so it is measured UNSPECIFIED to take
        // its wanted size. Otherwise it is re-measured to exactly its current size.
        if (curWidth == 0 || curHeight == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        } else {
            view.measure(View.MeasureSpec.makeMeasureSpec(curWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(curHeight, View.MeasureSpec.EXACTLY));
        }
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        try {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            // The returned bitmap is the view's own drawing cache.
            bitmap = view.getDrawingCache();
        } catch (OutOfMemoryError e) {
        }
        return bitmap;
    }

    public static Bitmap captureVisibleView(BrowserWebView webview, View topView, View bottomView) {
        Bitmap visibleBitmap;
        if (webview != null && (webview instanceof View)) {
            visibleBitmap = captureView((View) webview);
            if (visibleBitmap != null) {
                // Crop only when the bottom view is visible and the browser is not in full-screen
                // mode, since only then does the bar cover the bottom of the web view.
                if (bottomView != null && bottomView.getVisibility() == View.VISIBLE && !BrowserSettings.getInstance().isFullScreenMode()) {
                    Bitmap cropBitmap = null;
                    try {
                        // Example: a 1080x1920 capture with a 144-pixel bottom bar becomes
                        // 1080x1776, taken from the top-left corner.
                        cropBitmap = Bitmap.createBitmap(visibleBitmap, 0, 0, visibleBitmap.getWidth(), visibleBitmap.getHeight() - bottomView.getHeight());
                    } catch (OutOfMemoryError e) {
                        // On OutOfMemoryError the uncropped capture is kept. The identity check
                        // below then stops the returned bitmap from being recycled.
                        cropBitmap = visibleBitmap;
                    }
                    if (cropBitmap != visibleBitmap) {
                        visibleBitmap.recycle();
                    }
                    visibleBitmap = cropBitmap;
                }
                return visibleBitmap;
            }
        }
        // Reached when the web view is null or its capture failed.
        visibleBitmap = captureView(topView);
        return visibleBitmap;
    }

    public static int compareMemoryToLimit(Context activity, int height, int width, Bitmap.Config config) {
        if (activity == null) {
            return -1;
        }
        long bitmapMemory = 0;
        // Bytes per pixel are 4, 2, 2 and 1 for the listed configs. Any other config leaves the
        // estimate at 0.
        if (config == Bitmap.Config.ARGB_8888) {
            bitmapMemory = (long) ((height * width) * 4);
        } else if (config == Bitmap.Config.ARGB_4444) {
            bitmapMemory = (long) ((height * width) * 2);
        } else if (config == Bitmap.Config.RGB_565) {
            bitmapMemory = (long) ((height * width) * 2);
        } else if (config == Bitmap.Config.ALPHA_8) {
            bitmapMemory = (long) ((height * width) * 1);
        }
        CrashLogger.debug("BitmapHelper", "bitmapMemory = " + bitmapMemory);
        // Returns -1 below a quarter of available memory, 1 above it, and 0 only when equal. A
        // null context also gives -1. Example: 1000x1000 ARGB_8888 is 4,000,000 bytes, and against
        // 20,000,000 available the limit is 5,000,000, so the result is -1.
        if (bitmapMemory < SystemUtils.getAvailableMemory(activity) / 4) {
            return -1;
        }
        if (bitmapMemory > SystemUtils.getAvailableMemory(activity) / 4) {
            return 1;
        }
        return 0;
    }
}
