package unnamed;

/**
 * Receives UI actions by id with their arguments. The browser screen, the cards and the tabs pass
 * actions on through it; some callers name the entry point onAction, others invoke. An
 * implementation overrides one of the two and the other hands on to it.
 */
public interface ActionListener {

    default Object onAction(int actionId, Object... params) {
        return invoke(actionId, params);
    }

    default Object invoke(int actionId, Object... params) {
        return onAction(actionId, params);
    }

    // Other names the callers give the same call; each hands on to onAction.

    default Object onActionWithArgs(int actionId, Object... params) { return onAction(actionId, params); }

    default Object onActionWithFlag(int actionId, Object... params) { return onAction(actionId, params); }

    default Object onTabAction(int actionId, Object... params) { return onAction(actionId, params); }

    default Object onTabEvent(int actionId, Object... params) { return onAction(actionId, params); }

    default Object onCardAction(int actionId, Object... params) { return onAction(actionId, params); }

    default Object performAction(int actionId, Object... params) { return onAction(actionId, params); }

    default Object handleAction(int actionId, Object... params) { return onAction(actionId, params); }

    default Object onCallback(int actionId, Object... params) { return onAction(actionId, params); }

    default Object onOpenUrl(int actionId, Object... params) { return onAction(actionId, params); }

    default Object onSearch(int actionId, Object... params) { return onAction(actionId, params); }

    default Object dispatch(int actionId, Object... params) { return onAction(actionId, params); }

    default Object onActionWithFlags(int actionId, Object... params) { return onAction(actionId, params); }

    default Object handleCardClick(int actionId, Object... params) { return onAction(actionId, params); }
}
