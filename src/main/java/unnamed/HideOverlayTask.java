/*
 * Runs the overlay's exit animation on the overlay itself; ThemeTransitionView posts this 300 ms
 * after its fade ends.
 */
package unnamed;

class HideOverlayTask
  implements Runnable
{
  final ThemeTransitionView overlay;

  HideOverlayTask(ThemeTransitionView overlay)
  {
    this.overlay = overlay;
  }

  public void run()
  {
    this.overlay.playExitAnimation(this.overlay);
  }
}
