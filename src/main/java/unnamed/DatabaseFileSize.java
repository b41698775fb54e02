/*
 * Reports the byte length of ApplicationCache.db in the given directory. File.length gives 0 when
 * the file is absent.
 */
package unnamed;

import java.io.File;

public class DatabaseFileSize implements SizeProvider {
	private String dbPath;

	public DatabaseFileSize(String dbPath) {
		this.dbPath = dbPath;
	}

	@Override
	public long getSize() {
		return (new File(dbPath + File.separator + "ApplicationCache.db").length());
	}
}
