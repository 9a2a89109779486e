/*
 * Handles taps on an advert's action views, choosing what to do from the Integer stored as each
 * view's tag. Tag 1 launches, installs or downloads the advertised app depending on its flags, 2
 * shows a toast, 3 starts a share intent built by the presenter, and 4 shows an interstitial.
 */
package stanley.screen;

import android.view.View;
import android.widget.Toast;

import java.io.File;

import stanley.bx.screen.ads.ActionDispatcher;
import stanley.bx.screen.ads.AdPreloader;
import stanley.bx.screen.util.AppHelper;
import stanley.bx.screen.util.StringConstants;

class ActionClickListener implements View.OnClickListener {
    final AdvertPresenter controller;

    ActionClickListener(AdvertPresenter controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // A view with no tag, or with a tag that is not an Integer, throws here; an Integer tag
        // outside 1 to 4 is ignored.
        switch ((Integer) v.getTag()) {
            case 1:
                // The flags are checked in order: enabled launches by iconUrl, otherwise visible
                // installs the task file named from the advert, otherwise a download starts.
                if (controller.advert.enabled) {
                    AppHelper.launchApp(controller.activity, controller.advert.iconUrl);
                } else if (controller.advert.visible) {
                    File file = AppHelper.getTaskFile(controller.activity, AppHelper.getFileName(controller.advert),
                            controller.advert.iconType);
                    AppHelper.installApk(controller.activity, file.getAbsolutePath(), controller.advert.iconUrl);
                } else {
                    // download
                    AppHelper.startDownload(controller.activity, controller.advert);
                    // The label shows the download text plus an ellipsis at once, before any
                    // progress is known.
                    controller.actionLabel.setText(StringConstants.encodedString39 + "...");

                    // When maxVersion is 1, minVersion is set to 2 and the advert's stored status
                    // is updated before more adverts are preloaded; otherwise the dispatcher is
                    // told of action 1 for this iconType.
                    if (controller.advert.maxVersion == 1) {
                        controller.advert.minVersion = 2;
                        AppHelper.updateDownloadStatus(controller.activity, controller.advert);

                        new AdPreloader().preload(controller.activity);
                    } else {
                        ActionDispatcher.getInstance().dispatch(controller.activity, controller.advert.iconType, 1);
                    }
                }
                break;
            case 4:
                controller.showInterstitial();
                break;
            case 2:
                Toast toast = Toast.makeText(controller.activity,
                        StringConstants.encodedString44 + controller.advert.url + StringConstants.encodedString45,
                        Toast.LENGTH_SHORT);
                toast.show();
                break;
            case 3:
                String sharedText =
                        StringConstants.encodedString46 + controller.advert.url + StringConstants.encodedString47
                                + controller.advert.subtitle;
                controller.activity.startActivity(controller.buildShareIntent(sharedText));
                break;
        }
    }
}
