/*
 * Timer task that fires the delayed shine event. When the delay set in
 * FreeMCodeStateManager.shineBubble runs out, it sends the first button text of the captured
 * result, with the flag true, to the manager's listener.
 */
package unnamed;

import com.qihoo.browser.component.update.models.FreeBubbleContentModel.ResultData;

import java.util.TimerTask;

class BubbleShineTask extends TimerTask
{
  final FreeMCodeStateManager owner;
  final ResultData result;

  BubbleShineTask(FreeMCodeStateManager owner, ResultData result)
  {
    this.owner = owner;
    this.result = result;
  }

  public void run()
  {
    // The listener and the shared bubble content are checked again when the task fires. The event
    // itself uses the result captured at construction.
    if ((owner.listener != null) && (FreeMCodeStateManager.bubbleContent != null) && (FreeMCodeStateManager.bubbleContent.getResult() != null) )
    {
        owner.listener.onEvent(result.getAct_id(), result.getButton_text1(), true);
    }
  }
}
