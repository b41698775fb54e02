/*
 * Reports a finished search to the wrapper's action listener, then clears the search box input if
 * a search box exists.
 */
package unnamed;

class SearchReportTask implements Runnable {
    final SearchWrapper controller;

    final boolean webSearch;

    final String query;

    final int code;

    final String source;

    final String mark;

    SearchReportTask(SearchWrapper controller1, boolean webSearch1, String query1, int code1, String source1, String mark1) {
        controller = controller1;
        webSearch = webSearch1;
        query = query1;
        code = code1;
        source = source1;
        mark = mark1;
    }

    @Override
    public void run() {
        // A non-web search sends code 65601540 with a flag that is true when code is -1 or 9; a
        // web search sends 65601539 with the mark. actionListener must be set before this runs.
        if (!webSearch) {
            controller.actionListener.onAction(65601540, query, code == -1 || code == 9, source);
        } else {
            controller.actionListener.onAction(65601539, query, mark, "search_web_page_mark", null);
        }

        if (controller.searchBox != null) {
            controller.searchBox.clearInput();
        }
    }
}
