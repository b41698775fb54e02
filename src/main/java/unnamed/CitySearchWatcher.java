/*
 * Drives the city search as the user types: non-blank input restarts the activity's loader with
 * the normalised query, and empty or blank input clears results. The clear button is shown
 * whenever the field holds any characters, even just spaces.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import android.view.View;
import com.qihoo.browser.activity.CityChooseActivity;

public class CitySearchWatcher implements TextWatcher {

    final CityChooseActivity activity;

    public CitySearchWatcher(CityChooseActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (!TextUtils.isEmpty(charSequence)) {
            CityChooseActivity.getClearButton(this.activity).setVisibility(View.VISIBLE);
            // The query is trimmed and lower-cased before it is sent, so "  BeiJing " becomes
            // "beijing".
            String searchInput = charSequence.toString().trim().toLowerCase();
            if (!TextUtils.isEmpty(searchInput)) {
                Bundle bundle = new Bundle();
                bundle.putString("search", searchInput);
                // Loader id 0 is restarted with the activity as its callbacks, so every keystroke
                // replaces the previous query instead of queuing another.
                this.activity.getSupportLoaderManager().restartLoader(0, bundle, this.activity);
                return;
            }
            // Whitespace-only input clears the results but keeps the clear button visible, since
            // the raw text is not empty.
            CityChooseActivity.clearResults(this.activity);
            return;
        }
        CityChooseActivity.clearResults(this.activity);
        CityChooseActivity.getClearButton(this.activity).setVisibility(View.INVISIBLE);
    }

    public void afterTextChanged(Editable editable) {
    }
}
