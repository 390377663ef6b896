/*
 * Builds, entirely in code, a detail sheet: a colored title bar, a header row with a cover image,
 * name, artist, size and rating, and a scroll area holding an image strip, a collapsible
 * description box and a grid box. Below the scroll area sits a footer button, and a full-panel
 * popup strip is layered over everything. Callers fill the sheet through the setters and switch
 * the grid area among loading, empty and grid states; clicks on the footer button, the grid-title
 * icon and grid items are forwarded to handlers the caller registers. Images passed to
 * setImageList and addThumbnail go to both bottomStrip and popupStrip, with their density raised
 * so they draw at 80% size. popupStrip opens from topStrip taps or selectItem, and closes through
 * collapse or a tap on one of its items, which also moves topStrip to that position.
 */
package app.ui.sheet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui.gallery.IndicatorGallery;
import gjm.app.util.InstallChecker;
import gjm.app.util.ResourceHelper;
import gjm.ui.ImageAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Extends RelativeLayout so popupStrip can be stacked over root as a second child. The click
 * interfaces are implemented only to forward events to listeners set later.
 */
public class PreviewPanel extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener, PanelHost {

    /**
     * root is the first child of this panel, so popupStrip, which is added last, draws above it.
     */
    private LinearLayout root;

    ImageView expandIcon;
    TextView descriptionView;
    private RatingBar ratingBar;
    private TextView nameView;
    private TextView artistView;
    private TextView sizeView;

    private TextView titleView;
    private ImageView playIcon;
    private TextView playLabel;
    private TextView emptyView;
    private FrameLayout loadingLayer;

    private ImageAdapter adapter;

    private ImageView coverImage;
    private PhotoStrip bottomStrip;
    IndicatorGallery topStrip;
    private ImageGrid gridView;

    /**
     * True while descriptionView is held to five lines. ToggleDescriptionListener reads it and
     * flips it on every tap of the description text or expandIcon.
     */
    boolean expanded = true;
    
    private OnClickListener clickListener;
    
	/**
	 * Receives clicks from the footer button (tag 1) and the grid-title icon (tag 4), so the
	 * registered handler can tell them apart with getTag(). Clicks that arrive before
	 * setClickHandler is called are dropped.
	 */
	@Override
	public void onClick(View v) {
		if (clickListener != null)
			clickListener.onClick(v);
	}
	public void setClickHandler(OnClickListener l) {
		clickListener = l;
	}

	private AdapterView.OnItemClickListener itemClickListener = null;

	/**
	 * Receives gridView item clicks; they are dropped until setItemClickHandler is called.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (itemClickListener != null)
			itemClickListener.onItemClick(parent, view, position, id);

	}

	public void setItemClickHandler(AdapterView.OnItemClickListener l) {
		itemClickListener = l;
	}

	/**
	 * Full-panel overlay gallery. It is hidden at start, shown by topStrip taps and by selectItem,
	 * and hidden again by collapse or by a tap on one of its items.
	 */
	IndicatorGallery popupStrip;

	/**
	 * Kept so the listeners in this package and the image loaders below can reach resources and
	 * the window service.
	 */
	Context context;

