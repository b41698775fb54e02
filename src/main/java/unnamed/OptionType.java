/*
 * Two constants, A and B, with no behaviour attached.
 */
package unnamed;

public enum OptionType {

    A,

    B,

}
