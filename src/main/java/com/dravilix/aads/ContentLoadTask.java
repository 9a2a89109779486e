package com.dravilix.aads;

/**
 * This task loads ad content into the AdView. Every failure is swallowed, so the caller gets no
 * sign of an error.
 */
final class ContentLoadTask implements Runnable {

        /**
         * The reference pointing to the outer class.
         */
        private AdView adView;

        /**
         * The content to be loaded.
         */
        private String html;

        /**
         * Creates and initializes an instance of the task for loading the content.
         * 
         * @param adView
         *            The reference of the main class.
         * @param html
         *            The content to be loaded.
         */
        ContentLoadTask(AdView adView, String html) {
                this.adView = adView;
                this.html = html;
        }

        @Override
        public void run() {
                try {
                        AdView.loadContent(adView, html);
                } catch (Throwable e) {

                }
        }
}
