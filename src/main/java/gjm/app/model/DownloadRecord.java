/*
 * Pairs an app id with the download status reported for it.
 */
package gjm.app.model;

public class DownloadRecord {
  public int appId;
  public int status;
}
