/*
 * Parses sign-in and profile JSON responses into one flat result. Both parsers return null for
 * empty input. Otherwise errno, errmsg and rand come from the top level, and detail fields are
 * read only when errno is 0. Any parse error is printed and the partly filled result is returned,
 * so errno and finished stay -1 when their keys were never reached.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class SignInResult {
    public int errno = -1;
    public String errmsg;

    public String rand;
    public int finished = -1;
    public long time;
    public int grade;
    public int exp;
    public int maxExp;
    public int lastsDay;
    public String url;

    public final static SignInResult parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        SignInResult result = new SignInResult();
        try {
            JSONObject jb = new JSONObject(json);
            result.errno = jb.getInt("errno");
            result.errmsg = jb.getString("errmsg");
            result.rand = jb.getString("rand");
            // On success the detail is nested: data holds tasks.signhere, with actions and
            // informations, and a profile; each level is read as a string and parsed again.
            // Example: {"errno":1,"errmsg":"x","rand":"r"} stops here with every detail field at
            // its default.
            if (result.errno == 0) { // sign in success, parse more
                jb = new JSONObject(jb.getString("data"));
                JSONObject tasks = new JSONObject(jb.getString("tasks"));
                JSONObject signhere = new JSONObject(tasks.getString("signhere"));
                JSONObject actions = new JSONObject(signhere.getString("actions"));
                JSONObject informations = new JSONObject(signhere.getString("informations"));
                JSONObject profile = new JSONObject(jb.getString("profile"));
                result.time = profile.getLong("time");
                result.grade = profile.getInt("grade");
                result.exp = profile.getInt("exp");
                result.maxExp = profile.getInt("max_exp");
                result.url = actions.getString("url");
                result.finished = informations.getInt("finished");
                result.lastsDay = informations.getInt("lasts_day");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public final static SignInResult parseProfile(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        SignInResult t = new SignInResult();
        try {
            JSONObject response = new JSONObject(result);
            t.errno = response.getInt("errno");
            t.errmsg = response.getString("errmsg");
            t.rand = response.getString("rand");
            if (t.errno != 0) {
                return t;
            }
            // Unlike parse, the profile sits at the top level, lasts_day is read from it, and
            // finished is never set, so it stays -1.
            JSONObject profile = new JSONObject(response.getString("profile"));

            t.time = profile.getLong("time");
            t.grade = profile.getInt("grade");
            t.exp = profile.getInt("exp");
            t.maxExp = profile.getInt("max_exp");
            t.lastsDay = profile.getInt("lasts_day");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
}
