/*
 * Each tap switches the panel's description between a five-line limit and no limit. It also swaps
 * expandIcon's drawable and flips panel.expanded, where true means the five-line limit is in
 * force.
 */
package app.ui.sheet;

import android.view.View;

import gjm.app.util.ResourceHelper;

final class ToggleDescriptionListener
	implements View.OnClickListener
{

	ToggleDescriptionListener(PreviewPanel panel)
	{
		this.panel = panel;
	}

	public void onClick(View view)
	{
		if(panel.expanded)
		{
			// no line limit, so the description shows in full
			panel.descriptionView.setMaxLines(Integer.MAX_VALUE);
			panel.expandIcon.setImageDrawable(ResourceHelper.getDrawable(panel.context, 7));
			panel.expanded = false;
		} else
		{
			panel.descriptionView.setMaxLines(5);
			panel.expandIcon.setImageDrawable(ResourceHelper.getDrawable(panel.context, 1));
			panel.expanded = true;
		}
	}

	final PreviewPanel panel;
}
