/*
 * Task that stores the given context, ignores the intent and does nothing when executed.
 */
package app.task;

import android.content.Context;
import android.content.Intent;

public class EmptyTask implements Task {

  private Context context;

  public EmptyTask(Context context, Intent intent) {
    this.context = context;
  }

  @Override public void execute() {

  }
}
