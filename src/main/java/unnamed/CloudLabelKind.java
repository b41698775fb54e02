/*
 * Defines one constant, CLOUDLABEL, which stores the integer 0x8 in a private field.
 */
package unnamed;

public enum CloudLabelKind {

    CLOUDLABEL(0x8);

    private int value;


    private CloudLabelKind(int v) {
        value = v;
    }
}
