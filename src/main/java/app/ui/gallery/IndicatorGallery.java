/*
 * A Gallery that draws page-indicator dots after its normal drawing: a translucent band along the
 * bottom holds one dot per adapter item, and the dot for the selected position uses a different
 * bitmap. No dots appear until setDotBitmaps supplies both bitmaps. Each fling becomes a single
 * directional key press, so it moves by one item. setImages and setImage cast the adapter to
 * BitmapAdapter, so they need the adapter the constructor installs.
 */
package app.ui.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import gjm.app.util.InstallChecker;

import java.util.List;

public class IndicatorGallery extends Gallery {
    private Bitmap dotNormal;
    private Bitmap dotSelected;
    /**
     * BitmapAdapter uses this value as both the width and the height of each new item view.
     */
    int itemSize = LayoutParams.WRAP_CONTENT;

    public IndicatorGallery(Context context, int itemSize) {
        // Delegating first installs the BitmapAdapter; itemSize is set afterwards, before any item
        // views exist.
        this(context, null);
        this.itemSize = itemSize;
    }

    public IndicatorGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new BitmapAdapter(this));
    }

    private void drawIndicators(Canvas canvas) {
        int itemQuantity = getAdapter().getCount();
        if (itemQuantity <= 0 || dotNormal == null || dotSelected == null) {
            return;
        }
        int dotWidth = this.dotNormal.getWidth();
        int dotHeight = this.dotNormal.getHeight();
        int startingLeft = 0;
        int startingTop = 0;

        Paint background = new Paint();
        background.setColor(0x55000000);
        int verticalOffset = InstallChecker.dp(this.getContext(), 12);
        // Example: with a measured height of 400px, a 12dp offset of 18px and 10px dots, the band
        // starts at 400-36-10=354 and the dots sit at 372.
        startingTop = getMeasuredHeight() - verticalOffset * 2 - dotHeight;
        canvas.drawRect(startingLeft, startingTop, getMeasuredWidth(), getMeasuredHeight(), background);

        int horizontalOffset = InstallChecker.dp(this.getContext(), 10);
        int activeItemIndex = getSelectedItemPosition();
        // Centres the dot row; for example, width 480, three 10px dots and 15px gaps give
        // (480-30-30)/2=210.
        startingLeft = (getWidth() - dotWidth * itemQuantity - (itemQuantity - 1) * horizontalOffset) / 2;

        for (int i = 0; i < itemQuantity; i++) {
            if (i != activeItemIndex) {
                canvas.drawBitmap(dotNormal, startingLeft, startingTop + verticalOffset, null);
            } else {
                canvas.drawBitmap(dotSelected, startingLeft, startingTop + verticalOffset, null);
            }
            startingLeft += dotWidth + horizontalOffset;
        }
    }

    private boolean isForwardFling(MotionEvent e1, MotionEvent e2) {
        return (e2.getX() > e1.getX());
    }

    public void setDotBitmaps(Bitmap dotNormalBitmap, Bitmap dotActiveBitmap) {
        dotNormal = dotNormalBitmap;
        dotSelected = dotActiveBitmap;

        // Marks both bitmaps as 240 dpi so that drawing onto a canvas scales them relative to that
        // density.
        dotNormal.setDensity(240);
        dotSelected.setDensity(240);
    }

    public void setImages(List images) {
        BitmapAdapter adapter = (BitmapAdapter) getAdapter();
        // Stores the caller's list reference directly, so later changes the caller makes to that
        // list show through.
        adapter.items = images;
        adapter.notifyDataSetChanged();
    }

    public void setImage(Bitmap image, int index) {
        BitmapAdapter adapter = (BitmapAdapter) getAdapter();
        // The index must already exist in the list; set replaces an entry and never grows the
        // list.
        adapter.items.set(index, image);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing the dots after super puts them on top of the item images.
        super.draw(canvas);
        drawIndicators(canvas);
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent finish, float speedX, float speedY) {
        // A rightward drag (the end x is greater than the start x) maps to DPAD_LEFT, which moves
        // to the previous item. The method returns true whatever the outcome, so velocity-based
        // scrolling never happens.
        int keyCode = (isForwardFling(start, finish) ? KeyEvent.KEYCODE_DPAD_LEFT
                : KeyEvent.KEYCODE_DPAD_RIGHT);
        onKeyDown(keyCode, null);
        return true;
    }
}
