package gjm.app;

public class AppConstants {
  /**
   * The MIME type of the update notification's service intent; TaskService tells it apart by it.
   */
  public static final String intentType = "application/gjm.app.update";
}
