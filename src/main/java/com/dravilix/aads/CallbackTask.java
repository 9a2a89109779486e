package com.dravilix.aads;

/**
 * This task delivers an event message to the event handler of the listener's AdView. It does
 * nothing when no handler is registered.
 */
final class CallbackTask implements Runnable {

        /**
         * The reference pointing to the {@link AdListener} instance.
         */
        private AdListener owner;

        /**
         * The message to be passed on.
         */
        private String message;

        /**
         * Creates and initializes an instance of this task for delivering an ad
         * event callback.
         * 
         * @param listener
         *            the {@link AdListener} instance to be invoked.
         * @param message
         *            the message representing the current event.
         */
        CallbackTask(AdListener listener, String message) {
                this.owner = listener;
                this.message = message;
        }

        @Override
        public void run() {
                // The handler is looked up twice, so a handler cleared between the two calls would
                // cause a null dereference.
                if (AdView.getEventHandler(this.owner.adView) != null) {
                        AdView.getEventHandler(this.owner.adView).onEvent(message);
                }
        }
}
