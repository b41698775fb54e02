/*
 * Keys for search extras plus a global search flag; all fields are non-final, so any code can
 * reassign them.
 */
package unnamed;

public class SearchConstants {

    public static String actionKey = "search_action";
    public static String actionCodeKey = "search_action_code"; 
    public static String urlKey = "search_url";
    public static String suggestionsTypeKey = "search_suggestions_type";
    public static String textKey = "search_text";
    public static String engineTypeKey = "search_engine_type";
    
    public static boolean searchFlag = false;
}
