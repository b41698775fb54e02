package unnamed;

/**
 * 扩展功能打点
 */
public class ExtKeys {
    public final static KeyGroup extKey1 = new KeyGroup("funcKey_ext001");
    public final static KeyGroup extKey4 = new KeyGroup("funcKey_ext004");
    public final static KeyGroup extKey5 = new KeyGroup("funcKey_ext005");
    public final static KeyGroup extKey6 = new KeyGroup("funcKey_ext006");
    public final static KeyGroup extKey7 = new KeyGroup("funcKey_ext007");
    /** The safe center screen's entries, named like the other named ext groups (StatKeys). */
    public final static KeyGroup safeCenter = new KeyGroup("funcKey_ext_safecenter");

    /**
     * Lists every group declared here; numbers 002 and 003 are not defined.
     */
    public final static KeyGroup[] extKeys = new KeyGroup[]{extKey1, extKey4, extKey5, extKey6, extKey7};
}
