package unnamed;

public interface EventListener2
{
    /**
     * Reports an error code and message, plus a json flag.
     */
    void onEvent(int errCode, String errMsg, boolean json);
}
