package app.ui.sheet;

import android.view.View;
import android.widget.AdapterView;

/**
 * Closes the popup strip when one of its items is tapped.
 */
final class PopupItemClickListener
	implements AdapterView.OnItemClickListener
{

	PopupItemClickListener(PreviewPanel panel)
	{
		this.panel = panel;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Moving topStrip to the tapped item keeps both strips on the same image.
		if(panel.popupStrip.getVisibility() == View.VISIBLE)
		{
			panel.popupStrip.setVisibility(View.GONE);
			panel.topStrip.setSelection(position);
		}
	}

	final PreviewPanel panel;
}
