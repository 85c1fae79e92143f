/*
 * Fills a RecyclerView with one row per ProfileItem, which come from setLists or are appended by
 * setNewElements. Each bind first restyles the row from the stored theme index. It then picks one
 * of two modes read from shared preferences. In automatic mode the row shows the profile's trigger
 * description and a check mark on the active auto profile. Otherwise a radio button marks the row
 * at the position given to the constructor. Taps on a row and on its edit and delete icons all go
 * to one OnClickListener, with the item, the tapped view and the position.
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
import android.widget.RadioButton;
import android.widget.TextView;

import battery.saver.charger.R;
import battery.saver.charger.db.tables.ProfileItem;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfilesListAdapterNew extends RecyclerView.Adapter<ProfilesListAdapterNew.ViewHolder> {

    private Context context;
    private ApplicationInfo ai;
    private Drawable iconBitmap;
    private List<ProfileItem> itemsList;
    /**
     * Receives every tap on a row, on its delete icon and on its edit icon.
     */
    private final OnClickListener onclick;
    private int displayWidth, displayHeight;
    /**
     * Position, not id, of the row whose radio button is checked in manual mode; it is fixed when
     * the adapter is built.
     */
    private int curentProfile;

    /**
     * Display height is read once here and later sets each row to one eighth of it.
     */
    public ProfilesListAdapterNew(Context context,OnClickListener onClickListener, int curentProfile) {
        this.onclick = onClickListener;
        itemsList =  new ArrayList<ProfileItem>();
        this.context = context;
        this.curentProfile = curentProfile;
        // getting screen size
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
    }

    /**
     * Refills the one internal list instead of replacing the reference, so a null argument keeps
     * the old rows; the RecyclerView is not notified here, so the caller has to request a redraw.
     */
    public void setLists(List<ProfileItem>  itemsList) {
        if (itemsList!=null) {
            this.itemsList.clear();
            this.itemsList.addAll(itemsList);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.profiles_list_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final View view = holder.view;

        setStyleApp(view);
        TextView app = (TextView) view.findViewById(R.id.name_profile);

        LinearLayout layoutMainRoot = (LinearLayout) view.findViewById(R.id.categories_layout);
        ImageView deleteProfileImage = (ImageView) view.findViewById(R.id.delete_profile_image);
        ImageView editProfileImage = (ImageView) view.findViewById(R.id.edit_profile_image);
        RadioButton profileRadioButton = (RadioButton) view.findViewById(R.id.profile_radioButton);

        // setting element height
        layoutMainRoot.getLayoutParams().height = displayHeight / 8;


        // Row height was just set to one eighth of the display, e.g. 1920 / 8 = 240 px. The radio
        // button is made non-clickable so it only shows the selection.
        profileRadioButton.setClickable(false);

        // Rows are recycled, so every visibility that a later branch may change is reset here
        // first; without this a row reused from position 0 or 1 would keep its delete icon hidden,
        // or a row bound in automatic mode would keep its radio button hidden.
        deleteProfileImage.setVisibility(View.VISIBLE);
        profileRadioButton.setVisibility(View.VISIBLE);

        TextView profileDesc = (TextView) view.findViewById(R.id.desc_profile);
        LinearLayout activeLayout = (LinearLayout) view.findViewById(R.id.active_layout);
        profileDesc.setVisibility(View.GONE);
        activeLayout.setVisibility(View.GONE);

        app.setText(itemsList.get(position).getProfileName());

        // The rows at positions 0 and 1 never show a delete icon.
        if (position == 0 || position == 1){
            deleteProfileImage.setVisibility(View.GONE);
        }


        // Automatic mode swaps the radio button for the description and the active-marker area;
        // the theme index read below indexes every Constants colour and icon array used in this
        // branch.
        if (SharedUtils.getSharedPrefs(context).isAutomatic()){
            profileDesc.setVisibility(View.VISIBLE);
            profileRadioButton.setVisibility(View.GONE);
            activeLayout.setVisibility(View.VISIBLE);
            int numberTheme =  SharedUtils.getSharedPrefs(context).getNumberThemeApp();


            // The check mark goes on the item whose id equals the stored current auto profile id;
            // setImageResource(0) clears an icon that a recycled row may still carry.
            if (SharedUtils.getSharedPrefs(context).getCurentAutoProfile() == itemsList.get(position).getId()){
                ((ImageView) view.findViewById(R.id.active_img)).setImageResource(Constants.ICON_CHECK[numberTheme]);
            }else {
                ((ImageView) view.findViewById(R.id.active_img)).setImageResource(0);
            }


            // Profile type picks the description: -1 shows the not-configured text in the red
            // colour, 0 shows the battery level (e.g. level 20 gives the percent text followed by
            // " 20%"), and 1 shows a from–to time range; any other type leaves the description
            // text as it was.
            switch (itemsList.get(position).getProfileType()){
                // not configured
                case -1:
                    profileDesc.setText(context.getString(R.string.auto_profile_text_not_configured));
                    profileDesc.setTextColor(context.getResources().getColor(Constants.COLOR_OPTIMIZE_RED[numberTheme]));
                    break;
                // battery level
                case 0:
                    profileDesc.setText(context.getString(R.string.auto_profile_text_percent) + " " + itemsList.get(position).getBatteryLevelLvl() + "%");
                    profileDesc.setTextColor(context.getResources().getColor(Constants.COLOR_OPTIMIZE[numberTheme]));
                    break;
                // time range
                case 1:
                    String [] timeArrayProgress = new String [4];
                    timeArrayProgress[0]= String.valueOf(itemsList.get(position).getTimeProfileMinuteFrom());
                    timeArrayProgress[1]=String.valueOf(itemsList.get(position).getTimeProfileSecondFrom());
                    timeArrayProgress[2]= String.valueOf(itemsList.get(position).getTimeProfileMinuteTo());
                    timeArrayProgress[3]= String.valueOf(itemsList.get(position).getTimeProfileSecondTo());

                    // A value under 10 gets a leading zero, since integer division by 10 then
                    // gives 0: a from-minute of 5 and a from-second of 30 give "05:30", while 12
                    // stays "12".
                    if (itemsList.get(position).getTimeProfileMinuteFrom() / 10 < 1){
                        timeArrayProgress[0] = "0" + String.valueOf(itemsList.get(position).getTimeProfileMinuteFrom());
                    }

                    if (itemsList.get(position).getTimeProfileSecondFrom() / 10 < 1){
                        timeArrayProgress[1] = "0" + String.valueOf(itemsList.get(position).getTimeProfileSecondFrom());
                    }

                    if (itemsList.get(position).getTimeProfileMinuteTo() / 10 < 1){
                        timeArrayProgress[2] = "0" + String.valueOf(itemsList.get(position).getTimeProfileMinuteTo());
                    }

                    if (itemsList.get(position).getTimeProfileSecondTo() / 10 < 1){
                        timeArrayProgress[3] = "0" + String.valueOf(itemsList.get(position).getTimeProfileSecondTo());
                    }

                    profileDesc.setText(context.getString(R.string.auto_profile_text_time_from) + " "  + timeArrayProgress[0] + ":" + timeArrayProgress[1] + " " + context.getString(R.string.auto_profile_text_time_to) + " " + timeArrayProgress[2] + ":" + timeArrayProgress[3]);
                    profileDesc.setTextColor(context.getResources().getColor(Constants.COLOR_OPTIMIZE[numberTheme]));
                    break;
            }


        }else {
            // Manual mode compares the row position, not the item id, with the position passed to
            // the constructor. The radio is set in both cases so a recycled row does not keep a
            // stale check.
            if (curentProfile == position) {
                profileRadioButton.setChecked(true);
            }else {
                profileRadioButton.setChecked(false);
            }
        }

        // All three listeners pass the item and position captured at bind time; the View argument
        // is the one tapped (row, delete icon or edit icon), which is how the receiver tells the
        // actions apart.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclick.onClick(itemsList.get(position), view, position);
            }
        });

        deleteProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclick.onClick(itemsList.get(position), view, position);
            }
        });

        editProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclick.onClick(itemsList.get(position), view, position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return itemsList != null ? itemsList.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        // The item id is just the position, so it changes whenever rows are inserted or removed.
        return i;
    }

    /**
     * Holds only the inflated row; child views are looked up again on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final View view;

        public ViewHolder(View v) {
            super(v);
            view = v;
        }
    }

    public void setNewElements(List<ProfileItem> newElements) {
        // Appends a copy of the given entries after the existing ones without clearing them; a
        // null argument throws.
        itemsList.addAll(new ArrayList<ProfileItem>(newElements));
    }

    /**
     * A single callback handles row, edit and delete taps.
     */
    public interface OnClickListener {
        public void onClick(ProfileItem item, View view, int pos);
    }


    private void setStyleApp(View view){
        // The theme index is read from preferences on every bind, so a theme change appears as
        // rows are rebound; it must be a valid index into each Constants array used here.
        int numberTheme =  SharedUtils.getSharedPrefs(context).getNumberThemeApp();

        ((TextView) view.findViewById(R.id.name_profile)).setTextColor(context.getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        ((LinearLayout) view.findViewById(R.id.categories_layout)).setBackgroundColor(context.getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
    }
}
