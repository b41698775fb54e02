package unnamed;

/** Holds the device/session parameter strings that go with each dotting upload. */
public class DottingCollector {
    private String fullParams;
    private String simpleParams;

    public void setFullParams(String fullParams) {
        this.fullParams = fullParams;
    }

    public void setSimpleParams(String simpleParams) {
        this.simpleParams = simpleParams;
    }
}
