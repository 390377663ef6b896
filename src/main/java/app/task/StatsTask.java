/*
 * Task that ignores its constructor arguments and, when executed, tracks stats event 3.
 */
package app.task;

import android.content.Context;
import android.content.Intent;

import gjm.app.AppContext;

public class StatsTask implements Task {

  public StatsTask(Context context, Intent intent) {

  }

  @Override public void execute() {
    AppContext.stats.track(3);
  }
}
