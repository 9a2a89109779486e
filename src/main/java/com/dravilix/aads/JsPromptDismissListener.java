/*
 * Cancel listener for a JavaScript prompt dialog: when the dialog is cancelled rather than
 * clicked, it cancels the JsPromptResult, so the page's prompt call still gets an answer.
 */
package com.dravilix.aads;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class JsPromptDismissListener implements DialogInterface.OnCancelListener {
	private JsPromptResult result;

	
	JsPromptDismissListener(ChromeClient chromeClient, JsPromptResult result) {
		this.result = result;
	}

	
	@Override
	public final void onCancel(DialogInterface dialog) {
		this.result.cancel();
	}
}
