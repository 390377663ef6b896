package app.task;

import gjm.app.AppContext;
import gjm.app.job.Job;

import java.util.Random;

class DelayedCheckJob implements Job {
  final InstallDoneTask owner;

  DelayedCheckJob(InstallDoneTask owner) {
    this.owner = owner;
  }

  // Waits 20 to 24 seconds, then marks the package as pending if it is not yet
  @Override public void run() {
    // nextInt(5) gives 0 to 4, so the wait is 20 to 24 seconds; for example, 23 gives 23000 ms.
    int sec = 20 + new Random().nextInt(5);
    int timer = sec * 1000;
    try {
      Thread.sleep(timer);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // The contains check keeps one entry per package.
    if (!AppContext.pendingInstalls.contains(owner.packageName)) {
      AppContext.pendingInstalls.add(owner.packageName);
    }
  }
}
