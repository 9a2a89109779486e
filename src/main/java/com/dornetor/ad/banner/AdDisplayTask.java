/*
 * Runnable that hands one fixed ad to its banner's displayNextAd when run, so the display can be
 * posted or scheduled.
 */
package com.dornetor.ad.banner;

import com.dornetor.ad.banner.model.AdInfo;

final class AdDisplayTask implements Runnable {
   private final AdBanner banner;
   private final AdInfo ad;

   AdDisplayTask(AdRequestManager manager, AdBanner banner, AdInfo ad) {
      this.banner = banner;
      this.ad = ad;
   }

   @Override
   public final void run() {
      this.banner.displayNextAd(this.ad);
   }
}
