/*
 * Cancels the pending result when the dialog is dismissed without a button, for example with back.
 * JsDialogChromeClient uses it for both confirm and prompt dialogs.
 */
package com.rentetix.adsdk;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmDismissListener
  implements DialogInterface.OnCancelListener
{
  private final JsResult result;

  JsConfirmDismissListener(JsDialogChromeClient jsConfirm, JsResult jsResult)
  {
    this.result = jsResult;
  }

  public final void onCancel(DialogInterface dialog)
  {
    this.result.cancel();
  }
}
