/*
 * Holds a task type and a copy of its parameters, starts a BookmarkTask, and passes the task's
 * start and result on to an optional listener. The task reads the type and parameters back through
 * the getters.
 */
package unnamed;

public class BookmarkTaskRunner {
    private BookmarkTask task;
    private int type;
    private Object[] params = null;
    private BookmarkTaskListener listener;

    /**
     * Copies the arguments into a new array. With no arguments, params stays null, and
     * BookmarkTask then produces null for both types.
     */
    public BookmarkTaskRunner(int type, Object... request) {
        this.type = type;
        int size = request.length;
        if (size > 0) {
            params = new Object[size];
            for (int i = 0; i < size; i++) {
                params[i] = request[i];
            }

        }
    }

    public Object[] getParams() {
        return params;
    }

    public int getType() {
        return type;
    }

    /**
     * The work runs in the background; its result reaches the listener on the main thread.
     */
    public void execute() {
        task = new BookmarkTask(this);
        task.execute(new Void[0]);
    }

    public void setListener(BookmarkTaskListener listener) {
        this.listener = listener;
    }

    public void notifyStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * Without a listener, the result is dropped.
     */
    public void notifyProgress(int result) {
        if (listener != null) {
            listener.onProgress(result);
        }
    }

}
