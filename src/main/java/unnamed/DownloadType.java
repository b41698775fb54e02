package unnamed;

/** Kinds of downloaded file that get their own handling when the download completes. */
public enum DownloadType {
    /** An Android package: handed to ApkInstaller. */
    APK("apk");

    private final String extension;

    DownloadType(String extension) {
        this.extension = extension;
    }

    /** The file name extension, without the dot, as BrowserUtils.getFileExtension returns it. */
    public String getExtension() {
        return extension;
    }
}
