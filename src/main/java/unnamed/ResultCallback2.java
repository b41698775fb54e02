/*
 * Callback receiving a FreeFlowInfo result and an InfoItem result.
 */
package unnamed;

public interface ResultCallback2 {
    public void onFlowInfo(FreeFlowInfo mFlowInfo);
    public void onInfoItem(InfoItem info);
}
