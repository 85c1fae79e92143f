/*
 * Shows a fixed menu of profile categories whose labels come from setLists, with the row position
 * choosing the category: 0 is the saved manual profile, 1 is time profiles, and any later position
 * is battery-level profiles. Each bind restyles the row from the theme index in shared preferences
 * and sets the category icon and description. It then works out a status text, either the current
 * profile's name looked up through the database helper or an on/off flag from the lists
 * ProfilesUtils returns. A tap on a row passes its label and position to the OnClickListener.
 */
package battery.saver.charger.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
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
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.BatteryLevelItem;
import battery.saver.charger.db.tables.TimeProfileItem;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.ProfilesUtils;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class SecondFragmentAdapter extends RecyclerView.Adapter<SecondFragmentAdapter.ViewHolder> {

    private Context context;
    private ApplicationInfo ai;
    private Drawable iconBitmap;
    private List<String> itemsList;
    private final OnClickListener onclick;
    private int displayWidth, displayHeight;
    private List<TimeProfileItem> timeProfilesList;
    private List<BatteryLevelItem> batteryProfilesList;

    private boolean isAnyoneTimeActive = false;
    private boolean isAnyonePercentActive = false;

    /**
     * Display height is read once here and later sets each row to one eighth of it.
     */
    public SecondFragmentAdapter(Context context, OnClickListener onClickListener) {
        this.onclick = onClickListener;
        itemsList =  new ArrayList<String>();
        this.context = context;
        // getting screen size
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
    }

    /**
     * Copies into the existing list; a null argument is ignored and no redraw is requested.
     */
    public void setLists(List<String>  itemsList) {
        if (itemsList!=null) {
            this.itemsList.clear();
            this.itemsList.addAll(itemsList);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.second_fragment_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final View view = holder.view;

        setStyleApp(view);
        TextView app = (TextView) view.findViewById(R.id.name_profile);
        TextView profileValue = (TextView) view.findViewById(R.id.value_profile);
        TextView descProfile = (TextView) view.findViewById(R.id.desc_profile);
        ImageView iconImage = (ImageView) view.findViewById(R.id.icon_image);

        LinearLayout layoutMainImage = (LinearLayout) view.findViewById(R.id.categories_layout);

        // setting element height
        layoutMainImage.getLayoutParams().height = displayHeight / 8;

        // Labels are taken by position, so the list given to setLists must be in the order the
        // switch below expects.
        app.setText(itemsList.get(position));

        switch (position){
            case 0:
                iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.profiles_profiles));
                descProfile.setText(context.getResources().getString(R.string.profiles_profiles_desc));

                // A negative stored id means no manual profile is selected, and the value text is
                // then left untouched.
                if (SharedUtils.getSharedPrefs(context).getCurentProfileId() >= 0){
                    try {
                        // The item is fetched by id twice, once to test it and once to read its
                        // name. When the id matches no stored item, the row shows "No profile" and
                        // the stored id is reset to -1, so later binds skip the lookup. Any
                        // exception from the helper is printed and the row keeps its earlier value
                        // text.
                        if (HelperFactory.getHelper().getItemDAO().getItem(SharedUtils.getSharedPrefs(context).getCurentProfileId()) != null){
                            profileValue.setText(HelperFactory.getHelper().getItemDAO().getItem(SharedUtils.getSharedPrefs(context).getCurentProfileId()).getProfileName());
                        } else {
                            profileValue.setText("No profile");
                            SharedUtils.getSharedPrefs(context).setCurentProfileId(-1);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 1:
                iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.profiles_time));
                descProfile.setText(context.getResources().getString(R.string.profiles_time_desc));
                // The field is reassigned below to whatever ProfilesUtils returns, so the clear
                // only empties the previous list object.
                if (timeProfilesList == null) {
                    timeProfilesList = new ArrayList<>();
                }
                timeProfilesList.clear();
                timeProfilesList = ProfilesUtils.getTimeProfileList();
                // The value starts at off and flips to on at the first active time profile, where
                // the loop stops; an empty list leaves it off.
                profileValue.setText(context.getResources().getString(R.string.off));

                for (int i = 0; i < timeProfilesList.size(); i++){
                    if (timeProfilesList.get(i).isActive()){
                        profileValue.setText(context.getResources().getString(R.string.on));
                        break;
                    }
                }

                break;
            // Every position from 2 on is the battery-level category, with the same off/on rule as
            // the time profiles.
            default:
                iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.profiles_battery));
                descProfile.setText(context.getResources().getString(R.string.profiles_battery_desc));
                if (batteryProfilesList == null) {
                    batteryProfilesList = new ArrayList<>();
                }
                batteryProfilesList.clear();
                batteryProfilesList = ProfilesUtils.getBatteryLevelList();
                profileValue.setText(context.getResources().getString(R.string.off));
                for (int i = 0; i < batteryProfilesList.size(); i++){
                    if (batteryProfilesList.get(i).isActive()){
                        profileValue.setText(context.getResources().getString(R.string.on));
                        break;
                    }
                }

        }

        // The callback receives the label string, not a profile, plus the position captured at
        // bind time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclick.onClick(itemsList.get(position), position);
            }
        });
    }
    @Override
    public int getItemCount() {
        return itemsList != null ? itemsList.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        // The item id equals the position.
        return i;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final View view;

        public ViewHolder(View v) {
            super(v);
            view = v;
        }
    }

    public void setNewElements(List<String> newElements) {
        // Appends a copy after the existing labels; a null argument throws.
        itemsList.addAll(new ArrayList<String>(newElements));
    }

    public interface OnClickListener {
        public void onClick(String item, int pos);
    }


    private void setStyleApp(View view){
        // The theme index from preferences picks the row background and the three text colours; it
        // must be in range for each Constants array used.
        int numberTheme =  SharedUtils.getSharedPrefs(context).getNumberThemeApp();

        ((LinearLayout) view.findViewById(R.id.categories_layout)).setBackgroundColor(context.getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
        ((TextView) view.findViewById(R.id.name_profile)).setTextColor(context.getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        ((TextView) view.findViewById(R.id.desc_profile)).setTextColor(context.getResources().getColor(Constants.COLOR_CHARGING_END_TEXT[numberTheme]));
        ((TextView) view.findViewById(R.id.value_profile)).setTextColor(context.getResources().getColor(Constants.COLOR_CHARGING_END_TEXT[numberTheme]));
    }
}
