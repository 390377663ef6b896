package app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.ui.stack.CardFactory;
import app.ui.stack.PageStack;
import gjm.app.AppContext;
import gjm.app.model.AppInfo;
import gjm.app.model.AppRequest;

/**
 * The launcher activity: a page stack that shows the detail page of the app whose id the intent's
 * "id" extra names, or of the catalogue's first app.
 */
public class MainActivity extends Activity {

  private PageStack stack;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppContext.init(this);
    stack = new PageStack(this);
    setContentView(stack.getView());
    showApp(getIntent());
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    showApp(intent);
  }

  private void showApp(Intent intent) {
    AppInfo app = AppContext.store.getAppById(intent.getIntExtra("id", -1));
    if (app == null) {
      app = (AppInfo) AppContext.repository.query(new AppRequest()).get(0);
    }
    stack.pushCard(CardFactory.getInstance(this, stack).getCard(app));
  }

  @Override public void onBackPressed() {
    stack.handleBack();
  }
}
