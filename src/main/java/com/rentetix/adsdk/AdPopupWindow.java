/*
 * A PopupWindow subclass that adds no behavior; each constructor passes its arguments to the
 * matching PopupWindow constructor, and the no-argument one relies on the implicit super call.
 */
package com.rentetix.adsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

final class AdPopupWindow extends PopupWindow {
	
    public AdPopupWindow(Context context, AttributeSet attrs, int defStyle) { 
    	super(context,attrs,defStyle);
    } 
    
    public AdPopupWindow(Context context, AttributeSet attrs) {
    	super(context,attrs);
    }
    
    public AdPopupWindow() {
    }

    public AdPopupWindow(Context context) {
            super(context);
    }
}
