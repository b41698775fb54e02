/*
 * Decodes an image from a byte array at reduced resolution. A bounds-only pass reads its
 * dimensions, a sample size is chosen from the requested width and height, and a second pass
 * decodes the bitmap with that size in the 16-bit RGB_565 format.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class SampledBitmapDecoder extends BitmapFactory {
	public static BitmapFactory.Options decodeBounds(byte[] data,int offset,int length){
		Options options = new Options();
		// With this flag the decode returns no bitmap and only fills outWidth and outHeight.
		options.inJustDecodeBounds = true;
		decodeByteArray(data, offset, length, options);
		return options;
	}
	
	protected static int calculateInSampleSize(
			BitmapFactory.Options options,int reqWidth,int reqHeight){
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Takes the smaller rounded ratio of the two sides: a 4000x3000 image requested at
		// 1000x1000 gives ratios 4 and 3, so 3.
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = Math.round((float)height / (float)reqHeight);
			final int halfWidth = Math.round((float)width / (float)reqWidth);
			inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
		}
		return inSampleSize;
	}
	
	public static Bitmap decodeSampledBitmap(byte[] data,int offset,int length,int reqWidth,int reqHeight){
		Options options = decodeBounds(data, offset, length);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		// Must be cleared, or the second decode would again return bounds only.
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeByteArray(data,offset,length, options);
		
	}
}
