/*
 * Activity that composes and sends a Sina Weibo post. onCreate reads a picture path, text, link
 * and share type from the launching Intent, fills the editor and, for picture types, shows a
 * preview. The share button builds the post from the editor text plus extraText or contentUrl. It
 * sends the post either through WeiboShareApi with the stored OAuth token or, once sslError is
 * set, through WeiboShareHelper. Callback objects get this activity and reach its private state
 * through the public static accessors, which let them set fields, refresh the counter, dismiss
 * progress and report errors. Outcomes end in toasts and ShareUtil.notifyJsResult.
 */
package com.qihoo.browser.share.sinaweibo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.ViewerImageActivity;

import java.io.File;

import unnamed.BaseActivity;
import unnamed.ProgressDialog;
import unnamed.ShareUtil;
import unnamed.ShareResultCode;
import unnamed.ShareBlogSource;
import unnamed.ShareBlogTextCallback;
import unnamed.ShareBlogSimpleCallback;
import unnamed.ShareBlogUploadCallback;
import unnamed.ShareBlogWeiboListener;
import unnamed.AccessTokenStore;
import unnamed.WeiboShareApi;
import unnamed.WeiboAuthError;
import unnamed.WeiboShareHelper;
import unnamed.BitmapHelper;
import unnamed.NetworkStateUtils;
import unnamed.ToastManager;
import unnamed.CrashLogger;
import unnamed.ShareResponse;
import unnamed.ShareResponseListener;
import unnamed.Oauth2AccessToken;

/**
 * 分享到新浪微博
 */
public class ShareBlogActivity extends BaseActivity implements View.OnClickListener, ShareResponseListener {
    /**
     * Used only by the debug log in the SSL branch of onClick.
     */
    private final String TAG = "ShareBlogActivity";

    private EditText contentEditText;//输入框微博内容
    private TextView wordCountView;//剩余字数的View
    /**
     * 4 is the text-only type and also the default when the Intent has no extra; 1, 8 and 16 are
     * handled as picture shares.
     */
    private int shareType;//分享的类型（文字-图片）
    private String picPath;//微博图片的文件系统路径
    /**
     * When non-null, this takes the place of contentUrl both in the character count and in the
     * text that is posted.
     */
    private String extraText;//代替contentUrl参与计数和分享的网址文本
    private View picContainer;//放大小图的view
    private TextView linkText; //分享网址的textview
    private TextView cancelButton;//取消分享
    private TextView shareButton;//分享微博
    private ImageView picView;//要分享的图片
    private String contentUrl;
    private String content;
    
    /**
     * When true, doShare posts only text even if the picture file exists.
     */
    private boolean textOnly = false;  // 为true时只分享文字
    /**
     * When true, the share button goes through doShare and WeiboShareHelper instead of
     * shareToWeibo.
     */
    private boolean sslError = false;
    /**
     * Created lazily by showProgress and reused for every later share attempt.
     */
    private ProgressDialog progressDialog = null;

    // 以下静态方法供回调类访问私有成员
    public static String setExtraText(ShareBlogActivity activity, String extraText) {
        activity.extraText = extraText;
        return extraText;
    }

    public static void refreshWordCount(ShareBlogActivity activity) {
        activity.updateWordCount();
    }

    public static boolean checkNetworkError(ShareBlogActivity activity, Exception e) {
        return activity.isNetworkError(e);
    }

    public static boolean setSslError(ShareBlogActivity activity, boolean sslError) {
        activity.sslError = sslError;
        return sslError;
    }

    public static String setContent(ShareBlogActivity activity, String content) {
        activity.content = content;
        return content;
    }

    public static void dismissProgress(ShareBlogActivity activity) {
        activity.hideProgress();
    }

    public static void handleShareError(ShareBlogActivity activity, Exception e) {
        activity.onShareError(e);
    }

    public static TextView getLinkText(ShareBlogActivity activity) {
        return activity.linkText;
    }

    public static String getContentUrl(ShareBlogActivity activity) {
        return activity.contentUrl;
    }

    public static String getExtraText(ShareBlogActivity activity) {
        return activity.extraText;
    }

    public static void handleShareTimeout(ShareBlogActivity activity) {
        activity.onShareTimeout();
    }

    /**
     * Success path for callbacks: dismisses progress, toasts, reports success to the JS side and
     * closes the activity.
     */
    public static void onShareSuccess(ShareBlogActivity activity) {
        activity.hideProgress();
        ToastManager.getInstance().showToast(activity, "分享成功");
        ShareUtil.notifyJsResult(ShareResultCode.codeSuccess);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_blog_dialog);

