package gjm.app.model;

import java.io.Serializable;

/**
 * Travels as an intent extra from the update notification.
 */
public class UpdateInfo implements Serializable {
  public String title;
  public String content;
  public String packageName;
  public int notifyId;
  public int persistent;
}
