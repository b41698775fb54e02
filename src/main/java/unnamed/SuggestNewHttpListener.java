/*
 * Takes the reply to a fetchTicketInfo request and first removes any ticket or special row at the
 * top. A parsed item with a non-empty search key and subtitle is posted as message 1005. Otherwise
 * the keyword-based ticket row is restored through appendTicketSuggestion. Failures are only
 * logged.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.volley.net.listener.INetClientBytesListener;

class SuggestNewHttpListener implements INetClientBytesListener {
    final SearchSuggestAdapter adapter;

    SuggestNewHttpListener(SearchSuggestAdapter searchSuggestAdapter) {
        this.adapter = searchSuggestAdapter;
    }

    public void onSuccess(byte[] byteArray, Object... arg) {
        SuggestionItem ticketItem = this.adapter.parser.parseTicket(byteArray);
        this.adapter.removeTicketItem();
        if (ticketItem != null) {
            // The variable named title holds the item's search key.
            String title = ticketItem.getSearchKey();
            String subTitle = ticketItem.getSubtitle();
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(subTitle)) {
                this.adapter.appendTicketSuggestion(this.adapter.keyword);
            } else {
                this.adapter.sendHandlerMessage(1005, ticketItem);
            }
        } else {
            this.adapter.appendTicketSuggestion(this.adapter.keyword);
        }
    }

    public void onFailure(int failureCode, Object errorMsg) {
        CrashLogger.error("SuggestionsSearchAdapter", "getSuggestAsyncHttpClientNewZD()===onFailure : " + errorMsg);
    }

    public void onFinish() {
    }
}
