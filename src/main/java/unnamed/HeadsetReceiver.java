package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.video.PlayerView;

/**
 * Plugging or unplugging a headset switches the music stream's volume; once it has settled the
 * player's volume bar is set to it again.
 */
public class HeadsetReceiver extends BroadcastReceiver {
    final PlayerView playerView;

    public HeadsetReceiver(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            PlayerView.getHandler(playerView).postDelayed(new VolumeProgressUpdater(this), 500L);
        }
    }
}
