package unnamed;

/** Tells the carriers' own networks, which are shown with their label and never shared. */
class WifiTypeUtils {
    static boolean isSpecialType(AccessPoint.WifiType type) {
        return type != null && type != AccessPoint.WifiType.NORMAL && type != AccessPoint.WifiType.FREE;
    }
}
