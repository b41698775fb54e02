/*
 * Declares the essential-feature key groups; StatPostfixBuilder walks only the array below to
 * upload their children's counts and to clear them.
 */
package unnamed;

/**
 * 必要功能打点
 */
public class EssentialKeys {
    public final static KeyGroup essentialKey1 = new KeyGroup("funcKey_essential001");
    public final static KeyGroup essentialKey2 = new KeyGroup("funcKey_essential002");
    public final static KeyGroup essentialKey3 = new KeyGroup("funcKey_essential003");
    public final static KeyGroup essentialKey4 = new KeyGroup("funcKey_essential004");
    public final static KeyGroup essentialKey5 = new KeyGroup("funcKey_essential005");

    /**
     * essentialKey5 is not in this array, so StatPostfixBuilder neither uploads nor clears its
     * children.
     */
    public final static KeyGroup[] essentialKeys = new KeyGroup[]{
            essentialKey1, essentialKey2, essentialKey3, essentialKey4};
}
