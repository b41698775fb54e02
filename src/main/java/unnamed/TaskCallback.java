package unnamed;

public interface TaskCallback
{
  public abstract void onTaskResult(SignInResult paramSignInResult, int paramInt, boolean paramBoolean);
}
