/*
 * Adds a primary and a secondary ResourcePair.
 */
package unnamed;

public class ResourceGroup extends BaseResponse {
    public ResourcePair primary;
    public ResourcePair secondary;
}
