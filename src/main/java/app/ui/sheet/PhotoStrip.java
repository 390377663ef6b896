/*
 * Builds one image view per bitmap in a horizontal row and forwards taps to the PanelHost as the
 * tapped image's index. setPanel must be called before the first tap.
 */
package app.ui.sheet;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import gjm.app.util.InstallChecker;

import java.util.List;

/**
 * A horizontal row of equal-width images. A tap on image i calls selectItem(i) on the panel.
 */
public class PhotoStrip extends LinearLayout implements View.OnClickListener {

	private PanelHost panel;

	public PhotoStrip(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public void setPanel(PanelHost panel) {
		this.panel = panel;
	}

	public void setImages(List images) {
		// Clears earlier views first, so child i always holds image i of the latest list.
		removeAllViews();
		for (int i = 0; i < images.size(); i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setImageBitmap((Bitmap) images.get(i));
			imageView.setOnClickListener(this);
			// Zero width with weight 1 splits the row equally, so three images each get a third of
			// the width less their 2 dp margins.
			LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F);
			params.leftMargin = params.rightMargin = InstallChecker.dp(getContext(), 2);
			addView(imageView, params);
		}
	}

	/**
	 * index must name a child made by the last setImages call; only that view's bitmap changes.
	 */
	public void setImage(Bitmap image, int index) {
		((ImageView) getChildAt(index)).setImageBitmap(image);
	}

	@Override
	public void onClick(View v) {
		// Since children were added in list order, indexOfChild gives the tapped image's position
		// in that list.
		panel.selectItem(indexOfChild(v));
	}
}
