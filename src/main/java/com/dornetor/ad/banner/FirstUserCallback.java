/*
 * Stores the first-user flag from a request result: a success with a non-null message sets it to
 * false, and anything else sets it to true.
 */
package com.dornetor.ad.banner;

import com.dornetor.ad.banner.listener.ResultListener;
import com.dornetor.ad.banner.util.PreferenceStore;

final class FirstUserCallback implements ResultListener {
   private AdRequestManager manager;

   FirstUserCallback(AdRequestManager manager) {
      this.manager = manager;
   }

   @Override
   public final void onResult(boolean result, String message) {
      // A null message counts as failure even when result is true.
      if(message != null && result) {
         PreferenceStore.saveBoolean(this.manager.context, "dornetor", "firstuser", false, "12345678");
      } else {
         PreferenceStore.saveBoolean(this.manager.context, "dornetor", "firstuser", true, "12345678");
      }

   }
}
