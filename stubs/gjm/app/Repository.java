// Stands in for the store's server, which can't be had: it answers from a catalogue JSON file
// (system property "catalogue", default stubs/catalogue.json) and keeps the records it is sent.
package gjm.app;

import gjm.app.model.AppInfo;
import gjm.app.model.AppRequest;
import gjm.app.model.DownloadRecord;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class Repository {
  private final JSONArray catalogue;
  public final List received = new ArrayList();

  public Repository() {
    try {
      catalogue = new JSONArray(new String(Files.readAllBytes(
          Paths.get(System.getProperty("catalogue", "stubs/catalogue.json"))), "UTF-8"));
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * The catalogue's apps whose ids request.appIds lists (comma-separated), every app when it is null or empty.
   */
  public List query(AppRequest request) {
    List ids = request.appIds == null || request.appIds.isEmpty() ? null : Arrays.asList(request.appIds.split(","));
    List apps = new ArrayList();
    for (int i = 0; i < catalogue.length(); i++) {
      AppInfo app = new AppInfo(catalogue.optJSONObject(i));
      if (ids == null || ids.contains(String.valueOf(app.id)))
        apps.add(app);
    }
    return apps;
  }

  public void report(DownloadRecord record) {
    System.out.println("report: app " + record.appId + " status " + record.status);
    received.add(record);
  }
}
