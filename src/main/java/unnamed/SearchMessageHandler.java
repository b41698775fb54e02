package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Runs SearchWrapper's queued input work on the looper that created the wrapper: 110 puts the
 * text in the input box, 112 (blank input) and 116 (after starting an app) reload the history
 * screen, 115 asks for suggestions of the text. 113 and 114 (url or word typed) only replace
 * each other in the queue.
 */
class SearchMessageHandler extends Handler {

    final SearchWrapper owner;

    SearchMessageHandler(SearchWrapper owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 110:
                if (owner.searchBox != null && owner.searchBox.urlInput != null && msg.obj != null) {
                    String text = (String) msg.obj;
                    owner.searchBox.urlInput.setText(text);
                    owner.searchBox.urlInput.setSelection(text.length());
                }
                break;
            case 112:
            case 116:
                owner.updateHistoryVisibility();
                break;
            case 115:
                if (owner.suggestList != null && msg.obj != null) {
                    owner.suggestList.setQuery((String) msg.obj);
                }
                break;
            default:
                break;
        }
    }
}
