/*
 * Builds in code a detail screen for one item: a header with icon and title, a scrolling body with
 * type, date, resolution and size labels, a collapsible description, up to two thumbnails and a
 * grid that replaces a spinner once filled, and a fixed footer of save, action and share buttons.
 * A dark full-screen gallery sits above all of it and starts hidden. Thumbnail taps reach
 * onPageSelected through ThumbnailStrip and open that gallery at the tapped page; a tap inside the
 * gallery closes it again. Button clicks and grid clicks are only forwarded to the external
 * listeners the caller sets.
 */
package stanley.bx.screen.preview;

import static stanley.bx.screen.util.AppHelper.dipToPx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils.TruncateAt;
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

import stanley.screen.ItemListAdapter;
import stanley.bx.screen.util.BitmapLoader;
import stanley.bx.screen.util.StringConstants;
import stanley.vage.cover.ui.ImageGallery;

/**
 * Implements the three listener interfaces itself so the footer buttons, the grid and the
 * thumbnail strip can all report back to the panel.
 */
public class PreviewPanel 
	extends RelativeLayout 
	implements OnClickListener, OnItemClickListener, PageSelectListener{
	private LinearLayout contentLayout;
	private TextView titleView;
	private ImageView iconView;
	/**
	 * Package-visible, like expandButton and isTextCollapsed, because ExpandToggleListener changes
	 * these directly.
	 */
	TextView descriptionView;
	private TextView typeView;
	private TextView resolutionView;
	private TextView dateView;
	private TextView sizeView;
	/**
	 * Package-visible so GalleryItemSelectListener can move its selection to match the full
	 * gallery.
	 */
	ImageGallery previewStrip;
	private ThumbnailStrip thumbnailStrip;
	private FrameLayout loadingContainer;
	private ImageView actionIcon;
	private TextView actionLabel;
	private FullHeightGrid gridView;
	/**
	 * Replaced by a new adapter on every setGridItems call.
	 */
	private ItemListAdapter adapter;
	/**
	 * Used to build every child view and to look up the window service in the thumbnail methods.
	 */
	protected Context context;
	ImageView expandButton;
	/**
	 * Starts true to match the five-line limit the constructor puts on descriptionView;
	 * ExpandToggleListener flips it on each tap.
	 */
	boolean isTextCollapsed = true;
	/**
	 * Created during field initialisation, which runs after super(context) and before the rest of
	 * the constructor body. One listener instance serves both expandButton and descriptionView, so
	 * both toggle the same collapsed state.
	 */
	private OnClickListener toggleListener = new ExpandToggleListener(this);
	
	/**
	 * 格式化文件大小。
	 * @param size
	 * @return
	 */
	private String formatSize(float size){
		// Values up to 1024 print as whole K rounded up, so exactly 1024 gives 1024K. Larger
		// values are divided by 1024 and cut, not rounded, to two decimals: 1500 gives 1.46484,
		// then 146, then 1.46M.
		float mbSize=   1024F;
		return size>mbSize?
				(int)(size/mbSize * 100)/100F + "M":
				(int)Math.ceil(size) + "K";
	}
	
	/**
	 * 设置文件大小。
	 * @param size
	 */
	public void setSize(int size) {
		// The int is widened to float for formatSize. The result replaces the constructor's
		// placeholder text, which is the label plus a full-width colon, and here a space and the
		// value follow.
		sizeView.setText(
				StringConstants.sizeLabel +
				"： " +
				formatSize(size));
	}

	public void setIcon(Bitmap mIcon) {
		// The bitmap is wrapped through BitmapLoader.createDrawable before it goes into the header
		// icon.
		Drawable icon = BitmapLoader.createDrawable(getContext(), mIcon);
		iconView.setImageDrawable(icon);
	}

	public void setThumbnailAt(Bitmap mThumbnail, int i) {
		// Tags the bitmap with the screen dpi divided by 0.8, so 240 dpi gives 300 and 160 gives
		// 200. Density-aware drawing then shows it at 80% of its pixel size. The passed bitmap
		// object itself is changed.
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wManager.getDefaultDisplay().getMetrics(metrics);
		int density = (int)(metrics.densityDpi / 0.8f);
		mThumbnail.setDensity(density); 

		
		// Only indexes 0 and 1 have buttons in the strip, because setThumbnails hands it at most
		// two bitmaps. Those buttons must already exist, so setThumbnails or loadPlaceholders has
		// to run first; otherwise getChildAt returns null and the call fails. The full gallery
		// receives every index.
		if (i < 2)
			thumbnailStrip.setThumbnailAt(mThumbnail, i);
		fullGallery.setItemBitmap(mThumbnail, i);
	}

	// 给本视图加上监听者。
	private OnClickListener externalClickListener;
	/**
	 * Receives clicks from the four buttons tagged 1 to 4 through onClick, and getTag tells them
	 * apart: 1 is the main action button, 2 save, 3 share, and 4 the button beside the actions
	 * header.
	 */
	public void setExternalClickListener(OnClickListener listener){
		externalClickListener = listener;
	}
	
	private OnItemClickListener externalItemClickListener = null;
	/**
	 * Receives clicks on grid entries through onItemClick.
	 */
	public void setExternalItemClickListener(OnItemClickListener listener){
		externalItemClickListener = listener;
	}

	/**
	 * 设置类型。
	 * @param fileType
	 */
	public void setType(String fileType) {
		typeView.setText(StringConstants.typeLabel + "： " + fileType);
	}
	
	public void setThumbnails(List result) {
		// Sets each bitmap's density in place by the same dpi / 0.8 rule as setThumbnailAt. Every
		// element must be a Bitmap or the cast throws ClassCastException.
		for (Object bitmap : result) {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			wManager.getDefaultDisplay().getMetrics(metrics);
			int density = (int)(metrics.densityDpi / 0.8f);
			((Bitmap) bitmap).setDensity(density); 
		}
		// The full gallery takes the whole list, while the strip gets a subList view of only the
		// first two. Five bitmaps give two strip buttons and five gallery pages, and an empty list
		// gives neither.
		fullGallery.setItems(result);
		if (result.size() > 2)
			thumbnailStrip.setThumbnails(result.subList(0, 2));
		else
			thumbnailStrip.setThumbnails(result);
	}

	/**
	 * Returns true only if the gallery was showing and is now hidden, with the content made
	 * visible. Otherwise it changes nothing and returns false, so the caller learns whether
	 * anything was closed.
	 */
	public boolean hideFullGallery() {
		if (fullGallery.getVisibility() == View.VISIBLE) {
			fullGallery.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}


	/**
	 * The grid and the spinner share one FrameLayout, and showGrid, setGridItems and showLoading
	 * always show exactly one of them.
	 */
	public void showGrid() {
		gridView.setVisibility(View.VISIBLE);
		loadingContainer.setVisibility(View.GONE);
	}

	public void loadPlaceholders(int size) {
		// One placeholder bitmap object fills every slot, so a change to it shows in all of them.
		// Size 0 yields no thumbnails, and a negative size makes the ArrayList constructor throw
		// IllegalArgumentException.
		Bitmap placeHolderBitmap = BitmapLoader.loadBitmap(getContext(), 10);
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wManager.getDefaultDisplay().getMetrics(metrics);
		int density = (int)(metrics.densityDpi / 0.8f);
		placeHolderBitmap.setDensity(density); 
		List thumbnails = new ArrayList(size);
		for (int i = 0; i < size; i++) {
			thumbnails.add(placeHolderBitmap);
		}
		setThumbnails(thumbnails);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setGridItems(List result) {
    	// Builds a fresh adapter on each call instead of updating the old one, then swaps the
    	// spinner for the grid.
    	adapter = new ItemListAdapter(context, result);
    	gridView.setAdapter(adapter);
    	adapter.notifyDataSetChanged();
    	gridView.setFocusable(false);
    	gridView.setVisibility(View.VISIBLE);
    	loadingContainer.setVisibility(View.GONE);
	}

	/**
	 * Reverses setGridItems and showGrid; the constructor already starts the panel in this state.
	 */
	public void showLoading(){
    	gridView.setVisibility(View.GONE);
    	loadingContainer.setVisibility(View.VISIBLE);
	}


	/**
	 * 让 fullgallery 翻到指定的页数
	 */
	@Override
	public void onPageSelected(int page) {
		// Called by the thumbnail strip with the index taken from the tapped button's tag. The
		// overlay stays up until GalleryItemSelectListener or hideFullGallery hides it.
		fullGallery.setVisibility(View.VISIBLE);
		fullGallery.setSelection(page);
	}
	
	public void setDescription(String description){
		descriptionView.setText(description);
	}

	public void setResolution(String resolution){
		resolutionView.setText(StringConstants.resolutionLabel + "： " + resolution);
	}
	
	public void setCreator(String creator){
	}

	public void setDate(String date){
		dateView.setText(StringConstants.dateLabel + "： " + date);
	}
	
	public void setOwner(String owner){
	}

	/**
	 * Declared after the methods that use it and created last in the constructor, so it is added
	 * above contentLayout.
	 */
	ImageGallery fullGallery;
	
	/**
	 * 用来构造一些控件。
	 * @param context
	 */
	public PreviewPanel(Context context){
		super(context);
		this.context = context;
		// contentLayout stacks header, separator, scrolling body, footer separator and button bar
		// from top to bottom, in the order of the addView calls below.
		contentLayout = new LinearLayout(context);
		contentLayout.setId(0);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.WHITE);
		addView(
				contentLayout, 
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT));
		Color.parseColor(StringConstants.defaultBackgroundColor);
		LinearLayout headerLayout = new LinearLayout(context);
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		// All three gradient stops are the same colour, so the header is a flat fill.
		headerLayout.setBackgroundDrawable(
				new GradientDrawable(
						Orientation.TOP_BOTTOM, 
						new int[] { 0xFF31C7CE, 0xFF31C7CE, 0xFF31C7CE }));
		contentLayout.addView(
				headerLayout,  
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		LinearLayout headerSeperator = new LinearLayout(context);
		// A height of 1 pixel turns this empty LinearLayout into a thin line; every separator
		// below uses the same pattern.
		LinearLayout.LayoutParams headerSeperatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
		headerSeperatorParams.gravity = Gravity.CENTER_VERTICAL;
		headerSeperator.setBackgroundColor(0xFFB9BCBD);
		contentLayout.addView(
				headerSeperator,
				headerSeperatorParams);
		
		iconView = new ImageView(context);
		iconView.setImageResource (android.R.drawable.sym_def_app_icon);
		LinearLayout.LayoutParams iconViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		iconViewParams.gravity = Gravity.CENTER_VERTICAL;
		// dipToPx converts these dip margins into pixels for this context's screen.
		iconViewParams.setMargins(
				dipToPx(context, 5), 
				dipToPx(context, 5), 
				dipToPx(context, 3), 
				dipToPx(context, 5));
		headerLayout.addView(
				iconView,
				iconViewParams);
		
		titleView = new TextView(context);
		titleView.setText("");
		titleView.setTextSize(18);
		titleView.setTextColor(Color.BLACK);
		// This padding is in raw pixels, not passed through dipToPx like the icon margins above.
		titleView.setPadding(
				15, 
				5, 
				5, 
				5);
		headerLayout.addView(titleView);

		ScrollView scrollView = new ScrollView(context);
		// Weight 1 gives the scroll area all the height left after the header and footer, which
		// keeps the button bar at the bottom of the panel.
		contentLayout.addView(
				scrollView,
        		new LinearLayout.LayoutParams(
        				LayoutParams.FILL_PARENT,
        				LayoutParams.WRAP_CONTENT,
        				1));

		LinearLayout scrollLayout = new LinearLayout(context);
		scrollLayout.setOrientation(LinearLayout.VERTICAL);
		scrollLayout.setPadding(
				dipToPx(context, 8), 
				dipToPx(context, 10), 
				dipToPx(context, 8), 
				dipToPx(context, 6));
		scrollView.addView(
				scrollLayout, 
				new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, 
						LayoutParams.WRAP_CONTENT));
		
    	// 第一部分－种类。
    	LinearLayout layoutCategary = new LinearLayout(context);
    	scrollLayout.addView(layoutCategary, new LinearLayout.LayoutParams(
    			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

    	LinearLayout layoutCategaryColumn = new LinearLayout(context);
    	layoutCategaryColumn.setOrientation(LinearLayout.VERTICAL);
    	layoutCategary.addView(layoutCategaryColumn, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

    	// Only the type/date and resolution/size rows receive cells; the top row stays empty.
    	TableLayout tableLayout = new TableLayout(context);
    	TableRow topRow = new TableRow(context);
		TableRow typeDateRow = new TableRow(context);
		TableRow resolutionSizeRow = new TableRow(context);
		tableLayout.addView(topRow);
		tableLayout.addView(typeDateRow);
		tableLayout.addView(resolutionSizeRow);
		layoutCategaryColumn.addView(tableLayout);
		
    	// Each of the four info labels starts as its label and a full-width colon only.
    	// Single-line mode with end ellipsis cuts long values instead of wrapping them.
    	typeView = new TextView(context);
    	typeView.setText(StringConstants.typeLabel + "：");
    	typeView.setTextSize(15);
    	typeView.setPadding(
				dipToPx(context, 10), 
				0, 
				0, 
				0);
    	typeView.setTextColor(0xFF747778);
    	typeView.setSingleLine (true);
    	typeView.setEllipsize(TruncateAt.END);
    	// Cells fill rows in add order, so type and resolution form the first column and date and
    	// size the second.
    	typeDateRow.addView(typeView);

    	dateView = new TextView(context);
    	dateView.setText(StringConstants.dateLabel + "：");
    	dateView.setTextSize(15);
    	dateView.setPadding(
				dipToPx(context, 10), 
				0, 
				0, 
				0);
    	dateView.setTextColor(0xFF747778);
    	dateView.setSingleLine (true);
    	dateView.setEllipsize(TruncateAt.END);
    	typeDateRow.addView(dateView);
    	
    	resolutionView = new TextView(context);
    	resolutionView.setText(StringConstants.resolutionLabel + "：");
    	resolutionView.setTextSize(15);
    	resolutionView.setPadding(
				dipToPx(context, 10), 
				0, 
				0, 
				0);
    	resolutionView.setTextColor(0xFF747778);
    	resolutionView.setSingleLine (true);
    	resolutionView.setEllipsize(TruncateAt.END);
    	resolutionSizeRow.addView(resolutionView);
    	
    	sizeView = new TextView(context);
    	sizeView.setText(StringConstants.sizeLabel + "：");
    	sizeView.setTextSize(15);
    	sizeView.setPadding(
				dipToPx(context, 10), 
				0, 
				0, 
				0);
    	sizeView.setTextColor(0xFF747778);
    	sizeView.setSingleLine (true);
    	sizeView.setEllipsize(TruncateAt.END);
    	resolutionSizeRow.addView(sizeView);
    	
		LinearLayout descriptionLinearLayout = new LinearLayout(context);
		descriptionLinearLayout.setOrientation(LinearLayout.VERTICAL);
		scrollLayout.addView(
				descriptionLinearLayout, 
				new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, 
						LayoutParams.WRAP_CONTENT)); 

		LinearLayout descriptionTitleLayout = new LinearLayout(context);
		LinearLayout.LayoutParams descriptionTitleLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 
				LayoutParams.WRAP_CONTENT);
		// The chained assignment gives the top and bottom margins the same 2 dip.
		descriptionTitleLayoutParams.bottomMargin = 
			descriptionTitleLayoutParams.topMargin = 
			dipToPx(context, 2);
		descriptionLinearLayout.addView(
				descriptionTitleLayout, 
				descriptionTitleLayoutParams);
		TextView titleText = new TextView(context);
		titleText.setText(StringConstants.descriptionLabel + " ");
		titleText.setTextColor(0xFF747778);
		titleText.setPadding(dipToPx(context, 10), 0, 0, 0);
		descriptionTitleLayout.addView(titleText);
		// This 1-pixel line fills the rest of the description title row, running from the label to
		// the right edge with an 8 dip inset on each side.
		LinearLayout lineHorizontal = new LinearLayout(context);
		LinearLayout.LayoutParams lineHorizontalLayoutParams = 
			new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 
					1);
		lineHorizontalLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		lineHorizontalLayoutParams.leftMargin = 
			lineHorizontalLayoutParams.rightMargin = 
			dipToPx(context, 8);
		lineHorizontal.setBackgroundColor(
				0xFFB9BCBD);
		descriptionTitleLayout.addView(
				lineHorizontal,
				lineHorizontalLayoutParams);
		
		descriptionView = new TextView(context);
		// Five lines is the collapsed state, and only ExpandToggleListener lifts and restores this
		// limit.
		descriptionView.setMaxLines(5);
		descriptionView.setText("");
		descriptionView.setTextSize(16);
		descriptionView.setTextColor(Color.BLACK);
		descriptionView.setPadding(
				dipToPx(context, 10), 
				0, 
				dipToPx(context, 5), 
				dipToPx(context, 5));
		// Adds 5 dip between lines on top of the normal 1.0 multiplier.
		descriptionView.setLineSpacing(dipToPx(context, 5), 1.0f);
		
		descriptionLinearLayout.addView(descriptionView);
		expandButton = new ImageView(context);
		expandButton.setImageDrawable(BitmapLoader.getDrawable(context, 1));
		LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		moreParams.rightMargin = dipToPx(context, 10);
		moreParams.gravity = Gravity.RIGHT;
		descriptionLinearLayout.addView(
				expandButton,
				moreParams);

		// Tapping either the arrow image or the text itself toggles the description.
		expandButton.setOnClickListener(toggleListener);
		descriptionView.setOnClickListener(toggleListener);
    	// 第二部分－预览图。
		LinearLayout layoutPreview = new LinearLayout(context);
    	scrollLayout.addView(layoutPreview, new LinearLayout.LayoutParams(
    			LayoutParams.FILL_PARENT, 
    			LayoutParams.WRAP_CONTENT));

    	
		previewStrip = new ImageGallery(context);
		previewStrip.setBackgroundColor(Color.rgb(236, 236, 236));
		previewStrip.setUnselectedAlpha(1.1F);
		previewStrip.setPadding(0, 20, 0, 40);
		previewStrip.setSpacing(10);
		previewStrip.setFadingEdgeLength(0);
		
		// Both bitmaps are forced to density 240 and shared by previewStrip and fullGallery.
		Bitmap unselected = BitmapLoader.loadBitmap(context, 11);
		Bitmap selected = BitmapLoader.loadBitmap(context, 12);
		unselected.setDensity(240);
		selected.setDensity(240);
		previewStrip.setBitmaps(unselected, selected);

		final LinearLayout.LayoutParams previewStripParams = new LinearLayout.LayoutParams(
    			LayoutParams.FILL_PARENT,
    			LayoutParams.WRAP_CONTENT);
    	previewStripParams.topMargin = dipToPx(context, 10);
    	
		thumbnailStrip = new ThumbnailStrip(this.context);
		LinearLayout.LayoutParams thumbnailParams = new LinearLayout.LayoutParams(
    			LayoutParams.FILL_PARENT,
    			LayoutParams.WRAP_CONTENT);
		thumbnailParams.topMargin = dipToPx(this.context, 4);
		// The thumbnailParams given here take the place of the layout params ThumbnailStrip sets
		// on itself.
		layoutPreview.addView(thumbnailStrip, thumbnailParams);
		// Makes this panel the receiver of thumbnail taps through onPageSelected.
		// StripButtonClickListener calls the strip's listener without a null check, so this must
		// be set before any tap.
		thumbnailStrip.setStripListener(this);
    	
    	// 第三部分－文件操作。
    	LinearLayout splitter = new LinearLayout(context);
    	LinearLayout.LayoutParams splitterParams = 
			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
		splitterParams.gravity = Gravity.CENTER_VERTICAL;
		splitterParams.topMargin = dipToPx(context, 10);
		splitter.setBackgroundColor(0xFFB9BCBD);
		scrollLayout.addView(
				splitter,
				splitterParams);

    	LinearLayout layoutAction = new LinearLayout(context);
    	layoutAction.setOrientation(LinearLayout.VERTICAL);
    	scrollLayout.addView(layoutAction, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		FrameLayout actionTitleLayout = new FrameLayout(context);
		LinearLayout.LayoutParams actionTitleLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		actionTitleLayoutParams.bottomMargin = 
			actionTitleLayoutParams.topMargin = 
			dipToPx(context, 2);

		layoutAction.addView(
				actionTitleLayout, 
				actionTitleLayoutParams);
		TextView actionHeader = new TextView(context);
		actionHeader.setText(StringConstants.actionsLabel + "：");
		actionHeader.setTextColor(Color.BLACK);
		actionHeader.setTextSize(16);
		FrameLayout.LayoutParams textParam = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		textParam.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		actionTitleLayout.addView(actionHeader, textParam);
		
		
		
		ImageView moreActionButton = new ImageView(context);
		StateListDrawable moreActionButtonDrawable = new StateListDrawable();
		// StateListDrawable picks the first state set that matches. Pressed is added before
		// enabled because a pressed button is also enabled; in the reverse order the pressed image
		// would never show. The save, action and share buttons use the same order.
		moreActionButtonDrawable.addState(new int[]{android.R.attr.state_pressed}, 
				BitmapLoader.getDrawable(context, 7));
		moreActionButtonDrawable.addState(new int[]{android.R.attr.state_enabled}, 
				BitmapLoader.getDrawable(context, 6));
		moreActionButton.setBackgroundDrawable(moreActionButtonDrawable);
		FrameLayout.LayoutParams moreActionButtonParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		moreActionButtonParams.gravity = Gravity.CENTER_VERTICAL| Gravity.RIGHT;
		moreActionButtonParams.rightMargin = 
				dipToPx(
						context, 
						8);
		
		// Tag 4 identifies this button once its click reaches externalClickListener, as tags 2, 1
		// and 3 do for save, action and share.
		moreActionButton.setTag(4);
		actionTitleLayout.addView(moreActionButton, moreActionButtonParams);
		moreActionButton.setOnClickListener(this);

		LinearLayout actionSeparator = new LinearLayout(context);
		LinearLayout.LayoutParams actionSeparatorParams = 
			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
		actionSeparatorParams.gravity = Gravity.CENTER_VERTICAL;
		actionSeparator.setBackgroundColor(0xFFB9BCBD);
		layoutAction.addView(actionSeparator, actionSeparatorParams);

		FrameLayout itemContainer = new FrameLayout(context);
		layoutAction.addView(itemContainer, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// The grid sits inside the scrolling body and starts hidden behind the spinner until
		// setGridItems or showGrid runs.
		gridView = new FullHeightGrid(context);
		FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(
			LayoutParams.FILL_PARENT, 
			LayoutParams.FILL_PARENT,
			1);
		gridParams.gravity = Gravity.CENTER_VERTICAL;
		// Two columns; entry clicks go to onItemClick here and are forwarded from there.
		gridView.setNumColumns(2);
		gridView.setVerticalSpacing(0);
		gridView.setHorizontalSpacing(-1);
		gridView.setOnItemClickListener(this);
		gridView.setVisibility(View.GONE);
		itemContainer.addView(gridView, gridParams);
		
		// The spinner is visible from the start, so the panel shows loading until grid items
		// arrive.
		loadingContainer = new FrameLayout(context);
		itemContainer.addView(
				loadingContainer,
        		new LinearLayout.LayoutParams(
        				LayoutParams.FILL_PARENT,
        				LayoutParams.WRAP_CONTENT));

		ProgressBar progressBar = new ProgressBar(context);
		FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		progressBarParams.gravity = Gravity.CENTER;
		loadingContainer.addView(progressBar, progressBarParams);
		loadingContainer.setVisibility(View.VISIBLE);

		// Added to contentLayout rather than scrollLayout, so this separator and the button bar
		// below stay fixed outside the scroll area.
		LinearLayout footerSeparator = new LinearLayout(context);
		LinearLayout.LayoutParams footerSeparatorParams = 
			new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 
					1);
		footerSeparatorParams.gravity = Gravity.CENTER_VERTICAL;
		footerSeparator.setBackgroundColor(0xFFB9BCBD);
		contentLayout.addView(
				footerSeparator,
				footerSeparatorParams);

		// 第四部分。

		FrameLayout buttonContainer = new FrameLayout(context);
		LinearLayout.LayoutParams buttonContainerParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 
				LayoutParams.WRAP_CONTENT);
		buttonContainerParams.gravity = Gravity.BOTTOM;
		contentLayout.addView(
				buttonContainer, 
				buttonContainerParams);

		LinearLayout footerLayout = new LinearLayout(context);
		footerLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout footerHorizontalLayout = new LinearLayout(context);
		footerLayout.addView(
				footerHorizontalLayout);
		
		FrameLayout.LayoutParams footerHorizontalLayoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		footerHorizontalLayoutParams.gravity = Gravity.CENTER;
		buttonContainer.addView(footerLayout, footerHorizontalLayoutParams);
		buttonContainer.setBackgroundDrawable(
				new GradientDrawable(
						Orientation.BOTTOM_TOP, 
						new int[] { 0xFFC0C0C0, 0xFFC0C0C0, 0xFFC0C0C0 }));

		// bottomParam is used for the save button, then reassigned before the share button, which
		// also gets a right margin.
		LinearLayout.LayoutParams bottomParam =
				new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
		bottomParam.gravity = Gravity.CENTER;
		bottomParam.setMargins(
				dipToPx(this.context, 5),
				dipToPx(this.context, 5),
				dipToPx(this.context, 0),
				dipToPx(this.context, 5));
		
		Button saveButton = new Button(context);

		StateListDrawable saveButtonDrawable = new StateListDrawable();
		saveButtonDrawable.addState(new int[]{android.R.attr.state_pressed}, 
				BitmapLoader.getDrawable(context, 15));
		saveButtonDrawable.addState(new int[]{android.R.attr.state_enabled}, 
				BitmapLoader.getDrawable(context, 14));

		saveButton.setBackgroundDrawable(saveButtonDrawable);
		footerHorizontalLayout.addView(saveButton, bottomParam);
		saveButton.setTag(2);
		saveButton.setOnClickListener(this);
		
		// The main action button is a LinearLayout holding an icon and a label, not a Button. Its
		// backgrounds come from getNinePatchDrawable, in the same pressed-then-enabled order.
		LinearLayout actionButton = new LinearLayout(context);
		actionButton.setGravity(Gravity.CENTER);
		
		StateListDrawable actionButtonDrawable = new StateListDrawable();
		actionButtonDrawable.addState(new int[]{android.R.attr.state_pressed}, 
				BitmapLoader.getNinePatchDrawable(context, 3));
		actionButtonDrawable.addState(new int[]{android.R.attr.state_enabled}, 
				BitmapLoader.getNinePatchDrawable(context, 2));

		actionButton.setBackgroundDrawable(actionButtonDrawable);
		actionButton.setTag(1);
		actionButton.setOnClickListener(this);
		
		LinearLayout.LayoutParams actionButtonParams =
				new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.FILL_PARENT);
		actionButtonParams.setMargins(
				dipToPx(this.context, 5),
				dipToPx(this.context, 5),
				dipToPx(this.context, 0),
				dipToPx(this.context, 5));
		// Weight 1 gives this button the width left between the save and share buttons.
		actionButtonParams.weight = 1;
		actionButtonParams.gravity = Gravity.CENTER;
		
		footerHorizontalLayout.addView(actionButton, actionButtonParams);
		
		actionIcon = new ImageView(context);
		actionIcon.setBackgroundDrawable (BitmapLoader.getDrawable(context, 4));
		LinearLayout.LayoutParams actionIconParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		actionIconParams.rightMargin = dipToPx(this.context, 5);
		actionButton.addView(actionIcon, actionIconParams);
		actionLabel = new TextView(context);
		// This is the starting text; setActionText replaces it.
		actionLabel.setText(StringConstants.actionText);
		actionLabel.setTextColor(Color.WHITE);
		actionLabel.setTextSize(20);
		actionButton.addView(
				actionLabel, 
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		
		bottomParam =
				new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
		bottomParam.setMargins(
				dipToPx(this.context, 5),
				dipToPx(this.context, 5),
				dipToPx(this.context, 5),
				dipToPx(this.context, 5));
		bottomParam.gravity = Gravity.CENTER;
		
		Button shareButton = new Button(context);
		StateListDrawable shareButtonDrawable = new StateListDrawable();
		shareButtonDrawable.addState(new int[]{android.R.attr.state_pressed}, 
				BitmapLoader.getDrawable(context, 9));
		shareButtonDrawable.addState(new int[]{android.R.attr.state_enabled}, 
				BitmapLoader.getDrawable(context, 8));
		shareButton.setBackgroundDrawable(shareButtonDrawable);
		shareButton.setTag(3);
		footerHorizontalLayout.addView(shareButton, bottomParam);
		shareButton.setOnClickListener(this);

		// 添加个大的。
		fullGallery = new ImageGallery(context, -1);
		fullGallery.setSpacing(10);
		fullGallery.setUnselectedAlpha(1.1F);
		fullGallery.setBackgroundColor(0xD0000000);
		fullGallery.setPadding(0, 10, 0, 20);
		fullGallery.setBitmaps(unselected, selected);
		RelativeLayout.LayoutParams fullGalleryParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 
				LayoutParams.FILL_PARENT);
		// The 0 anchor means "false", so these parent rules stay unset; the FILL_PARENT size alone
		// stretches the gallery over the whole panel.
		fullGalleryParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
		fullGalleryParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		// Added after contentLayout, so it is the last child of this RelativeLayout and draws over
		// the whole panel on a mostly opaque black backdrop.
		addView(
				fullGallery,
				fullGalleryParams);
		// Stays hidden until a thumbnail or a previewStrip item is tapped.
		fullGallery.setVisibility(View.GONE);
		fullGallery.setFadingEdgeLength(0);
		// Tapping a page in the open gallery closes it and syncs previewStrip, and tapping
		// previewStrip opens the gallery at that index.
		GalleryItemSelectListener listener = new GalleryItemSelectListener(this);
		fullGallery.setOnItemClickListener(listener);
		previewStrip.setOnItemClickListener(new StripItemClickListener(this));
	}

	
	
	/**
	 * 设置操作按钮的文字。
	 * @param action
	 */
	public void setActionText(String action) {
		actionLabel.setText(action);
	}

	/**
	 * Returns the live label, so callers can restyle it beyond what setActionText does.
	 */
	public TextView getActionLabel() {
		return actionLabel;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks from all four tagged buttons arrive here and are dropped when no external
		// listener is set.
		if(externalClickListener != null) externalClickListener.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid entry clicks are passed on unchanged, position and id included, or dropped when no
		// external listener is set.
		if(externalItemClickListener != null) externalItemClickListener.onItemClick(parent, view, position, id);
	}

}
