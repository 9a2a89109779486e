/*
 * Cancel-button handler for a JavaScript confirm dialog: it cancels the pending JsResult, so the
 * page's confirm() call returns false.
 */
package com.rentetix.adsdk;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener implements DialogInterface.OnClickListener
{
	private final JsResult result;

	JsConfirmCancelListener(JsDialogChromeClient jsConfirm, JsResult jsResult)
	{
		result = jsResult;
	}

	public final void onClick(DialogInterface dialog, int button)
	{
		result.cancel();
	}
}
