/*
 * Shows an informational dialog with a three-page pager describing the charging stages (fast,
 * full, trickle). It opens on the page that matches the current battery level. getView briefly
 * wakes the screen, reads the level from the sticky battery broadcast, builds the three pages from
 * one layout and wires the arrow buttons to step through them. The inflated view is kept in a
 * static field that each call replaces.
 */
package battery.saver.charger.dialogs;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import battery.saver.charger.R;

import java.util.ArrayList;
import java.util.List;

public class ChargingModeDialog {

    private static ComponentName componentName = null;
    private static View view;
    private static int chargeNumber = 0;

    /**
     * Builds and shows the dialog; the OK button has an empty handler, so pressing it only closes
     * the dialog.
     */
    public static void showChargingModeDialog(Context context) {
        AlertDialog alert = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog_Alert)
                .setView(getView(context))
                .setPositiveButton(context.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        alert.show();
    }

    private static View getView(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; releasing it right
        // away means the screen is not held on afterwards.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "My Tag");
        wl.acquire();
        try {
            wl.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Passing a null receiver returns the last sticky battery intent without registering
        // anything.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer percent of the battery scale; missing extras give level 0 and scale 100, so 0%.
        // For example, level 45 of scale 100 gives 45.
        int percent = (level * 100) / scale;

        view = View.inflate(context, R.layout.charging_mode_dialog, null);
        final ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        LinearLayout leftArrowLayout = (LinearLayout) view.findViewById(R.id.left_arrow_layout);
        LinearLayout rightArrowLayout = (LinearLayout) view.findViewById(R.id.right_arrow_layout);

        // One page per charging stage: fast, full, trickle
        LayoutInflater inflater = LayoutInflater.from(context);
        // Every page comes from the same layout and only its text, title and graph differ, so the
        // order of adds sets the page index used below.
        List<View> pages = new ArrayList<>();
        View page = inflater.inflate(R.layout.charging_mode_page, null);
        TextView textView = (TextView) page.findViewById(R.id.text_view);
        TextView textViewTitle = (TextView) page.findViewById(R.id.text_view_title);
        textView.setText(context.getString(R.string.charging_mode_step_one));
        textViewTitle.setText(context.getString(R.string.charge_mode_fast));
        ImageView image = (ImageView) page.findViewById(R.id.graph);
        image.setBackgroundResource(R.drawable.graph1);
        pages.add(page);
        page = inflater.inflate(R.layout.charging_mode_page, null);
        textView = (TextView) page.findViewById(R.id.text_view);
        textViewTitle = (TextView) page.findViewById(R.id.text_view_title);
        textView.setText(context.getString(R.string.charging_mode_step_two));
        textViewTitle.setText(context.getString(R.string.charge_mode_full));
        image = (ImageView) page.findViewById(R.id.graph);
        image.setBackgroundResource(R.drawable.graph2);
        pages.add(page);
        page = inflater.inflate(R.layout.charging_mode_page, null);
        textView = (TextView) page.findViewById(R.id.text_view);
        textViewTitle = (TextView) page.findViewById(R.id.text_view_title);
        textView.setText(context.getString(R.string.charging_mode_step_three));
        textViewTitle.setText(context.getString(R.string.charge_mode_trickle));
        image = (ImageView) page.findViewById(R.id.graph);
        image.setBackgroundResource(R.drawable.graph3);
        pages.add(page);

        SamplePagerAdapter pagerAdapter = new SamplePagerAdapter(pages);
        pager.setAdapter(pagerAdapter);

        // выставление текущего состояния батареи
        if (percent < 30) {
            // Below 30% opens the fast page, 30–98% opens page 1 and 99% or more opens page 2;
            // e.g. 45% opens page 1.
            pager.setCurrentItem(0);
        } else if(percent >= 30 && percent < 99){
            pager.setCurrentItem(1);
        } else if(percent >= 99){
            pager.setCurrentItem(2);
        }

        leftArrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the pager from stepping below the first page.
                if (pager.getCurrentItem() != 0) {
                    pager.setCurrentItem(pager.getCurrentItem() - 1);
                }
            }
        });

        rightArrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 is the last index of the three pages, so adding a page means changing this
                // bound.
                if (pager.getCurrentItem() != 2) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            }
        });
        return view;
    }

    /**
     * Adapter over a fixed list of prebuilt page views. Each view is itself the page key, so
     * instantiateItem returns the view and isViewFromObject compares it with the key.
     */
    public static class SamplePagerAdapter extends PagerAdapter {

        List<View> pages = null;

        public SamplePagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public Object instantiateItem(View collection, int position) {
            // The same view object is reused whenever its position is created, so it must have
            // been removed by destroyItem first; a view that still has a parent cannot be added
            // again.
            View v = pages.get(position);
            ((ViewPager) collection).addView(v, 0);
            return v;
        }

        @Override
        public void destroyItem(View collection, int position, Object view) {
            ((ViewPager) collection).removeView((View) view);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }

    public static void setComponentName(ComponentName componentName) {
        ChargingModeDialog.componentName = componentName;
    }

}
