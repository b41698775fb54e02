/*
 * Lists three push task states, declared in the order START, RUNNING, FINISHED.
 */
package unnamed;

public enum PushTaskState {
    START, RUNNING, FINISHED
}
