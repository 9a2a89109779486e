/*
 * OK-button handler for a JavaScript confirm dialog: it confirms the pending JsResult, so the
 * page's confirm() call returns true.
 */
package com.rentetix.adsdk;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener implements DialogInterface.OnClickListener
{
	private final JsResult result;

	JsConfirmOkListener(JsDialogChromeClient jsConfirm, JsResult jsResult)
	{
		result = jsResult;
	}

	public final void onClick(DialogInterface dialog, int button)
	{
		result.confirm();
	}
}
