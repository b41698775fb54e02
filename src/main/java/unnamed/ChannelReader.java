package unnamed;

import java.util.zip.ZipFile;

/**
 * Reads the distribution channel written into the package file's ZIP comment.
 */
public class ChannelReader {

    /**
     * Returns the trimmed comment of the archive at apkPath, or null when it has none or cannot be
     * read.
     */
    public static String readChannel(String apkPath) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(apkPath);
            String comment = zip.getComment();
            return comment == null ? null : comment.trim();
        } catch (Exception e) {
            return null;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
