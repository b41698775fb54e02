/*
 * Fetches a remote config holding a "from" value and a user agent, and keeps the latest copy on
 * disk. fetchChangeDu sends a GET request. ChangeDuRequestListener receives the reply and calls
 * parseChangeDu, saveModel and sendRefreshBroadcast in that order. saveModel stores the model as
 * marshalled Parcel bytes, which loadChangeDu reads back through readFile.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.text.TextUtils;

import com.qihoo.browser.component.update.models.ChangeDuModel;
import com.qihoo.volley.net.NetClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.qihoo.browser.R;

public class ChangeDuManager {

    public static String TAG = "ChangeDu";

    private Context context;

    public ChangeDuManager(Context context){
        this.context = context;
    }

    /**
     * Does nothing when offline. Exceptions while building or sending the request are printed, not
     * thrown, and the reply arrives later on the listener.
     */
    public void fetchChangeDu(){
        if(!NetworkStateUtils.isConnected(context)) {
            Logger.info(TAG, "network is not connected.");
            return;
        }
        try{
            String url = getChangeDuUrl(context);
            Logger.info(TAG, "url = "+url);
            // params is null when no location fix is known, and the request is still sent.
            Map<String, String> params = buildRequestParams();
            sendGetRequest(context, url, params);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void sendGetRequest(Context context, String url, Map<String, String> params){
        NetClient.getInstance().executeGetRequest(url, null, params, new ChangeDuRequestListener(this, context));
    }

    /**
     * Expects {"errno":0,"errmsg":"ok","data":{"from":"x","ua":"y"}}. Every key is required, so a
     * missing or mistyped one raises JSONException, which is logged, and null is returned. An
     * empty result also gives null.
     */
    final ChangeDuModel parseChangeDu(Context context, String result) {
        if(TextUtils.isEmpty(result)){
            Logger.warn(TAG, "get changdu null, why?");
            return null;
        }

        ChangeDuModel model = null;
        try {
            JSONObject json = new JSONObject(result);
            int errno = json.getInt("errno");
            String errmsg = json.getString("errmsg");
            // The data object is serialized back to text and parsed again before its fields are
            // read.
            String data = json.getJSONObject("data").toString();

            JSONObject dataJson = new JSONObject(data);
            String from = dataJson.getString("from");
            String ua = dataJson.getString("ua");


            model = new ChangeDuModel();
            model.setErrno(errno);
            model.setErrmsg(errmsg);
            model.setData_from(from);
            model.setData_ua(ua);

            printDebugInfo(model);
        } catch (JSONException e) {
            Logger.info(TAG, e.getMessage());
        }
        return model;
    }

    private void printDebugInfo(ChangeDuModel model) {

        if(model == null){
            Logger.info(TAG, "print changedu debug info erro: model is null, why?");
            return ;
        }
        StringBuffer sb = new StringBuffer()
                .append("get changedu: \n")
                .append("errno: "+model.getErrno()+";errmsg: "+model.getErrmsg()+"; data from : "+model.getData_from()+", ua: "+model.getData_ua()+"\n");

        Logger.info(TAG, sb.toString());
    }

    private String getChangeDuUrl(Context context){
        return context.getString(R.string.changedu_url);
    }

    /**
     * Returns null without a last location. Otherwise it fills v, wid, long and lat, turning the
     * numbers into strings by concatenation.
     */
    private Map<String, String> buildRequestParams() {
        Map<String, String> params = null;

        if(AmapLocator.getInstance().getLastLocation() == null){
            Logger.info(TAG,"get request changedu params : getlastlocation is null.");
        } else {
            params = new HashMap<String, String>();
            params.put("v", SystemInfo.versionCode + "");
            params.put("wid", SystemInfo.verifyId);
            params.put("long", AmapLocator.getInstance().getLastLocation().getLongitude() + "");
            params.put("lat", AmapLocator.getInstance().getLastLocation().getLatitude() + "");
            Logger.info(TAG, "location : city : "+AmapLocator.getInstance().getLastLocation().getCity()+
                    "; longitate : "+ AmapLocator.getInstance().getLastLocation().getLongitude()+
                    "; latitude : "+ AmapLocator.getInstance().getLastLocation().getLatitude());
        }
        return params;
    }

    /**
     * Skips null input. MODE_PRIVATE replaces any earlier file, which holds Parcel bytes despite
     * its .json name. The parcel is recycled and the stream closed even when the write fails.
     */
    void saveModel(Context context, ChangeDuModel model) {
        if(context == null || model == null){
            Logger.warn(TAG, "context or model is null, why?");
            return ;
        }
        Parcel p = Parcel.obtain();
        model.writeToParcel(p,0);

        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput("changedu.json", Context.MODE_PRIVATE);
            fos.write(p.marshall());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            p.recycle();
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Returns null when the file is missing, empty or unreadable. Otherwise the model is rebuilt
     * through the CREATOR that pairs with writeToParcel in saveModel.
     */
    public static ChangeDuModel loadChangeDu(Context context) {
        byte[] bytes = readFile(context, "changedu.json");
        ChangeDuModel changeDu = null;
        if (bytes != null && bytes.length > 0) {
            Parcel p = Parcel.obtain();
            p.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end of the data, so it is reset before
            // reading.
            p.setDataPosition(0);
            changeDu = ChangeDuModel.CREATOR.createFromParcel(p);
            p.recycle();
        }
        else {
            Logger.warn(TAG, "can't load ChangeDu parcel from local storage");
        }
        return changeDu;
    }

    public void sendRefreshBroadcast(Context context) {
        context.sendBroadcast(new Intent("refresh_changedu"));
    }

    /**
     * Reads a file from the app's files directory wholly into memory. It returns null when the
     * file is missing, when reading throws, or when closing fails, even if the bytes were already
     * read.
     */
    public static byte[] readFile(Context context, String fileName) {
        FileInputStream fis = null;
        byte[] b = null; 
        try {   
            File f = new File(context.getFilesDir(), fileName);
            if (!f.exists()) {
                Logger.info(TAG, fileName + " load file is not exist.");
                return null;
            }
            fis = new FileInputStream(f);
            b = FileUtils2.readStreamToBytes(fis);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    b = null;
                }
        }
        return b;
    }
}
