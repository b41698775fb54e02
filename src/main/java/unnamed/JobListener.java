/*
 * Callbacks for a job's start and for its integer result code.
 */
package unnamed;

public interface JobListener {

	public abstract void onStart();

	public abstract void onResult(final int result);
}
