/*
 * Stand-in for the 360 account SDK's account client (outside code), written from its callers.
 * The client of the account store: the accounts signed in on this device, kept in the app's
 * preferences. It tells its callback on the given looper once it is ready, and when closed.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.qihoo360.accounts.QihooAccount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountAdder {
    private static final String PREFS = "qihoo360_accounts";
    private static final String KEY = "accounts";

    private final Context context;
    private final Handler handler;
    private TimerCallback callback;

    public AccountAdder(Context context, TimerCallback callback, Looper looper, String from, String signKey, String cryptKey) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.callback = callback;
        this.handler = new Handler(looper);
        handler.post(new Runnable() {
            public void run() {
                if (AccountAdder.this.callback != null) {
                    AccountAdder.this.callback.onFinish();
                }
            }
        });
    }

    public QihooAccount[] getAccounts() {
        List<QihooAccount> list = load(context);
        return list.toArray(new QihooAccount[list.size()]);
    }

    public boolean add(QihooAccount account) {
        return store(context, account);
    }

    public boolean add(QihooAccount account, String packageName) {
        return store(context, account);
    }

    /** Removes the account from the device; false when it was not there. */
    public boolean detach(QihooAccount account) {
        List<QihooAccount> list = load(context);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).account != null && list.get(i).account.equals(account.account)) {
                list.remove(i);
                save(context, list);
                return true;
            }
        }
        return false;
    }

    public void close() {
        TimerCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onReset();
        }
    }

    /** Adds the account (or replaces the one with its name) and makes it the first in the list. */
    static boolean store(Context context, QihooAccount account) {
        if (account == null || account.account == null) {
            return false;
        }
        List<QihooAccount> list = load(context);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (account.account.equals(list.get(i).account)) {
                list.remove(i);
            }
        }
        list.add(0, account);
        save(context, list);
        return true;
    }

    static List<QihooAccount> load(Context context) {
        List<QihooAccount> list = new ArrayList<QihooAccount>();
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            JSONArray array = new JSONArray(sp.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new QihooAccount(o.optString("account", null), o.optString("qid", null), o.optString("q", null),
                        o.optString("t", null), i == 0, null));
            }
        } catch (JSONException e) {
            CrashLogger.error("AccountAdder", e.toString());
        }
        return list;
    }

    private static void save(Context context, List<QihooAccount> list) {
        JSONArray array = new JSONArray();
        try {
            for (QihooAccount a : list) {
                array.put(new JSONObject().put("account", a.account).put("qid", a.qid).put("q", a.q).put("t", a.token));
            }
        } catch (JSONException e) {
            CrashLogger.error("AccountAdder", e.toString());
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, array.toString()).commit();
    }
}
