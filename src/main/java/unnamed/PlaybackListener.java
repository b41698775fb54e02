/*
 * Callbacks from the player for source or quality changes, exit, and seek requests.
 */
package unnamed;

/**
 * 播放监听
 */
public interface PlaybackListener {
    /**
     * 视频源和清晰度改变或选择
     */
    void onSourceChanged(QualityItem newSource, QualityItem oldSource);

    void onExit();

    void onSeek(int position);
}
