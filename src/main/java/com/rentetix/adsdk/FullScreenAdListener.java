package com.rentetix.adsdk;

/**插屏广告代理接口
 */
public interface FullScreenAdListener {
	
	/**
	 * 收到广告
	 * */
    void onReceiveAd();
    /**
     * 无广告
     * */
    void onFailedToReceiveAd(ErrorCode error);
    /**
     * 广告关闭时调用
     * */
    void onAdDismiss();
    /**
     * 广告加载完成时回调
     * */
    void onLoadAdComplete();
}
