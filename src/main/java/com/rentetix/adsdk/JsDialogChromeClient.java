/*
 * Replaces the web view's default JavaScript alert, confirm and prompt handling with native
 * AlertDialogs built on the displayer's shared static context. Each handler returns true to claim
 * the dialog, so the JsResult must then be resolved here or by one of the listener classes. The
 * button listeners resolve confirm and prompt dialogs, and the cancel listener resolves dismissal.
 */
package com.rentetix.adsdk;

import android.app.AlertDialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

public final class JsDialogChromeClient extends WebChromeClient
{
	protected JsDialogChromeClient(AdDisplayer displayer) {}

	public final boolean onJsAlert(WebView view, String url, String message, JsResult result)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(AdDisplayer.context);
		builder.setMessage(message).setPositiveButton("确定", null);
		builder.setCancelable(false);
		builder.create().show();
		// The alert is confirmed as soon as it is shown, so the script goes on without waiting;
		// the non-cancelable dialog closes only through its button, which does nothing else.
		result.confirm();
		return true;
	}

	public final boolean onJsConfirm(WebView view, String url, String message, JsResult result)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(AdDisplayer.context);
		builder.setMessage(message).setPositiveButton("确定", new JsConfirmOkListener(this, result))
				.setNeutralButton("取消", new JsConfirmCancelListener(this, result));

		// Without this listener, dismissing with back would leave the JsResult unresolved.
		builder.setOnCancelListener(new JsConfirmDismissListener(this, result));

		builder.create().show();

		return true;
	}

	public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(AdDisplayer.context);
		builder.setMessage(message);

		// The input box uses the WebView's own context, while the dialog uses AdDisplayer.context;
		// on OK its text becomes the prompt's return value.
		EditText input = new EditText(view.getContext());
		input.setSingleLine();
		input.setText(defaultValue);

		builder.setView(input).setPositiveButton("确定", new JsPromptOkListener(this, result, input))
				.setNeutralButton("取消", new JsPromptCancelListener(this, result));

		// JsPromptResult is a JsResult, so the confirm dialog's cancel listener also serves here.
		builder.setOnCancelListener(new JsConfirmDismissListener(this, result));

		builder.create().show();

		return true;
	}
}
