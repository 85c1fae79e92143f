/*
 * Lists time profiles with a checkbox on each row that shows and toggles that profile's active
 * flag. A toggle writes the new flag into the item and saves it at once through the time-profile
 * DAO. Taps on the row and on its edit and delete icons go instead to one OnClickListener, with
 * the item, the tapped view and the position.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import battery.saver.charger.R;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.TimeProfileItem;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TimeProfilesListAdapter extends RecyclerView.Adapter<TimeProfilesListAdapter.ViewHolder> {

    private Context context;
    private ApplicationInfo ai;
    private Drawable iconBitmap;
    private List<TimeProfileItem> itemsList;
    private final OnClickListener onclick;
    private int displayWidth, displayHeight;

    /**
     * Display height is read once here and later sets each row to one eighth of it.
     */
    public TimeProfilesListAdapter(Context context,OnClickListener onClickListener) {
        this.onclick = onClickListener;
        itemsList =  new ArrayList<>();
        this.context = context;
        // getting screen size
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
    }

    /**
     * Swaps in a fresh copy of the given list, so later changes to the caller's list do not reach
     * the adapter; a null argument throws, and no redraw is requested.
     */
    public void setLists(List<TimeProfileItem>  itemsList) {
        this.itemsList = new ArrayList<>();
        this.itemsList.addAll(itemsList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // Rows use the battery_level_list_item layout, so the views looked up in onBindViewHolder
        // must exist in it.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.battery_level_list_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final View view = holder.view;

        setStyleApp(view);
        TextView app = (TextView) view.findViewById(R.id.name_profile);

        LinearLayout layoutMainImage = (LinearLayout) view.findViewById(R.id.categories_layout);
        ImageView deleteProfileImage = (ImageView) view.findViewById(R.id.delete_profile_image);
        ImageView editProfileImage = (ImageView) view.findViewById(R.id.edit_profile_image);
        CheckBox profileCheckBox = (CheckBox) view.findViewById(R.id.profile_checkBox);

        // setting element height
        layoutMainImage.getLayoutParams().height = displayHeight / 8;


        // The checked state is set from the item on every bind, because a recycled row may still
        // show another profile's state.
        profileCheckBox.setChecked(itemsList.get(position).isActive());

        app.setText(itemsList.get(position).getTimeProfileName());

        // The tapped View tells the receiver whether the row, the delete icon or the edit icon was
        // hit.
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

        // The checkbox has already toggled when this runs, so its new state is copied into the
        // item and then saved. On SQLException the trace is printed and the item keeps the new
        // flag in memory, but the database keeps the old one.
        profileCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    itemsList.get(position).setIsActive(((CheckBox)view).isChecked());
                    HelperFactory.getHelper().getTimeProfileItemDAO().update(itemsList.get(position));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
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

    public void setNewElements(List<TimeProfileItem> newElements) {
        // Appends a copy of the entries after the current ones.
        itemsList.addAll(new ArrayList<TimeProfileItem>(newElements));
    }

    public interface OnClickListener {
        public void onClick(TimeProfileItem item, View view, int pos);
    }

    private void setStyleApp(View view){
        // The theme index picks the name colour and the row background.
        int numberTheme =  SharedUtils.getSharedPrefs(context).getNumberThemeApp();

        ((TextView) view.findViewById(R.id.name_profile)).setTextColor(context.getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        ((LinearLayout) view.findViewById(R.id.categories_layout)).setBackgroundColor(context.getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
    }
}
