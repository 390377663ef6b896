package app.ui.stack;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Shared slide animations: a pushed card enters from the right, a popped card leaves to the right.
 */
public class PageAnimations {

  public static Animation enter;
  public static Animation exit;

  static {
    enter = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
    enter.setDuration(300);
    exit = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
    exit.setDuration(300);
  }

  /**
   * Both animations are shared, so the last caller's listeners get every end event.
   */
  public static void setListeners(Animation.AnimationListener revealListener,
      Animation.AnimationListener dismissListener) {
    enter.setAnimationListener(revealListener);
    exit.setAnimationListener(dismissListener);
  }
}
