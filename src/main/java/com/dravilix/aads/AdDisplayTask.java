package com.dravilix.aads;

import android.app.Activity;
import android.widget.RelativeLayout;

final class AdDisplayTask implements Runnable {

        /**
         * The reference pointing to the outer class.
         */
        private AdView adView;

        /**
         * The url of the ad to be loaded.
         */
        private String url;

        /**
         * The flag to indicate to show animation or not.
         */
        private boolean animated;

        /**
         * The desired width of the web view in pixels.
         */
        private int width;

        /**
         * The desired height of the web view in pixels.
         */
        private int height;

        /**
         * The horizontal offset of the web view on the device's screen.
         * 
         */
        private int offsetX;

        /**
         * The vertical offset of the web view on the device's screen.
         * 
         */
        private int offsetY;

        /**
         * The duration time for the transition.
         */
        private int duration;

        /**
         * The flag indicates if the ad would be automatically closed or not.
         */
        private boolean autoClose;

        /**
         * The message passed on when displaying fails.
         */
        private String message;


        /**
         * Creates and initializes an instance of this task.
         * 
         * @param adView
         *            the ad view.
         * @param url
         *            the ad url.
         * @param animated
         *            whether to display animation or not.
         * @param width
         *            the desired width of the web view.
         * @param height
         *            the desired height of the web view.
         * @param offsetX
         *            the horizontal offset of the web view.
         * @param offsetY
         *            the vertical offset of the web view.
         * @param duration
         *            the time of the transition.
         * @param autoClose
         *            whether the ad is closed automatically.
         * @param message
         *            the message passed on when displaying fails.
         */
        AdDisplayTask(AdView adView, String url, boolean animated, int width,
                        int height, int offsetX, int offsetY, int duration,
                        boolean autoClose, String message) {
                this.adView = adView;
                this.url = url;
                this.animated = animated;
                this.width = width;
                this.height = height;
                this.offsetX = offsetX;
                this.offsetY = offsetY;
                this.duration = duration;
                this.autoClose = autoClose;
                this.message = message;

        }

        @Override
        public void run() {
                try {
                        // Only one content view exists at a time, because a view that is already
                        // present makes this task a no-op. This also means a second display
                        // request is silently dropped.
                        if (AdView.getAdContentView() == null) {
                                AdView.setAdContentView(new AdContentView(adView, AdView.getAdContext(adView), url, animated, width, height, offsetX, offsetY, duration, autoClose, message));
                                ((Activity)adView.getContext()).addContentView(AdView.getAdContentView(),
                                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                                                        RelativeLayout.LayoutParams.FILL_PARENT));
                                AdView.onAdShown(adView);
                        }
                } catch (Throwable t) {
                	// On failure the shared view is cleared so that a later attempt can create it
                	// again. The failure is then reported with code -15.
                	t.printStackTrace();
                	AdView.setAdContentView(null);
                    AdView.onDisplayFailed(adView);
                    AdView.notifyFailure(adView,message, -15);
                    
                    
                }
        }
}
