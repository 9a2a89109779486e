package com.dornetor.ad.banner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dornetor.ad.banner.animation.AnimationHelper;
import com.dornetor.ad.banner.config.AdConfig;
import com.dornetor.ad.banner.model.AdInfo;
import com.dornetor.ad.banner.util.SdkInitializer;

import java.util.Random;

/**
 * Banner view that requests ads through AdRequestManager and drives a one-second tick via
 * AdRefreshTask; the tick only starts once setAppKey is called.
 */
public final class AdBanner extends RelativeLayout {
	
	
	private String appKey;

	/**
	 * 是否打开系统通知.
	 */
	private boolean isShowNotification = true;

	/**
	 * 是否自动刷新广告.
	 */
	boolean isAutoRefreshAd = false;


	/**
	 * 如果Banner在窗口中可见返回true.
	 */
	boolean isLive = false;
	
	/**
	 * 当前处理请求程序的Handler.
	 */
	Handler connectHandler;

	/**
	 * 处理广告刷新的Handler.
	 */
	Handler adRefreshHandler;

	/**
	 * 用于广告刷新的Runnable.
	 */
	Runnable adRefreshCount;

	/**
	 * 用于显示广告的view.
	 */
	 AdDisplayView display;

	/**
	 * 当前的广告.
	 */
	AdInfo currentAd;
	
	/**
	 * 上下文.
	 */
	Context context ;

	boolean isPause = false;

	private RecevieAdListener adListener;

	/**
	 * 显示消息的Id.
	 */
	public static final int NOTIFICATION_ID = 12312;
	
	/**
	 * Fallback countdown in seconds, used only when the current ad has no remaining display time;
	 * reset to 60 after each request.
	 */
	int refreshTime = 60;



	public AdBanner( final Context context) {
		this(context, null, 0);
	}

	/**
	 * 显示指定尺寸的广告.
	 * 
	 * @param context
	 *            Android活动环境.
	 * @param width
	 *            广告宽度.
	 * @param height
	 *            广告高度.
	 */
	public AdBanner( final Context context, int width,
			int height) {
		this(context);
		// AdConfig fields are static, so these sizes apply to every banner in the process, not
		// just this one.
		AdConfig.adWidth = width;
		AdConfig.adHeight = height;
	}

	/**
	 * Creates a new sticky ad object.
	 * 
	 * @param context
	 *            Android activity context.
	 * @param atts
	 *            Attributes from layout xml file.
	 */
	public AdBanner( final Context context,
			final AttributeSet atts) {
		this(context, atts, 0);
	}

	/**
	 * Creates a new sticky ad object.
	 * 
	 * @param context
	 *            Android activity context.
	 * @param atts
	 *            Attributes from layout xml file.
	 * @param defStyle
	 *            Default style.
	 */
	public AdBanner( final Context context,
			final AttributeSet atts, final int defStyle) {
		super(context, atts, defStyle);
		this.currentAd = null;
		this.context = context;
		// The task holds this banner, so the callback must be removed in destroy or the handler
		// keeps the view alive.
		adRefreshCount = new AdRefreshTask(this);
		connectHandler = new Handler();
		// Runs on every construction path, since all constructors end up here.
		SdkInitializer.init(context, 3);
	}

	/**
	 * Creates a new sticky ad object.
	 * 
	 * @param context
	 *            Android activity context.
	 * @param atts
	 *            attributes from layout xml file.
	 * @param showNotification
	 *            是否打开通知.
	 */
	public AdBanner( final Context context,
			final AttributeSet atts, final boolean showNotification) {
		this(context, atts);
		this.isShowNotification = showNotification;
	}

	/**
	 * Creates a new sticky ad object.
	 * 
	 * @param context
	 *            Android activity context.
	 * @param atts
	 *            Attributes from layout xml file.
	 * @param defStyle
	 *            Default style.
	 * @param showNotification
	 *            是否打开通知.
	 */
	public AdBanner( final Context context,
			final AttributeSet atts, final int defStyle,
			final boolean showNotification) {
		this(context, atts, defStyle);
		this.isShowNotification = showNotification;
	}

	/**
	 * @param context
	 *            Android活动环境.
	 * @param showNotification
	 *            是否打开通知.
	 */
	public AdBanner( final Context context,
			final boolean showNotification) {
		this(context);
		this.isShowNotification = showNotification;
	}

	private void setAppKey( final String appKey,
			final boolean isAutoRefresh) {
		this.isAutoRefreshAd = isAutoRefresh;
		this.appKey = appKey;
		// 请求广告
		AdRequestManager.getInstance(this.context).requestAd(this,
				connectHandler);
		// Guard keeps repeated setAppKey calls from posting a second ticking task on top of the
		// first.
		if (adRefreshHandler == null) {
			// 启动每秒一次的刷新计时
			adRefreshHandler =  new Handler();
			adRefreshHandler.post(adRefreshCount);
		}
		// Screen width is taken from the default display at key-setup time and written to static
		// AdConfig.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		AdConfig.screenWidth = dm.widthPixels;
	}

