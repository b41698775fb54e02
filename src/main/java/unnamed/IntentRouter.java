/*
 * Interface for dispatching an intent under an action string and listing the actions it handles.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.Set;

public abstract interface IntentRouter
{
  public abstract void dispatch(Context context, String action, Intent intent);

  public abstract Set<String> getActions();
}
