/*
 * Holds a tab's navigation history and converts it to and from newline-separated text: toString
 * writes title, index, url and count, then every url and every index, one per line, and parse
 * reads them back in that order. For example the lines t, 2, u, 1, a, 0 parse to title t, index 2,
 * url u, urls [a] and indexes [0]. The favicon and id are not part of the text.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class TabHistory {

    public String title = null;
    public int index = -1;
    public String url = "";
    public int count = -1;
    public ArrayList<String> urls = null;
    public ArrayList<Integer> indexes = null;
    public Bitmap favicon= null;
    /** Names the saved snapshot: save time plus the tab's hash. */
    public String id;
    
    @Override
    public String toString() {
    	// A mismatch is only logged and the text is still written; parse reads it correctly only
    	// when count equals both list sizes.
    	if (urls == null || indexes==null || urls.size() != indexes.size()) {
    		CrashLogger.warn("TabHistory","Error while transmitting tab history to String!!!");
    	}
    	StringBuilder sb = new StringBuilder();
    	// A null title is appended as the word null and comes back from parse as that string.
    	sb.append(title);
    	sb.append("\n");
    	sb.append(index);
    	sb.append("\n");
    	sb.append(url);
    	sb.append("\n");
    	sb.append(count);
    	sb.append("\n");
    	if (urls !=null) {
    		for (String item : urls) {
    			sb.append(item);
    			sb.append("\n");
    		}
    	}
    	if (indexes != null) {
    		for (Integer item : indexes) {
    			int historyIndex = item;
    			sb.append(historyIndex);
    			sb.append("\n");
    		}    		
    	}
    	return sb.toString();
    }
    
    public static TabHistory parse(String text) {
    	TabHistory history = new TabHistory();
    	// Delimiters are returned as tokens, so an empty line shows up as a lone newline token,
    	// which nextField turns into an empty string.
    	StringTokenizer st = new StringTokenizer(text, "\n", true);
    	history.title = nextField(st);
    	history.index = Integer.parseInt(nextField(st));
    	history.url = nextField(st);
    	int count = Integer.parseInt(nextField(st));
    	history.count = count;
    	ArrayList<String> urls = new ArrayList<String>();
    	// Too few lines make parse return null, but a non-numeric count or index throws
    	// NumberFormatException.
    	for (int i=0; i<count; i++) {
    		if (st.hasMoreTokens()) {
    			urls.add(nextField(st));
    		} else {
    			CrashLogger.warn("TabHistory","Error while parsing tab history!!!");
    			return null;
    		}
    	}
    	
    	history.urls = urls;
    	
    	ArrayList<Integer> indexes = new ArrayList<Integer>();
    	for (int i=0; i<count; i++) {
    		if (st.hasMoreTokens()) {
    			indexes.add(Integer.parseInt(nextField(st)));
    		} else {
    			CrashLogger.warn("TabHistory","Error while parsing tab history!!!");
    			return null;
    		}
    	}
    	history.indexes = indexes;
    	
    	return history;
    }

    /**
     * Reads one line: a value token also consumes the newline after it, so the next call starts at
     * the following line.
     */
    private static String nextField(StringTokenizer st) {
    	String token = st.nextToken();
    	if (token.equals("\n")) {
    		return "";
    	}
    	if (st.hasMoreTokens()) {
    		st.nextToken();
    	}
    	return token;
    }
}
