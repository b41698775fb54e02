/*
 * Receives card reorder and hide notifications, such as those sent by the header menu's stick and
 * delete items.
 */
package com.qihoo.browser.navigation.card;

public interface INavigationCardListener {

    void onPositionChanged(int position, String cardId);

    void onVisibilityChanged(boolean isVisible, String cardId);
}
