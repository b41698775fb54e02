package unnamed;

/**
 * Makes a new callback for a CallbackPool when the pool has none to hand out.
 */
interface CallbackFactory {

	Object createCallback();
}
