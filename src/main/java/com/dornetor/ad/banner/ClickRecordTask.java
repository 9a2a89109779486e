/*
 * Records a click on an ad. Under the manager lock it raises that ad's stored click count by one
 * and writes the updated count map back to preferences. It then reports the click through the
 * manager.
 */
package com.dornetor.ad.banner;

import android.content.Context;

import com.dornetor.ad.banner.model.AdInfo;
import com.dornetor.ad.banner.util.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

final class ClickRecordTask implements Runnable {
   private final int position;
   private final String url;
   private final AdInfo ad;
   private final AdBanner banner;
   private AdRequestManager manager;

   ClickRecordTask(AdRequestManager manager, AdInfo ad, AdBanner banner, int pos, String url) {
      this.manager = manager;
      this.ad = ad;
      this.banner = banner;
      this.position = pos;
      this.url = url;
   }

   @Override
   public final void run() {
      synchronized(AdRequestManager.lock) {
         // Increment the stored click count for this ad before handling the click
         int clickNum = PreferenceStore.getInt(this.manager.context, "dornetor", "click_list", String.valueOf(this.ad.getAdId()), 0);
         Context context = this.manager.context;
         String key = "" + this.ad.getAdId();
         String value = String.valueOf(clickNum + 1);
         // The whole click map is reread and only this ad's key is overwritten, so other ads'
         // counts are kept; the new count is stored as a string.
         JSONObject clickList = PreferenceStore.getJson(context, "dornetor", "click_list");

         try {
            clickList.put(key, value);
         } catch (JSONException e) {
            System.out.println(">> error " + e.getMessage());
         }

         PreferenceStore.saveString(context, "dornetor", "click_list", clickList.toString(), "12345678");
         // The report runs inside the same lock, after the new count has been saved.
         AdRequestManager.reportClick(this.manager, this.banner, this.position, this.ad, this.url);
      }
   }
}
