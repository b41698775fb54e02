package unnamed;

import android.content.Context;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class HtcSimChecker extends DualSimDetector {

	@Override
	public int getSlotType(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getApplicationContext().getSystemService(
						Context.TELEPHONY_SERVICE);
		String manufacturer = SystemProperties.get("ro.product.manufacturer");
		if (TextUtils.isEmpty(manufacturer)) {
			return -1;
		}
		manufacturer = manufacturer.toLowerCase().trim();
		if (!"htc".equals(manufacturer)) {
			return -1;
		}
		try {
			// getDeclaredMethod sees only methods declared on the runtime class itself, not
			// inherited ones. A missing method throws NoSuchMethodException, which leads to -1.
			Class<?> telephonyClass = telephonyManager.getClass();
			Method dualGSMPhoneEnable = telephonyClass.getDeclaredMethod(
					"dualGSMPhoneEnable", null);
			if (dualGSMPhoneEnable == null) {
				return -1;
			}
			Method getDeviceIdExt = telephonyClass.getDeclaredMethod(
					"getDeviceIdExt", Integer.TYPE);
			if (getDeviceIdExt == null) {
				return -1;
			}
			return 1;
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return -1;
	}
}
