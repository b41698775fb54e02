package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.R;

/**
 * The page shown instead of the web content when it could not load: a network message with a
 * retry (action_retry) and a cancel (action_cancel) button. The click listener set on the page goes
 * to both buttons, which AddFrequentActionClickListener tells apart by id.
 */
public class ErrorPageView extends LinearLayout {
    private final Button retryButton;
    private final Button cancelButton;

    public ErrorPageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText(R.string.net_error);
        message.setGravity(Gravity.CENTER);
        addView(message);
        retryButton = new Button(context);
        retryButton.setId(R.id.action_retry);
        retryButton.setText(R.string.retry);
        addView(retryButton);
        cancelButton = new Button(context);
        cancelButton.setId(R.id.action_cancel);
        cancelButton.setText(R.string.cancel);
        addView(cancelButton);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        retryButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
    }
}
