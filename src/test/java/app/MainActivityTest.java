/*
 * Robolectric test that starts the main activity and checks that the first app returned for an
 * empty AppRequest is visible in its window. A recursive search walks the decor view for a
 * TextView holding exactly that text.
 */
package app;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gjm.app.AppContext;
import gjm.app.model.AppInfo;
import gjm.app.model.AppRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test public void startShowsFirstAppsPage() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    AppInfo first = (AppInfo) AppContext.repository.query(new AppRequest()).get(0);
    assertTrue(hasText(activity.getWindow().getDecorView(), first.title));
  }

  static boolean hasText(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      // A matching text counts only if the view and all its ancestors are visible, so text on a
      // hidden page does not pass.
      return view.isShown();
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (hasText(((ViewGroup) view).getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }
}
