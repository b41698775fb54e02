/*
 * Describes a job PeriodicTaskManager reruns, with its tag keying the stored last-run time and its
 * interval setting when it is next due.
 */
package unnamed;

import android.content.Context;

public interface PeriodicTask
{
  /**
   * 在PeriodicTaskRunner的后台线程中执行任务，返回执行结果
   */
  public abstract Object run(Context context);

  /**
   * 任务执行完成后接收结果
   */
  public abstract void onResult(Object result);

  /**
   * 保存上次执行时间所用的键，不能为空
   */
  public abstract String getTag();

  /**
   * 两次执行之间的间隔(毫秒)
   */
  public abstract int getIntervalMillis();
}
