package gjm.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkTypeUtil {

  /**
   * The active network's type name, such as "WIFI" or "MOBILE", or "" with none.
   */
  public static String getNetworkType(Context context) {
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm.getActiveNetworkInfo();
    return info == null ? "" : info.getTypeName();
  }
}
