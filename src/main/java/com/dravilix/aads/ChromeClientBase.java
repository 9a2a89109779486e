package com.dravilix.aads;

import android.webkit.WebChromeClient;

/**
 * The console and file-chooser hooks of the older platforms, which the platform class no longer
 * declares.
 */
class ChromeClientBase extends WebChromeClient {

	public void addMessageToConsole(String message, int lineNumber, String sourceID) {
	}

	public void addMessageToConsole(String message, int lineNumber, String sourceID, int msgLevel) {
	}

	public void openFileChooser(ValueCallback uploadMsg) {
	}
}
