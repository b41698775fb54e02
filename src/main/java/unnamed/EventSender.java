package unnamed;

/**
 * Sends the statistics events stored on the device; AgentManager holds the one in use.
 */
public interface EventSender {
    void flush();
}
