package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.browser.R;

import java.io.File;

/**
 * The share / open-with chooser: a row of share targets (WeChat chat, Moments, QQ, QQ zone,
 * Weibo) when there is something to share, above the list of apps that handle the intent. A tap
 * on an app starts it with the intent; a tap on a target shares through ShareUtil.
 */
public class ResolverConfig extends BaseDialog {
    static final int[] TARGETS = {R.string.share_target_wechat, R.string.share_target_moments, R.string.share_target_qq,
            R.string.share_target_qzone, R.string.share_target_weibo};

    /** Reports a QQ / QQ zone share's outcome to the page that asked for it. */
    public static final ShareListener shareListener = new ShareListener() {
        public void onComplete(Object response) {
            ShareUtil.notifyJsResult(ShareResultCode.codeSuccess);
        }

        public void onError(String message) {
            ShareUtil.notifyJsResult(ShareResultCode.codeFailure);
        }

        public void onCancel() {
            ShareUtil.notifyJsResult(ShareResultCode.codeCancel);
        }
    };

    private final LinearLayout targetRow;
    private final ListView appList;
    private ShareInfo shareInfo;

    public ResolverConfig(Context context, Intent intent, ShareInfo shareInfo) {
        super(context);
        setTitle(R.string.share_action);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        targetRow = new LinearLayout(context);
        for (int i = 0; i < TARGETS.length; i++) {
            TextView target = new TextView(context);
            target.setText(TARGETS[i]);
            target.setPadding(12, 24, 12, 24);
            final int which = i;
            target.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    shareTo(which);
                }
            });
            targetRow.addView(target, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(targetRow);
        appList = new ListView(context);
        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent target = ((ResolverListAdapter) parent.getAdapter()).makeTargetIntent(position);
                dismiss();
                if (target != null) {
                    getContext().startActivity(target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
        root.addView(appList);
        setCustomView(root);
        update(intent, shareInfo);
    }

    /**
     * Share from a page or a free-traffic card: chooseDefault offers the share targets; text is
     * the text to share, and path a local file to share with it, if any.
     */
    public ResolverConfig(Context context, boolean chooseDefault, String text, String path) {
        this(context, buildSendIntent(text, path), chooseDefault ? buildShareInfo(text, path) : null);
    }

    private static Intent buildSendIntent(String text, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        }
        return intent;
    }

    private static ShareInfo buildShareInfo(String text, String path) {
        ShareInfo si = new ShareInfo();
        si.content = text;
        si.imagePath = path;
        si.type = 4;
        return si;
    }

    public void update(Intent intent, ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        targetRow.setVisibility(shareInfo != null ? View.VISIBLE : View.GONE);
        appList.setAdapter(new ResolverListAdapter(getContext(), intent, null, null));
    }

    void shareTo(int which) {
        dismiss();
        Context context = getContext();
        Activity activity = context instanceof Activity ? (Activity) context : AppGlobals.currentActivity;
        switch (which) {
            case 0:
                shareToWxFriend(context, shareInfo);
                break;
            case 1:
                shareToWxCircle(context, shareInfo);
                break;
            case 2:
                shareToQQ(activity, shareInfo, shareListener);
                break;
            case 3:
                shareToQZone(activity, shareInfo, shareListener);
                break;
            default:
                shareToWeibo(context, shareInfo);
                break;
        }
    }

    public static void shareToWechat(Context context, ShareInfo si) {
        shareToWxFriend(context, si);
    }

    public static void shareToMoments(Context context, ShareInfo si) {
        shareToWxCircle(context, si);
    }

    public static void shareToWxFriend(Context context, ShareInfo si) {
        shareToWx(context, si, 0);
    }

    public static void shareToWxCircle(Context context, ShareInfo si) {
        shareToWx(context, si, 1);
    }

    /** A text share sends text, an image without a page sends the image, else the page. */
    private static void shareToWx(Context context, ShareInfo si, int scene) {
        if (si.type == 4 && TextUtils.isEmpty(si.imagePath)) {
            ShareUtil.shareText(context, (si.content == null ? "" : si.content) + (si.url == null ? "" : si.url), scene);
        } else if (TextUtils.isEmpty(si.url) && !TextUtils.isEmpty(si.imagePath)) {
            ShareUtil.shareImageFile(context, si.title, si.imagePath, scene);
        } else {
            ShareUtil.shareWebpageFromFile(context, si.title, si.content, si.url, si.imagePath, scene);
        }
    }

    public static void shareToQQ(Activity activity, ShareInfo si, ShareListener listener) {
        ShareUtil.shareToQQ(activity, si.title, si.content, si.url, si.imagePath, listener, si.type);
    }

    public static void shareToQZone(Activity activity, ShareInfo si, ShareListener listener) {
        ShareUtil.shareToQZone(activity, si.title, si.content, si.url, si.imagePath, listener, si.type);
    }

    /** Opens the Weibo share screen (it signs in to Weibo first when needed). */
    public static void shareToWeibo(Context context, ShareInfo si) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.qihoo.browser.share.sinaweibo.WeiboWebViewActivity");
        intent.putExtra("weibo_type", si.type);
        intent.putExtra("weibo.content", si.content != null ? si.content : si.title);
        intent.putExtra("weibo.content.url", si.url);
        intent.putExtra("weibo.pic.uri", si.imagePath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
