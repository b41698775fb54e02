package unnamed;

/**
 * Settings handed to the dual-SIM module's init (DualMainEntry.init); the browser sets none and
 * the module keeps its defaults.
 */
public class DualSimConfig {
}
