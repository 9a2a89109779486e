package com.dravilix.aads;

/**
 * This task opens an ad URL and then marks the ad as shown.
 */
final class UrlOpenTask implements Runnable {

        /**
         * The reference pointing to the outer class.
         */
        private AdView adView;

        /**
         * The url to be opened.
         */
        private String url;

        /**
         * Creates and initializes an instance of this task for opening of the url.
         * 
         * @param adView
         *            the {@link AdView} intended to display the ad.
         * @param url
         *            The url to be opened.
         */
        UrlOpenTask(AdView adView, String url) {
                this.adView = adView;
                this.url = url;
        }

        @Override
        public void run() {
                try {
                        AdUtils.openUrlWithFallback(AdView.getAdContext(adView), url, AdView.getCloseListener(adView));
                } catch (Throwable e) {
                }

                // onAdShown runs even when opening fails, because the Throwable is swallowed
                // above.
                AdView.onAdShown(adView);
        }
}
