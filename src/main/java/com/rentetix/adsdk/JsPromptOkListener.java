/*
 * OK-button handler for a JavaScript prompt dialog: it confirms the pending JsPromptResult with
 * the dialog's current input text.
 */
package com.rentetix.adsdk;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

final class JsPromptOkListener implements DialogInterface.OnClickListener
{
	private final JsPromptResult result;
	private final EditText input;

	JsPromptOkListener(JsDialogChromeClient jsPrompt, JsPromptResult jsPromptResult, EditText jsEditText)
	{
		result = jsPromptResult;
		input = jsEditText;
	}

	public final void onClick(DialogInterface dialog, int button)
	{
		// The text is read at click time, so any edits the user made are included.
		result.confirm(input.getText().toString());
	}
}
