/*
 * Cancel-button handler for a JavaScript prompt dialog: it cancels the pending JsPromptResult, so
 * the page's prompt() call returns null.
 */
package com.rentetix.adsdk;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class JsPromptCancelListener implements DialogInterface.OnClickListener
{
	private final JsPromptResult result;

	JsPromptCancelListener(JsDialogChromeClient jsPrompt, JsPromptResult jsPromptResult)
	{
		result = jsPromptResult;
	}

	public final void onClick(DialogInterface dialog, int button)
	{
		result.cancel();
	}
}
