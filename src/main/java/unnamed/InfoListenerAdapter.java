/*
 * Forwards player info events unchanged to the view's infoListener when one is set; otherwise the
 * events are dropped.
 */
package unnamed;

import com.qihoo.qplayer.QMediaPlayer;

class InfoListenerAdapter implements InfoListener {

    final PlayerVideoView videoView;

    InfoListenerAdapter(PlayerVideoView view) {
        videoView = view;
    }

    @Override
    public void onInfo(QMediaPlayer mp, Object extra) {
        if (videoView.infoListener != null) {
            videoView.infoListener.onInfo(mp, extra);
        }
    }
}
