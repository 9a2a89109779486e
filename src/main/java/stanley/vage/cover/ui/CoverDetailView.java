/*
 * Builds, entirely in code, a detail screen for one item: a title bar, a scrolling body with an
 * icon, a three-row info table, a collapsible description, a thumbnail strip and a related-items
 * grid, plus a fixed bottom bar of buttons. Callers fill it through the setters after
 * construction. setThumbnails or showPlaceholders must run before setThumbnail, which only
 * replaces an existing slot. Button clicks and grid item clicks are not handled here; they are
 * forwarded to listeners the caller supplies, and each button is told apart by its Integer tag.
 * Tapping a thumbnail lays a full-screen gallery over the body, and hideFullGallery removes it
 * again. The description toggle and the gallery listeners work through package-private fields of
 * this class.
 */
package stanley.vage.cover.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import stanley.vage.cover.AdCoverAdapter;
import stanley.vage.cover.util.AppConstants;
import stanley.vage.cover.util.BitmapUtil;
import stanley.vage.cover.util.DeviceUtils;
import stanley.vage.cover.util.Logger;

/**
 * The component of detail page
 * 
 */
public class CoverDetailView extends RelativeLayout implements OnClickListener, OnItemClickListener, SelectionListener
{

    /**
     * Shared with ToggleDescriptionListener, which reads and flips it; it must start true because
     * the constructor limits the description to five lines.
     */
    boolean collapsed = true;
    /**
     * One listener instance is attached to both the toggle icon and the description text, so a tap
     * on either flips the same state.
     */
    private OnClickListener toggleDescription = new ToggleDescriptionListener(this);
    /**
     * Receives every tagged button click through onClick; while it is null, those clicks do
     * nothing.
     */
    private OnClickListener externalClickListener;
    /**
     * Receives related-grid item clicks through onItemClick; while it is null, grid taps are
     * ignored.
     */
    private OnItemClickListener itemClickListener = null;
    private LinearLayout contentLayout;
    private TextView titleView;
    private ImageView iconView;
    private TextView nameView;
    private TextView authorView;
    private TextView publisherView;
    private TextView sizeView;
    private TextView formatView;
    private TextView languageView;
    /**
     * Package-private so ToggleDescriptionListener can change its line limit.
     */
    TextView descriptionView;
    ImageView toggleButton;
    /**
     * Its item clicks open the overlay gallery, and GalleryItemClickListener moves its selection
     * to match the overlay when the overlay closes.
     */
    ImageGallery photoGallery;
    private ThumbnailStrip thumbnailStrip;
    private RelatedGridView gridView;
    /**
     * Holds the loading spinner in the same frame as gridView; the two are always switched to
     * opposite visibility.
     */
    private FrameLayout frameLayout;
    private ImageView actionIcon;
    private TextView actionLabel;
    /**
     * Full-screen overlay gallery, hidden until an image is chosen.
     */
    ImageGallery imageGallery;
    /**
     * Replaced by a new adapter on each setGridItems call.
     */
    private AdCoverAdapter adapter;

    Context context;

