/*
 * Sends theme event 1 with "url_none_theme", unless the overlay has started loading again by the
 * time the task runs.
 */
package unnamed;

class ShowThemeHintTask
  implements Runnable
{
  final ThemeTransitionView overlay;

  ShowThemeHintTask(ThemeTransitionView overlay)
  {
    this.overlay = overlay;
  }

  public void run()
  {
    if (!this.overlay.isLoading)
      ThemeManager.getInstance().sendThemeEvent(1, "url_none_theme");
  }
}
