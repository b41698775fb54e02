/*
 * Dot types; each name becomes func_mod and the stored type name.
 */
package unnamed;

enum DottingType {
    push,
    video,
    active;
}
