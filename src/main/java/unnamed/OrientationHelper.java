/*
 * Sets an activity's requested screen orientation. One path keeps the current portrait or
 * landscape mode but pins it to the side the display is now rotated to. The other applies the
 * orientation stored in the shared settings.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Surface;

public class OrientationHelper {

    public static void applyStyle(Activity activity, int type) {
	}

    public static void applyDefaultStyle(Activity activity){
    }

    public static void applyNamedStyle(Activity activity, String type) {
	}
    
    public static void applyTransparentStyle(Activity activity) {
    }
    
    public static void applyFullscreenStyle(Activity activity) {
	}

    /**
     * Reads the current configuration orientation and requests the matching fixed orientation, so
     * the screen stops rotating until it is set again. Below API level 9 only plain portrait or
     * landscape is set, with no reverse variants. Any other configuration value falls to default
     * and changes nothing.
     */
    public static void adjustOrientationByRotation(Activity activity) {
    	switch (activity.getResources().getConfiguration().orientation) {
			case Configuration.ORIENTATION_PORTRAIT :
		        if (Build.VERSION.SDK_INT < 9) {
		            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		            return;
		        }
		        final int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		        // In portrait, rotations 90 and 180 map to reverse portrait, while 0 and 270 keep
		        // normal portrait.
		        if ((rotation == Surface.ROTATION_90) || (rotation == Surface.ROTATION_180)) {
		            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
		        } else {
		            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		        }
				break;
			case Configuration.ORIENTATION_LANDSCAPE :
		        if (Build.VERSION.SDK_INT < 9) {
		            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		            return;
		        }
		        final int rotation1 = activity.getWindowManager().getDefaultDisplay().getRotation();
		        // In landscape, rotations 0 and 90 map to normal landscape, and 180 and 270 map to
		        // reverse landscape.
		        if ((rotation1 == Surface.ROTATION_0) || (rotation1 == Surface.ROTATION_90)) {
		            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		        } else {
		            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		        }
				break;
			default :
				break;
		}
    }

    /**
     * Only a stored portrait value is applied as is. Any other stored value becomes
     * SCREEN_ORIENTATION_USER.
     */
    public static void applyOrientationSetting(Activity activity) {
        int orientation = AppGlobals.getSharedManager().getScreenOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(orientation);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

}
