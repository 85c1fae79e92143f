/*
 * Lists battery-level profiles (BatteryLevelItem) in a RecyclerView, one row each with a name, an
 * "active" check box and edit and delete icons. setLists replaces the rows and setNewElements
 * appends to them; neither notifies the RecyclerView, so the caller must. Row taps, edit taps and
 * delete taps all reach one OnClickListener with the same item and position, so the receiver tells
 * them apart by the clicked view. The check box is the only path that writes: it updates isActive
 * and saves the item through HelperFactory's DAO. Theme colours are read on every bind.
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
import battery.saver.charger.db.tables.BatteryLevelItem;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BatteryLevelsListAdapter extends RecyclerView.Adapter<BatteryLevelsListAdapter.ViewHolder>
{
    /**
     * One callback serves the row, edit and delete clicks.
     */
    private final OnClickListener onclick;
    private List<BatteryLevelItem> itemsList;
    private       Context   context;
    /**
     * Taken once from the default display in the constructor and used to size every row. For
     * example, a 1920 px tall screen gives rows 240 px high.
     */
    private final int       displayHeight;
    private int displayWidth;
    private Drawable iconBitmap;
    private ApplicationInfo ai;

    public BatteryLevelsListAdapter(Context context, OnClickListener onClickListener)
    {
        this.onclick = onClickListener;
        this.itemsList = new ArrayList<>();
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
    }

    /**
     * A null argument is ignored and the current rows stay. Otherwise the contents are copied into
     * the adapter's own list, so later changes to the caller's list do not affect it, while the
     * BatteryLevelItem objects stay shared.
     */
    public void setLists(List<BatteryLevelItem> itemsList)
    {
        if (itemsList != null)
        {
            this.itemsList.clear();
            this.itemsList.addAll(itemsList);
        }
    }

    @Override
    public BatteryLevelsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext())
                               .inflate(R.layout.battery_level_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final BatteryLevelsListAdapter.ViewHolder holder, final int position)
    {
        View view = holder.view;
        // The theme is applied on each bind, so recycled rows pick up the current colours.
        setStyleApp(view);
        TextView app = (TextView) view.findViewById(R.id.name_profile);
        LinearLayout layoutMainImage = (LinearLayout) view.findViewById(R.id.categories_layout);
        ImageView deleteProfileImage = (ImageView) view.findViewById(R.id.delete_profile_image);
        ImageView editProfileImage = (ImageView) view.findViewById(R.id.edit_profile_image);
        final CheckBox profileCheckBox = (CheckBox) view.findViewById(R.id.profile_checkBox);
        // The row height is one eighth of the screen height fixed at construction, for example
        // 1920 / 8 = 240 px.
        layoutMainImage.getLayoutParams().height = displayHeight / 8;
        // Both branches set the box, so a recycled row never keeps the previous item's state.
        if (itemsList.get(position).isActive())
        {
            profileCheckBox.setChecked(true);
        } else
        {
            profileCheckBox.setChecked(false);
        }

        app.setText(itemsList.get(position).getBatteryLevelName());

        // The row, delete and edit listeners pass identical arguments; only the view parameter
        // differs.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onclick.onClick(BatteryLevelsListAdapter.this.itemsList.get(position), view, position);
            }
        });

        deleteProfileImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onclick.onClick(BatteryLevelsListAdapter.this.itemsList.get(position), view, position);
            }
        });

        editProfileImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onclick.onClick(BatteryLevelsListAdapter.this.itemsList.get(position), view, position);
            }
        });

        profileCheckBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view1)
            {
                // By the time onClick runs the box has already toggled, so isChecked is the new
                // state. It is stored on the item first and then persisted. On SQLException the
                // trace is printed and the in-memory flag stays changed.
                try
                {
                    itemsList.get(position).setIsActive(((CheckBox) view1).isChecked());
                    HelperFactory.getHelper().getBatteryLevelItemDAO().update(itemsList.get(position));
                } catch (SQLException e)
                {
                    e.printStackTrace();
                }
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
     * Appends without checking for duplicates; a null argument throws from the ArrayList copy
     * constructor.
     */
    public void setNewElements(List<BatteryLevelItem> newElements)
    {
        itemsList.addAll(new ArrayList<>(newElements));
    }

    /**
     * SharedUtils.getSharedPrefs(context) is called before the theme number is read, and its
     * return value is discarded. The name text takes the COLOR_CHARGING_END_VALUE colour and the
     * row background takes COLOR_PAGER_BACKGROUND, both indexed by that number.
     */
    private void setStyleApp(View view)
    {
        SharedUtils.getSharedPrefs(context);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        TextView nameProgramTextView = (TextView) view.findViewById(R.id.name_profile);

        nameProgramTextView.setTextColor(context.getResources()
                                                .getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        LinearLayout mainCardView = (LinearLayout) view.findViewById(R.id.categories_layout);
        mainCardView.setBackgroundColor(context.getResources()
                                               .getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
    }

    public interface OnClickListener
    {
        /**
         * view is the clicked widget (row, delete icon or edit icon), and position is the adapter
         * position at bind time.
         */
        void onClick(BatteryLevelItem item, View view, int position);
    }

    /**
     * Holds only the root view; onBindViewHolder looks up the child widgets again on every bind.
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
