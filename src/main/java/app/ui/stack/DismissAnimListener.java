/*
 * Listener used for the page exit animation. It defers detaching the popped card until the
 * animation ends.
 */
package app.ui.stack;

import android.view.animation.Animation;

class DismissAnimListener implements Animation.AnimationListener {
  final PageStack owner;

  DismissAnimListener(PageStack owner) {
    this.owner = owner;
  }

  @Override public void onAnimationStart(Animation animation) {

  }

  @Override public void onAnimationEnd(Animation animation) {
    // exitingCard is set by popCard; it is cleared here so that a later end event does not detach
    // the card twice.
    if (owner.exitingCard != null) {
      owner.exitingCard.detach();
      owner.exitingCard = null;
    }
  }

  @Override public void onAnimationRepeat(Animation animation) {

  }
}
