package unnamed;

/**.
 * 网络状态
 */
public enum NetworkState {
    /**.
     * 断网
     */
    DISCONNECTION,
    /**.
     * 连接中
     */
    CONNECTING,
    /**.
     * 已连接wifi
     */
    CONNECTION_WIFI,
    /**.
     * 已连接3g
     */
    CONNECTION_3G,
}
