package unnamed;

/**
 * Marks a search box host that UrlEditText may tell about its input method; set through
 * UrlEditText.setOnImeHideListener.
 */
public interface ImeHideListener {
}
