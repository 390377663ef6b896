/*
 * Converts a saved app event to and from a flat JSON object with one key per field.
 */
package gjm.app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A saved record of an app event, stored as one JSON line per package by UpdateChecker.
 */
public class StatsEvent {
  public int appId;
  public String title;
  public long timestamp;
  public String packageName;
  public String targetPackage;
  public int eventType;
  public int versionCode;
  public int notifyCount;
  public long lastNotifyTime;

  /**
   * JSONObject.put with a null value removes the key, so null text fields are left out and read
   * back as null.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject json = new JSONObject();
    json.put("appId", appId);
    json.put("title", title);
    json.put("timestamp", timestamp);
    json.put("packageName", packageName);
    json.put("targetPackage", targetPackage);
    json.put("eventType", eventType);
    json.put("versionCode", versionCode);
    json.put("notifyCount", notifyCount);
    json.put("lastNotifyTime", lastNotifyTime);
    return json;
  }

  /**
   * Reading is stricter than writing: every number field must be present, or JSONException is
   * thrown, while the three strings fall back to null when absent.
   */
  public void fromJson(JSONObject json) throws JSONException {
    appId = json.getInt("appId");
    title = json.optString("title", null);
    timestamp = json.getLong("timestamp");
    packageName = json.optString("packageName", null);
    targetPackage = json.optString("targetPackage", null);
    eventType = json.getInt("eventType");
    versionCode = json.getInt("versionCode");
    notifyCount = json.getInt("notifyCount");
    lastNotifyTime = json.getLong("lastNotifyTime");
  }
}
