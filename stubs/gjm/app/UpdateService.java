// Stands in for the store's server, which can't be had: it answers update requests from the
// catalogue that the Repository read.
package gjm.app;

import gjm.app.model.AppInfo;
import gjm.app.model.AppRequest;
import gjm.app.model.UpdateInfo;
import gjm.app.model.UpdateRequest;

public class UpdateService {
  private final Repository repository;

  public UpdateService(Repository repository) {
    this.repository = repository;
  }

  /**
   * An update for the requested package when the catalogue has a higher versionCode for it, else null.
   */
  public UpdateInfo requestUpdate(UpdateRequest req) {
    for (Object o : repository.query(new AppRequest())) {
      AppInfo app = (AppInfo) o;
      if (app.packageName.equals(req.packageName) && app.versionCode > req.versionCode) {
        UpdateInfo info = new UpdateInfo();
        info.title = app.title;
        info.content = app.description;
        info.packageName = app.packageName;
        info.notifyId = app.id;
        info.persistent = 0;
        return info;
      }
    }
    return null;
  }
}
