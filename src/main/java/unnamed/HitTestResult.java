/*
 * Mutable holder of an integer type code and an extra string, set through either constructor or
 * the setters.
 */
package unnamed;

public class HitTestResult {
    private int type;
    private String extra;

    /**
     * The no-argument form starts with type 0 and a null extra.
     */
    public HitTestResult() {
        type = 0;
    }

    public HitTestResult(int type, String extra) {
        this.type = type;
        this.extra = extra;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }
}
