/*
 * Shows short or long text toasts through one shared, reused Toast whose custom view is inflated
 * in init and whose text color follows the night-mode setting. Calls from other threads are posted
 * to the main looper as ShowToastTask, which comes back to showToastNow. setGravity moves the
 * shared toast, and after a toast has been shown in the moved position, the next getInstance
 * restores the gravity saved in init. cancel drops both the toast and the singleton, so init must
 * run again before the shared toast is used.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.qihoo.browser.R;

public class ToastManager implements PlayStateListener
{

    private ToastManager()
    {
	// Each new instance registers for lifecycle callbacks; cancel, the PlayStateListener callback,
	// tears the singleton down.
	LifecycleManager.getInstance().register(this);
    }

    private volatile static ToastManager instance;

    private static Toast toast;

    private static int gravity;

    private static int xOffset;

    private static int yOffset;

    private static boolean shownWhileChanged = false;

    private static boolean gravityChanged = false;

    private static void resetGravity()
    {
	if (toast != null)
	{
	    toast.setGravity(gravity, xOffset, yOffset);
	}
	Logger.verbose("test", "reset");
    }

    public static final ToastManager getInstance()
    {
	if (instance == null)
	{
	    synchronized (ToastManager.class)
	    {
		if (instance == null)
		{
		    instance = new ToastManager();
		}
	    }
	}
	// Example: setGravity(TOP, 0, 100) sets gravityChanged, the next showToastNow sets
	// shownWhileChanged, and the getInstance call after that restores the saved gravity and clears
	// both flags. A change that was never shown stays in place.
	if (gravityChanged && shownWhileChanged)
	{
	    resetGravity();
	    gravityChanged = false;
	    shownWhileChanged = false;
	}
	return instance;
    }

    public void init(Context context)
    {
	// Runs once; later calls keep the existing toast and its saved default gravity. Any exception
	// is swallowed without logging.
	if (toast == null)
	{
	    try
	    {
		toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);

		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.apptoastview, null);
		toast.setView(view);

		gravity = toast.getGravity();
		xOffset = toast.getXOffset();
		yOffset = toast.getYOffset();
	    }
	    catch (Exception e)
	    {
	    }
	}
    }

    private Toast applyTextColor(Context context)
    {
	if (toast != null)
	{
	    // Assumes the inflated view has a TextView with id android.R.id.message; if it does not,
	    // the NullPointerException reaches the catch in showToastNow.
	    TextView tv = (TextView) toast.getView().findViewById(
		    android.R.id.message);
	    boolean nightMode = BrowserSettings.getInstance().isNightMode();
	    tv.setTextColor(context.getResources().getColor(
		    nightMode ? R.color.toast_text_white : R.color.toast_text_black));

	}
	return toast;
    }

    public final void showLong(Context context, String msg)
    {
	showWithDuration(context, msg, Toast.LENGTH_LONG);
    }

    public final void showLong(Context context, int resId)
    {
	showLong(context, context.getString(resId));
    }

    public final void showShort(Context context, String msg)
    {
	showWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    public final void showShort(Context context, int resId)
    {
	showShort(context, context.getString(resId));
    }

    /**
     * The other call forms used across the code (show, showToast) give a short toast.
     */
    public final void show(Context context, String msg)
    {
	showShort(context, msg);
    }

    public final void show(Context context, int resId)
    {
	showShort(context, resId);
    }

    public final void showToast(Context context, String msg)
    {
	showShort(context, msg);
    }

    public final void showToast(Context context, int resId)
    {
	showShort(context, resId);
    }

    public final void setGravity(int gravity, int xOffset, int yOffset)
    {
	if (toast != null)
	{
	    toast.setGravity(gravity, xOffset, yOffset);
	    gravityChanged = true;
	}
    }

    private final void showWithDuration(Context context, String message,
	    int duration)
    {
	// Toasts must be shown from the main thread, so other threads hand the work to a Handler on
	// the main looper.
	if (Looper.getMainLooper() == Looper.myLooper())
	{
	    showToastNow(context, message, duration);
	}
	else
	{
	    new Handler(Looper.getMainLooper())
		    .post(new ShowToastTask(this, context, message, duration));
	}
    }

    final void showToastNow(Context context, String message, int duration)
    {
	try
	{
	    Toast t = applyTextColor(context);
	    t.setText(message);
	    t.setDuration(duration);
	    t.show();
	}
	catch (Exception e)
	{
	    // Reached when the shared toast is null, for example before init or after cancel, or when
	    // setting it up throws; a one-off default toast is shown instead.
	    Toast.makeText(context, message, duration).show();
	}
	if (gravityChanged)
	{
	    shownWhileChanged = true;
	}

    }

    @Override
    public void cancel()
    {
	if (toast != null)
	{
	    toast.cancel();
	    toast = null;
	}

	instance = null;
    }

    public final void showError(Context context, String msg) {
        showShort(context, msg);
    }

    public final void showError(Context context, int resId) {
        showShort(context, resId);
    }

    public final void showNotice(Context context, String msg) {
        showShort(context, msg);
    }

    public final void showNotice(Context context, int resId) {
        showShort(context, resId);
    }

    public final void showText(Context context, String msg) {
        showShort(context, msg);
    }

    public final void showText(Context context, int resId) {
        showShort(context, resId);
    }

    public final void showWarningToast(Context context, String msg) {
        showShort(context, msg);
    }
}
