/*
 * Builds the editing form for a battery-level profile as a RecyclerView in which each row's
 * position fixes its label and tap behaviour. The item strings are the displayed values. Position
 * 0 shows the level, and a tap on its value goes to the OnClickListener. Positions 1 and 2 store a
 * profile-list type constant through SharedPreferencesFile and then start ProfilesListActivity,
 * using the battery-level or the charge constant. setLists replaces the strings and setNewElements
 * appends; neither notifies the RecyclerView.
 */
package battery.saver.charger.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import battery.saver.charger.R;
import battery.saver.charger.activities.ProfilesListActivity;
import battery.saver.charger.db.tables.BatteryLevelItem;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class CreateNewBatteryLevelProfileAdapter extends RecyclerView.Adapter<CreateNewBatteryLevelProfileAdapter.ViewHolder>
{

    /**
     * Receives value taps at position 0 and whole-row taps at every position.
     */
    private final OnClickListener onclick;
    private List<String>     itemsList;
    private       Context        context;
    /**
     * Fixed at construction from the default display and divided by 10 for each row's height.
     */
    private final int            displayHeight;
    private BatteryLevelItem selectedProfile;
    private int                  displayWidth;
    private Drawable             iconBitmap;
    private ApplicationInfo      ai;

    public CreateNewBatteryLevelProfileAdapter(Context context, OnClickListener onclick)
    {
        this.onclick = onclick;
        this.itemsList = new ArrayList<>();
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
    }

    /**
     * A null list is ignored, and then selectedProfile is left unchanged too. Otherwise the
     * strings are copied into the adapter's own list.
     */
    public void setLists(List<String> itemsList, BatteryLevelItem selectedProfile)
    {
        if (itemsList != null)
        {
            this.itemsList.clear();
            this.itemsList.addAll(itemsList);
            this.selectedProfile = selectedProfile;
        }
    }

    @Override
    public CreateNewBatteryLevelProfileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext())
                               .inflate(R.layout.battery_level_profile_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CreateNewBatteryLevelProfileAdapter.ViewHolder holder, final int position)
    {
        View view = holder.view;
        setStyleApp(view);
        TextView name = (TextView) view.findViewById(R.id.name_profile);
        TextView value = (TextView) view.findViewById(R.id.value_profile);
        // Both text views are made visible on every bind, whatever state a recycled row was left
        // in.
        name.setVisibility(View.VISIBLE);
        value.setVisibility(View.VISIBLE);
        LinearLayout layoutMainImage = (LinearLayout) view.findViewById(R.id.categories_layout);
        // The row height is a tenth of the screen height, for example 1920 / 10 = 192 px.
        layoutMainImage.getLayoutParams().height = displayHeight / 10;

        // The position alone picks the label and the value's tap action. Positions past 2 get no
        // label text, no value text and no value listener here; only the row listener set below
        // applies to them.
        switch (position)
        {
            case 0:
                name.setText(context.getResources().getString(R.string.battery_lvl_profile_lvl_text));
                // The value shown is the string at the same position, so the list order must match
                // the cases: level, profile, charge profile.
                value.setText(itemsList.get(position));
                value.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        onclick.onClick(CreateNewBatteryLevelProfileAdapter.this.itemsList.get(position), view, position);
                    }
                });
                break;
            case 1:
                name.setText(context.getResources().getString(R.string.battery_lvl_profile_profile_text));
                value.setText(itemsList.get(position));
                value.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The list type is saved before the activity starts. Case 2 follows the
                        // same order with the charge constant.
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setProfileListType(Constants.PROFILE_LIST_BATTERY_LEVEL);
                        Intent intent = new Intent(context, ProfilesListActivity.class);
                        context.startActivity(intent);
                    }
                });
                break;
            case 2:
                name.setText(context.getResources().getString(R.string.battery_lvl_profile_profile_charge_text));
                value.setText(itemsList.get(position));
                value.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        SharedUtils.getSharedPrefs(context);
                        SharedPreferencesFile.setProfileListType(Constants.PROFILE_LIST_BATTERY_LEVEL_CHARGE);
                        Intent intent = new Intent(context, ProfilesListActivity.class);
                        context.startActivity(intent);
                    }
                });
                break;
            default:
                break;
        }

        // Set for every position, including 1 and 2, so a tap outside the value text still reaches
        // the callback.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onclick.onClick(CreateNewBatteryLevelProfileAdapter.this.itemsList.get(position), view, position);
            }
        });
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as zero rows.
        return itemsList != null ? itemsList.size() : 0;
    }

    /**
     * Appends after the existing strings. Appended entries past position 2 show no label or value,
     * since the switch has no case for them.
     */
    public void setNewElements(List<String> newElements)
    {
        itemsList.addAll(new ArrayList<>(newElements));
    }

    /**
     * The label uses COLOR_CHARGING_END_VALUE, the value uses COLOR_CHARGING_END_TEXT and the row
     * background uses COLOR_PAGER_BACKGROUND, all indexed by the theme number read on every bind.
     */
    private void setStyleApp(View view)
    {
        SharedUtils.getSharedPrefs(context);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        TextView name = (TextView) view.findViewById(R.id.name_profile);
        name.setTextColor(context.getResources()
                                 .getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        TextView value = (TextView) view.findViewById(R.id.value_profile);
        value.setTextColor(context.getResources()
                                  .getColor(Constants.COLOR_CHARGING_END_TEXT[numberTheme]));
        LinearLayout mainCardView = (LinearLayout) view.findViewById(R.id.categories_layout);
        mainCardView.setBackgroundColor(context.getResources()
                                               .getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
    }

    public interface OnClickListener
    {
        /**
         * item is the string at the tapped position; view is either the value text at position 0
         * or the whole row.
         */
        void onClick(String item, View view, int position);
    }

    /**
     * Keeps only the root view; the labels and layout are looked up again on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        private final View view;

        public ViewHolder(View v)
        {
            super(v);
            view = v;
        }
    }
}
