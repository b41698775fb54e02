/*
 * Contract for one callback that takes an integer action code and variable arguments and returns
 * any object.
 */
package unnamed;

public interface ActionHandler {
    
    public Object handle(int action, Object... args);

}
