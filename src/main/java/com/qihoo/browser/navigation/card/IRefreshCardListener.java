/*
 * Callback for refreshing a card's UI by id, or for reacting to a changed data model, optionally
 * forcing the refresh.
 */
package com.qihoo.browser.navigation.card;

import com.qihoo.browser.component.update.models.BaseModel;

public interface IRefreshCardListener {

    void onRefreshUI(String cardId);

    void onRefreshCardChanged(BaseModel baseModel, boolean forceRefresh);
}
