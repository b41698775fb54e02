/*
 * Contract for controlling playback, seeking and reporting the current position.
 */
package unnamed;

public interface PlayerControl{
	void start();
	void seekTo(int time);
	void pause();
	void release();
	int getCurrentPosition();
	void setOnSeekCompleteListener(SeekCompleteListener listener);
}
