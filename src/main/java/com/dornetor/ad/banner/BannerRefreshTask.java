/*
 * Runnable that asks the request manager to fetch an ad for one banner, passing the handler
 * through.
 */
package com.dornetor.ad.banner;

import android.os.Handler;

final class BannerRefreshTask implements Runnable {
   private AdRequestManager manager;
   private final AdBanner banner;
   private final Handler handler;

   BannerRefreshTask(AdRequestManager manager, AdBanner banner, Handler handler) {
      this.manager = manager;
      this.banner = banner;
      this.handler = handler;
   }

   @Override
   public final void run() {
      // Holding the shared manager lock keeps this fetch from overlapping click recording, which
      // takes the same lock.
      synchronized(AdRequestManager.lock) {
         AdRequestManager.fetchAd(this.manager, this.banner, this.handler);
      }
   }
}
