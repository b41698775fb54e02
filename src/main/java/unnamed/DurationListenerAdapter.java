/*
 * Receives the duration reported by the player. It shows the value on the controller if one is
 * attached and caches it in the view's duration field.
 */
package unnamed;

class DurationListenerAdapter implements DurationCallback {

    final PlayerVideoView videoView;

    DurationListenerAdapter(PlayerVideoView view) {
        videoView = view;
    }

    @Override
    public void onResult(int duration) {
        if (videoView.controller != null) {
            videoView.controller.setDuration(duration);
        }

        videoView.duration = duration;
    }
}
