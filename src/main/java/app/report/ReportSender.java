package app.report;

import gjm.app.AppContext;
import gjm.app.model.DownloadRecord;

public class ReportSender {

  /**
   * Hands the record to the store's server.
   */
  public static void report(DownloadRecord r) {
    AppContext.repository.report(r);
  }
}
