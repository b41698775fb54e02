/*
 * Stand-in for the 360 account SDK's client-connection callback (outside code).
 * Told about the account client's connection: ready (onFinish), gone (onReset) or failed with an
 * error code (onTick).
 */
package unnamed;

public interface TimerCallback {
    void onFinish();

    void onReset();

    void onTick(int errorCode);
}
