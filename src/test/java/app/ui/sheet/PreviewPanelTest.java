/*
 * Robolectric tests of PreviewPanel set as an activity's content. They cover its setters, the
 * expanding description, the photo strip and its popup, the grid's loading, item and empty states,
 * and click routing. A depth-first walk collects every view, so find can return the first view of
 * a type, optionally with exact text.
 */
package app.ui.sheet;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;
import gjm.app.model.AppInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreviewPanelTest {
  private PreviewPanel panel;

  @Before public void setUp() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    panel = new PreviewPanel(activity);
    activity.setContentView(panel);
  }

  private static List<View> all(View v, List<View> out) {
    out.add(v);
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), out);
    return out;
  }

  private View find(Class<?> type, String text) {
    for (View v : all(panel, new ArrayList<>()))
      if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return v;
    return null;
  }

  private static List<AppInfo> apps() throws Exception {
    // org.json accepts unquoted keys and values, so these give apps 1 and 2 titled A and B, with
    // other fields at their defaults.
    return Arrays.asList(new AppInfo(new JSONObject("{id:1,title:A}")), new AppInfo(new JSONObject("{id:2,title:B}")));
  }

  @Test public void settersShowTheirData() {
    // Sizes are given in kilobytes: 1536 shows as 1.5M (1536/1024), while 10 stays 10K.
    panel.setFileSize(1536);
    assertNotNull(find(TextView.class, "1.5M"));
    panel.setFileSize(10);
    assertNotNull(find(TextView.class, "10K"));
    panel.setTitleText("Chess");
    // The title is prefixed with placeholder string 61, which ResourceHelper renders as "#61".
    assertNotNull(find(TextView.class, "#61Chess"));
    panel.setDescription("a b");
    assertEquals("a\u3000b", panel.descriptionView.getText().toString());
    panel.setRating(3.5F);
    assertEquals(3.5F, ((RatingBar) find(RatingBar.class, null)).getRating(), 0);
  }

  @Test public void tapOnDescriptionOrIconExpandsAndCollapses() {
    panel.descriptionView.performClick();
    // A tap lifts the description past its collapsed limit of five lines, and the expand icon's
    // tap brings it back to 5.
    assertTrue(panel.descriptionView.getMaxLines() > 5);
    panel.expandIcon.performClick();
    assertEquals(5, panel.descriptionView.getMaxLines());
  }

  @Test public void photoTapOpensPopupOnItAndPopupTapOrCollapseClosesIt() {
    Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    panel.setImageList(new ArrayList<>(Arrays.asList(b, b, b)));
    Bitmap last = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    panel.addThumbnail(last, 2);
    assertSame(last, panel.popupStrip.getAdapter().getItem(2));
    ((PhotoStrip) find(PhotoStrip.class, null)).getChildAt(2).performClick();
    assertEquals(View.VISIBLE, panel.popupStrip.getVisibility());
    assertEquals(2, panel.popupStrip.getSelectedItemPosition());
    panel.popupStrip.performItemClick(null, 2, 2);
    assertEquals(View.GONE, panel.popupStrip.getVisibility());
    // Once the popup is closed, collapse has nothing to close; after item 0 is selected it closes
    // the popup again and returns true.
    assertFalse(panel.collapse());
    panel.selectItem(0);
    assertTrue(panel.collapse());
    assertEquals(View.GONE, panel.popupStrip.getVisibility());
  }

  @Test public void gridShowsLoadingUntilItemsThenEmptyText() throws Exception {
    // Placeholder string 76 is the loading text shown before any items arrive.
    View loading = find(TextView.class, "#76");
    assertTrue(loading.isShown());
    panel.setItems(apps());
    GridView grid = (GridView) find(GridView.class, null);
    assertFalse(loading.isShown());
    assertTrue(grid.isShown());
    assertEquals(2, grid.getAdapter().getCount());
    panel.showEmpty();
    assertFalse(grid.isShown());
    // After showEmpty the grid is hidden and placeholder text 202 is shown instead.
    assertTrue(find(TextView.class, "#202").isShown());
  }

  @Test public void playButtonAndGridClicksReachHandlers() throws Exception {
    List<Object> got = new ArrayList<>();
    panel.setClickHandler(v -> got.add(v.getTag()));
    panel.setItemClickHandler((parent, v, position, id) -> got.add("item" + position));
    // Tags 4 and 1 mark two of the panel's buttons; the recorded tags and the grid position show
    // that each click reached its handler, in order.
    panel.findViewWithTag(4).performClick();
    panel.findViewWithTag(1).performClick();
    panel.setItems(apps());
    ((GridView) find(GridView.class, null)).performItemClick(null, 1, 1);
    assertEquals(Arrays.asList(4, 1, "item1"), got);
  }
}
