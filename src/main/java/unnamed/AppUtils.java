package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Small helpers of the free Wi-Fi screen; package and size checks hand on to PackageUtils and DisplayUtils. */
class AppUtils {
    static boolean isPackageInstalled(Context context, String packageName) {
        return PackageUtils.isPackageInstalled(context, packageName);
    }

    static float dipToPx(Context context, float dip) {
        return DisplayUtils.dipToPx(context, dip);
    }

    static void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(left, top, right, bottom);
            view.setLayoutParams(lp);
        }
    }
}