	/**
	 * 调用此方法以释放应用程序.
	 */
	public final void destroy() {
		// After destroy, context is null, so later requestAd, refreshAd or addClick calls pass a
		// null context to AdRequestManager.
		this.context = null;
		this.connectHandler = null;
		this.currentAd = null;
		this.adListener = null;
		this.display = null;
		// Both checks are needed: destroy nulls them below, so a second destroy call must not
		// touch them.
		if (this.adRefreshHandler != null && this.adRefreshCount != null) {
			this.adRefreshHandler.removeCallbacks(this.adRefreshCount);
		}
		this.adRefreshHandler = null;
		this.adRefreshCount = null;

	}

	/**
	 * 无需外部调用，内部会自动去调用.
	 * 
	 * @param ad
	 *            显示的广告.
	 */
	final void displayNextAd( final AdInfo ad) {

		// A null ad is reported as a failure without touching the current ad or view.
		if (ad == null) {
			if (this.adListener != null)
				this.adListener.onFailedToRecevieAd(AdBanner.this);
		} else {
			// currentAd is replaced before any view work, so it stays set even if display creation
			// fails below.
			this.currentAd = ad;
			try{
				if (this.display != null) {
					removeView(this.display);
					display.clearFocus();
				}
				// Context is null only after destroy; the failure callback still fires and no view
				// is created.
				if(context==null){
					if (this.adListener != null)
						this.adListener.onFailedToRecevieAd(AdBanner.this);
					return ;
				}
				this.display = AdDisplayView.create(context);
				this.display.bind(AdBanner.this, ad);
				addView(display);
				
				// Picks one of three enter animations with equal chance; the default branch cannot
				// be reached since nextInt(3) returns 0 to 2.
				int move = new Random().nextInt(3);
				switch(move){
				case 0:
					AnimationHelper.playEnterAnimation(this);
					break;
				case 1:
					AnimationHelper.playAlternateEnterAnimation(this);
					break;
				case 2:
					AnimationHelper.playDefaultEnterAnimation(this);
					break;
				default:
					AnimationHelper.playDefaultEnterAnimation(this);
					break;
				}
				
				if (this.adListener != null) {
					this.adListener.onSucessedRecevieAd(AdBanner.this);
				}
			}catch(IllegalStateException e){
				removeAllViews();
				display.release();
				display = null;
			}
		}

	}

	/**
	 * 返回设置的appKey.
	 * 
	 * @return appKey.
	 */
	public final String getAppKey() {
		return this.appKey;
	}

	/**
	 * Whether to show a notification when banners are recieved.
	 * 
	 * @return Whether to show a notification when banners are recieved.
	 */
	public final boolean getShowNotification() {
		return this.isShowNotification;
	}

	@Override
	protected final void onWindowVisibilityChanged(final int visibility) {
		// Hiding the window drops the ad view, and AdRefreshTask rebuilds it from currentAd once
		// the window is visible again.
		switch (visibility) {
		case View.GONE:
			// 停止更新广告
			this.isLive = false;
			removeAllViews();
			display = null;
			break;
		case View.INVISIBLE:
			this.isLive = false;
			removeAllViews();
			display = null;
			break;
		case View.VISIBLE:
			this.isLive = true;
			break;
		default:
			return;
		}
	}

	/**
	 * 暂停广告在后台的更新.
	 */
	public final void pauseAdAutoRefresh() {
		this.isPause = true;
	}

	/**
	 * 添加一个点击事件.
	 */
	final void performAdManagerAddClickResp(final int viewType,
			final AdInfo ad, final String clickUrl) {
		 AdRequestManager.getInstance(this.context).addClick(this,
				viewType, ad, clickUrl);
	}

	/**
	 * 请求更新下一条广告.
	 */
	public final void refreshAd() {
		// A manual refresh turns auto refresh off, so the tick stops counting down until setAppKey
		// is called again.
		this.isAutoRefreshAd = false;
		// 请求立刻更新广告
		AdRequestManager.getInstance( this.context).requestAd(this,
				connectHandler);
	}

	/**
	 * 恢复广告在后台的自动更新.
	 */
	public final void restartAdAutoRefresh() {
		// Has no effect unless auto refresh is on.
		if (isAutoRefreshAd) {
			this.isPause = false;
		}
	}

	/**
	 * 设置appKey并开启自动刷新.
	 * 
	 * @param key
	 *            appKey.
	 */
	
	public final void setAppKey( final String key) {
		
		// The public entry point always enables auto refresh.
		this.setAppKey(key, true);
	}

	/**
	 * 设置一个事件监听器去接受广告.
	 * <p>
	 * 设置后每次响应时都会出发@see
	 * {@link RecevieAdListener#onSucessedRecevieAd(AdBanner)} 或
	 * {@link RecevieAdListener#onFailedToRecevieAd(AdBanner)}
	 * </p>
	 * @param adListener
	 */
	public final void setRecevieAdListener(final RecevieAdListener adListener) {
		this.adListener = adListener;
	}


	/**
	 * 设置显示通知.
	 * 
	 * @param isShowNotification
	 *            是否显示
	 */
	public final void setShowNotification(final boolean isShowNotification) {
		this.isShowNotification = isShowNotification;
	}
}
