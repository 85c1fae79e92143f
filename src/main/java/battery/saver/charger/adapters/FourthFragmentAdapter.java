/*
 * Shows each running service from a supplied list as a row with the app's icon and label, a
 * checkbox and a kill image, themed from the saved theme number. A caller fills the rows through
 * setLists or setNewElements and then refreshes the RecyclerView, since neither method sends a
 * change notification. The checkbox state lives in the static FourthFragment.killAppList, which
 * binding reads and the click handlers flip, matched to rows by position. A tap on the kill image
 * passes that row's service info to the OnClickListener given at construction.
 */
package battery.saver.charger.adapters;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import battery.saver.charger.R;
import battery.saver.charger.fragments.FourthFragment;
import battery.saver.charger.models.KillApp;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class FourthFragmentAdapter extends RecyclerView.Adapter<FourthFragmentAdapter.ViewHolder> {

    private Context context;
    private final OnClickListener onclick;
    /**
     * Screen height in pixels, read once in the constructor; each row is one twelfth of it.
     */
    private final int displayHeight;
    private int displayWidth;
    private Drawable iconBitmap;
    private ApplicationInfo ai;
    /**
     * Rows to display, one per service; getItemCount and every bind read from this list.
     */
    private List<ActivityManager.RunningServiceInfo> itemsList;
    /**
     * This adapter's copy of the kill list; in binding it only bounds which positions get a
     * checkbox value.
     */
    private List<KillApp> killAppList;

    class ViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        public ViewHolder(View v) {
            super(v);
            view = v;
        }
    }


    /**
     * The default display size is read once here, so a later size change does not reach the row
     * height.
     */
    public FourthFragmentAdapter(Context context, OnClickListener onClickListener) {
        this.onclick = onClickListener;
        this.itemsList = new ArrayList<>();
        this.killAppList = new ArrayList<>();
        this.context = context;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        this.displayWidth = display.getWidth();
        this.displayHeight = display.getHeight();
    }
    /**
     * A null argument leaves that list as it was, while a non-null one replaces its contents, so
     * either list can be updated alone.
     */
    public void setLists(List<ActivityManager.RunningServiceInfo> itemsList, List<KillApp> killAppList) {
        if (itemsList != null) {
            this.itemsList.clear();
            this.itemsList.addAll(itemsList);
        }
        if (killAppList != null) {
            this.killAppList.clear();
            this.killAppList.addAll(killAppList);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fourth_fragment_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final View view = holder.view;

        setStyleApp(view);

        TextView app = view.findViewById(R.id.name_package);
        ImageView iconImage = view.findViewById(R.id.icon_image);
        final LinearLayout layoutMainImage = view.findViewById(R.id.categories_layout);
        final CheckBox checkKill = view.findViewById(R.id.check_kill);
        ImageView killProcessImageView = view.findViewById(R.id.kill_process_image);

        // Integer division sets the row height, e.g. a 1920 px tall display gives 1920 / 12 = 160
        // px.
        layoutMainImage.getLayoutParams().height = displayHeight / 12;

        // Positions past the end of this adapter's kill list keep whatever check state the
        // recycled view had; the value itself comes from the fragment's static list.
        if (position < killAppList.size()) {
            checkKill.setChecked(FourthFragment.killAppList.get(position).isCheck());
        }

        // If the package has been uninstalled since the list was built, the row shows the default
        // icon and the package name.
        try {
            // Icon and label are looked up by the service's package name; either lookup failing
            // sends the row to the fallback below.
            Drawable iconBitmap = context.getPackageManager().getApplicationIcon(itemsList.get(position).service.getPackageName());
            iconImage.setImageDrawable(iconBitmap);

            app.setText(context.getPackageManager().getApplicationLabel(
                    context.getPackageManager().getApplicationInfo(itemsList.get(position).service.getPackageName(), PackageManager.GET_META_DATA)));
        } catch (PackageManager.NameNotFoundException e) {
            iconImage.setImageDrawable(context.getPackageManager().getDefaultActivityIcon());
            app.setText(itemsList.get(position).service.getPackageName());
            e.printStackTrace();
        }

        // The listener receives the service info of the position this row was bound at.
        killProcessImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclick.onClick(itemsList.get(position));
            }
        });

        // The widget has already flipped its own box on click, so only the stored flag is flipped
        // to match it.
        checkKill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position < FourthFragment.killAppList.size()) {
                    FourthFragment.killAppList.get(position).setCheck(!FourthFragment.killAppList.get(position).isCheck());
                    Log.d("qwerty", FourthFragment.killAppList.get(position).getPackageName() + " Check is " + FourthFragment.killAppList.get(position).isCheck());
                }
            }
        });

        // A tap elsewhere on the row flips both the box and the stored flag, so the two stay in
        // step, e.g. false becomes true in both.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position < FourthFragment.killAppList.size()) {
                    checkKill.setChecked(!FourthFragment.killAppList.get(position).isCheck());
                    FourthFragment.killAppList.get(position).setCheck(!FourthFragment.killAppList.get(position).isCheck() ? true : false);
                    Log.d("qwerty", FourthFragment.killAppList.get(position).getPackageName() + " Check is " + FourthFragment.killAppList.get(position).isCheck());
                }
            }
        });

    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids follow row order rather than the services themselves.
        return i;
    }

    @Override
    public int getItemCount() {
        return itemsList != null ? itemsList.size() : 0;
    }

    public void setNewElements(List<ActivityManager.RunningServiceInfo> newElements) {
        // Appends to the current rows instead of replacing them.
        this.itemsList.addAll(new ArrayList<>(newElements));
    }

    /**
     * Colours the package name text and the row background from two Constants arrays indexed by
     * the saved theme number, which must be a valid index into both.
     */
    private void setStyleApp(View view) {
        SharedUtils.getSharedPrefs(context);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();

        ((TextView) view.findViewById(R.id.name_package)).setTextColor(context.getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        view.findViewById(R.id.categories_layout).setBackgroundColor(context.getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
    }

    /**
     * Receives the service whose kill image was tapped.
     */
    public interface OnClickListener {
        void onClick(ActivityManager.RunningServiceInfo processInfo);
    }
}
