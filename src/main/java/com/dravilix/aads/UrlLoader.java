package com.dravilix.aads;

import android.content.Context;
import android.webkit.URLUtil;

/**
 * Loads URLs into an {@link AdContainer}.
 */
public class UrlLoader {

        /**
         * Loads the URL into a new {@link AdContainer} and registers the close
         * listener, if the URL is valid.
         */
    protected static final void loadUrl2(Context context, String url, AdCloseListener listener) {
            // Invalid URLs are ignored and the previous close listener is left unchanged.
            if (url != null && URLUtil.isValidUrl(url)){
                    AdContainer container = new AdContainer(context, 0); 
                    container.loadUrl(url);
                    CallbackHolder.closeListener = listener;
            }
    }

}