    /**
     * Builds the whole tree in one pass; the order of the addView calls fixes the vertical order
     * on screen.
     */
    public CoverDetailView(Context context)
    {
        super(context);
        this.context = context;

        contentLayout = new LinearLayout(context);

        contentLayout.setId(0);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.WHITE);
        // contentLayout fills this view, and every part except the overlay gallery hangs off it.
        this.addView(contentLayout, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));

        // Top bar that holds only the title text.
        LinearLayout navBar = new LinearLayout(context);
        navBar.setOrientation(LinearLayout.HORIZONTAL);
        navBar.setBackgroundColor(0xFF0978BF);
        contentLayout.addView(navBar, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        LinearLayout navDivider = new LinearLayout(context);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        dividerParams.gravity = Gravity.CENTER_VERTICAL;
        navDivider.setBackgroundColor(0xFFB9BCBD);
        contentLayout.addView(navDivider, dividerParams);

        // Stays empty until setTitle is called.
        titleView = new TextView(context);
        titleView.setText("");
        titleView.setTextSize(18f);
        titleView.setTextColor(0xFFffff00);
        titleView.setPadding(15, 5, 5, 5);
        navBar.addView(titleView);

        // Weight 1 lets the scroll view take all the height left between the top bar and the
        // bottom action bar, so the bottom bar stays fixed while the body scrolls.
        ScrollView mainContentScrollView = new ScrollView(context);
        contentLayout.addView(mainContentScrollView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT, 1));

        LinearLayout mainContentLayout = new LinearLayout(context);
        mainContentLayout.setOrientation(LinearLayout.VERTICAL);
        mainContentLayout.setPadding(DeviceUtils.dipToPx(context, 8), DeviceUtils.dipToPx(context, 10), DeviceUtils.dipToPx(context, 8),
                DeviceUtils.dipToPx(context, 6));

        mainContentScrollView
                .addView(mainContentLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT));

        // Header row: the icon on the left, and the info table filling the rest.
        LinearLayout headerLayout = new LinearLayout(context);
        mainContentLayout.addView(headerLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));

        // Shows the platform default app icon until setIcon replaces it.
        iconView = new ImageView(context);
        iconView.setImageResource(android.R.drawable.sym_def_app_icon);
        iconView.setPadding(DeviceUtils.dipToPx(context, 5), DeviceUtils.dipToPx(context, 5),
                DeviceUtils.dipToPx(context, 5), DeviceUtils.dipToPx(context, 5));
        headerLayout.addView(iconView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.addView(infoLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));

        // Three rows of two cells each: name and author, publisher and size, format and language.
        LinearLayout.LayoutParams tableLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        tableLayoutParams.leftMargin = DeviceUtils.dipToPx(context, 5);
        TableLayout table = new TableLayout(context);
        TableRow tableRow1 = new TableRow(context);
        TableRow tableRow2 = new TableRow(context);
        TableRow tableRow3 = new TableRow(context);
        table.addView(tableRow1);
        table.addView(tableRow2);
        table.addView(tableRow3);
        infoLayout.addView(table, tableLayoutParams);

        // One params object with weight 1 is shared by all six cells.
        TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams();
        tableRowParams.weight = 1f;

        // Each cell starts as its bare label. The matching setter rewrites it as label plus value,
        // so calling a setter twice does not stack values.
        nameView = new TextView(context);
        nameView.setText(AppConstants.NAME_LABEL);
        nameView.setTextSize(15f);
        nameView.setTextColor(0xFF747778);
        // Single line with an end ellipsis keeps long values from wrapping into extra lines.
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        tableRow1.addView(nameView, tableRowParams);

        authorView = new TextView(context);
        authorView.setText(AppConstants.AUTHOR_LABEL);
        authorView.setTextSize(15f);
        // The second cell of each row gets 10dp of left padding to set it apart from the first
        // cell.
        authorView.setPadding(DeviceUtils.dipToPx(context, 10), 0, 0, 0);
        authorView.setTextColor(0xFF747778);
        authorView.setSingleLine();
        authorView.setEllipsize(TextUtils.TruncateAt.END);
        tableRow1.addView(authorView, tableRowParams);

        publisherView = new TextView(context);
        publisherView.setText(AppConstants.PUBLISHER_LABEL);
        publisherView.setTextSize(15f);
        publisherView.setTextColor(0xFF747778);
        publisherView.setSingleLine();
        publisherView.setEllipsize(TextUtils.TruncateAt.END);
        tableRow2.addView(publisherView, tableRowParams);

        sizeView = new TextView(context);
        sizeView.setText(AppConstants.SIZE_LABEL);
        sizeView.setTextSize(15f);
        sizeView.setPadding(DeviceUtils.dipToPx(context, 10), 0, 0, 0);
        sizeView.setTextColor(0xFF747778);
        sizeView.setSingleLine();
        sizeView.setEllipsize(TextUtils.TruncateAt.END);
        tableRow2.addView(sizeView, tableRowParams);

        formatView = new TextView(context);
        formatView.setText(AppConstants.FORMAT_LABEL);
        formatView.setTextSize(15f);
        formatView.setTextColor(0xFF747778);
        formatView.setSingleLine();
        formatView.setEllipsize(TextUtils.TruncateAt.END);
        tableRow3.addView(formatView, tableRowParams);

        languageView = new TextView(context);
        languageView.setText(AppConstants.LANGUAGE_LABEL);
        languageView.setTextSize(15f);
        languageView.setPadding(DeviceUtils.dipToPx(context, 10), 0, 0, 0);
        languageView.setTextColor(0xFF747778);
        languageView.setSingleLine();
        languageView.setEllipsize(TextUtils.TruncateAt.END);
        tableRow3.addView(languageView, tableRowParams);

        LinearLayout descriptionLayout = new LinearLayout(context);
        descriptionLayout.setOrientation(LinearLayout.VERTICAL);
        mainContentLayout.addView(descriptionLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));

        // Label row: the description caption followed by a 1px rule.
        LinearLayout labelLayout = new LinearLayout(context);
        LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        labelLayoutParams.topMargin = labelLayoutParams.bottomMargin = DeviceUtils.dipToPx(context, 2);
        descriptionLayout.addView(labelLayout, labelLayoutParams);

        TextView descLabelView = new TextView(context);
        descLabelView.setText(AppConstants.DESCRIPTION_LABEL);
        descLabelView.setTextColor(0xFF747778);
        descLabelView.setPadding(DeviceUtils.dipToPx(context, 10), 0, 0, 0);
        labelLayout.addView(descLabelView);

        // A LinearLayout 1px high with a background color serves as a thin divider; the same
        // pattern recurs below.
        LinearLayout dividerContainer = new LinearLayout(context);
        LinearLayout.LayoutParams dividerParams2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                1);
        dividerParams2.gravity = Gravity.CENTER_VERTICAL;
        dividerParams2.leftMargin = dividerParams2.rightMargin = DeviceUtils.dipToPx(context, 8);
        dividerContainer.setBackgroundColor(0xFFB9BCBD);
        labelLayout.addView(dividerContainer, dividerParams2);

        descriptionView = new TextView(context);
        // Five lines is the collapsed state that ToggleDescriptionListener restores; the listener
        // lifts the limit when the text is expanded.
        descriptionView.setMaxLines(5);
        descriptionView.setText("");
        descriptionView.setTextSize(16f);
        descriptionView.setTextColor(0xFF000000);
        descriptionView.setPadding(DeviceUtils.dipToPx(context, 10), 0, DeviceUtils.dipToPx(context, 5),
                DeviceUtils.dipToPx(context, 5));
        // Adds 5dp between lines on top of the normal line height, with a multiplier of 1.
        descriptionView.setLineSpacing(DeviceUtils.dipToPx(context, 5), 1);
        descriptionLayout.addView(descriptionView);

        toggleButton = new ImageView(context);
        // Uses the same drawable index the toggle listener sets on collapse, so the initial icon
        // matches collapsed = true.
        toggleButton.setImageDrawable(BitmapUtil.loadDrawable(context, 1));
        LinearLayout.LayoutParams toggleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        toggleParams.rightMargin = DeviceUtils.dipToPx(context, 10);
        // Right gravity places the icon at the right edge of the vertical description column.
        toggleParams.gravity = Gravity.RIGHT;
        descriptionLayout.addView(toggleButton, toggleParams);
        toggleButton.setOnClickListener(toggleDescription);
        descriptionView.setOnClickListener(toggleDescription);

        LinearLayout thumbnailsLayout = new LinearLayout(context);
        mainContentLayout.addView(thumbnailsLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));

        // Gallery whose item taps open the overlay at the same index through
        // ThumbnailClickListener.
        photoGallery = new ImageGallery(this.context);
        photoGallery.setBackgroundColor(Color.rgb(0xec, 0xec, 0xec));
        photoGallery.setPadding(0, 20, 0, 40);
        photoGallery.setSpacing(10);
        photoGallery.setUnselectedAlpha(1.1F);
        // The two indicator bitmaps are loaded once and handed to both galleries. loadBitmap must
        // not return null here, since bmpDefault is dereferenced right away.
        Bitmap bmpDefault = BitmapUtil.loadBitmap(this.context, 10);
        Bitmap bmpFocused = BitmapUtil.loadBitmap(this.context, 11);
        Logger.log("spot_default" + bmpDefault.toString());
        // Marking them as high density (240 dpi) makes density-aware drawing scale them by display
        // dpi / 240. For example, on a 160 dpi screen they are drawn at two thirds of their pixel
        // size.
        bmpDefault.setDensity(DisplayMetrics.DENSITY_HIGH);
        bmpFocused.setDensity(DisplayMetrics.DENSITY_HIGH);
        photoGallery.setBitmaps(bmpDefault, bmpFocused);
        LinearLayout.LayoutParams galleryParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        galleryParams.topMargin = DeviceUtils.dipToPx(context, 8);

        // Row of thumbnail buttons; it stays empty until setThumbnails or showPlaceholders fills
        // it.
        thumbnailStrip = new ThumbnailStrip(this.context);

        LinearLayout.LayoutParams stripParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Thumb layout add photo strip
        stripParams.topMargin = DeviceUtils.dipToPx(this.context, 4);
        thumbnailsLayout.addView(thumbnailStrip, stripParams);

        // Thumbnail taps come back to this view through SelectionListener.showImageAt.
        thumbnailStrip.setListener(this);

        // 1px divider with a 10dp top margin between the thumbnails and the related section.
        LinearLayout spacerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                1);
        spacerParams.gravity = Gravity.CENTER_VERTICAL;
        spacerParams.topMargin = DeviceUtils.dipToPx(context, 10);
        spacerLayout.setBackgroundColor(0xFFB9BCBD);
        mainContentLayout.addView(spacerLayout, spacerParams);

        LinearLayout relatedLayout = new LinearLayout(context);
        relatedLayout.setOrientation(LinearLayout.VERTICAL);
        mainContentLayout.addView(relatedLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));

        // A FrameLayout lets the caption and the more button share one row, with the caption at
        // the left and the button at the right.
        FrameLayout relatedHeader = new FrameLayout(context);
        LinearLayout.LayoutParams relatedHeaderParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        relatedHeaderParams.topMargin = relatedHeaderParams.bottomMargin = DeviceUtils.dipToPx(context, 2);
        relatedLayout.addView(relatedHeader, relatedHeaderParams);

        TextView relatedLabel = new TextView(context);
        relatedLabel.setText(AppConstants.RELATED_LABEL);
        relatedLabel.setTextColor(0xFF000000);
        relatedLabel.setTextSize(16f);
        FrameLayout.LayoutParams relatedLabelParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        relatedLabelParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        relatedHeader.addView(relatedLabel, relatedLabelParams);

        ImageView moreView = new ImageView(context);
        StateListDrawable moreViewDrawable = new StateListDrawable();
        // Pressed is added before enabled because StateListDrawable uses the first state set that
        // matches. A pressed, enabled view matches both, so the other order would never show the
        // pressed image.
        moreViewDrawable.addState(new int[] { android.R.attr.state_pressed }, BitmapUtil.loadDrawable(context,
                4));
        moreViewDrawable.addState(new int[] { android.R.attr.state_enabled }, BitmapUtil.loadDrawable(context,
                3));
        moreView.setBackgroundDrawable(moreViewDrawable);

        FrameLayout.LayoutParams moreViewParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        moreViewParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        moreViewParams.rightMargin = DeviceUtils.dipToPx(context, 8);
        // Integer tags let the external click listener tell the controls apart: 4 here, 2 for
        // back, 1 for the main action and 3 for showPrev.
        moreView.setTag(Integer.valueOf(4));
        moreView.setOnClickListener(this);
        relatedHeader.addView(moreView, moreViewParams);

        LinearLayout relatedDivider = new LinearLayout(context);
        LinearLayout.LayoutParams relatedDividerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                1);
        relatedDividerParams.gravity = Gravity.CENTER_VERTICAL;
        relatedDivider.setBackgroundColor(0xFFB9BCBD);
        relatedLayout.addView(relatedDivider, relatedDividerParams);

        // The grid and the spinner frame overlap in this FrameLayout, and only one of them is
        // visible at a time.
        FrameLayout relatedGridLayout = new FrameLayout(context);
        relatedLayout.addView(relatedGridLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));

        gridView = new RelatedGridView(context);
        FrameLayout.LayoutParams relatedGridParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, 1);
        relatedGridParams.gravity = Gravity.CENTER_VERTICAL;

        // Two columns. The grid starts hidden, so the spinner shows until showGrid or setGridItems
        // swaps them.
        gridView.setNumColumns(2);
        gridView.setVerticalSpacing(0);
        gridView.setHorizontalSpacing(-1);
        gridView.setOnItemClickListener(this);
        gridView.setVisibility(View.GONE);
        gridView.setFocusable(true);
        gridView.setFocusableInTouchMode(true);

        // related layout add related grid view
        relatedGridLayout.addView(gridView, relatedGridParams);

        frameLayout = new FrameLayout(context);
        relatedGridLayout.addView(frameLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        // Spinner centred in the frame, visible from the start.
        ProgressBar spinner = new ProgressBar(context);
        FrameLayout.LayoutParams spinnerParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        spinnerParams.gravity = Gravity.CENTER;
        frameLayout.addView(spinner, spinnerParams);
        frameLayout.setVisibility(View.VISIBLE);

        // Added to contentLayout after the scroll view, so this divider sits just above the bottom
        // bar.
        LinearLayout bottomDiv = new LinearLayout(context);
        LinearLayout.LayoutParams bottomDivParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        bottomDivParam.gravity = Gravity.CENTER_VERTICAL;
        bottomDiv.setBackgroundColor(0xFFB9BCBD);
        contentLayout.addView(bottomDiv, bottomDivParam);

        // Bottom bar holding, left to right, the back button, the wide main action and showPrev,
        // centred in the frame.
        FrameLayout actionLayout = new FrameLayout(context);
        LinearLayout.LayoutParams actionLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        actionLayoutParams.gravity = Gravity.BOTTOM;
        contentLayout.addView(actionLayout, actionLayoutParams);
        LinearLayout actionRoot = new LinearLayout(context);
        actionRoot.setOrientation(LinearLayout.VERTICAL);
        LinearLayout actionInnerLayout = new LinearLayout(context);
        actionRoot.addView(actionInnerLayout);

        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        rootParams.gravity = Gravity.CENTER;
        actionLayout.addView(actionRoot, rootParams);

        // Action in content layout
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        leftParams.gravity = Gravity.CENTER;
        leftParams.setMargins(DeviceUtils.dipToPx(this.context, 5), DeviceUtils.dipToPx(this.context, 5),
                DeviceUtils.dipToPx(this.context, 0), DeviceUtils.dipToPx(this.context, 5));
        // Back button with tag 2; like the other tagged controls, it only forwards its click.
        Button back = new Button(context);
        StateListDrawable backDrawable = new StateListDrawable();
        backDrawable.addState(new int[] { android.R.attr.state_pressed }, BitmapUtil.loadDrawable(context,
                9));
        backDrawable.addState(new int[] { android.R.attr.state_enabled }, BitmapUtil.loadDrawable(context,
                8));
        back.setBackgroundDrawable(backDrawable);
        actionInnerLayout.addView(back, leftParams);
        back.setTag(Integer.valueOf(2));
        back.setOnClickListener(this);

        // The main action is a LinearLayout holding an icon and a label. The click listener and
        // the pressed-state background sit on the layout, so a tap on either plain child counts as
        // a tap on the layout.
        LinearLayout actionButtonLayout = new LinearLayout(context);
        actionButtonLayout.setGravity(Gravity.CENTER);
        StateListDrawable btnDrawable = new StateListDrawable();
        btnDrawable.addState(new int[] { android.R.attr.state_pressed }, BitmapUtil.loadBackgroundDrawable(context,
                14));

        btnDrawable.addState(new int[] { android.R.attr.state_enabled }, BitmapUtil.loadBackgroundDrawable(context,
                13));
        actionButtonLayout.setBackgroundDrawable(btnDrawable);
        actionButtonLayout.setTag(Integer.valueOf(1));
        actionButtonLayout.setOnClickListener(this);

        LinearLayout.LayoutParams actionButtonLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        actionButtonLayoutParams.setMargins(DeviceUtils.dipToPx(this.context, 5), DeviceUtils.dipToPx(this.context, 5),
                DeviceUtils.dipToPx(this.context, 0), DeviceUtils.dipToPx(this.context, 5));
        // Weight 1 gives this action all the width the two side buttons leave over.
        actionButtonLayoutParams.weight = 1;
        actionButtonLayoutParams.gravity = Gravity.CENTER;
        actionInnerLayout.addView(actionButtonLayout, actionButtonLayoutParams);

        actionIcon = new ImageView(context);
        actionIcon.setBackgroundDrawable(BitmapUtil.loadDrawable(context, 2));
        LinearLayout.LayoutParams actionIconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        actionIconParams.rightMargin = DeviceUtils.dipToPx(this.context, 5);
        actionButtonLayout.addView(actionIcon, actionIconParams);

        actionLabel = new TextView(context);
        actionLabel.setText(AppConstants.ACTION_TEXT);
        actionLabel.setTextColor(0xFFffffff);
        actionLabel.setTextSize(20);
        actionButtonLayout.addView(actionLabel, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rightParams.setMargins(DeviceUtils.dipToPx(this.context, 5), DeviceUtils.dipToPx(this.context, 5),
                DeviceUtils.dipToPx(this.context, 5), DeviceUtils.dipToPx(this.context, 5));
        rightParams.gravity = Gravity.CENTER;
        Button showPrev = new Button(context);
        StateListDrawable showPrevDrawable = new StateListDrawable();
        showPrevDrawable.addState(new int[] { android.R.attr.state_pressed }, BitmapUtil.loadDrawable(context,
                6));
        showPrevDrawable.addState(new int[] { android.R.attr.state_enabled }, BitmapUtil.loadDrawable(context,
                5));
        showPrev.setBackgroundDrawable(showPrevDrawable);
        showPrev.setTag(Integer.valueOf(3));
        actionInnerLayout.addView(showPrev, rightParams);
        showPrev.setOnClickListener(this);

        // The semi-transparent black background (alpha 0xd0 of 0xff) lets the body show faintly
        // behind the overlay.
        imageGallery = new ImageGallery(context, -1);
        imageGallery.setSpacing(10);
        imageGallery.setUnselectedAlpha(1.1F);
        imageGallery.setBackgroundColor(0xd0000000);
        imageGallery.setPadding(0, 10, 0, 20);
        // Same indicator bitmap instances as photoGallery.
        imageGallery.setBitmaps(bmpDefault, bmpFocused);
        LayoutParams lps = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        lps.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        // Added after contentLayout, so this RelativeLayout draws it on top of the body whenever
        // it is visible.
        this.addView(imageGallery, lps);
        imageGallery.setVisibility(View.GONE);
        imageGallery.setFadingEdgeLength(0);
        // A tap on an overlay image hides the overlay again; a tap in photoGallery opens the
        // overlay at that index.
        imageGallery.setOnItemClickListener(new GalleryItemClickListener(this));
        photoGallery.setOnItemClickListener(new ThumbnailClickListener(this));
    }

    /**
     * Values above 1024 are divided by 1024 and cut, not rounded, to two decimals with an M
     * suffix; all others are rounded up with a K suffix. For example, 2500 gives 2500/1024 =
     * 2.441, times 100 = 244.1, cut to 244, divided by 100 = "2.44M". 1535 gives "1.49M", and 1024
     * itself gives "1024K".
     */
    private String formatSize(float size)
    {
        return size > 1024 ? (int) ((size / 1024) * 100) / 100f + "M" : (int) Math.ceil(size) + "K";
    }

    /**
     * The size arrives as an int, so Math.ceil in formatSize leaves it unchanged; the whole label
     * is rebuilt on each call.
     */
    public void setSize(int size)
    {
        this.sizeView.setText(AppConstants.SIZE_LABEL + formatSize(size));
    }

    /**
     * Replaces the default platform icon set in the constructor.
     */
    public void setIcon(Bitmap icon)
    {
        this.iconView.setImageDrawable(BitmapUtil.createDrawable(this.getContext(), icon));
    }

    /**
     * Replaces one existing slot in both the strip and the overlay gallery, so setThumbnails or
     * showPlaceholders must already have created at least index + 1 items.
     * ThumbnailStrip.setThumbnail dereferences getChildAt(index), which returns null for an index
     * with no child.
     */
    public void setThumbnail(Bitmap bitmap, int index)
    {

        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(dm);
        // Marks the bitmap as densityDpi / 0.8, which is 1.25 times the screen density, so
        // density-aware drawing shows it at 80% of its pixel size. On a 240 dpi screen the value
        // is 300, and the int cast truncates (213 becomes 266). The caller's bitmap is changed in
        // place.
        bitmap.setDensity((int) (dm.densityDpi / 0.8f));

        this.thumbnailStrip.setThumbnail(bitmap, index);
        this.imageGallery.setItemBitmap(bitmap, index);
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null turns forwarding
     * off.
     */
    public void setExternalClickListener(OnClickListener listener)
    {
        externalClickListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener)
    {
        itemClickListener = listener;
    }

    public void setName(String value)
    {
        nameView.setText(AppConstants.NAME_LABEL + value);
    }

    /**
     * Every element must be a Bitmap. Each gets the same 1.25 × screen density mark as in
     * setThumbnail. The same list then goes to both the overlay gallery and the strip, so their
     * indices line up, which setThumbnail and the click listeners rely on.
     */
    public void setThumbnails(List bitmaps)
    {
        for (Object obj : bitmaps)
        {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getMetrics(dm);
            ((Bitmap) obj).setDensity((int) (dm.densityDpi / 0.8f));
        }
        imageGallery.setItems(bitmaps);
        thumbnailStrip.setThumbnails(bitmaps);
    }

    /**
     * Returns true only when the overlay was showing and has now been hidden, also making sure
     * contentLayout is visible. Otherwise it changes nothing and returns false.
     */
    public boolean hideFullGallery()
    {
        if (imageGallery.getVisibility() == View.VISIBLE)
        {
            imageGallery.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Swaps the spinner for the grid without touching the adapter; it is the reverse of
     * showLoading.
     */
    public void showGrid()
    {
        gridView.setVisibility(View.VISIBLE);
        frameLayout.setVisibility(View.GONE);
    }

    /**
     * Fills the strip and the overlay with numberOfPlaceholder entries that are all one Bitmap
     * instance, loaded once; for example, 3 gives a list holding that bitmap three times.
     * setThumbnail can later replace them slot by slot. Zero gives an empty list and adds no
     * buttons.
     */
    public void showPlaceholders(int numberOfPlaceholder)
    {
        Bitmap defaultThumbnail = BitmapUtil.loadBitmap(getContext(), 12);

        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(dm);
        defaultThumbnail.setDensity((int) (dm.densityDpi / 0.8f));

        List placeholders = new ArrayList(numberOfPlaceholder);
        for (int i = 0; i < numberOfPlaceholder; i++)
        {
            placeholders.add(defaultThumbnail);
        }
        setThumbnails(placeholders);
    }

    public void setTitle(String value)
    {
        titleView.setText(value);
    }

    /**
     * Builds a new adapter over the items on every call, shows the grid and hides the spinner. The
     * grid stops taking focus here, although the constructor made it focusable.
     */
    public void setGridItems(List items)
    {
        adapter = new AdCoverAdapter(context, items);
        this.gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        this.gridView.setFocusable(false);

        gridView.setVisibility(View.VISIBLE);
        frameLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the grid and shows the spinner; showGrid or setGridItems switches back.
     */
    public void showLoading()
    {
        gridView.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the strip's click handler with the tapped button's index. It shows the overlay and
     * moves it to that item.
     */
    @Override
    public void showImageAt(int index)
    {
        imageGallery.setVisibility(View.VISIBLE);
        imageGallery.setSelection(index);
    }

    /**
     * Unlike the info fields, the description is set exactly as given, with no label in front; the
     * current line limit stays as the toggle left it.
     */
    public void setDescription(String description)
    {
        descriptionView.setText(description);
    }

    public void setAuthor(String value)
    {
        authorView.setText(AppConstants.AUTHOR_LABEL + value);
    }

    public void setPublisher(String value)
    {
        publisherView.setText(AppConstants.PUBLISHER_LABEL + value);
    }

    public void setFormat(String value)
    {
        formatView.setText(AppConstants.FORMAT_LABEL + value);
    }

    public void setLanguage(String value)
    {
        languageView.setText(AppConstants.LANGUAGE_LABEL + value);
    }

    public void setActionText(String value)
    {
        actionLabel.setText(value);
    }

    /**
     * Handles every tagged control in the bottom bar and the related header. The view is passed on
     * unchanged, so the listener can read its Integer tag.
     */
    public void onClick(View view)
    {
        if (externalClickListener != null)
            externalClickListener.onClick(view);
    }

    /**
     * Forwards related-grid taps with the same arguments. Overlay and photoGallery taps have their
     * own listeners and never arrive here.
     */
    public void onItemClick(AdapterView parent, View view, int index, long id)
    {
        if (itemClickListener != null)
        {
            itemClickListener.onItemClick(parent, view, index, id);
        }
    }
}
