package app.ui.stack;

import android.app.Activity;

import gjm.app.model.AppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton that caches one card per AppInfo.
 */
public class CardFactory {

  public static CardFactory instance;
  private Activity activity;
  private StackCard cardHost;
  private Map cards;

  private CardFactory(Activity activity, StackCard cardHost) {
    this.activity = activity;
    this.cardHost = cardHost;
    cards = new HashMap();
  }

  /**
   * A call with another activity (a recreated one) starts a new factory, so no card is built with
   * an activity that is gone; the host is kept from the call that started the factory.
   */
  public static CardFactory getInstance(Activity activity, StackCard cardHost) {
    if (instance == null || instance.activity != activity) {
      instance = new CardFactory(activity, cardHost);
    }
    return instance;
  }

  /**
   * Keyed by AppInfo equality, so an equal AppInfo returns the existing card with its state.
   */
  public Card getCard(AppInfo appInfo) {
    Card card;
    if (cards.containsKey(appInfo)) {
      card = (Card) cards.get(appInfo);
    } else {
      card = new AppCard(activity, appInfo);
      cards.put(appInfo, card);
    }
    return card;
  }

  /**
   * Unlike getCard, this never creates a card and returns null when none is cached.
   */
  public Card findCard(AppInfo info) {
    if (cards.containsKey(info)) {
      return (Card) cards.get(info);
    } else {
      return null;
    }
  }
}
