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
    protected static final void loadUrl2(Context ctx, String strID, AdCloseListener adcl) {
            // Invalid URLs are ignored and the previous close listener is left unchanged.
            if (strID != null && URLUtil.isValidUrl(strID)){
                    AdContainer container = new AdContainer(ctx, 0); 
                    container.loadUrl(strID);
                    CallbackHolder.closeListener = adcl;
            }
    }

}
