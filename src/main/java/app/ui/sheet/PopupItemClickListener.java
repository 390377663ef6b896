package app.ui.sheet;

import android.view.View;
import android.widget.AdapterView;

/**
 * Closes the popup strip when one of its items is tapped.
 */
final class PopupItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{

	PopupItemClickListener(PreviewPanel previewview)
	{
		panel = previewview;
	}

	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
	{
		// 0 is View.VISIBLE and 8 is View.GONE. Moving topStrip to the tapped item keeps both
		// strips on the same image.
		if(panel.popupStrip.getVisibility() == 0)
		{
			panel.popupStrip.setVisibility(8);
			panel.topStrip.setSelection(i);
		}
	}

	final PreviewPanel panel;
}
