/*
 * Runnable that sends the wrapper's action listener one of two action codes, chosen by the
 * wrapper's isExpanded flag.
 */
package unnamed;

class ModeReportTask
  implements Runnable
{
  final MessageHandler handler;

  ModeReportTask(MessageHandler messageHandler)
  {
    this.handler = messageHandler;
  }

  @Override
  public void run() {
    this.handler.wrapper.actionListener.onAction(this.handler.wrapper.isExpanded ? 66256907 : 66256906);
  }
}