	public PreviewPanel(Context context) {
		super(context);
        this.context = context;
		root = new LinearLayout(context);
		root.setId(0);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFF1F1F1);
		this.addView(root, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Top Title bar
		LinearLayout titleBar = new LinearLayout(context);
		titleBar.setGravity(Gravity.CENTER);
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setBackgroundColor(0xFF0EA7D1);
		root.addView(titleBar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// cutting line
		LinearLayout cuttingLine = new LinearLayout(context);
		cuttingLine.setBackgroundColor(0xFF05849F);
		// A 2-pixel-high view spanning the width serves as the divider line under the title bar.
		LinearLayout.LayoutParams linePara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
		linePara.gravity = Gravity.CENTER_VERTICAL;
		root.addView(cuttingLine, linePara);

		titleView = new TextView(context);
		titleView.setTextSize(18);
		titleView.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams titlePara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titlePara.gravity = Gravity.CENTER;
		titlePara.topMargin = titlePara.bottomMargin = InstallChecker.dp(context, 6);
		titleBar.addView(titleView, titlePara);

		LinearLayout firstLineLayout = new LinearLayout(context);
		root.addView(firstLineLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		coverImage = new ImageView(context);
		coverImage.setImageDrawable(ResourceHelper.getDrawable(context, 15));
		coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// The cover is a fixed square, 60 by 60 through InstallChecker.dp, and FIT_XY stretches
		// any bitmap to fill it.
		LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(
                InstallChecker.dp(context, 60), InstallChecker.dp(context, 60));
		paramsImage.leftMargin = InstallChecker.dp(context, 10);
		paramsImage.rightMargin = InstallChecker.dp(context, 5);
		paramsImage.gravity = Gravity.CENTER_VERTICAL;
		firstLineLayout.addView(coverImage, paramsImage);

		LinearLayout nameLayout = new LinearLayout(context);
		nameLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Width 0 with weight 1 makes the name column take all the row width left after the cover
		// image.
		localLayoutParams.weight = 1.0F;
		localLayoutParams.leftMargin = InstallChecker.dp(context, 5);
		localLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		firstLineLayout.addView(nameLayout, localLayoutParams);

		LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		linearParams1.leftMargin = InstallChecker.dp(context, 5);
        linearParams1.topMargin = InstallChecker.dp(context, 5);

		LinearLayout nameLayout2 = new LinearLayout(context);

		LinearLayout nameLayout3 = new LinearLayout(context);

		LinearLayout nameLayout4 = new LinearLayout(context);

		// nameLayout stacks three rows: the name, then the artist and size side by side, then the
		// rating bar.
		nameLayout.addView(nameLayout2, linearParams1);
		LinearLayout.LayoutParams linearParams3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		linearParams3.leftMargin = InstallChecker.dp(context, 5);
		linearParams3.topMargin = InstallChecker.dp(context, 5);
		linearParams3.bottomMargin = InstallChecker.dp(context, 5);
		nameLayout.addView(nameLayout3, linearParams3);
		LinearLayout.LayoutParams linearParams4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		linearParams4.leftMargin = InstallChecker.dp(context, 5);
		linearParams4.bottomMargin = InstallChecker.dp(context, 5);
		nameLayout.addView(nameLayout4, linearParams4);

		LinearLayout.LayoutParams linearParams5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// linearParams5 is one LayoutParams object shared by the four views added below.
		linearParams5.gravity = Gravity.LEFT;
		nameView = new TextView(context);
		// Starts with the same string resource that setTitleText later puts in front of the name.
		nameView.setText(ResourceHelper.getString(context, 61));
		nameView.setTextSize(18.0F);
		nameView.setTextColor(Color.BLACK);
		nameView.setSingleLine();
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		// Keeps the name column at least seven ems wide even when the text is short.
		nameView.setMinEms(7);
		nameLayout2.addView(nameView, linearParams5);

		artistView = new TextView(context);
		artistView.setTextSize(14.0F);
		artistView.setTextColor(0xFF747778);
		artistView.setSingleLine();
		artistView.setEllipsize(TextUtils.TruncateAt.END);
		nameLayout3.addView(artistView, linearParams5);

		sizeView = new TextView(context);
		sizeView.setTextSize(15.0F);
		sizeView.setTextColor(0xFF747778);
		sizeView.setPadding(InstallChecker.dp(context, 7), 0, 0, 0);
		sizeView.setSingleLine();
		sizeView.setEllipsize(TextUtils.TruncateAt.END);
		nameLayout3.addView(sizeView, linearParams5);

		ratingBar = new RatingBar(context);
		// Must come after the RatingBar is created, because setRating writes to ratingBar; the
		// sheet starts at a rating of 5.5.
		setRating(5.5F);
		nameLayout4.addView(ratingBar, linearParams5);

		ScrollView scrollLayout = new ScrollView(context);

		// Weight 1 lets the scroll area take the height left between the header and the footer.
		// The footer is added to root afterwards, so it stays at the bottom.
		root.addView(scrollLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 1.0F));

		LinearLayout construct1Layout = new LinearLayout(context);
		construct1Layout.setOrientation(LinearLayout.VERTICAL);
		construct1Layout.setPadding(InstallChecker.dp(context, 8), InstallChecker.dp(context, 2), InstallChecker.dp(context, 8), InstallChecker.dp(context, 6));
		scrollLayout.addView(construct1Layout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		LinearLayout constructLayout = new LinearLayout(context);
		construct1Layout.addView(constructLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		topStrip = new IndicatorGallery(context, null);
		topStrip.setBackgroundColor(Color.rgb(236, 236, 236));
		topStrip.setPadding(0, 20, 0, 40);
		topStrip.setSpacing(10);
		topStrip.setUnselectedAlpha(1.1f);
		Bitmap selectedcol = ResourceHelper.getBitmap(context, 10);
		Bitmap unselectedcol = ResourceHelper.getBitmap(context, 11);
		// Android scales a bitmap by screen density over bitmap density, so a fixed 240 ties the
		// dots' on-screen size to the screen alone. popupStrip reuses these same two bitmap
		// objects.
		selectedcol.setDensity(240);
		unselectedcol.setDensity(240);
		topStrip.setDotBitmaps(unselectedcol, selectedcol);
		bottomStrip = new PhotoStrip(context);
		LinearLayout.LayoutParams photostripParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		photostripParam.topMargin = InstallChecker.dp(context, 4);
		constructLayout.addView(bottomStrip, photostripParam);
		// Gives bottomStrip this panel as its PanelHost.
		bottomStrip.setPanel(this);

		LinearLayout descriptionLayout = new LinearLayout(context);
		descriptionLayout.setOrientation(LinearLayout.HORIZONTAL);
		descriptionLayout.setBackgroundColor(Color.WHITE);

		LinearLayout.LayoutParams descriptionParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		descriptionParam.leftMargin = InstallChecker.dp(context, 7);
		descriptionParam.rightMargin = InstallChecker.dp(context, 7);
		descriptionParam.bottomMargin = InstallChecker.dp(context, 10);
		descriptionParam.topMargin = InstallChecker.dp(context, 10);
		construct1Layout.addView(descriptionLayout, descriptionParam);

		// The box is framed by four views: leftFrame and rightFrame are 1 pixel wide at full
		// height, and topEdge and bottomEdge are 1 pixel high inside middleLayout. The width-0,
		// weight-1 middle column fills the space between them.
		LinearLayout leftFrame = new LinearLayout(context);
		leftFrame.setBackgroundColor(0x88888888);
		descriptionLayout.addView(leftFrame, 1, LayoutParams.MATCH_PARENT);

		LinearLayout middleLayout = new LinearLayout(context);
		middleLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams middleParam = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT);
		middleParam.weight = 1;
		descriptionLayout.addView(middleLayout, middleParam);

		LinearLayout rightFrame = new LinearLayout(context);
		rightFrame.setBackgroundColor(0x88888888);
		descriptionLayout.addView(rightFrame, 1,
				LayoutParams.MATCH_PARENT);

		LinearLayout topEdge = new LinearLayout(context);
		topEdge.setBackgroundColor(0x88888888);
		middleLayout.addView(topEdge, LayoutParams.MATCH_PARENT, 1);

		LinearLayout.LayoutParams titleIconParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleIconParam.topMargin = titleIconParam.bottomMargin = InstallChecker.dp(context, 2);
		LinearLayout titleIcon = new LinearLayout(context);
		middleLayout.addView(titleIcon, titleIconParam);
		TextView descriptionTitle = new TextView(context);
		descriptionTitle.setText(ResourceHelper.getString(context, 64));
		descriptionTitle.setTextColor(Color.BLACK);
		descriptionTitle.setTextSize(18);
		descriptionTitle.setPadding(InstallChecker.dp(context, 15), 0, 0, 0);
		titleIcon.addView(descriptionTitle);

		LinearLayout titleEdge = new LinearLayout(context);
		titleEdge.setBackgroundColor(0xFFC6C6C6);
		LinearLayout.LayoutParams edgePara = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 2);
		edgePara.leftMargin = edgePara.rightMargin = InstallChecker.dp(context, 15);
		middleLayout.addView(titleEdge, edgePara);

		descriptionView = new TextView(context);
        // Five lines is the collapsed state that expanded == true stands for.
        // ToggleDescriptionListener uses the same limit when it collapses the text.
        descriptionView.setMaxLines(5);
        descriptionView.setTextSize(15);
        descriptionView.setTextColor(Color.BLACK);
        descriptionView.setPadding(InstallChecker.dp(context, 15), InstallChecker.dp(context, 5), InstallChecker.dp(context, 10), InstallChecker.dp(context, 5));
        descriptionView.setLineSpacing(InstallChecker.dp(context, 5), 1);

		middleLayout.addView(descriptionView);

		expandIcon = new ImageView(context);

		expandIcon.setImageDrawable(ResourceHelper.getDrawable(context, 1));
		LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pa.rightMargin = InstallChecker.dp(context, 15);
		pa.bottomMargin = InstallChecker.dp(context, 7);
		pa.gravity = Gravity.RIGHT;
		middleLayout.addView(expandIcon, pa);
		// toggleListener is a field initializer, so it is already set here, because Java runs
		// field initializers before the constructor body. Both the icon and the text toggle the
		// description.
		expandIcon.setOnClickListener(toggleListener);
		descriptionView.setOnClickListener(toggleListener);

		LinearLayout bottomEdge = new LinearLayout(context);
		bottomEdge.setBackgroundColor(0x88888888);
		middleLayout.addView(bottomEdge, LayoutParams.MATCH_PARENT, 1);

		/* Play List */

		LinearLayout playlistLayout = new LinearLayout(context);
		// The playlist box repeats the description box's four-edge frame.
		playlistLayout.setOrientation(LinearLayout.HORIZONTAL);
		playlistLayout.setBackgroundColor(Color.WHITE);

		LinearLayout.LayoutParams playlistParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		playlistParam.leftMargin = InstallChecker.dp(context, 7);
		playlistParam.rightMargin = InstallChecker.dp(context, 7);
		playlistParam.bottomMargin = InstallChecker.dp(context, 10);
		construct1Layout.addView(playlistLayout, playlistParam);

		LinearLayout plLeftFrame = new LinearLayout(context);
		plLeftFrame.setBackgroundColor(0x88888888);
		playlistLayout.addView(plLeftFrame, 1, LayoutParams.MATCH_PARENT);

		LinearLayout plMiddleLayout = new LinearLayout(context);
		plMiddleLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams plMiddleParam = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT);
		plMiddleParam.weight = 1;
		playlistLayout.addView(plMiddleLayout, plMiddleParam);

		LinearLayout plRightFrame = new LinearLayout(context);
		plRightFrame.setBackgroundColor(0x88888888);
		playlistLayout.addView(plRightFrame, 1, LayoutParams.MATCH_PARENT);

		LinearLayout plTopEdge = new LinearLayout(context);
		plTopEdge.setBackgroundColor(0x88888888);
		plMiddleLayout.addView(plTopEdge, LayoutParams.MATCH_PARENT, 1);

		FrameLayout plTitleIcon = new FrameLayout(context);
		LinearLayout.LayoutParams plTitleIconParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        plTitleIconParam.topMargin = plTitleIconParam.bottomMargin = InstallChecker.dp(context, 7);
        plTitleIconParam.leftMargin = plTitleIconParam.rightMargin = InstallChecker.dp(context, 15);
		plMiddleLayout.addView(plTitleIcon, plTitleIconParam);

		TextView playlistTitle = new TextView(context);
		playlistTitle.setText(ResourceHelper.getString(context, 65));
		playlistTitle.setTextColor(Color.BLACK);
		playlistTitle.setTextSize(18);
		FrameLayout.LayoutParams textParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParam.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		plTitleIcon.addView(playlistTitle, textParam);

		ImageView playallIcon = new ImageView(context);
		StateListDrawable stateDrawable = new StateListDrawable();
		// The pressed state must be added before the enabled one. StateListDrawable picks the
		// first matching entry, and a pressed view is also enabled, so the reverse order would
		// never show the pressed image.
		stateDrawable.addState(new int[] { android.R.attr.state_pressed },
				ResourceHelper.getDrawable(context, 24));
		stateDrawable.addState(new int[] { android.R.attr.state_enabled },
				ResourceHelper.getDrawable(context, 23));
		playallIcon.setBackgroundDrawable(stateDrawable);
		FrameLayout.LayoutParams playParam = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		playParam.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		// Tag 4 lets the shared onClick handler tell this icon apart from the footer button, which
		// has tag 1.
		playallIcon.setTag(4);
		playallIcon.setOnClickListener(this);
		plTitleIcon.addView(playallIcon, playParam);

		LinearLayout plTitleEdge = new LinearLayout(context);
		plTitleEdge.setBackgroundColor(0xFFC6C6C6);
		LinearLayout.LayoutParams plTitleParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 2);
        plTitleParam.leftMargin = plTitleParam.rightMargin = InstallChecker.dp(context, 15);
        plTitleParam.bottomMargin = InstallChecker.dp(context, 5);
		plMiddleLayout.addView(plTitleEdge, plTitleParam);

