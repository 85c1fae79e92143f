/*
 * Shows or hides a floating action button as a vertically scrolling view inside a
 * CoordinatorLayout moves. Once the target has scrolled past the height of the charging info
 * layout, scrolling with positive dy brings the button in. Below that point, the button slides
 * down to two of its heights under its resting place.
 */
package battery.saver.charger.views;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import battery.saver.charger.R;

public class HidingFloatingActionButton extends FloatingActionButton.Behavior {

    /**
     * CoordinatorLayout uses this (Context, AttributeSet) constructor when the behavior is named
     * in layout XML; both arguments are ignored.
     */
    public HidingFloatingActionButton(Context context, AttributeSet attrs) {
        super();
    }

    public HidingFloatingActionButton(Context context) {
        super();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only purely vertical nested scrolls are followed. Returning false means onNestedScroll
        // is not called for that scroll.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Example: with the info layout 400 px tall, the button can appear only once the target's
        // scrollY is greater than 400.
        if(target.getScrollY() > coordinatorLayout.findViewById(R.id.charging_info_layout).getHeight()) {
            if (dyConsumed > 0) {
                if (child.getVisibility()==  View.GONE){
                    // A gone button is first placed two heights below its spot and then made
                    // visible, so the next positive scroll animates it in instead of it appearing
                    // in place.
                    child.setTranslationY(child.getHeight() * 2);
                    child.setVisibility(View.VISIBLE);
                } else {
                    child.animate().translationY(0.0f).setInterpolator(new LinearInterpolator()).start();
                }
            }
        } else {
            child.animate().translationY(child.getHeight() * 2).setInterpolator(new LinearInterpolator()).start();
        }
    }
}
