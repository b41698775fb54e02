/*
 * Runs one task-info request in the background for a DownloadTaskManager and turns the outcome
 * into a status on that manager. Before the work starts it notifies listeners with status 1. It
 * then calls the manager's requestTaskInfo off the main thread and, once the work is done, sets
 * the status to 0 or 2, updates the stored server time on success and notifies listeners again.
 */
package unnamed;

import android.content.Context;

public class DownloadTask2 extends BackgroundTask<Void, Void, SignInResult>
{
  private Context context;
  final DownloadTaskManager owner;
  private boolean silent = false;

  public DownloadTask2(DownloadTaskManager owner, Context context, boolean silent)
  {
    this.owner = owner;
    this.context = context;
    this.silent = silent;
  }

  @Override
  protected SignInResult doInBackground(Void... params)
  {
    return fetch(params);
  }

  @Override
  protected void onPostExecute(SignInResult result)
  {
    handleResult(result);
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    this.owner.notifyListeners(null, 1, this.silent);
  }

  protected SignInResult fetch(Void... params)
  {
    return this.owner.requestTaskInfo(this.silent);
  }

  /**
   * A silent run counts as success only when finished is 1. For example, a silent run with errno 0
   * and finished 0 still ends with status 2. A non-silent run depends only on errno.
   */
  protected void handleResult(SignInResult result)
  {
    if ((result != null) && (!this.silent))
    {
      if (result.errno == 0)
      {
        this.owner.status = 0;
        this.owner.scheduleUpdate(this.context, result.time);
      }
      else
      {
        this.owner.status = 2;
      }
    }
    else if ((result != null) && (result.finished == 1))
    {
      this.owner.status = 0;
      this.owner.scheduleUpdate(this.context, result.time);
    }
    else
    {
      this.owner.status = 2;
    }
    // A null result is replaced by one with errno -1, so listeners always receive a non-null
    // result at the end, and getErrorStringRes has a mapping for it.
    if (result == null)
    {
      result = new SignInResult();
      result.errno = -1;
      this.owner.status = 2;
    }
    this.owner.notifyListeners(result, this.owner.status, this.silent);
    this.context = null;
  }
}
