/*
 * Builds one catalogue app from a JSON object and compares apps by id alone. Missing keys fall
 * back to 0, the empty string and a rating of 0, so a partial object such as {id:1,title:A} still
 * gives a usable app.
 */
package gjm.app.model;

import org.json.JSONObject;

/**
 * One catalogue app. Equal by id, so cards and caches keyed by it find the same app.
 */
public class AppInfo {
  public int id;
  public String packageName;
  public String title;
  public String key;
  public String iconUrl;
  public String imageUrls;
  public String description;
  public float rating;
  public int versionCode;
  public String apkUrl;

  public AppInfo(JSONObject json) {
    id = json.optInt("id");
    packageName = json.optString("packageName");
    title = json.optString("title");
    key = json.optString("key");
    iconUrl = json.optString("iconUrl");
    imageUrls = json.optString("imageUrls");
    description = json.optString("description");
    rating = (float) json.optDouble("rating", 0);
    versionCode = json.optInt("versionCode");
    apkUrl = json.optString("apkUrl");
  }

  @Override public boolean equals(Object object) {
    return object instanceof AppInfo && ((AppInfo) object).id == id;
  }

  /**
   * Hashing by id matches equals, so equal apps fall into the same hash bucket.
   */
  @Override public int hashCode() {
    return id;
  }
}
