package gjm.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Strings and images by their numeric ids. A string id gives the placeholder "#id"; an image id
 * gives the placeholder image assets/img/id.png.
 */
public class ResourceHelper {

  public static String getString(Context context, int id) {
    return "#" + id;
  }

  public static Bitmap getBitmap(Context context, int id) {
    InputStream is = null;
    try {
      is = context.getAssets().open("img/" + id + ".png");
      return BitmapFactory.decodeStream(is);
    } catch (IOException e) {
      return null;
    } finally {
      IoUtils.closeQuietly(is);
    }
  }

  public static Drawable getDrawable(Context context, int id) {
    return toDrawable(context, getBitmap(context, id));
  }

  public static Drawable toDrawable(Context context, Bitmap bitmap) {
    return new BitmapDrawable(context.getResources(), bitmap);
  }
}
