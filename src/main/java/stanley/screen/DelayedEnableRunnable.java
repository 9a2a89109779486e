/*
 * Marks the presenter's advert as enabled and resets the action label, so the next tap on action 1
 * in ActionClickListener takes its launch branch.
 */
package stanley.screen;

import stanley.bx.screen.util.StringConstants;

class DelayedEnableRunnable implements Runnable {
    final AdvertPresenter controller;

    DelayedEnableRunnable(AdvertPresenter controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.advert.enabled = true;
        controller.actionLabel.setText(StringConstants.encodedString37);
    }
}
