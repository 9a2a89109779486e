/*
 * Cancel button handler for a JavaScript confirm dialog: clicking cancels the JsResult, so the
 * page's confirm call returns false.
 */
package com.dravilix.aads;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener implements DialogInterface.OnClickListener {
	private JsResult result;

	
	JsConfirmCancelListener(ChromeClient chromeClient, JsResult result) {
		this.result = result;
	}

	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.result.cancel();
	}
}
