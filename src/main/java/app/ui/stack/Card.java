/*
 * Lifecycle that PageStack drives on each page: attach and detach, show and hide, back handling,
 * and the root view.
 */
package app.ui.stack;

import android.view.View;

public interface Card {
  void attach();
  void detach();
  void hide();
  void show();
  boolean handleBack();
  View getView();
}
