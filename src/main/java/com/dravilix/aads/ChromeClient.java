/*
 * Handles WebView chrome events for an AdContainer. JavaScript alert, confirm and prompt calls
 * become non-cancelable AlertDialogs whose buttons settle the page's JsResult through the Js
 * listener classes. Returning true tells the WebView the dialog is handled; any exception returns
 * false so the WebView uses its default. Icon, title and custom-view events are passed to the
 * container's callback, and exceptions from that callback are swallowed.
 */
package com.dravilix.aads;

import I.I_2;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

final class ChromeClient extends ChromeClientBase {
	private AdContainer owner = null;
	private Context context = null;

	ChromeClient(AdContainer adContainer, Context context) {
		this.owner = adContainer;
		this.context = context;
	}
	@Override
	public final void addMessageToConsole(String message, int lineNumber, String sourceID) {
		super.addMessageToConsole(message, lineNumber, sourceID);
	}
	@Override
	public final void addMessageToConsole(String message, int lineNumber, String sourceID, int msgLevel) {
		super.addMessageToConsole(message, lineNumber, sourceID, msgLevel);
	}
	@Override
	public final boolean onJsAlert(WebView view ,String url, String message, JsResult result){
		boolean rc = false;
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// The title is a localized string looked up from I_2.I(311); the only button, OK,
			// confirms the result so the page's alert call can return.
			builder.setTitle(AdUtils.getLocalizedString(I_2.I(311)));
			builder.setMessage(message);
			builder.setPositiveButton(android.R.string.ok, new JsAlertClickListener(this, result));
			builder.setCancelable(false);
			builder.create();
			builder.show();
			rc = true;
		} catch (Exception e) {
			rc = false;
		}
		return rc;
	}
	@Override
	public final boolean onJsConfirm(WebView view ,String url, String message, JsResult result){
		boolean rc = false;
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(AdUtils.getLocalizedString(I_2.I(303)));
			builder.setMessage(message);
			builder.setPositiveButton(android.R.string.ok, new JsConfirmClickListener(this, result));
			// Cancel sits on the neutral button and cancels the result, while OK confirms it.
			builder.setNeutralButton(android.R.string.cancel, new JsConfirmCancelListener(this, result));
			builder.setCancelable(false);
			builder.create();
			builder.show();
			rc = true;
		} catch (Exception e) {
			rc = false;
		}
		return rc;
	}
	@Override
	public final boolean onJsPrompt(WebView view ,String url, String message, String defaultValue, JsPromptResult result){
		boolean rc = false;
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(AdUtils.getLocalizedString(I_2.I(296)));
			builder.setMessage(message);
			EditText editText = new EditText(context);
			editText.setSingleLine();
			editText.setText(defaultValue);
			builder.setView(editText);
			// OK passes the EditText's text at click time to the result; Cancel and dialog
			// cancellation both cancel it.
			builder.setPositiveButton(android.R.string.ok, new JsPromptConfirmListener(this, result, editText));
			builder.setNeutralButton(android.R.string.cancel, new JsPromptCancelListener(this, result));
			builder.setOnCancelListener(new JsPromptDismissListener(this, result));
			builder.setCancelable(false);
			builder.create();
			builder.show();
			rc = true;
		} catch (Exception e) {
			rc = false;
		}
		return rc;
	}
	@Override
	public final void onReceivedIcon(WebView view, Bitmap icon) {
		// Forwarded only while the owner's state is 0, but super is called in every case.
		if (this.owner.callback != null && this.owner.state == 0) {
			try {
				this.owner.callback.onReceivedIcon(view, icon);
			} catch (Exception e) {
			}
		}
		super.onReceivedIcon(view, icon);
	}
	@Override
	public final void onReceivedTitle(WebView view, String title) {
		if (this.owner.callback != null && this.owner.state == 0) {
			try {
				this.owner.callback.onReceivedTitle(view, title);
			} catch (Exception e) {
			}
		}
		super.onReceivedTitle(view, title);
	}
	@Override
	public final void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
		// Custom views are forwarded whatever the owner's state is.
		if (this.owner.callback != null) {
			try {
				this.owner.callback.onShowCustomView(view, requestedOrientation, callback);
			} catch (Exception e) {
			}
		}
	}
	@Override
	public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		if (this.owner.callback != null) {
			try {
				// This overload has no orientation, so -1 is passed instead.
				this.owner.callback.onShowCustomView(view, -1, callback);
			} catch (Exception e) {
			}
		}
	}
	/**
	 * File chooser requests are ignored.
	 */
	@Override
	public final void openFileChooser(ValueCallback uploadMsg) {
	}
}
