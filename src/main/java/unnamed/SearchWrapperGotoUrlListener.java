package unnamed;

class SearchWrapperGotoUrlListener
  implements GotoUrlListener
{
  final SearchWrapper wrapper;

  SearchWrapperGotoUrlListener(SearchWrapper wrapper)
  {
    this.wrapper = wrapper;
  }

  /**
   * A keyword go action searches like Enter in the box, with type 0.
   */
  @Override
  public void onGotoUrl(String url) {
    this.wrapper.doSearch(url, 0);
  }
}
