package app.ui.sheet;

import android.content.Context;
import android.widget.GridView;

/**
 * A GridView that measures to the height of all its rows, so it can sit inside a ScrollView.
 */
public class ImageGrid extends GridView {

	public ImageGrid(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size makes GridView measure every row instead of one.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
