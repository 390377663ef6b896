package app.ui.sheet;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the popup strip at the thumbnail tapped in topStrip.
 */
final class ShowPopupItemClickListener
	implements AdapterView.OnItemClickListener
{

	ShowPopupItemClickListener(PreviewPanel panel)
	{
		this.panel = panel;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		panel.popupStrip.setVisibility(View.VISIBLE);
		panel.popupStrip.setSelection(position);
	}

	final PreviewPanel panel;
}
