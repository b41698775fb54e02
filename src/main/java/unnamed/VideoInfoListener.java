/*
 * Turns a player info event into the activity's quality state. The extra string is read into
 * XstmInfo, and its xstm text is parsed as JSON. The JSON gives the title (stored as the current
 * URL), the ref (the video id), the current quality and the available qualities. From these it
 * sets the sharpness button text, the play state, the header entry and the quality map, which
 * QualityMenuClickListener reads. Last, a non-empty xstm goes to the title and video URL setters.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.qihoo.qplayer.QMediaPlayer;
import com.qihoo.video.QihooPlayerActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfoListener implements InfoListener {

	final QihooPlayerActivity activity;
	
	public VideoInfoListener(final QihooPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInfo(QMediaPlayer player, Object extra) {
		// extra is cast to String; its xstm field is parsed below as a second JSON object.
		XstmInfo info = XstmInfo.fromJson((String) extra);
		String jsonStr = info.xstm;
		Log.i("Sapphire", "OninfoError  jsonStr"+"=" + jsonStr);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			QihooPlayerActivity.setCurrentUrl(activity, jsonObject.optString("title"));
			Log.i("sapphire","title= "+QihooPlayerActivity.getCurrentUrl(activity));
			JSONObject quality = jsonObject.optJSONObject("quality");
			activity.videoId = jsonObject.optString("ref");
			Log.i("sapphire0","ref= "+activity.videoId);
			JSONObject currentQuality= jsonObject.optJSONObject("currqua");
			Log.e("sapphire","currentquality in Oninfo="+currentQuality);
			// Tries currqua's normal, high and super fields in that order, storing each in turn as
			// the current quality; the first result that is not "" sets the sharpness button text.
			if(QihooPlayerActivity.setCurrentQuality(activity, currentQuality.optString("normal"))!=""){
				QihooPlayerActivity.getSharpnessButton(activity).setText(QihooPlayerActivity.getCurrentQuality(activity));
			}
			else if (QihooPlayerActivity.setCurrentQuality(activity, currentQuality.optString("high"))!=""){
				QihooPlayerActivity.getSharpnessButton(activity).setText(QihooPlayerActivity.getCurrentQuality(activity));
			}
			else if (QihooPlayerActivity.setCurrentQuality(activity, currentQuality.optString("super"))!=""){
				QihooPlayerActivity.getSharpnessButton(activity).setText(QihooPlayerActivity.getCurrentQuality(activity));
			}
			Log.e("sapphire", "currentQuality and currentQualityMap= " + QihooPlayerActivity.getCurrentQuality(activity) +" "+activity.header);
			Log.i("sapphire","currentQuality= "+QihooPlayerActivity.getCurrentQuality(activity));
			Log.i("Sapphire", "OninfoError" + quality.toString());
			JSONArray keys = quality.names();
			// Play state is the number of quality keys; e.g. keys normal, high and super give 3,
			// which picks the three-option popup layout.
			QihooPlayerActivity.setPlayState(activity, keys.length());
			Log.i("sapphire","keys.length= "+QihooPlayerActivity.getPlayState(activity)+" "+quality);
			 for (int i = 0; i < keys.length(); ++i) {
				 String key = keys.getString(i);
				 String value = quality.optString(key);
				  // When a key's label equals the current quality, header maps that label back to
				  // the key; e.g. "720P" under "high" stores "720P" to "high", which the popup
				  // uses to highlight its button.
				  if (value.equals(QihooPlayerActivity.getCurrentQuality(activity))){
					  activity.header.put(QihooPlayerActivity.getCurrentQuality(activity), keys.getString(i));
				  }
				    // Each key and its label go into the quality map, which supplies the popup's
				    // button texts.
				    QihooPlayerActivity.getQualityMap(activity).put(keys.getString(i), value);
			 }
			Log.i("sapphire","vedio_qualities "+QihooPlayerActivity.getQualityMap(activity) +"  "+ QihooPlayerActivity.getQualityMap(activity).size());
		} catch (JSONException e) {
			// A malformed xstm only prints the stack trace; the steps below still run.
			e.printStackTrace();
		}
		
		// The xstm text, if non-empty, is applied as the title source and stored as the video URL,
		// whether or not the parsing above succeeded.
		if(info != null){
			String xstm = info.xstm;
			if(!TextUtils.isEmpty(xstm)){
				QihooPlayerActivity.callApplyTitleFromJsonText(activity, xstm);
				QihooPlayerActivity.setVideoUrl(activity, xstm);
			}
		}

	}

	
}
