package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.browser.plugins.noval.a.NovelMainActivity;
import com.qihoo.browser.plugins.noval.a.ShelfActivity;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NovelLauncher {

    public static void launch(Context context, OpenType type, String url,
            String openurl) throws Exception {
        if (type == OpenType.ZDUrl) {
            openRedirectUrl(context, openurl);
        } else if (type == OpenType.Main) {
            openMainActivity(context);
        } else if (type == OpenType.Shelf_or_Main) {
            // The shelf opens only when saved books exist; otherwise the reader lands on the home
            // screen.
            if (NovelReaderHelper.hasSavedBooks()) {
                openShelfActivity(context);
            } else {
                openMainActivity(context);
            }
        } else {
            // A URI already in reader form goes out as a plain VIEW intent with no package
            // restriction, unlike the other branches.
            if (url != null && url.startsWith("abrowsernovel://")) {
                context.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse(url)));
            }else{
                openUrl(context, openurl);
            }
        }

        // Reached only when no branch threw, so a failed launch records no event.
        UmengEventManager.getInstance().onEvent(context, "Novelplug_launch");
        return;
    }

    private static void openMainActivity(Context context) {
        Intent i = new Intent();
        i.setData(Uri.parse("abrowsernovel://home/from=360aphone"));
        i.setClass(context, NovelMainActivity.class);
        i.setPackage(context.getPackageName());
        context.startActivity(i);
    }

    private static void openShelfActivity(Context context) {
        Intent i = new Intent();
        i.setData(Uri.parse("abrowsernovel://shelf/from=360aphone"));
        i.setClass(context, ShelfActivity.class);
        i.setPackage(context.getPackageName());
        context.startActivity(i);
    }

    private static void openUrl(Context context, String url) throws Exception {
        if (url == null) {
            throw new Exception("url is Empty");
        }
        Intent i = new Intent();
        if (url.startsWith("http://m.novel.example/ebook/top")) {
            i.setData(Uri.parse("abrowsernovel://home/from=360aphone"));
        }
        else if (url.startsWith("http://m.novel.example/ebook/detail")) {
            String bookid = extractBookId(url);
            // extractBookId returns an empty string when the URL lacks a ?src= suffix, so a bare
            // detail link stops here.
            if (TextUtils.isEmpty(bookid)) {
                throw new Exception("bookid is Empty");
            }
            i.setData(Uri.parse((String.format(
                    "abrowsernovel://detail/bid=%1$s&from=360aphone",
                    URLEncoder.encode(bookid)))));
        } else if (url.startsWith("http://m.novel.example/ebook/cate")) {
            String cateid = extractCateId(url);
            // must decode, or cateid like "%E7%8E%84%E5%B9%BB" can not recover
            // to Chinese words
            cateid = URLDecoder.decode(cateid, "utf-8");
            // The decoded category goes into the query without re-encoding; a URL with no ?src=
            // gives an empty id and so an empty query= value.
            i.setData(Uri
                    .parse((String
                            .format("abrowsernovel://search/query=%1$s&type=&title=&from=360aphone",
                                    cateid))));
        } else if (url.startsWith("http://m.novel.example/ebook/hotlist/?src=llq")) {
            i.setData(Uri.parse("abrowsernovel://shelf/from=360aphone"));
            i.setClass(context, ShelfActivity.class);
        }

        i.setPackage(context.getPackageName());
        context.startActivity(i);
    }

    private static void openRedirectUrl(Context context, String docUrl)
            throws Exception {
        if (docUrl == null) {
            throw new Exception("url is Empty");
        }
        // The whole string is decoded before parsing, and getQueryParameter decodes the u value
        // again; when u is absent it returns null and openUrl throws "url is Empty".
        Uri uri = Uri.parse(URLDecoder.decode(docUrl));
        String oldUrl = uri.getQueryParameter("u");

        openUrl(context, oldUrl);
    }

    private static String extractBookId(String url) {
        String ret = "";
        // matches() needs the whole URL and (.*) is greedy, so the id runs up to the last ?src=;
        // .../detail/55?src=a yields 55, and no match yields an empty string.
        Pattern p = Pattern
                .compile("http://m.novel.example/ebook/detail/(.*)\\?src=.*");
        Matcher m = p.matcher(url);
        if (m.matches()) {
            ret = m.group(1);
        }
        return ret;
    }

    private static String extractCateId(String url) {
        String ret = "";
        // Same rule as extractBookId: .../cate/abc?src=x yields abc, no match yields an empty
        // string.
        Pattern p = Pattern
                .compile("http://m.novel.example/ebook/cate/(.*)\\?src=.*");
        Matcher m = p.matcher(url);
        if (m.matches()) {
            ret = m.group(1);
        }
        return ret;
    }

}
