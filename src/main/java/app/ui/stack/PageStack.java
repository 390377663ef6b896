/*
 * A stack of Card pages drawn into one white FrameLayout. pushCard first removes any equal card,
 * attaches the new card, adds its view on top and animates it in when a card was already showing.
 * popCard shows the card below, starts the exit animation and leaves detaching to
 * DismissAnimListener. The reveal and dismiss listeners get their card through the package-visible
 * cards and exitingCard fields.
 */
package app.ui.stack;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.Stack;

public class PageStack extends BasePage implements StackCard {

  Stack cards;
  private Activity activity;
  private FrameLayout container;
  /**
   * The card popped last, kept so that it can be detached once its exit animation ends.
   */
  Card exitingCard;
  private Animation.AnimationListener revealListener;
  private Animation.AnimationListener dismissListener;

  public PageStack(Activity activity) {
    cards = new Stack();
    revealListener = new RevealAnimListener(this);
    dismissListener = new DismissAnimListener(this);
    this.activity = activity;
    container = new FrameLayout(activity);
    container.setBackgroundColor(Color.WHITE);
    PageAnimations.setListeners(revealListener, dismissListener);
  }

  // Removes and detaches every card equal to the given one, restarting the scan after each removal
  private void removeCard(Card card) {
    // Restarting at index 0 after each removal avoids skipping an element when the stack shifts.
    int size = cards.size();
    int i = 0;
    while (i < size) {
      Card c = (Card) cards.get(i);
      if (c.equals(card)) {
        this.cards.remove(c);
        this.container.removeView(c.getView());
        c.detach();
        size = cards.size();
        i = 0;
        continue;
      }
      i++;
    }
  }

  public void pushCard(Card card) {
    // Removing first keeps each app at most once in the stack; a re-pushed card is detached and
    // then attached again.
    removeCard(card);
    // Taken before the push, so that it reflects whether a card was already showing.
    Card cur = topCard();
    card.attach();
    cards.push(card);
    View view = card.getView();
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
            FrameLayout.LayoutParams.FILL_PARENT);
    this.container.addView(view, params);
    // The first card appears without an animation.
    if (cur != null) {
      view.startAnimation(PageAnimations.enter);
    }
  }

  public Card popCard() {
    // Expects at least two cards, since topCard must return a card after the pop.
    Card card = (Card) this.cards.pop();
    topCard().show();
    exitingCard = card;
    View view = card.getView();
    view.startAnimation(PageAnimations.exit);
    // The view is removed right after its exit animation starts, and detach waits for
    // DismissAnimListener.
    this.container.removeView(view);
    return card;
  }

  @Override public boolean handleBack() {
    if (cards.size() > 0) {
      Card card = topCard();
      // The top card can consume back itself, for example to dismiss its gallery.
      if (!card.handleBack()) {
        // The last card is removed and detached at once and the activity finishes; no exit
        // animation runs.
        if (cards.size() == 1) {
          this.container.removeView(card.getView());
          cards.pop();
          card.detach();
          activity.finish();
        } else {
          popCard();
        }
      }
      // Any non-empty stack consumes back; false is returned only when the stack is empty.
      return true;
    } else {
      return false;
    }
  }

  @Override public void show() {
    Card card = topCard();
    if (card != null) {
      card.show();
    }
  }

  @Override public View getView() {
    return container;
  }

  public Card topCard() {
    // Returns null when the stack is empty, which pushCard and show check for.
    return cards.size() > 0 ? ((Card) cards.peek()) : null;
  }
}
