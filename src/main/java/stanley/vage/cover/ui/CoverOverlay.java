/*
 * Builds an ad overlay: a RelativeLayout holding a FrameLayout, whose vertical column stacks the
 * ad view in a drawn background above an action button, with a close icon pinned top-right.
 * getInstance caches one overlay per mode and stores the ad in a static field that startCountdown,
 * setItemLayout and the confirm listener all read, so both modes share one current ad.
 * startCountdown swaps the close icon until a timer restores it. Touches on non-primary overlays
 * go to a static TouchHandler shared by every overlay.
 */
package stanley.vage.cover.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import stanley.vage.cover.OverlayAd;
import stanley.vage.cover.ads.AdBody;
import stanley.vage.cover.util.BitmapUtil;
import stanley.vage.cover.util.DeviceUtils;

/**
 * Cover overlay showing an ad view with a close icon in the corner and
 * an action button below it.
 */
public class CoverOverlay extends RelativeLayout {
	Context context;
	private OverlayAd manager;
	
	private FrameLayout rootFrame;
	private LinearLayout contentLayout;
	private LinearLayout column;
	private FrameLayout.LayoutParams imageParams;
	
	ImageView closeIcon;
	View.OnClickListener clickListener;
	
	private AdView itemView;
	private Button actionButton;
	
	/**
	 * Static, so it is shared by both modes. Whichever constructor or getInstance call ran last
	 * decides the ad that every overlay's countdown, rebuild and confirm click use.
	 */
	static AdBody currentAd = null;
	private int mode;
	
	/**
	 * One cached overlay per mode; later getInstance calls with the same context reuse it and build
	 * no new views, while another context (a new or recreated Activity) gets a new overlay.
	 */
	public static CoverOverlay primaryInstance =  null;
	/**
	 * Same caching rule as the primary instance, for every non-zero mode.
	 */
	public static CoverOverlay secondaryInstance =  null;
	
	/**
	 * Static: setTouchHandler on any overlay replaces the handler for all overlays. onTouchEvent
	 * consults it only when mode is not 0.
	 */
	public static TouchHandler touchHandler = null;
	
	/**
	 * Constructs the cover overlay and sets up its layout and click handlers
	 * @param context the current context
	 * @param ad
	 */
	public CoverOverlay(Context context, AdBody ad, int mode) {
		super(context);
		
		this.context = context;
		this.currentAd = ad;
		this.mode = mode;
		
		manager = new OverlayAd(context);
		
		rootFrame = new FrameLayout(context);
		
		contentLayout = new LinearLayout(context);
		
		column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		//
		// Close icon in the top right corner.
		//
		closeIcon = new ImageView(context);
		imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		int margin = DeviceUtils.dpToPx(context, 4);
		imageParams.topMargin = margin;
		imageParams.rightMargin = margin;
		imageParams.gravity = Gravity.RIGHT | Gravity.TOP;
		
		closeIcon.setImageDrawable(BitmapUtil.getDrawable(context, 18));
		
		// Mode 0 gets a translucent tinted backdrop and centres its children. Other modes set no
		// background, and the ad view gets explicit wrap-content params.
		if(mode == 0) //primary
		{
			// ARGB literal: alpha 0xAA is 170 of 255, about 67% opaque.
			setBackgroundColor(0xAABCBBBB);
			this.setGravity(Gravity.CENTER);
			
			itemView = new AdView(context, ad);
			contentLayout.addView(itemView);
			
		} else {	//secondary
			itemView = new AdView(context, ad);
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			contentLayout.addView(itemView, itemParams);
		}
		
		
		contentLayout.setBackgroundDrawable(BitmapUtil.getBackgroundDrawable(context, 17));
		
		addView(rootFrame);
		
		column.addView(contentLayout, columnParams);
		
		//actions
		actionButton = new Button(context);
		actionButton.setBackgroundDrawable(BitmapUtil.getDrawable(context, 20));
		column.addView(actionButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		rootFrame.addView(column, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Added after the column, so it draws above the ad at top-right.
		rootFrame.addView(closeIcon, imageParams);
		
		// Both listeners carry the mode so that dismissView closes the overlay they belong to.
		closeIcon.setOnClickListener(new RemoveClickListener(this, context, mode));
		actionButton.setOnClickListener(new ConfirmClickListener(this, context, mode));
	}
	
	/**
	 * Always replaces the shared currentAd, even when the cached overlay is reused. Reuse needs
	 * the very same Context object, since it is compared by reference. A reused overlay keeps the
	 * AdView it built from its first ad until setItemLayout rebuilds it from currentAd.
	 */
	public static CoverOverlay getInstance(Context context, AdBody ad, int mode) {
		CoverOverlay.currentAd = ad;
		
		if(mode == 0)
		{
			if(primaryInstance == null || primaryInstance.context != context)
			{
				primaryInstance = new CoverOverlay(context, ad, mode);
			}
			
			return primaryInstance;
			
		} else	//secondary
		{
			if(secondaryInstance == null || secondaryInstance.context != context)
			{
				secondaryInstance = new CoverOverlay(context, ad, mode);
			}
			
			return secondaryInstance;
		}
	}
	
	/**
	 * Needs currentAd to be set. The icon shows drawable 19 for leastShowTime seconds, after which
	 * the timer restores drawable 18.
	 */
	public void startCountdown() {
		closeIcon.setImageDrawable(BitmapUtil.getDrawable(context, 19));
		// The ad's least show time is in seconds; 5 gives a 5000 ms countdown ticking each second.
		new CoverCountdownTimer(this, currentAd.leastShowTime * 1000, 1000).start();
	}
	
	/**
	 * Rebuilds the ad view from currentAd. Layout 0 centres it with 17 dp top and right margins,
	 * and layout 1 uses 22 dp top and 23 dp right.
	 */
	public void setItemLayout(int layout)
	{
		if(itemView!=null)
		{
			contentLayout.removeView(itemView);
		
			itemView = new AdView(context, currentAd);
			itemView.invalidate();
			
			switch (layout)
			{
			case 0:
			{
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				params.rightMargin = DeviceUtils.dpToPx(context, 17);
				params.topMargin = DeviceUtils.dpToPx(context, 17);
				params.gravity = Gravity.CENTER;
				contentLayout.addView(itemView, params);
				break;
			}
			case 1:
			{
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				params.rightMargin = DeviceUtils.dpToPx(context, 23);
				params.topMargin = DeviceUtils.dpToPx(context, 22);
				contentLayout.addView(itemView, params);
				break;
			}
			default:
				break;
			}
			
			// Keeps the close icon topmost within rootFrame after the content has changed.
			closeIcon.bringToFront();
		}
		
		// Only the primary overlay's ad view forwards clicks.
		if(mode == 0)
		{
			// The forwarder reads clickListener when a click happens, so setClickListener may be
			// called before or after this.
			itemView.setOnClickListener(new ForwardClickListener(this));
		}
	}
	
	public void setClickListener(View.OnClickListener listener)
	{
		clickListener = listener;
	}
	
	public void setTouchHandler(TouchHandler handler)
	{
		touchHandler = handler;
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event){
        // A non-primary overlay passes the event and its mode to the shared handler and returns
        // that handler's result. Primary overlays, or any overlay when no handler is set, use the
        // default handling.
        if(touchHandler !=null && mode!=0)
        {
        	return touchHandler.handleTouch(event, mode);
        } else {
        	return super.onTouchEvent(event);
        }
    }
}
