/*
 * Runnable that redraws its AppCard by calling show; the card posts it to its handler after each
 * state change.
 */
package app.ui.stack;

class CardRefresher implements Runnable {
  final AppCard owner;

  CardRefresher(AppCard owner) {
    this.owner = owner;
  }

  @Override public void run() {
    owner.show();
  }
}
