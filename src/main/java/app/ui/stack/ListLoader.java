/*
 * Background thread that queries the repository for the card's app id. It stores the result in the
 * card's items, then posts ListUpdater to the card's handler.
 */
package app.ui.stack;

import gjm.app.AppContext;
import gjm.app.model.AppRequest;

class ListLoader extends Thread {

  final AppCard owner;

  ListLoader(AppCard owner) {
    this.owner = owner;
  }

  @Override public void run() {
    AppRequest request = new AppRequest();
    // The id is sent as a decimal string; for example, id 42 becomes "42".
    request.appIds = owner.appInfo.id + "";
    owner.items = AppContext.repository.query(request);
    owner.handler.post(new ListUpdater(this));
  }
}
