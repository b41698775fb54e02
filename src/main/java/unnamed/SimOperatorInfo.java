package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Mobile country and network codes of the SIM, from its operator code (MCC then MNC).
 */
class SimOperatorInfo {

	private static String simOperator(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String op = tm == null ? null : tm.getSimOperator();
			return op == null ? "" : op;
		} catch (Exception e) {
			return "";
		}
	}

	static String getSimMcc(Context context) {
		String op = simOperator(context);
		return op.length() >= 3 ? op.substring(0, 3) : "";
	}

	static String getSimMnc(Context context) {
		String op = simOperator(context);
		return op.length() > 3 ? op.substring(3) : "";
	}
}
