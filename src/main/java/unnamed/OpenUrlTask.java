/*
 * Saves a visited URL or search tag to history. The type decides whether the URL is kept (flag 0)
 * or only the tag (flag 1).
 */
package unnamed;

class OpenUrlTask implements Runnable {
    final SearchWrapper controller;
    final String url;

    final int type;

    final String tag;

    OpenUrlTask(SearchWrapper controller1, String url1, int type1, String tag1) {
        controller = controller1;
        url = url1;
        type = type1;
        tag = tag1;
    }

    @Override
    public void run() {
        try {
            // Type 9 keeps the URL. When the URL is null or about:blank, the task falls through to
            // the final branch instead.
            if (url != null && type == 9 && !url.equals("about:blank")) {
                AppGlobals.getDataManager().saveHistory(url, tag, 0);

            } else if (tag != null && type == 10) {
                AppGlobals.getDataManager().saveHistory(null, tag, 1);

            } else if (type == 0 || type == 7) {
                // these types keep only the tag, without the url
                AppGlobals.getDataManager().saveHistory(null, tag, 1);

            } else {
                AppGlobals.getDataManager().saveHistory(url, tag, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
