/*
 * Carries an app's id, package, version code and install state.
 */
package gjm.app.model;

public class UpdateRequest {
  public int id;
  public String packageName;
  public int versionCode;
  public int installState;
}
