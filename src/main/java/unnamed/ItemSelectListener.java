package unnamed;

/**
 * Told which row of a ThemeChoiceDialog was picked (its index).
 */
public interface ItemSelectListener {

    void onItemSelected(int index);
}
