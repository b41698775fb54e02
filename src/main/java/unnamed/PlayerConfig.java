/*
 * Options read by DynamicMediaPlayer when it sets up the native player.
 */
package unnamed;

public class PlayerConfig {


    public boolean render;
    /**
     * 硬解支持
     */
    public boolean hardDecode;
}
