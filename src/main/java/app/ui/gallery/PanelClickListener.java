/*
 * Closes the detail panel's image overlay when any gallery image is tapped; the position and id
 * are ignored.
 */
package app.ui.gallery;

import android.view.View;
import android.widget.AdapterView;

class PanelClickListener implements AdapterView.OnItemClickListener {
    final DetailPanel panel;

    PanelClickListener(DetailPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        this.panel.hideGalleryIfShown();
    }
}
