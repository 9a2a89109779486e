/*
 * OK handler for a JavaScript alert dialog: clicking confirms the JsResult, so the page's alert
 * call returns. The ChromeClient argument is unused.
 */
package com.dravilix.aads;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertClickListener implements DialogInterface.OnClickListener {
	private JsResult result;

	JsAlertClickListener(ChromeClient chromeClient, JsResult result) {
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.result.confirm();
	}
}
