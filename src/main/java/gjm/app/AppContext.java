/*
 * Holds the app's shared parts in static fields, built together by init from the application
 * context. Every caller passes through init first, and the parts stay shared by activity and
 * service alike.
 */
package gjm.app;

import android.content.Context;

import app.task.TaskService;
import gjm.app.apk.PendingInstalls;
import gjm.app.data.AppStore;
import gjm.app.model.AppRequest;

/**
 * The app's shared parts, made once for the application by MainActivity or TaskService.
 */
public class AppContext {

  public static Context context;
  public static AppStore store;
  public static Stats stats;
  public static Repository repository;
  public static UpdateService updateService;
  public static PendingInstalls pendingInstalls;
  public static Class serviceClass = TaskService.class;

  public static synchronized void init(Context ctx) {
    Context app = ctx.getApplicationContext();
    // A second call from the same application returns at once; a different context rebuilds every
    // part.
    if (context == app) {
      return;
    }
    context = app;
    repository = new Repository();
    updateService = new UpdateService(repository);
    // The store starts with every app the repository returns for a blank request.
    store = new AppStore(app, repository.query(new AppRequest()));
    stats = new Stats(app);
    pendingInstalls = new PendingInstalls();
  }
}
