/*
 * Runs once a second on the banner's refresh handler. It drops the display view while the banner
 * is hidden, and rebuilds and reattaches it for the current ad when visible. It then counts down
 * to the next ad request.
 */
package com.dornetor.ad.banner;

final class AdRefreshTask implements Runnable{
	
	private AdBanner banner;
	
	AdRefreshTask(AdBanner banner){
		this.banner = banner;
	}

	@Override
	public final void run() {
		if (!banner.isLive && banner.display != null) {
			// 如果广告在后台，就清空内存
			banner.removeAllViews();
			banner.display.release();
			banner.display = null;
		} else if (banner.isLive) {
			// 广告在前台，重新添加显示视图并展示当前广告
			if (banner.display == null) {
				banner.display = AdDisplayView.create(banner.context);
			}
			if (banner.display != null
					&& banner.indexOfChild(banner.display) == -1
					&& banner.currentAd != null) {
				try {
					banner.display.bind(banner, banner.currentAd);
					banner.addView(banner.display);
				} catch (IllegalStateException e) {
					banner.removeAllViews();
					banner.adRefreshHandler.removeCallbacks(this);
				}
			}

		}

		// 当前广告的剩余展示时间用完后请求新广告，否则按默认60秒周期请求
		if (banner.isAutoRefreshAd && banner.isLive && !banner.isPause
				&& banner.currentAd != null
				&& banner.currentAd.getRemaining() > 0) {
			int remaining = banner.currentAd.getRemaining() - 1;
			banner.currentAd.setRemaining(remaining);
			// With remaining at 3, three live, unpaused ticks bring it to 0 and send one request;
			// later ticks use the 60-tick branch until a new ad replaces currentAd.
			if (remaining == 0) {
				AdRequestManager.getInstance(banner.context)
						.requestAd(banner, banner.connectHandler);
			}
		} else if (banner.isAutoRefreshAd && banner.isLive && !banner.isPause) {
			banner.refreshTime--;
			if (banner.refreshTime == 0) {
				AdRequestManager.getInstance(banner.context)
						.requestAd(banner, banner.connectHandler);
				banner.refreshTime = 60;
			}

		}

		// 一秒后再次执行
		if (banner.adRefreshHandler != null) {
			// The loop ends once destroy() nulls adRefreshHandler.
			banner.adRefreshHandler.postDelayed(
						banner.adRefreshCount, 1000);
		}

	}

}
