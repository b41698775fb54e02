/*
 * Callback pair for a push read loop: delivered entries, or the ending error.
 */
package unnamed;

import java.util.List;

public interface MessageListener {
	public void onMessage(String ip,List<MiopEntry> entries);
	public void onError(Throwable err);
}
