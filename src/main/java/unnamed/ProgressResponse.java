/*
 * Adds downloaded and total byte counts to base response fields.
 */
package unnamed;

public class ProgressResponse extends BaseResponse {
    public long downloaded;
    public long total;
}
