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

    public final static SignInResult parse(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        SignInResult t = new SignInResult();
        try {
            JSONObject jb = new JSONObject(s);
            t.errno = jb.getInt("errno");
            t.errmsg = jb.getString("errmsg");
            t.rand = jb.getString("rand");
            if (t.errno == 0) { // sign in success, parse more
                jb = new JSONObject(jb.getString("data"));
                JSONObject tasks = new JSONObject(jb.getString("tasks"));
                JSONObject signhere = new JSONObject(tasks.getString("signhere"));
                JSONObject actions = new JSONObject(signhere.getString("actions"));
                JSONObject informations = new JSONObject(signhere.getString("informations"));
                JSONObject profile = new JSONObject(jb.getString("profile"));
                t.time = profile.getLong("time");
                t.grade = profile.getInt("grade");
                t.exp = profile.getInt("exp");
                t.maxExp = profile.getInt("max_exp");
                t.url = actions.getString("url");
                t.finished = informations.getInt("finished");
                t.lastsDay = informations.getInt("lasts_day");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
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
