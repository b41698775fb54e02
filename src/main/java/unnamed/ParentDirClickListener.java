/*
 * Click listener that asks the owner for the parent of its current path and loads that directory
 * with the flag set to true.
 */
package unnamed;

import android.view.View;

class ParentDirClickListener implements View.OnClickListener {

  final FileBrowser owner;

  ParentDirClickListener(FileBrowser container) {
    owner = container;
  }

  public void onClick(View view) {
  	//Go to parent dir
    String parentPath = owner.getParentPath(owner.getCurrentPath());
    owner.loadDirectory(parentPath, true);
  }
}
