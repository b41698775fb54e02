/*
 * Holds the fixed root paths "/" and "/system", with same-length name and display-name arrays left
 * unfilled, and selectedIndex starting at -1.
 */
package unnamed;

public class StoragePaths {
  public String[] displayNames;
  public String[] names;
  public final String[] rootPaths;
  public int selectedIndex;

  final FileBrowser owner;

  public StoragePaths(FileBrowser container) {
    owner = container;
    rootPaths = new String[] {
      "/", "/system"
    };
    names = new String[rootPaths.length];
    displayNames = new String[rootPaths.length];
    selectedIndex = -1;
  }
}
