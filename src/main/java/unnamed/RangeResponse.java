/*
 * Adds one range's index, start, end and state.
 */
package unnamed;

public class RangeResponse extends BaseResponse {
    public int index;
    public long start;
    public long end;
    public int state;
}
