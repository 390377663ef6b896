/*
 * Copies each broadcast it receives and sends the copy to the service class that AppContext names.
 */
package app.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import gjm.app.AppContext;

/**
 * Hands each broadcast (PACKAGE_ADDED, CONNECTIVITY_CHANGE) to TaskService.
 */
public class TaskReceiver extends BroadcastReceiver {

  @Override public void onReceive(Context context, Intent intent) {
    // The copy keeps the action and data, such as "package:NAME", which TaskService chooses its
    // task by.
    Intent service = new Intent(intent);
    // An explicit class makes the copy start that service; by default it is TaskService.
    service.setClass(context, AppContext.serviceClass);
    context.startService(service);
  }
}
