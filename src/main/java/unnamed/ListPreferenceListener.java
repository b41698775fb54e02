package unnamed;

/** Listener a ListPreference may hold for its selection. */
public interface ListPreferenceListener {
}
