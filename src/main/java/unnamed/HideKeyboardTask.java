/*
 * Runnable posted by SearchWrapper.hideKeyboard: if the search box exists, it moves focus off and
 * back onto the box's input, then hides the soft keyboard for that input's window, printing any
 * exception.
 */
package unnamed;

class HideKeyboardTask
  implements Runnable
{
  final SearchWrapper wrapper;

  HideKeyboardTask(SearchWrapper wrapper)
  {
    this.wrapper = wrapper;
  }

  @Override
  public void run() {
    if (this.wrapper.searchBox != null)
      try {
        this.wrapper.searchBox.urlInput.clearFocus();
        this.wrapper.searchBox.urlInput.requestFocus();
        this.wrapper.inputMethodManager.hideSoftInputFromWindow(this.wrapper.searchBox.urlInput.getWindowToken(), 0);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }
}
