/*
 * Passes the adapter's context and read-state model to AssetFileReader.saveModel under
 * "nav_item_state"; updateReadState starts it on its own thread.
 */
package unnamed;

class StateSaveTask implements Runnable {
    final TopNewsAdapter adapter;

    StateSaveTask(TopNewsAdapter adapter) {
      this.adapter = adapter;
    }

    @Override
    public void run() {
      AssetFileReader.saveModel(adapter.context,
              adapter.stateModel,
              "nav_item_state");
    }
}
