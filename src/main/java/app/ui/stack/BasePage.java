package app.ui.stack;

/**
 * A Card whose attach, detach and hide do nothing; pages override the ones they need.
 */
public abstract class BasePage implements Card {

  @Override public void attach() {
  }

  @Override public void detach() {
  }

  @Override public void hide() {
  }
}
