/*
 * Reports the player's current position every interval milliseconds for as long as the player's
 * running flag stays true.
 */
package unnamed;

public final class PollingThread extends Thread {

    private PlayerEngine player;

    public PollingThread(PlayerEngine player) {
        this.player = player;
    }

    @Override
    public final void run() {
        try {
            // running is read on each pass, so clearing it stops the loop after the current sleep.
            // An exception from reportProgress ends the thread silently, while an interrupted
            // sleep just continues the loop.
            while (player.running) {
                PlayerEngine.reportProgress(player, player.position, 1, System.currentTimeMillis());
                try {
                    Thread.sleep(player.interval);
                } catch (Exception ignored) { }
            }
        } catch (Exception ignored) { }
    }
}
