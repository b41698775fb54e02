package unnamed;

import android.view.View;

import java.util.HashMap;

public class ViewCache {
    public static HashMap<String, View> views = new HashMap<>();
}
