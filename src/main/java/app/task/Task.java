/*
 * Common interface for work units, which run through a single no-argument execute call.
 */
package app.task;

public interface Task {
  void execute();
}
