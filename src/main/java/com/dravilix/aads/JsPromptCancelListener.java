/*
 * Cancel button handler for a JavaScript prompt dialog: clicking cancels the JsPromptResult, so
 * the page's prompt call returns null.
 */
package com.dravilix.aads;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class JsPromptCancelListener implements DialogInterface.OnClickListener {
	private JsPromptResult result;

	
	JsPromptCancelListener(ChromeClient chromeClient, JsPromptResult result) {
		this.result = result;
	}

	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.result.cancel();
	}
}
