/*
 * Receives the ConfigItem whose row was tapped in ItemListAdapter.
 */
package stanley.screen;

import stanley.bx.screen.ads.ConfigItem;

public interface ItemSelectListener {
    public void onItemSelected(ConfigItem item);
}
