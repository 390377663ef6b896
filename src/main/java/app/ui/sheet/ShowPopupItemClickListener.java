package app.ui.sheet;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the popup strip at the thumbnail tapped in topStrip; 0 is View.VISIBLE.
 */
final class ShowPopupItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{

	ShowPopupItemClickListener(PreviewPanel previewview)
	{
		panel = previewview;
	}

	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
	{
		panel.popupStrip.setVisibility(0);
		panel.popupStrip.setSelection(i);
	}

	final PreviewPanel panel;
}
