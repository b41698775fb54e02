/*
 * Reacts to system and app broadcasts for the player activity. A connectivity change is handled
 * only when something is playable and the new network state differs from the stored one: 3G shows
 * the network dialog, disconnection shows a toast and Wi-Fi resumes the visible video. The exit
 * broadcast clears loading and exits. Unlocking the screen restarts the video when the task is on
 * top.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Toast;

import com.qihoo.video.QihooPlayerActivity;

public class PlayerBroadcastReceiver extends BroadcastReceiver {

	final QihooPlayerActivity activity;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			// Network changes are ignored while the activity has no playable source.
			if (activity.hasPlayableSource()) {
				NetworkState state = CommonUtils.getNetworkState(intent);
				// Checking against the stored state means a repeated broadcast of the same state
				// shows no dialog or toast.
				if (state != QihooPlayerActivity.getMediaSource(activity)) {
					QihooPlayerActivity.setMediaSource(activity, state);
					if (state == NetworkState.CONNECTION_3G) {
						QihooPlayerActivity.callShowNetworkDialog(activity, new ThreeGRecoverListener(this));
					} else if (state == NetworkState.DISCONNECTION) {
						// The error toast appears only if a fresh check also finds no network
						// available.
						if (!NetworkStateUtils.isNetworkAvailable(activity)){
							Toast.makeText(activity, StringIds.player_network_error, Toast.LENGTH_SHORT).show();
						}
					} else if (state == NetworkState.CONNECTION_WIFI
							&& QihooPlayerActivity.getVideoView(activity).getVisibility() == View.VISIBLE) {
						// A failing recover is caught and shown as a toast, so the exception does
						// not escape onReceive.
						try {
							QihooPlayerActivity.getVideoView(activity).recover();
						}catch (Exception e){
							Toast.makeText(activity, StringIds.local_source_not_play, Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				}
			}
		} else if ("com.qihoo.video.exitplayer".equals(action)) {
			QihooPlayerActivity.getPlayInfo(activity).setLoading(false);
			activity.onExit();
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			// Playback restarts only if the task is on top and a video view exists.
			if (QihooPlayerActivity.callIsTaskOnTop(activity) && QihooPlayerActivity.getVideoView(activity) != null) {
				QihooPlayerActivity.getVideoView(activity).start();
			}
		}else if(action.equals("com.qihoo.video.save_history")){
		}
		
	}

	public PlayerBroadcastReceiver(QihooPlayerActivity activity) {
		this.activity = activity;
	}
	
	
}
