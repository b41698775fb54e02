/*
 * Provides a URL input field whose long press opens a custom popup of editing actions in place of
 * the platform's own text menu. A long press saves the current selection and builds a new popup.
 * The popup's items depend on text length, selection and clipboard, and the chosen item comes back
 * through onItemClick by its numeric action id. The saved selection fields are shared with
 * onSelectionChanged, which puts a saved range back once if it collapses to a caret at its end.
 * The suppressLongClick flag lets the select-text action fire one long click that falls through to
 * the default handling instead of reopening the popup.
 */
package com.qihoo.browser.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.qihoo.browser.R;
import unnamed.UrlEditPopupWindow;
import unnamed.DeviceUtils;
import unnamed.DottingRecorder;
import unnamed.ExtKeys;
import unnamed.GotoUrlListener;
import unnamed.ImeHideListener;
import unnamed.CrashLogger;
import unnamed.UrlEditPopupItemListener;
import unnamed.DismissListener;
import unnamed.UmengEventManager;
import unnamed.ToastManager;
import unnamed.UrlEditTextPopupRunnable;
import unnamed.UrlEditTextSuggestRunnable;

/**
 * Url编辑框
 */
public class UrlEditText extends EditText implements View.OnLongClickListener,
        DismissListener,
        UrlEditPopupItemListener {

    /**
     * Rebuilt on every showPopup call, so the back key and dismissPopup act only on the latest
     * instance.
     */
    private UrlEditPopupWindow popup;
    private GotoUrlListener gotoUrlListener;
    private ImeHideListener imeHideListener;
    /**
     * Selection range saved just before the popup opens; a non-empty saved range is restored once
     * by onSelectionChanged and then reset to 0..0.
     */
    private int selectionStart = 0;
    private int selectionEnd = 0;
    /**
     * Set only by the start-selection action just before performLongClick, so the next onLongClick
     * clears it and returns false, letting the default long-click handling run once instead of the
     * popup.
     */
    private boolean suppressLongClick = false;

    /**
     * Static accessors that take the instance explicitly, giving other classes read access to the
     * private popup and listener.
     */
    public static UrlEditPopupWindow getPopup(UrlEditText o) {
        return o.popup;
    }

    public static GotoUrlListener getGotoUrlListener(UrlEditText o) {
        return o.gotoUrlListener;
    }

    public UrlEditText(Context context) {
        super(context);
        initListeners();
    }

    public UrlEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    private void initListeners() {
        setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        DottingRecorder.dot(ExtKeys.extKey1.build("017"));
        UmengEventManager.getInstance().onEvent(getContext(), "SearchUrlbar_char_Press");
        // The flag is consumed here whatever happens next, so each start-selection action lets
        // only one long click through to the default handling.
        if (suppressLongClick) {
            suppressLongClick = false;
            return false;
        } else {
            saveSelectionAndShow(true);
            return true;
        }
    }

    public void setOnGotoUrlListener(GotoUrlListener listener) {
        gotoUrlListener = listener;
    }

    public void setOnImeHideListener(ImeHideListener listener) {
        imeHideListener = listener;
    }

    private void saveSelectionAndShow(boolean longClick) {
        selectionStart = getSelectionStart();
        selectionEnd = getSelectionEnd();
        showPopup(longClick);
    }

    /**
     * Items are added in this order: select all (4), copy (3), cut (8), paste (0), select text
     * (2), paste and go (1). For example, with "abc" fully selected and an empty clipboard, only
     * copy and cut are added.
     */
    public void showPopup(boolean longClick) {
        popup = new UrlEditPopupWindow(getContext());
        popup.setItemClickListener((UrlEditPopupItemListener) this);
        popup.setDismissListener((DismissListener) this);
        // the second argument is the action id handed back to onItemClick
        if (length() > 0 && (!hasSelection() || (getSelectionEnd() - getSelectionStart() != length()))) {
            popup.showItem(R.string.url_edit_text_show_popup_item_5, 4);
        }
        if (canCopy()) {
            popup.showItem(R.string.url_edit_text_show_popup_item_4, 3);
        }
        if (canCut()) {
            popup.showItem(R.string.url_edit_text_show_popup_item_6, 8);
        }
        if (hasClipboardText()) {
            popup.showItem(R.string.url_edit_text_show_popup_item, 0);
        }
        if (length() > 0 && (!hasSelection() || (getSelectionEnd() - getSelectionStart() != length()))) {
            popup.showItem(R.string.url_edit_text_show_popup_item_3, 2);
        }
        // Paste and go needs clipboard text plus either a selection to replace or an empty field.
        if (hasClipboardText() && (hasSelection() || (length() == 0))) {
            popup.showItem(R.string.url_edit_text_show_popup_item_2, 1);
        }
        // The popup is posted only when it has something to offer; with an empty field and an
        // empty clipboard the instance is created but never shown.
        if (hasClipboardText() || getText().length() > 0) {
            int[] location = new int[2];
            getLocationInWindow(location);
            post(new UrlEditTextPopupRunnable(this));
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back closes an open popup and is consumed, so it does not also reach the default pre-IME
        // handling; otherwise it is passed on unchanged.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
                return true;
            }
            return super.onKeyPreIme(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Does nothing when no popup has been built yet or it is already closed.
     */
    public void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public void onItemClick(int actionId, Object data) {
        switch (actionId) {
            case 0: // paste
                onTextContextMenuItem(android.R.id.paste);
                break;
            case 1: // paste and go
                onTextContextMenuItem(android.R.id.paste);
                if (gotoUrlListener != null) {
                    // The suggest runnable runs 100 ms after the paste, and only when a goto
                    // listener is set.
                    postDelayed(new UrlEditTextSuggestRunnable(this), 100);
                }
                break;
            case 2: { // start text selection
                selectAll();
                // API 10 and below use the startSelectingText menu id directly; newer versions
                // fake a touch down at the left edge of the first line followed by a cancel, then
                // fire a flagged long click so onLongClick returns false and EditText's default
                // long-press handling takes over.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    onTextContextMenuItem(android.R.id.startSelectingText);
                } else {
                    MotionEvent eventDown = MotionEvent.obtain(
                            0,
                            0,
                            MotionEvent.ACTION_DOWN,
                            getLayout().getLineLeft(0),
                            0,
                            0);
                    onTouchEvent(eventDown);
                    eventDown.recycle();

                    MotionEvent eventCancel = MotionEvent.obtain(
                            0,
                            0,
                            MotionEvent.ACTION_CANCEL,
                            0,
                            0,
                            0);
                    onTouchEvent(eventCancel);
                    eventCancel.recycle();
                    suppressLongClick = true;
                    performLongClick();
                }
            }
            break;
            case 3: { // copy
                // The selection ends may come back in either order or as -1 when there is no
                // cursor, so the range is ordered and clamped at 0; for example, start 7 and end 2
                // copy characters 2 to 7.
                int selectStart = getSelectionStart();
                int selectEnd = getSelectionEnd();
                int start = Math.min(selectStart, selectEnd);
                int end = Math.max(selectStart, selectEnd);
                start = Math.max(0, start);
                end = Math.max(0, end);
                CharSequence selectedText = getText().subSequence(start, end);
                copyTextToClipboard(selectedText);
                ToastManager.getInstance().show(getContext(), R.string.url_edit_text_show);
            }
            break;
            case 8: { // cut
                onTextContextMenuItem(android.R.id.cut);
            }
            break;
            case 5: { // clear
                setText("");
            }
            break;
            case 4: { // select all and show the menu again
                if (length() > 0) {
                    // Setting the text to its plain string drops any spans before selecting it
                    // all; the menu is then rebuilt with the new full selection, so select all and
                    // select text no longer appear.
                    setText(getText().toString());
                    selectAll();
                }
                saveSelectionAndShow(false);
            }
            break;
            case 7: { // choose input method
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The service lookup can return null, in which case nothing happens.
                if (imm != null) {
                    imm.showInputMethodPicker();
                }
            }
            break;
            default:
                break;
        }
    }

    private void copyTextToClipboard(CharSequence text) {
        CrashLogger.debug("debugcopyText", "copyTextToClipboard oncall~");
        DeviceUtils.copyToClipboard(getContext(), text.toString());
    }

    @Override
    public void onDismiss() {
    }

    /**
     * A saved non-empty range is restored only when the selection collapses to a caret exactly at
     * its end. For example, saved 0..5 and a tap landing at 5..5 selects 0..5 again, then the
     * saved range is cleared so later carets move freely.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selectionStart != selectionEnd) {
            if (selStart == selEnd && selStart == selectionEnd) {
                setSelection(selectionStart, selectionEnd);
                selectionStart = selectionEnd = 0;
            }
        }
    }

    /**
     * Uses the content ClipboardManager from API 11 and the older text ClipboardManager before
     * that; the result also requires the field to have a cursor, since negative selection
     * positions mean it has none.
     */
    private boolean hasClipboardText() {
        boolean hasClipboardText = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cbm = (ClipboardManager) getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (cbm != null) {
                hasClipboardText = cbm.hasPrimaryClip();
            }
        } else {
            android.text.ClipboardManager cbm = (android.text.ClipboardManager) getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (cbm != null) {
                hasClipboardText = cbm.hasText();
            }
        }
        return getSelectionStart() >= 0 && getSelectionEnd() >= 0 && hasClipboardText;
    }

    /**
     * Cut and copy share the same rule: the field must hold text and some of it must be selected.
     */
    private boolean canCut() {
        return length() > 0 && hasSelection();
    }

    private boolean canCopy() {
        return length() > 0 && hasSelection();
    }
}
