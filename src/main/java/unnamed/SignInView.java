/*
 * Card view that shows the signed-in account's name, avatar, star rank and sign-in status, and
 * triggers the daily sign-in. The constructor inflates the layout, binds the child views, starts
 * the avatar task and registers a SignInListener with SignInManager. Results come back through
 * updateState and saveRecord. Each account's last record is stored as an @-separated string and
 * parsed back when the account has already signed in on the current server day. release()
 * unregisters the listener from SignInManager.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.browser.view.CircularImage;

import java.util.StringTokenizer;
import com.qihoo.browser.R;

/**
 * UI view for sign in.<br>
 */
public class SignInView extends LinearLayout {
    private ProgressBar progressBar = null;
    private TextView statusText = null;
    private LinearLayout starContainer;
    private TextView nameText;
    /**
     * Package-visible so AvatarLoadTask2 can set the bitmap. release() nulls it, and the task
     * checks for null before using it.
     */
    CircularImage avatar;
    TextView signButton;
    TextView progressText;
    TextView pointsText;
    /**
     * Kept so release() removes the same listener instance that initViews registered.
     */
    private SignInCallback statusListener;

    public SignInView(Context context) {
        this(context, null);
    }

    public SignInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before initViews, which looks up the children by id.
        LayoutInflater.from(context).inflate(R.layout.sign_in, this, true);
        initViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Initialize and layout views.<br>
     */
    public void initViews() {
        setGravity(Gravity.CENTER);

        // data views.
        nameText = (TextView) findViewById(R.id.sign_view_name);
        signButton = (TextView) findViewById(R.id.lion_rank_btn);
        avatar = (CircularImage)findViewById(R.id.lion_rank_avatar);

        starContainer = (LinearLayout) findViewById(R.id.lion_star_info);
        progressText = (TextView) findViewById(R.id.rank_progress_text);
        pointsText = (TextView) findViewById(R.id.lion_ranking_tips_content);
        statusText = (TextView) findViewById(R.id.init_views_status_text);
        progressBar = (ProgressBar) findViewById(R.id.init_views_progress_bar);

        // load data and set data names.
        loadSignInfo();
        updateName();

        IBrowserSettings settings = AppGlobals.getSharedManager();
        String accountName = SyncConfig.getInstance().getAccountName();
        statusListener = new SignInListener(this);
        signButton.setOnClickListener(new SignClickListener(this));
        SignInManager.getInstance().addListener(statusListener);
        // A sign-in runs automatically when the account's last sign-in time is not on the same day
        // as the server-adjusted time, which is the local clock plus the stored offset.
        if (!BrowserUtils.isSameDay(System.currentTimeMillis() + settings.getServerTimeOffset(), settings.getLastSignInTime(accountName))) {
            SignInManager.getInstance().signIn(getContext(), true);
        } else if (TextUtils.isEmpty(settings.getSignInRecord(accountName))) {
            SignInManager.getInstance().signIn(getContext(), true);
        } else {
            // Otherwise the cached record is shown with state 0, which takes the done branch of
            // updateState.
            updateState(0, parseRecord(settings.getSignInRecord(accountName)), false);
        }
    }

    /**
     * Load avatar for current account.<br>
     */
    public void loadSignInfo() {
        // Runs on a background thread; the avatar appears later, in onPostExecute.
        new AvatarLoadTask2(this).execute(new Void[0]);
    }

    /**
     * Update user name.<br>
     */
    private void updateName() {
        SyncConfig accountManager = SyncConfig.getInstance();
        String id = accountManager.getAccountName();
        String name = accountManager.getUsername();
        // A non-empty username is used unless it starts with "360U"; otherwise the account name,
        // and otherwise an empty label.
        if(!TextUtils.isEmpty(name) && !name.startsWith("360U")) {
            nameText.setText(name);
        } else if(!TextUtils.isEmpty(id)) {
            nameText.setText(id);
        } else {
            nameText.setText("");
        }
    }

