/*
 * Kinds of counting a key can have; the type is part of every key's identity.
 */
package unnamed;

public enum KeyType {
    Plus,      //默认类型
    EveryDay,
    Once,
    Max
}
