/*
 * Builds the two count sections of the statistics payload and removes their sources after a
 * successful send. The essential section takes DottingRecorder counts for the children of the
 * essential groups, and its cleanup removes those children's entries from the default
 * SharedPreferences. The other section takes key counts stored through DottingStorage. Each
 * builder marks its bit on the uploader only when it writes text, and DottingUploader calls the
 * matching cleanup method only for marked bits.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class StatPostfixBuilder {
    private static final String TAG = StatPostfixBuilder.class.getSimpleName();

    /**
     * Writes "suffix=count&" for each DottingStorage count, leaving out counts over 5000. For example,
     * "funcKey_ext001:a" with 3 gives "001:a=3&". The ext flag is marked only when something was
     * written, so only then does a successful upload reset those counts.
     */
    public static String getStatPostfix() {
        StringBuffer sb = new StringBuffer();
        KeyCountMap fkcounts = DottingStorage.loadKeys(DottingRecorder.getContext().getContentResolver());
        if (fkcounts != null && fkcounts.size() > 0) {

            for (Map.Entry<DottingKey, Integer> entry : (java.util.Set<Map.Entry<DottingKey, Integer>>) fkcounts.entrySet()) {
                DottingKey key = entry.getKey();
                int count = entry.getValue();
                // A count of exactly 5000 is still written; 5001 and above are left out of the
                // text.
                if (count <= 5000) {
                    sb.append(key.getSuffix() + "=" + count+"&");
                }
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                DottingConfig.getInstance().getUploader().markExtFlag();
            }

            return sb.toString();
        }
        return "";
    }

    /**
     * Only children of groups listed in EssentialKeys.essentialKeys with a positive DottingRecorder
     * count are written. Marking the essential flag makes a successful upload remove these
     * preferences.
     */
    public static String getFuncKeyPostfix(){
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < EssentialKeys.essentialKeys.length; i++) {
            List<SimpleKey> children = EssentialKeys.essentialKeys[i].getChildren();
            for (int j = 0; j < children.size(); j++) {
                SimpleKey child = children.get(j);
                 if (child.isEssential()) {
                    try {
                        // A count of 0 or less writes nothing; the count is read twice, once for
                        // this test and once for the value written.
                        if (DottingRecorder.getCount(child) > 0) {
                            sb.append(child.getSuffix()+"=");
                            // Example: child "funcKey_essential002:b" with count 7 adds
                            // "002:b=7&".
                            sb.append(URLEncoder.encode((DottingRecorder.getCount(child)) + "", "UTF-8")).append("&");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            DottingConfig.getInstance().getUploader().markEssentialFlag();
        }
        return sb.toString();
    }

    /**
     * A null context does nothing; otherwise removeFuncKeyPrefs runs.
     */
    public static void clearFuncKeyPrefs(Context context,String[] uploadKeys){
        if(context!=null)
            removeFuncKeyPrefs(context);
    }

    public static void removeFuncKeyPrefs(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        for (int i = 0; i < EssentialKeys.essentialKeys.length; i++) {
            List<SimpleKey> children = EssentialKeys.essentialKeys[i].getChildren();
            for (int j = 0; j < children.size(); j++) {
                SimpleKey child = children.get(j);
                if (child.isEssential()) {
                    // Each removal is committed on its own and synchronously, before the next
                    // child is handled.
                    prefs.edit().remove(child.key).commit();
                }
            }
        }
    }

    /**
     * A null context does nothing; otherwise keyIds is passed to DottingStorage.deleteKeys
     * unchanged.
     */
    public static void resetFuncKeyCounts(Context context,String[] keyIds){
        if(context!=null)
            DottingStorage.deleteKeys(context.getContentResolver(),keyIds);
    }
}
