/*
 * Lists running services as rows showing each app's icon and label, sized and themed the same way
 * as the other adapter, with no per-row controls. A caller fills the rows through setLists or
 * setNewElements and then refreshes the RecyclerView itself, since neither method notifies it.
 * Each bind applies the saved theme colours, sets the row height from the screen height, and looks
 * up the icon and label by package name. The OnClickListener given at construction is stored, but
 * no row in this adapter calls it.
 */
package battery.saver.charger.adapters;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import battery.saver.charger.R;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;


public class OptimizeTemperatureAdapter extends RecyclerView.Adapter<OptimizeTemperatureAdapter.ViewHolder> {

    private Context context;
    private final OnClickListener onclick;
    /**
     * Screen height in pixels, read once in the constructor and used for every row's height.
     */
    private final int displayHeight;
    private int displayWidth;
    private Drawable iconBitmap;
    private ApplicationInfo ai;
    /**
     * Rows to display; getItemCount and onBindViewHolder both read it by position.
     */
    private List<ActivityManager.RunningServiceInfo> itemsList;

    class ViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        public ViewHolder(View v) {
            super(v);
            view = v;
        }
    }


    /**
     * The display size is captured here once, so later size changes do not affect row height.
     */
    public OptimizeTemperatureAdapter(Context context, OnClickListener onClickListener) {
        this.onclick = onClickListener;
        this.itemsList = new ArrayList<>();
        this.context = context;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        this.displayWidth = display.getWidth();
        this.displayHeight = display.getHeight();
    }
    /**
     * A null list is ignored and keeps the current rows; otherwise the contents are replaced.
     */
    public void setLists(List<ActivityManager.RunningServiceInfo> itemsList) {
        if (itemsList != null) {
            this.itemsList.clear();
            this.itemsList.addAll(itemsList);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.optimize_temperature_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final View view = holder.view;

        setStyleApp(view);

        TextView app = view.findViewById(R.id.name_package);
        ImageView iconImage = view.findViewById(R.id.icon_image);
        final LinearLayout layoutMainImage = view.findViewById(R.id.categories_layout);

        // Integer division, e.g. a 1280 px tall display gives 1280 / 12 = 106 px per row.
        layoutMainImage.getLayoutParams().height = displayHeight / 12;


        // A package missing from PackageManager shows the default icon and the package name.
        try {
            Drawable iconBitmap = context.getPackageManager().getApplicationIcon(itemsList.get(position).service.getPackageName());
            iconImage.setImageDrawable(iconBitmap);

            app.setText(context.getPackageManager().getApplicationLabel(
                    context.getPackageManager().getApplicationInfo(itemsList.get(position).service.getPackageName(), PackageManager.GET_META_DATA)));
        } catch (PackageManager.NameNotFoundException e) {
            iconImage.setImageDrawable(context.getPackageManager().getDefaultActivityIcon());
            app.setText(itemsList.get(position).service.getPackageName());
            e.printStackTrace();
        }

    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it stays tied to row order rather than to a service.
        return i;
    }

    @Override
    public int getItemCount() {
        return itemsList != null ? itemsList.size() : 0;
    }

    public void setNewElements(List<ActivityManager.RunningServiceInfo> newElements) {
        // Adds the new services after the existing rows without removing any.
        this.itemsList.addAll(new ArrayList<>(newElements));
    }

    /**
     * The saved theme number indexes both colour arrays in Constants, so it must lie within each
     * array's bounds.
     */
    private void setStyleApp(View view) {
        SharedUtils.getSharedPrefs(context);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();

        ((TextView) view.findViewById(R.id.name_package)).setTextColor(context.getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        view.findViewById(R.id.categories_layout).setBackgroundColor(context.getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
    }

    public interface OnClickListener {
        void onClick(ActivityManager.RunningServiceInfo processInfo);
    }
}