    /**
     * Update UI for different sing in state.<br>
     * @param itemState 2 for normal, 1 for loading and other values for done.
     * @param record Sign result for user.<br>
     * @param isLoading Is loading record from server?<br>
     */
    final void updateState(int itemState, SignInRecord record, boolean isLoading) {
        // States 1 and 2 match the values SignInListener passes as err_no. Any other value, 0
        // included, shows the day count when a record exists.
        if(itemState == 2) {
            if(null!=statusText)
                statusText.setVisibility(View.GONE);
            if(null!=signButton) {
                signButton.setVisibility(View.VISIBLE);
                signButton.setText("签到 ");
            }
        } else if(itemState == 1) {
            if(null!=statusText) {
                statusText.setVisibility(View.VISIBLE);
                // isLoading picks which of the two progress messages statusText shows.
                if(isLoading)
                    statusText.setText("正在获取信息");
                else
                    statusText.setText("正在签到");
            }
            if(null!=signButton) {
                signButton.setVisibility(View.GONE);
            }
        } else {
            if(null != record) {
                if(null!=statusText) {
                    statusText.setVisibility(View.VISIBLE);
                    String days = String.valueOf(record.signDays);
                    // sign_in_msg is formatted with the day count as its only argument.
                    String msg = getContext().getString(R.string.sign_in_msg, days);
                    SpannableString ss = new SpannableString(msg);
                    // The span runs from offset 3 to one before the end, so the message needs at
                    // least 4 characters. A RelativeSizeSpan of 1f keeps the text size unchanged.
                    int end = msg.length() - 1;
                    ss.setSpan(new RelativeSizeSpan(1f), 3, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    statusText.setText(ss);
                }
            }
            if(null!=signButton) {
                signButton.setVisibility(View.GONE);
            }
        }

        // Progress and stars are refreshed in every state whenever a record is given.
        if (null != record) {
            updateProgress(record.progress, record.progressMax);
            showStars(record.starCount);
        }
    }

    /**
     * Update seek bar for user star progress.<br>
     * @param value Star rank value.
     * @param max Star rank max value.
     */
    private void updateProgress(int value, int max) {
        if(null!=progressBar) {
            progressBar.setMax(max);
            progressBar.setProgress(value);
        }
        // progressText is set even when there is no bar. For example, value 3 and max 10 show
        // "3/10".
        progressText.setText(value+"/"+max);
    }

    /**
     * Persist sign record for current account. Record format is "data1@data2@data3...".<br>
     * @param record sign record to save.<br>
     */
    void saveRecord(SignInRecord record) {
        // Records with resultCode -1 are not saved, so the previously cached record stays.
        if(null != record && record.resultCode != -1) {
            // Fields are stored in the order starCount, progress, progressMax, signDays, the same
            // order parseRecord reads them back. For example, 21, 3, 10 and 5 are saved as
            // "21@3@10@5".
            String str = BrowserUtils.joinStrings(String.valueOf(record.starCount), "@",
                    String.valueOf(record.progress), "@", String.valueOf(record.progressMax), "@",
                    String.valueOf(record.signDays));
            // Keyed by account name, the same key initViews reads with.
            AppGlobals.getSharedManager().setSignInRecord(str, SyncConfig.getInstance().getAccountName());
        }
    }

    /**
     * Parse sign record from a string.<br>
     * @param str String content for record.<br>
     * @return Sign In Record data.<br>
     */
    private SignInRecord parseRecord(String str) {
        SignInRecord record = null;
        if (!TextUtils.isEmpty(str)) {
            record = new SignInRecord();
            // Exactly four integer tokens are expected. Fewer makes nextToken throw
            // NoSuchElementException, and a non-number makes Integer.valueOf throw
            // NumberFormatException.
            StringTokenizer st = new StringTokenizer(str, "@");
            record.starCount = Integer.valueOf(st.nextToken());
            record.progress = Integer.valueOf(st.nextToken());
            record.progressMax = Integer.valueOf(st.nextToken());
            record.signDays = Integer.valueOf(st.nextToken());
        }
        return record;
    }

    /**
     * Update star layout to show user star info.<br>
     * 4 points are 1 bit star, 4 bit stars are 1 gold.<br>
     * @param starCount Count of stars.<br>
     */
    private void showStars(int starCount) {
        final int maxStarCount = 4;
        // One gold icon per 16 stars (4 × maxStarCount); for example, 21 stars give 1 gold.
        int gold = starCount / (4 * maxStarCount);
        pointsText.setText(Html.fromHtml(getContext().getString(R.string.sign_in, starCount)));

        // Old icons are removed first so repeated calls don't add up.
        starContainer.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < gold; i++) {
            ImageView imageView = (ImageView) inflater
                    .inflate(R.layout.sign_in_image_view, null);
            imageView.setImageResource(R.drawable.sign_in_show_stars_image_view_icon);
            starContainer.addView(imageView);
        }

        // The remainder below 16, divided by 4, is the count of second icons: for 21, 21 % 16 = 5,
        // so 1.
        int silver = starCount % (4 * maxStarCount) / 4;
        for (int i = 0; i < silver; i++) {
            ImageView imageView = (ImageView) inflater
                    .inflate(R.layout.sign_in_image_view, null);
            imageView.setImageResource(R.drawable.sign_in_show_stars_image_view_icon_2);
            starContainer.addView(imageView);
        }

        // The gold variable is reused for the leftover single stars: for 21, 5 % 4 = 1. So 21
        // stars show one icon of each of the three kinds.
        gold = starCount % (4 * maxStarCount) % 4;
        for (int i = 0; i < gold; i++) {
            ImageView imageView = (ImageView) inflater
                    .inflate(R.layout.sign_in_image_view, null);
            imageView.setImageResource(R.drawable.sign_in_show_stars_image_view_icon_3);
            starContainer.addView(imageView);
        }
    }

    public void release() {
        // The listener is unregistered before the manager is released. Nulling avatar afterwards
        // makes a late AvatarLoadTask2 result skip setting the image.
        SignInManager.getInstance().removeListener(statusListener);
        SignInManager.getInstance().release();
        statusListener = null;
        avatar = null;
        nameText = null;
        signButton = null;
    }

    @SuppressLint("NewApi")
    public void setNightMode(boolean isNightMode) {
        Drawable d = findViewById(R.id.lion_shadow).getBackground();
        if(d!=null) {
            // 0x7F out of 255 is about 50% alpha. It is applied in both modes.
            d.setAlpha(0x7F); // set 50% alpha.
        }
        // The card and progress-container backgrounds switch between day and night resources.
        findViewById(R.id.lion_rank_card).setBackgroundResource(isNightMode ? R.drawable.sign_in_lion_rank_card_bg_night : R.drawable.sign_in_lion_rank_card_bg);
        findViewById(R.id.rank_progress_seekbar_container).setBackgroundResource(isNightMode ? R.color.safe_protect_preview_bg_bg_color_on : R.drawable.sign_in_rank_progress_seekbar_container_bg);
    }
}
