package unnamed;

/**
 * Progress and duration values are in milliseconds, as the parameter names state.
 */
public interface MediaControllerView {
	void hideControls();
	void showProgress(int millis);
	void hide();
	void setProgress(int millis);
	void reset();
	void setDuration(int millis);
	void setMediaPlayer(PlayerControl player);
}
