package unnamed;

/**
 * One downloadable version of a plug-in: its version number, the MD5 of its package and the
 * package's size in bytes.
 */
class PluginVersion {
    private final String version;
    private final String md5;
    private final long size;

    PluginVersion(String version, String md5, long size) {
        this.version = version;
        this.md5 = md5;
        this.size = size;
    }

    public String getVersion() {
        return version;
    }
}
