/*
 * Runnable posted by ListLoader that passes the card's loaded items to its view.
 */
package app.ui.stack;

class ListUpdater implements Runnable {
  final ListLoader loader;

  ListUpdater(ListLoader loader) {
    this.loader = loader;
  }

  @Override public void run() {
    loader.owner.view.setImages(loader.owner.items);
  }
}
