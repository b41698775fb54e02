package unnamed;

public interface FreeMCodeButtonListener
{
    /**
     * Reports an error code and message, plus a json flag.
     */
    void onEvent(int errCode, String errMsg, boolean json);
}
