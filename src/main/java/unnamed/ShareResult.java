package unnamed;

/**
 * The answer of a server request: its status (0 for success) and the parsed data.
 */
public class ShareResult {
    public int status;
    public Object data;

    public boolean isSuccess() {
        return status == 0;
    }
}
