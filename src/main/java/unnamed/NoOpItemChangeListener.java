/*
 * IndexListener whose onIndexChanged ignores every index, so FileBrowser code gets a callback with
 * no effect.
 */
package unnamed;

class NoOpItemChangeListener implements IndexListener {

  final FileBrowser owner;

  NoOpItemChangeListener(FileBrowser container) {
    owner = container;
  }

  @Override
public void onIndexChanged(int changedIndex)
  {
  	//do nothing
  }

}
