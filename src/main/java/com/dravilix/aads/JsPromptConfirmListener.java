/*
 * OK button handler for a JavaScript prompt dialog: clicking confirms the JsPromptResult with the
 * EditText's text as read at click time. That text becomes what the page's prompt call returns.
 */
package com.dravilix.aads;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

final class JsPromptConfirmListener implements DialogInterface.OnClickListener {
	private JsPromptResult result;
	private EditText input;

	
	JsPromptConfirmListener(ChromeClient chromeClient, JsPromptResult result, EditText input) {
		this.result = result;
		this.input = input;
	}

	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.result.confirm(this.input.getText().toString());
	}
}