        Intent intent = getIntent();
        // Any of these strings may be null when the extra is missing, and later code checks them
        // with TextUtils.isEmpty.
        picPath = intent.getStringExtra("weibo.pic.uri");
        content = intent.getStringExtra("weibo.content");
        contentUrl = intent.getStringExtra("weibo.content.url");
        shareType = getIntent().getIntExtra("weibo_type", 4);
        CrashLogger.debug("debugshareblog", "mPicPath:" + picPath + "&&&mContent=" + content +
                "&&&mContentUrl=" + contentUrl + "&&&mShareType=" + shareType);
        initViews();
    }

    private void initViews() {
        wordCountView = (TextView) findViewById(R.id.word_count);
        contentEditText = (EditText) findViewById(R.id.content_edit_text);
        cancelButton = (TextView) findViewById(R.id.cancel);
        shareButton = (TextView) findViewById(R.id.share_done);
        picView = (ImageView) findViewById(R.id.pic);
        linkText = (TextView) findViewById(R.id.share_url_text);
        picContainer = findViewById(R.id.pic_holder);

        //点击监听
        shareButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        picView.setOnClickListener(this);

        //分享的网址UI
        if (!TextUtils.isEmpty(contentUrl)){
            // shareLink hands this activity to ShareBlogTextCallback, so the callback can reach
            // linkText and extraText through the static accessors. Without a URL the link row is
            // made INVISIBLE, so it still keeps its space in the layout.
            shareLink(contentUrl);
        } else {
            linkText.setVisibility(View.INVISIBLE);
        }

        //输入框，分享内容
        StringBuffer content = new StringBuffer();
        // A null content becomes an empty string, so the editor never shows "null". The cursor is
        // then placed at the end of the prefilled text.
        content.append(null == this.content ? "" : this.content);
        contentEditText.setFocusable(true);
        contentEditText.setText(content.toString());
        contentEditText.setSelection(content.length());
        contentEditText.requestFocus();
        // The watcher is attached after setText, so filling in the initial text does not trigger
        // it.
        addTextWatcher();

        //图片的处理
        hideImage();
        switch (shareType) {
            case 4:
                picContainer.setVisibility(View.GONE);
                break;
            case 1:
            case 8:
            case 16:
                // Picture shares show a warning toast when the device is on a mobile connection.
                if (NetworkStateUtils.isMobileConnected(this)) {
                    ToastManager.getInstance().showToast(this, R.string.sns_in_mobile_warning);
                }

                if (!TextUtils.isEmpty(picPath)) {
                    CrashLogger.debug("debugweiboshare", "mPicPath =" + picPath);
                    Bitmap bitmap = BitmapHelper.decodeFile(picPath);
                    if (bitmap != null) {
                        picView.setImageBitmap(bitmap);
                        showImage();
                        picContainer.setVisibility(View.VISIBLE);
                    } else {
                        picContainer.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void hideImage() {
        picView.setVisibility(View.GONE);
        (findViewById(R.id.loading_layout)).setVisibility(View.VISIBLE);
    }

    private void showImage() {
        picView.setVisibility(View.VISIBLE);
        (findViewById(R.id.loading_layout)).setVisibility(View.GONE);
    }

    private void addTextWatcher() {
        contentEditText.addTextChangedListener(new ShareBlogSource(this));
    }

    /**
     * Remaining count = 140 - (editor chars + ceil(link bytes / 2)). The link bytes come from
     * extraText if it is set, else contentUrl. Example: 100 typed chars and a 17-byte URL give 100
     * + ceil(8.5) = 109, so "31" is shown in green. 150 typed chars with the same URL show "-19"
     * in red.
     */
    private void updateWordCount() {
        String text = contentEditText.getText().toString();

        //外链按字节长度的一半（向上取整）计入，再加上输入内容的长度，按微博140字计算
        int bytelength = 0;
        if (null != extraText) {
            // getBytes uses the platform default charset, so the link is measured in bytes, while
            // the editor text is measured in UTF-16 chars.
            bytelength += extraText.trim().getBytes().length;
        } else if (null != contentUrl) {
            bytelength += contentUrl.trim().getBytes().length;
        }

        int intputTextLength = text.length();
        int resByteLength = intputTextLength + (int) Math.ceil(bytelength / 2.0);

        // A negative result keeps its minus sign, and onClick uses that sign to block sending.
        String leftCount = "" + (140 - resByteLength);
        if (resByteLength <= 140) {
            wordCountView.setTextColor(getResources().getColor(R.color.skin_custom_color_green));
        } else {
            wordCountView.setTextColor(Color.RED);
        }
        wordCountView.setText(leftCount);
    }

    /**
     * The context is used only when the dialog is first created; later calls just show the
     * existing one.
     */
    private void showProgress(Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(R.string.sns_photo_share_title);
            progressDialog.setMessageText(R.string.sns_photo_share_message);
        }
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.share_done) {//分享按钮的监听
            // buildShareText combines the editor text with the link, so a blank editor still
            // passes this check when a link is present.
            String status = buildShareText();

            //如果分享的内容为空 返回提示！
            if (TextUtils.isEmpty(status)) {
                ToastManager.getInstance().showToast(this, R.string.sns_short_share_hint);
                return;
            }

            //如果统计的剩余字数为负数 返回提示！
            if (wordCountView != null) {
                String wordCount = wordCountView.getText().toString();
                // The check reads the counter text instead of recomputing it, so it depends on
                // updateWordCount having run after the last edit.
                if (wordCount.contains("-")) {
                    ToastManager.getInstance().showToast(this, R.string.sns_share_congratulation);
                    return;
                }
            }

            // Progress is shown before either path starts; callbacks dismiss it through
            // dismissProgress, handleShareError or handleShareTimeout.
            showProgress(this);
            if (!sslError) {
                shareToWeibo(shareType, picPath, status);
            } else {
                CrashLogger.debug(TAG, "isSSLException为true");
                doShare();
            }
        } else if (viewId == R.id.cancel) {
            finish();
        } else if (viewId == R.id.pic) {
            Intent intent = new Intent(this, ViewerImageActivity.class);
            // The picture viewer receives the local picPath under the key "path".
            intent.putExtra("path", picPath);
            startActivity(intent);
        }
    }

    /**
     * For type 4, update is called only with non-empty text. For types 1, 8 and 16, upload is
     * called even when the text or the bitmap is null, with empty inputs passed as null. Any other
     * type sends nothing. The two "0.0" strings are fixed arguments passed to both calls.
     */
    private void shareToWeibo(int type, String imgPath, String msg) {
        Bitmap bitmap = null;
        CrashLogger.debug("API方式", type + "");
        CrashLogger.debug("API方式", imgPath + "");
        CrashLogger.debug("API方式", msg + "");

        // The listener is built with this activity and a null second argument; results come back
        // through it.
        ShareBlogWeiboListener listener = new ShareBlogWeiboListener(this, null);
        Oauth2AccessToken token = AccessTokenStore.readAccessToken(this);
        WeiboShareApi api = new WeiboShareApi(this, "YOUR_WEIBO_APP_KEY", token);
        switch (type) {
            case 4:
                if (!TextUtils.isEmpty(msg)) {
                    api.update(msg, "0.0", "0.0", listener);
                }
                break;
            case 1:
            case 8:
            case 16:
                String msgStr = null;
                if (!TextUtils.isEmpty(msg)) {
                    msgStr = msg;
                }
                if (!TextUtils.isEmpty(imgPath)) {
                    bitmap = BitmapHelper.decodeFile(imgPath);
                }
                api.upload(msgStr, bitmap, "0.0", "0.0", listener);
                break;
            default:
                break;
        }
    }

    private String buildShareText() {
        StringBuffer status = new StringBuffer();
        status.append(contentEditText.getText().toString());

        if (!TextUtils.isEmpty(extraText)) {
            status.append(extraText);
        } else if (!TextUtils.isEmpty(contentUrl)) {
            status.append(contentUrl);
        }

        return status.toString().trim();
    }

    /**
     * Empty picPath, a missing file or textOnly all lead to a text-only post. Otherwise the
     * picture goes either by URL or as a local upload.
     */
    private void doShare() {
        String content = buildShareText();
        if (TextUtils.isEmpty(picPath)) {
            shareText(content);
        } else {
            File file = new File(picPath);
            if (file.exists()) {
                if (textOnly) {
                    shareText(content); //只分享文字，不传图片
                } else {
                    //网址为网络图片时，直接分享该图片网址
                    if (contentUrl != null && contentUrl.endsWith(".jpg") && !contentUrl.contains("qhimg.com")) {
                        shareWithImage(content, contentUrl);
                    } else {
                        shareLocalImage(content);
                    }
                }
            } else {
                shareText(content);
            }
        }
    }

    /**
     * Matches on the lowercased toString of the exception, so any exception whose text mentions
     * "socketexception" counts. On a match it shows the no-connection toast and returns true; a
     * null exception returns false.
     */
    private boolean isNetworkError(Exception e) {
        if (e != null) {
            String error = e.toString();
            CrashLogger.debug("debugisNetworkError", "isNetworkError ==" + error.toLowerCase());
            if (error != null) {
                if (error.toLowerCase().contains("socketexception")) {
                    ToastManager.getInstance().showToast(this, R.string.sns_no_connection_tip);
                    return true;
                }
            }
        }
        return false;
    }

    private void shareLink(String content) {
        WeiboShareHelper helper = new WeiboShareHelper();
        helper.requestLink(this, content, new ShareBlogTextCallback(this));
    }

    private void shareText(String content) {
        WeiboShareHelper helper = new WeiboShareHelper();
        helper.postText(this, content, new ShareBlogSimpleCallback(this));
    }

    private void shareWithImage(String contnet, String imgPath) {
        WeiboShareHelper helper = new WeiboShareHelper();
        helper.postImageUrl(this, imgPath, contnet, new ShareBlogSimpleCallback(this));
    }

    private void shareLocalImage(String content) {
        WeiboShareHelper helper = new WeiboShareHelper();
        helper.postImage(this, picPath, content, new ShareBlogUploadCallback(this));
    }


    private void onShareError(Exception e) {
        // Progress is dismissed before any toast. On errors the activity stays open so the user
        // can retry, unlike on timeout.
        hideProgress();

        if (isNetworkError(e)) {
            return;
        }

        int msgRes = R.string.sns_share_fail;

        // WeiboAuthError codes 20017, 20019 and 20111 switch the toast to the sns_duplicate_stat
        // string; every other error shows sns_share_fail.
        if (e instanceof WeiboAuthError) {
            WeiboAuthError ww = (WeiboAuthError) e;
            int code = ww.getErrorCode();
            if (code == 20017 || code == 20019 || code == 20111) {
                msgRes = R.string.sns_duplicate_stat;
            }
        }

        e.printStackTrace();

        ToastManager.getInstance().showToast(this, msgRes);
    }

    /**
     * Unlike onShareError, a timeout also closes the activity after the toast.
     */
    private void onShareTimeout() {
        hideProgress();
        ToastManager.getInstance().showToast(this, R.string.sns_timeout_tip);
        finish();
    }

    @Override
    public void onThemeModeChanged(boolean isNight, int skinColorPostion, String skinName) {
        super.onThemeModeChanged(isNight, skinColorPostion, skinName);
        if (isNight) {
            findViewById(R.id.content_parent_layout).setBackgroundResource(R.color.skin_day_dlg_bkg);
            findViewById(R.id.contant_title_layout).setBackgroundResource(R.color.skin_day_dlg_titlebar_bkg);
            ((TextView) findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.skin_black_custom_color_font));
            shareButton.setTextColor(getResources().getColor(R.color.skin_black_custom_color_font));
            findViewById(R.id.pic_container).setBackgroundResource(R.drawable.skin_night_base_bkg);
            findViewById(R.id.top_divider).setBackgroundResource(R.color.skin_custom_color_black_gray);
            findViewById(R.id.bottom_divider).setBackgroundResource(R.color.skin_custom_color_black_gray);
            findViewById(R.id.share_url_line).setBackgroundResource(R.color.skin_custom_color_black_gray);
        } else {
            findViewById(R.id.content_parent_layout).setBackgroundResource(R.color.skin_night_dlg_bkg);
            findViewById(R.id.contant_title_layout).setBackgroundResource(R.color.skin_night_dlg_titlebar_bkg);
            ((TextView) findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.skin_white_custom_color_font));
            shareButton.setTextColor(getResources().getColor(R.color.skin_white_custom_color_font));
            findViewById(R.id.pic_container).setBackgroundResource(R.drawable.skin_day_base_bkg);
            findViewById(R.id.top_divider).setBackgroundResource(R.color.skin_custom_color_white_gray);
            findViewById(R.id.bottom_divider).setBackgroundResource(R.color.skin_custom_color_white_gray);
            findViewById(R.id.share_url_line).setBackgroundResource(R.color.skin_custom_color_white_gray);
        }
    }

    @Override
    public void onShareResult(ShareResponse res) {
        // errCode 0, 1 and 2 map to success, cancel and failure toasts and JS result codes; other
        // codes are ignored. This method neither closes the activity nor touches the progress
        // dialog.
        switch (res.errCode) {
            case 0:
                ToastManager.getInstance().showToast(this, "分享成功");
                ShareUtil.notifyJsResult(ShareResultCode.codeSuccess);
                break;
            case 1:
                ToastManager.getInstance().showToast(this, "分享取消");
                ShareUtil.notifyJsResult(ShareResultCode.codeCancel);
                break;
            case 2:
                ToastManager.getInstance().showToast(this, "分享失败");
                ShareUtil.notifyJsResult(ShareResultCode.codeFailure);
                break;
            default:
                break;
        }
    }
}
