/*
 * Adds a ResourceGroup and a url string to base fields.
 */
package unnamed;

public class ResourceResponse extends BaseResponse {
    public ResourceGroup info;
    public String url;
}