		// frameLayout stacks gridView, loadingLayer and emptyView in one space. showLoading,
		// showEmpty, showGrid and setItems each leave only one of them visible.
		FrameLayout frameLayout = new FrameLayout(context);
		LinearLayout.LayoutParams framLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        framLayoutParam.bottomMargin = InstallChecker.dp(context, 5);
		plMiddleLayout.addView(frameLayout, framLayoutParam);

		gridView = new ImageGrid(context);
		FrameLayout.LayoutParams plTextViewParam = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		plTextViewParam.gravity = Gravity.CENTER_VERTICAL;

		gridView.setNumColumns(4);
        gridView.setVerticalSpacing(0);
        gridView.setHorizontalSpacing(0);
		gridView.setOnItemClickListener(this);
		// The grid starts hidden and loadingLayer visible, so the sheet opens in the loading state
		// until setItems, showGrid or showEmpty is called.
		gridView.setVisibility(View.GONE);
		gridView.setFocusable(true);
		gridView.setFocusableInTouchMode(true);
		// A transparent selector removes the highlight otherwise drawn behind a tapped cell.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		frameLayout.addView(gridView, plTextViewParam);

		loadingLayer = new FrameLayout(context);
		frameLayout.addView(loadingLayer, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout tempLayout = new LinearLayout(context);
		tempLayout.setOrientation(LinearLayout.VERTICAL);
		tempLayout.setGravity(Gravity.CENTER);
		ProgressBar progressBar = new ProgressBar(context);
		tempLayout.addView(progressBar);
		TextView loadingtext = new TextView(context);
		loadingtext.setText(ResourceHelper.getString(context, 76));
		loadingtext.setTextColor(Color.GRAY);
		loadingtext.setTextSize(15);
		tempLayout.addView(loadingtext);
		FrameLayout.LayoutParams loadingLayerLayout = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadingLayerLayout.gravity = Gravity.CENTER;
		loadingLayer.addView(tempLayout, loadingLayerLayout);
		loadingLayer.setVisibility(View.VISIBLE);

		emptyView = new TextView(context);
		emptyView.setText(ResourceHelper.getString(context, 202));
		emptyView.setVisibility(View.GONE);
		emptyView.setTextSize(18);
		emptyView.setTextColor(Color.BLACK);
		emptyView.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams emptyParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        emptyParam.bottomMargin = emptyParam.topMargin = InstallChecker.dp(context, 10);

		frameLayout.addView(emptyView, emptyParam);

		LinearLayout plBottomEdge = new LinearLayout(context);
		plBottomEdge.setBackgroundColor(0x88888888);
		plMiddleLayout.addView(plBottomEdge, LayoutParams.MATCH_PARENT, 1);

		/* Foot */

		FrameLayout footerLayout = new FrameLayout(context);
		footerLayout.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams footerParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		footerParam.gravity = Gravity.BOTTOM;
		// Added to root after the weighted scroll area, so the footer sits below it at the bottom
		// of the sheet.
		root.addView(footerLayout, footerParam);
		LinearLayout coverLayout = new LinearLayout(context);
		coverLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout subLayout = new LinearLayout(context);
		subLayout.setOrientation(LinearLayout.VERTICAL);
		coverLayout.addView(subLayout);
		LinearLayout minLayout = new LinearLayout(context);
		minLayout.setBackgroundColor(0xFFC6C6C6);
		subLayout.addView(minLayout, LayoutParams.MATCH_PARENT, 2);

		FrameLayout.LayoutParams coverParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		coverParam.gravity = Gravity.CENTER;
		footerLayout.addView(coverLayout, coverParam);
		LinearLayout playlLayout1 = new LinearLayout(context);
		playlLayout1.setGravity(Gravity.CENTER);


		StateListDrawable stateDrawable1 = new StateListDrawable();
		stateDrawable1.addState(new int[] { android.R.attr.state_pressed },
                ResourceHelper.getDrawable(context, 14));
		stateDrawable1.addState(new int[] { android.R.attr.state_enabled },
                ResourceHelper.getDrawable(context, 13));
		playlLayout1.setBackgroundDrawable(stateDrawable1);
		// Tag 1 marks the footer button for the shared onClick handler.
		playlLayout1.setTag(1);
		playlLayout1.setOnClickListener(this);
		LinearLayout.LayoutParams playlayout1Param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		playlayout1Param.weight = 1;
        playlayout1Param.topMargin = playlayout1Param.bottomMargin = InstallChecker.dp(context, 6);
		playlayout1Param.gravity = Gravity.CENTER;
		subLayout.addView(playlLayout1, playlayout1Param);


		playIcon = new ImageView(context);
		playIcon.setBackgroundDrawable(ResourceHelper.getDrawable(context, 2));
		LinearLayout.LayoutParams playvParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        playvParam.rightMargin = InstallChecker.dp(context, 5);
        playvParam.leftMargin = InstallChecker.dp(context, 30);
		playlLayout1.addView(playIcon, playvParam);
		playLabel = new TextView(context);
		playLabel.setText(ResourceHelper.getString(context, 66));
		playLabel.setTextColor(Color.WHITE);
		playLabel.setTextSize(20);
		LinearLayout.LayoutParams playlParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        playlParam.rightMargin = InstallChecker.dp(context, 30);
        playlParam.bottomMargin = playlParam.topMargin = InstallChecker.dp(context, 5);
		playlLayout1.addView(playLabel, playlParam);

		// popupStrip is added to this panel rather than to root, and MATCH_PARENT on both axes
		// makes it cover the whole sheet when visible.
		popupStrip = new IndicatorGallery(context, LayoutParams.MATCH_PARENT);
		popupStrip.setSpacing(10);
		popupStrip.setUnselectedAlpha(1.1f);
		popupStrip.setBackgroundColor(0xD0000000);
		popupStrip.setPadding(0, 10, 0, 20);
		popupStrip.setDotBitmaps(unselectedcol, selectedcol);
		RelativeLayout.LayoutParams popupParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
		popupParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		this.addView(popupStrip, popupParams);
		popupStrip.setVisibility(View.GONE);
		popupStrip.setFadingEdgeLength(0);

		// Tapping an item in the open popup hides it and moves topStrip to the same position.
		// Tapping topStrip (next line) opens the popup at the tapped position.
		popupStrip.setOnItemClickListener(new PopupItemClickListener(this));

		topStrip.setOnItemClickListener(new ShowPopupItemClickListener(this));
		// Must stay last: setImageList feeds both popupStrip and bottomStrip, which are only
		// non-null from this point. The sheet shows two placeholder slots until real images
		// arrive.
		loadPlaceholders(2);
	

	}

