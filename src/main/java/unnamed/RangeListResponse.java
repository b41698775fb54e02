/*
 * Adds a count and list of DownloadRange entries.
 */
package unnamed;

import java.util.List;

public class RangeListResponse extends BaseResponse {
    public int count;
    public List<DownloadRange> ranges;
}
