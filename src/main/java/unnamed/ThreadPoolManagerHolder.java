/*
 * Builds the single ThreadPoolManager when this holder class first loads.
 */
package unnamed;

class ThreadPoolManagerHolder {
    public static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
}
