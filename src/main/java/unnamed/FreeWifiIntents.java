/*
 * Builds two intents: one naming a fixed activity in the context's package, launched as a new task
 * reset if needed, the other resolved by a custom action plus the default category.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class FreeWifiIntents {
	public static Intent createWelcomeIntent(Context context) {
		Intent intent = new Intent();
		intent.setClassName(context, "com.qihoo.freewifi.activity.WelcomeActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		return intent;
	}

	public static Intent createMainActivityIntent() {
		Intent intent = new Intent();
		intent.setAction("com.qihoo.freewifi.browser.mainactivity");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		return intent;
	}
}
