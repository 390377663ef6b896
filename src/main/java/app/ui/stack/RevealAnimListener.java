/*
 * Animation listener for PageStack that hides the card beneath the top one when its animation
 * ends.
 */
package app.ui.stack;

import android.view.animation.Animation;

class RevealAnimListener implements Animation.AnimationListener {

  final PageStack owner;

  RevealAnimListener(PageStack owner) {
    this.owner = owner;
  }

  @Override public void onAnimationStart(Animation animation) {

  }

  @Override public void onAnimationEnd(Animation animation) {
    // With three cards, index 1 is hidden, which is the card just below the top; with fewer than
    // two cards nothing happens.
    if (owner.cards.size() >= 2) {
      ((Card) owner.cards.get(owner.cards.size() - 2)).hide();
    }
  }

  @Override public void onAnimationRepeat(Animation animation) {

  }
}