	/**
	 * If popupStrip is showing (0 is View.VISIBLE), hides it, makes root visible and returns true.
	 * Otherwise it changes nothing and returns false, so the caller learns whether anything was
	 * closed.
	 */
	public boolean collapse() {
		if (popupStrip.getVisibility() == 0) {
			popupStrip.setVisibility(View.GONE);
			root.setVisibility(View.VISIBLE);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This field initializer runs before the constructor body, which lets the constructor attach
	 * the listener to expandIcon and descriptionView.
	 */
	private OnClickListener toggleListener = new ToggleDescriptionListener(this);

	/**
	 * Values above 1024 are divided by 1024, truncated (not rounded) to two decimals and given
	 * "M": 2048 gives "2.0M", and 1500 gives 1.4648, then 146, then "1.46M". Otherwise the value
	 * is rounded up with "K": 300.2 gives "301K", and exactly 1024 stays "1024K".
	 */
	private String formatSize(float size) {
		String result;
        if (size > 1024)
        {
            float sizenum = size / 1024;
            result = ((int) (sizenum * 100)) / 100.0F
                    + "M";
        }
        else {
            result = (int) Math.ceil(size)
                    + "K";
        }

		return result;
	}

	public void showLoading() {
		// INVISIBLE rather than GONE keeps the grid's measured space in the frame while the
		// spinner shows.
		gridView.setVisibility(View.INVISIBLE);
		loadingLayer.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	public void showEmpty() {
		// With the grid GONE, emptyView and its 10-unit margins alone set the area's height.
		gridView.setVisibility(View.GONE);
		loadingLayer.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	public static String toFullWidthSpaces(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			if (chars[i] == ' ')
				chars[i] = '\u3000';
		}
		return new String(chars);
	}

	public void setTitleText(String name) {
		// Puts the same resource string used as nameView's initial text in front of the given
		// name.
		nameView.setText(ResourceHelper.getString(context, 61) + name);
	}

	public void setArtistName(String name) {
		artistView.setText(name);
	}

	public void setFileSize(int fileSize) {
        // The int is widened to float for formatSize, so 2048 shows as "2.0M" and 500 as "500K".
        sizeView.setText(formatSize(fileSize));
	}

	public void setRating(float rating) {
		ratingBar.setRating(rating);
	}

	public void setHeading(String heading) {
		titleView.setText(heading);

	}

	public void setDescription(String desc) {
		// Spaces become U+3000 through toFullWidthSpaces before display, and a null description
		// throws.
		desc = toFullWidthSpaces(desc);
		descriptionView.setText(desc);
	}

	public void setPlayLabel(String str) {
		playLabel.setText(str);
	}

	/**
	 * PanelHost entry point. It has the same effect as tapping topStrip: opens popupStrip at the
	 * given index.
	 */
	@Override
	public void selectItem(int selected) {
		popupStrip.setVisibility(View.VISIBLE);
		popupStrip.setSelection(selected);
	}

	public void loadPlaceholders(int count) {
		// The same bitmap object is added count times, so all placeholder slots share one
		// instance, and a count of 0 gives an empty list.
		Bitmap bitmapOrg = ResourceHelper.getBitmap(getContext(), 12);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// On a 240 dpi screen the density becomes 300, so the bitmap draws at 240/300, or 80%, of
		// its pixel size; setImageList then sets the same value again.
		bitmapOrg.setDensity((int)(dm.densityDpi / 0.8f));
		List<Bitmap> plchldrs = new ArrayList<Bitmap>(count);
		for (int i = 0; i < count; ++i) {
			plchldrs.add(bitmapOrg);
		}
		setImageList(plchldrs);
	}

	public void refreshAdapter() {
		// Does nothing until setItems has created an adapter.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public void setCover(Bitmap bitmap) {
		Drawable d = ResourceHelper.toDrawable(this.getContext(), bitmap);
		coverImage.setImageDrawable(d);
	}

	public void addThumbnail(Bitmap bitmap, int index) {
		// Null bitmaps are ignored. Otherwise the bitmap goes into the same index of both strips,
		// so bottomStrip and popupStrip show the same image.
		if (bitmap == null)
			return;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		bitmap.setDensity((int) (dm.densityDpi / 0.8f));
		bottomStrip.setImage(bitmap, index);
		popupStrip.setImage(bitmap, index);
	}

	public void setImageList(List items) {
		// Every element must be a Bitmap, or the cast throws. Density is set in place on the
		// caller's bitmaps, and then that same list is handed to both strips.
		for (@SuppressWarnings("rawtypes") Iterator iterator = items.iterator(); iterator.hasNext();) {
			Bitmap obj = (Bitmap)iterator.next();
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			obj.setDensity((int) (dm.densityDpi / 0.8f));
		}
		popupStrip.setImages(items);
		bottomStrip.setImages(items);
	}

	public void setItems(List items) {
		// Each call builds a new adapter that replaces the previous one, so refreshAdapter later
		// acts on this one. The grid area also switches to the grid state.
		adapter = new ImageAdapter(context, items);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		gridView.setFocusable(false);
		gridView.setVisibility(View.VISIBLE);
		loadingLayer.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}

	public void showGrid() {
		// Shows the grid with its current data, for example after showLoading, without touching
		// the adapter.
		gridView.setVisibility(View.VISIBLE);
		loadingLayer.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}
}
