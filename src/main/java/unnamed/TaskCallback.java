/*
 * Receives a sign-in result with a status code and silent flag.
 */
package unnamed;

public interface TaskCallback
{
  public abstract void onTaskResult(SignInResult result, int status, boolean silent);
}
