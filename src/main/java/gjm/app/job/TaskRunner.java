package gjm.app.job;

public class TaskRunner {

  /**
   * Runs the job on a new background thread, so a job that sleeps holds up no other.
   */
  public static void submit(Job job) {
    new Thread(job).start();
  }
}
