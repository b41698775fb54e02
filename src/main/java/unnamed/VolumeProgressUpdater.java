/*
 * Syncs the player's volume seek bar with the current music stream volume, scaled by 10, when
 * posted to run. For example, volume 7 sets progress 70. It does nothing when the player has no
 * seek bar.
 */
package unnamed;

import android.media.AudioManager;
import com.qihoo.video.PlayerView;

class VolumeProgressUpdater implements Runnable {
    final HeadsetReceiver updater;

    VolumeProgressUpdater(HeadsetReceiver headsetReceiver) {
        updater = headsetReceiver;
    }

    @Override
    public void run() {
        if (PlayerView.getVolumeSeekBar(updater.playerView) != null)
            PlayerView.getVolumeSeekBar(updater.playerView).setProgress((PlayerView.getAudioManager(updater.playerView).getStreamVolume(AudioManager.STREAM_MUSIC) * 10));
    }
}
