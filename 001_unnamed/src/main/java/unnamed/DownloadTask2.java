package unnamed;

import android.content.Context;

public class DownloadTask2 extends BackgroundTask<Void, Void, SignInResult>
{
  private Context context;
  final DownloadTaskManager owner;
  private boolean silent = false;

  public DownloadTask2(DownloadTaskManager paramDownloadTaskManager, Context paramContext, boolean paramBoolean)
  {
    this.owner = paramDownloadTaskManager;
    this.context = paramContext;
    this.silent = paramBoolean;
  }

  @Override
  protected SignInResult doInBackground(Void... paramArrayOfVoid)
  {
    return fetch(paramArrayOfVoid);
  }

  @Override
  protected void onPostExecute(SignInResult paramSignInResult)
  {
    handleResult(paramSignInResult);
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    this.owner.notifyListeners(null, 1, this.silent);
  }

  protected SignInResult fetch(Void... paramArrayOfVoid)
  {
    return this.owner.requestTaskInfo(this.silent);
  }

  protected void handleResult(SignInResult paramSignInResult)
  {
    if ((paramSignInResult != null) && (!this.silent))
    {
      if (paramSignInResult.errno == 0)
      {
        this.owner.status = 0;
        this.owner.scheduleUpdate(this.context, paramSignInResult.time);
      }
      else
      {
        this.owner.status = 2;
      }
    }
    else if ((paramSignInResult != null) && (paramSignInResult.finished == 1))
    {
      this.owner.status = 0;
      this.owner.scheduleUpdate(this.context, paramSignInResult.time);
    }
    else
    {
      this.owner.status = 2;
    }
    if (paramSignInResult == null)
    {
      paramSignInResult = new SignInResult();
      paramSignInResult.errno = -1;
      this.owner.status = 2;
    }
    this.owner.notifyListeners(paramSignInResult, this.owner.status, this.silent);
    this.context = null;
  }
}
