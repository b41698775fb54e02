/*
 * Receives the user's choice: either a whole suggestion item or a single word.
 */
package unnamed;

public interface SuggestionCallback {
    void onSuggestionSelected(SuggestionItem item);
    void onWordSelected(String text);
}
