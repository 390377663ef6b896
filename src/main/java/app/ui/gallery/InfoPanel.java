/*
 * Stacks a state line above a four-column grid of images. refresh rewrites the line from the
 * card's state number, reading the download task's percent while downloading, and setImages
 * replaces the grid's content.
 */
package app.ui.gallery;

import static gjm.app.util.InstallChecker.dp;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.sheet.ImageGrid;
import app.ui.stack.AppCard;
import gjm.app.util.ResourceHelper;
import gjm.ui.ImageAdapter;

import java.util.List;

/**
 * The card's download state, then the loaded apps as a grid of tiles.
 */
public class InfoPanel extends LinearLayout {

    private AppCard model;
    private Activity activity;
    private TextView stateText;
    private ImageGrid grid;

    public InfoPanel(AppCard model, Activity activity) {
        super(activity);

        this.model = model;
        this.activity = activity;
        setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams stateParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Top and bottom margins of 5 dp each separate the state line from the edge and from the
        // grid.
        stateParam.topMargin = stateParam.bottomMargin = dp(activity, 5);
        stateText = new TextView(activity);
        stateText.setTextSize(15);
        stateText.setTextColor(0xff424347);
        addView(stateText, stateParam);

        grid = new ImageGrid(activity);
        // ImageGrid measures every row, so with four columns eight images give two full rows with
        // no scrolling of their own.
        grid.setNumColumns(4);
        // Not focusable, so the grid does not take focus from the page it sits in.
        grid.setFocusable(false);
        addView(grid, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * States: 0 download, 1 paused, 2 downloading (with the task's percent), 3 downloaded,
     * 4 installed.
     */
    public void refresh() {
        // Each state maps to string id 900 plus the state number; 0 and any unknown value show
        // string 901.
        switch (model.state) {
            case 1:
                stateText.setText(ResourceHelper.getString(activity, 902));
                break;
            case 2:
                stateText.setText(ResourceHelper.getString(activity, 903) + " "
                        + model.downloadTask.getProgress() + "%");
                break;
            case 3:
                stateText.setText(ResourceHelper.getString(activity, 904));
                break;
            case 4:
                stateText.setText(ResourceHelper.getString(activity, 905));
                break;
            default:
                stateText.setText(ResourceHelper.getString(activity, 901));
                break;
        }
    }

    public void setImages(List images) {
        // Each call builds a new adapter over the given list, replacing all earlier images.
        grid.setAdapter(new ImageAdapter(activity, images));
    }
}
