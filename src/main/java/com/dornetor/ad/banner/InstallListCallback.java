/*
 * Result callback for sending the install list. After a successful send it stores an empty JSON
 * object; otherwise it stores the list it was built with, so that list remains saved.
 */
package com.dornetor.ad.banner;

import android.content.Context;

import com.dornetor.ad.banner.listener.ResultListener;
import com.dornetor.ad.banner.util.PreferenceStore;

import org.json.JSONObject;

final class InstallListCallback implements ResultListener {
   private final Context context;
   private final JSONObject installList;

   InstallListCallback(AdReceiver adReceiver, Context context, JSONObject installList) {
      this.context = context;
      this.installList = installList;
   }

   @Override
   public final void onResult(boolean result, String message) {
      // Both a true result and a non-null message are needed to clear the list; an empty object is
      // written rather than removing the key.
      if(message != null && result) {
         PreferenceStore.saveString(this.context, "dornetor", "send_install_list", (new JSONObject()).toString(), "12345678");
      } else {
         PreferenceStore.saveString(this.context, "dornetor", "send_install_list", this.installList.toString(), "12345678");
      }

   }
}
