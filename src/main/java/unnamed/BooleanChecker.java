/*
 * Contract that takes a boolean value and answers with a boolean.
 */
package unnamed;

public interface BooleanChecker {
    boolean check(boolean value);
}
