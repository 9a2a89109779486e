/*
 * OK button handler for a JavaScript confirm dialog: clicking confirms the JsResult, so the page's
 * confirm call returns true.
 */
package com.dravilix.aads;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmClickListener implements DialogInterface.OnClickListener {
	private JsResult result;

	
	JsConfirmClickListener(ChromeClient chromeClient, JsResult result) {
		this.result = result;
	}

	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.result.confirm();
	}
}
