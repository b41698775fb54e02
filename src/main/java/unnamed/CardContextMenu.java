package unnamed;

import android.content.Context;

/**
 * The long-press menu of cards, lists and web pages: an ItemPopupWindow whose callers hand it the
 * item's data under several names and hear the chosen row as a menu action (or, for the web page
 * menu, as a ContextMenuListener item); a stat key, when set, is counted for each choice.
 */
public class CardContextMenu extends ItemPopupWindow implements ItemSelectedListener {
    private MenuActionListener actionListener;
    private ContextMenuListener contextListener;
    private String statKey;

    public CardContextMenu(Context context) {
        super(context);
        setItemListener(this);
    }

    /** Closes the menu shown last, if it belongs to this context. */
    public static void dismiss(Context context) {
        dismissFor(context);
    }

    public void addMenuItem(int textResId, int value) {
        addItem(textResId, value);
    }

    public void show(int x, int y) {
        showAt(x, y);
    }

    public void setBookmark(Object bookmark) {
        setData(bookmark);
    }

    public void setTarget(Object target) {
        setData(target);
    }

    public void setArgs(Object args) {
        setData(args);
    }

    public void setMenuActionListener(MenuActionListener listener) {
        actionListener = listener;
    }

    public void setMenuListener(MenuActionListener listener) {
        actionListener = listener;
    }

    public void setActionListener(MenuActionListener listener) {
        actionListener = listener;
    }

    public void setListener(ContextMenuListener listener) {
        contextListener = listener;
    }

    public void setStatKey(String key) {
        statKey = key;
    }

    @Override
    public void onItemSelected(int value, Object data) {
        if (statKey != null && context != null) {
            UmengEventManager.getInstance().onEvent(context, statKey);
        }
        if (actionListener != null) {
            actionListener.onMenuAction(value, data);
        }
        if (contextListener != null) {
            contextListener.onMenuItemSelected(value, data);
        }
    }
}
