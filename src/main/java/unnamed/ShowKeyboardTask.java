/*
 * Runnable posted by SearchWrapper.showKeyboard: if the search box exists, it moves focus off and
 * back onto the box's input and asks the input method manager to show the soft keyboard for it,
 * printing any exception.
 */
package unnamed;

class ShowKeyboardTask
  implements Runnable
{
  final SearchWrapper wrapper;

  ShowKeyboardTask(SearchWrapper wrapper)
  {
    this.wrapper = wrapper;
  }

  @Override
  public void run() {
    if (this.wrapper.searchBox != null)
      try {
        this.wrapper.searchBox.urlInput.clearFocus();
        this.wrapper.searchBox.urlInput.requestFocus();
        this.wrapper.inputMethodManager.showSoftInput(this.wrapper.searchBox.urlInput, 0);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
  }
}
