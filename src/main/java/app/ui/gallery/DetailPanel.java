/*
 * Builds an app detail screen as two layers in a FrameLayout. The lower layer is a vertical
 * column: a title bar, a header, extra info, a weighted scroll area and a review panel. The scroll
 * area holds a thumbnail strip, a description section and an info panel. The upper layer is a
 * full-size IndicatorGallery that stays hidden until a thumbnail tap reaches onSelect, which opens
 * it on that image. Tapping a gallery image calls hideGalleryIfShown, which hides it again and
 * reloads the thumbnails.
 */
package app.ui.gallery;

import static gjm.app.util.InstallChecker.dp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import gjm.app.model.AppInfo;
import app.gallery.GalleryAdapter;
import app.ui.stack.AppCard;
import gjm.app.util.ResourceHelper;

import java.util.List;

public class DetailPanel extends FrameLayout implements SelectionListener {

    private Activity activity;
    private AppInfo item;

    private LinearLayout content;
    private HeaderView header;
    private ExtraInfoView extra;
    private TextView description;
    private IndicatorGallery gallery;
    private GalleryAdapter adapter;
    private InfoPanel info;
    private ReviewPanel review;
    private AppCard model;

    private TextView title;
    private ThumbnailStrip thumbnails;

    /**
     * Children are created in a set order: bindData runs last because it writes into title, header
     * and description, which the earlier helpers create.
     */
    public DetailPanel(AppCard model, Activity activity, AppInfo item) {
        super(activity);

        this.activity = activity;
        this.item = item;
        this.model = model;

        setBackgroundColor(0xffeaeaea);

        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        this.addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        content.addView(this.createTitle(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        header = new HeaderView(activity);
        content.addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        extra = new ExtraInfoView(activity);
        content.addView(extra, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams paramsScroll = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Weight 1 gives the scroll view whatever height is left over after the title, header,
        // extra info and review panel have been measured.
        paramsScroll.weight = 1f;

        ScrollView scrollView = new ScrollView(activity);
        content.addView(scrollView, paramsScroll);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        LinearLayout content1 = new LinearLayout(activity);
        content1.setPadding(dp(activity, 5), 0, dp(activity, 5), 0);
        content1.setOrientation(LinearLayout.VERTICAL);

        scrollView.addView(content1, params1);

        content1.addView(this.createThumbnailRow(),
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        content1.addView(this.createDetailsSection(),
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams paramsInfo = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsInfo.bottomMargin = dp(activity, 5);

        info = new InfoPanel(model, activity);
        content1.addView(info, paramsInfo);

        review = new ReviewPanel(activity);
        review.bind(item);
        // The review panel goes into the outer column rather than the scrolling one, so it stays
        // pinned below the scroll area.
        content.addView(review, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        FrameLayout.LayoutParams paramsGallery = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added last, so the gallery is drawn above the whole column as a full-size overlay.
        this.addView(createGallery(), paramsGallery);

        this.bindData();
    }

    public static String toFullWidthSpaces(String str) {
        char[] cs = str.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] == ' ') {
                cs[i] = '\u3000';
            }
        }
        return new String(cs);
    }

    private LinearLayout createTitle() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setBackgroundColor(0xffdee2e5);
        layout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsTitle.bottomMargin = paramsTitle.topMargin = dp(activity, 5);

        title = new TextView(activity);
        title.setTextColor(0xff424347);
        title.setTextSize(16);

        layout.addView(title, paramsTitle);

        return layout;
    }

    private LinearLayout createThumbnailRow() {
        LinearLayout row = new LinearLayout(this.activity);

        // The two 5dp insets match the horizontal padding of the scrolling column, and the strip
        // subtracts them when it sizes its thumbnails.
        thumbnails = new ThumbnailStrip(activity, item, dp(activity, 5), dp(activity, 5));
        thumbnails.setBackgroundColor(0xffe5e5e5);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params1.topMargin = params1.bottomMargin = dp(activity, 5);
        row.addView(thumbnails, params1);
        // With the panel as listener, a thumbnail tap reaches onSelect with that thumbnail's
        // index.
        thumbnails.setListener(this);

        return row;
    }

    private LinearLayout createDetailsSection() {
        LinearLayout detailLayout = new LinearLayout(activity);
        detailLayout.setOrientation(LinearLayout.VERTICAL);

        // A 1-pixel-high, full-width strip drawn as a divider line above the heading.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        params1.topMargin = params1.bottomMargin = dp(activity, 5);

        LinearLayout view1 = new LinearLayout(activity);
        view1.setBackgroundColor(0xffb9bcbd);
        detailLayout.addView(view1, params1);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params2.topMargin = params2.bottomMargin = dp(activity, 5);
        TextView detailsTitle = new TextView(activity);
        detailsTitle.setText(ResourceHelper.getString(activity, 613));
        detailsTitle.setTextSize(16);
        detailsTitle.setTextColor(0xff424347);
        detailLayout.addView(detailsTitle, params2);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params3.bottomMargin = dp(activity, 5);

        description = new TextView(activity);
        description.setTextSize(15);
        description.setTextColor(0xff424347);
        // Adds 1 pixel to each line and multiplies the line height by 1.1.
        description.setLineSpacing(1, 1.1f);
        detailLayout.addView(description, params3);

        return detailLayout;
    }

    /**
     * Reads from the current item, so updateItem must assign the new item before calling this; a
     * null description throws inside toFullWidthSpaces.
     */
    private void bindData() {
        title.setText(item.title);
        header.bind(item);
        description.setText(toFullWidthSpaces(item.description));
    }

    private IndicatorGallery createGallery() {
        gallery = new IndicatorGallery(activity, FrameLayout.LayoutParams.FILL_PARENT);
        gallery.setSpacing(10);
        gallery.setUnselectedAlpha(1.1F);
        gallery.setBackgroundColor(0xd0000000);
        // The 12dp bottom padding matches the 12dp offset that IndicatorGallery uses when it
        // places its dot band.
        gallery.setPadding(0, dp(activity, 6), 0, dp(activity, 12));

        Bitmap dotNormal, dotSelected;
        dotNormal = ResourceHelper.getBitmap(activity, 33);
        dotSelected = ResourceHelper.getBitmap(activity, 34);

        dotNormal.setDensity(240);
        dotSelected.setDensity(240);
        gallery.setDotBitmaps(dotNormal, dotSelected);
        // Starts hidden; onSelect shows it and hideGalleryIfShown hides it again.
        gallery.setVisibility(View.GONE);

        gallery.setFadingEdgeLength(0);
        // Replaces the BitmapAdapter that IndicatorGallery installs in its constructor, so the
        // gallery's images come from this adapter.
        adapter = new GalleryAdapter(item, activity);
        gallery.setAdapter(adapter);
        gallery.setOnItemClickListener(new PanelClickListener(DetailPanel.this));

        return gallery;
    }

    /**
     * Returns true only when the overlay was visible, so the caller can tell whether the call
     * actually closed something. The thumbnails are reloaded after the overlay is hidden.
     */
    final boolean hideGalleryIfShown() {
        if (gallery.getVisibility() == View.VISIBLE) {
            gallery.setVisibility(View.GONE);
            thumbnails.loadImages();
            return true;
        }
        return false;
    }

    @Override
    public void onSelect(int position) {
        // The selection is set before the gallery is made visible, so it opens on the tapped
        // thumbnail's image.
        gallery.setSelection(position);
        gallery.setVisibility(View.VISIBLE);
    }

    /**
     * The header and thumbnails refresh even for the same item. Items are compared by reference,
     * so an equal but distinct AppInfo counts as a new app. The thumbnail strip keeps the item it
     * was built with.
     */
    public void updateItem(AppInfo item2) {
        header.bind(item2);
        thumbnails.loadImages();
        // A new app gets a new gallery adapter; the same app keeps its adapter and selection.
        if (item2 != item) {
            item = item2;
            bindData();
            adapter = new GalleryAdapter(item2, activity);
            gallery.setAdapter(adapter);
        }
        // Runs in both branches, so the same app's adapter also redraws its current data.
        adapter.notifyDataSetChanged();
        info.refresh();
    }

    public void setImages(List images) {
        info.setImages(images);
    }

    public boolean dismissGallery() {
        return hideGalleryIfShown();
    }

    /**
     * The thumbnails fall back to their placeholders; a later loadImages call, from updateItem or
     * hideGalleryIfShown, fills them again.
     */
    public void releaseResources() {
        thumbnails.clearImages();
        adapter.recycleViews();
    }
}
