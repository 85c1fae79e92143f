package battery.saver.charger.utils;

import android.content.Context;

/**
 * The divider line between the rows of the app's lists.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    /**
     * @param orientation 1 (vertical) for the app's lists
     */
    public DividerItemDecoration(Context context, int orientation) {
        // The support library class draws the theme's list divider between rows.
        super(context, orientation);
    }
}
