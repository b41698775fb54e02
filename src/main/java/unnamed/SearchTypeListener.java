/*
 * Applies a type picked in the engine dialog to the bar's searchType field, its adapter and the
 * menu button's tag.
 */
package unnamed;

class SearchTypeListener implements SelectionCallback<Integer> {
    final SearchUrlBar searchBar;

    SearchTypeListener(SearchUrlBar searchBar2) {
        searchBar = searchBar2;
    }

    @Override
    public void onSelected(Integer type) {
        searchBar.searchType = type;
        searchBar.adapter.setSoType(type);
        SearchUrlBar.updateMenuIcon(searchBar, type);
    }
}
