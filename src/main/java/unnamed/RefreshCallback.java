/*
 * Fold-open callback that puts the container into edit mode with setEditMode(true, false) once a
 * folder opens.
 */
package unnamed;

class RefreshCallback implements FoldOpenListener {
    final SpeedDialContainer owner;

    RefreshCallback(SpeedDialContainer owner) {
        this.owner = owner;
    }

    @Override
    public void onFoldOpened() {
        this.owner.setEditMode(true, false);
    }
}
