package app.ui.gallery;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on any gallery image closes the gallery.
 */
class PanelClickListener implements AdapterView.OnItemClickListener {
    final DetailPanel panel;

    PanelClickListener(DetailPanel paramDetailPanel) {
        super();
        this.panel = paramDetailPanel;
    }

    @Override
    public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt,
            long paramLong) {
        this.panel.hideGalleryIfShown();
    }
}
