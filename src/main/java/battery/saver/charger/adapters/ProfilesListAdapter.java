/*
 * Shows the saved profiles as a RecyclerView list, with the radio button checked only on the row
 * whose position equals the current-profile index. Taps on a row, its edit icon and its delete
 * icon all go to one OnClickListener with the Item, the tapped view and the position, so the
 * listener tells the actions apart by the view it receives. The first two positions hide the
 * delete icon, and every other row shows it.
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
import battery.saver.charger.db.tables.Item;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfilesListAdapter extends RecyclerView.Adapter<ProfilesListAdapter.ViewHolder> {
    private List<Item> itemsList;
    private Context context;
    private final OnClickListener onclick;
    private Drawable iconBitmap;
    /**
     * curentProfile is a position, not an id; it is assigned only in the constructor and compared
     * with each bound position.
     */
    private int displayWidth, curentProfile;
    private final int displayHeight;
    private ApplicationInfo ai;

    public ProfilesListAdapter(final Context context, final OnClickListener onClickListener, final int curentProfile) {
        super();
        this.onclick = onClickListener;
        itemsList = new ArrayList<Item>();
        this.context = context;
        this.curentProfile = curentProfile;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
    }

    /**
     * A null list keeps the current rows. The adapter is not notified, so the caller must refresh
     * it.
     */
    public void setLists(List<Item> itemsList) {
        if (itemsList != null) {
            this.itemsList.clear();
            this.itemsList.addAll(itemsList);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ProfilesListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.profiles_list_item, parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final View view = holder.view;
        setStyleApp(view);
        final TextView app = (TextView) view.findViewById(R.id.name_profile);
        final LinearLayout layoutMainRoot = (LinearLayout) view.findViewById(R.id.categories_layout);
        final ImageView deleteProfileImage = (ImageView) view.findViewById(R.id.delete_profile_image);
        final ImageView editProfileImage = (ImageView) view.findViewById(R.id.edit_profile_image);
        final RadioButton profileRadioButton = (RadioButton) view.findViewById(R.id.profile_radioButton);

        // Rows are an eighth of the display height, so a 1920 px display gives 240 px.
        layoutMainRoot.getLayoutParams().height = displayHeight / 8;

        // The radio button only shows state, and taps go to the row's listener instead. Its
        // checked state and the delete icon's visibility are set on every bind because views are
        // recycled.
        profileRadioButton.setClickable(false);
        deleteProfileImage.setVisibility(View.VISIBLE);

        if (curentProfile == position) {
            profileRadioButton.setChecked(true);
        } else {
            profileRadioButton.setChecked(false);
        }

        app.setText(itemsList.get(position).getProfileName());

        // The delete icon is hidden at positions 0 and 1, so those profiles cannot be deleted from
        // this list.
        if (position == 0 || position == 1) {
            deleteProfileImage.setVisibility(View.GONE);
        }


        // All three listeners capture the position at bind time. Since the callback receives the
        // clicked view, it can compare that view with the row root or an icon.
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return itemsList != null ? itemsList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final View view;

        public ViewHolder(final View v) {
            super(v);
            view = v;
        }
    }

    /**
     * Appends a copy of newElements without notifying the adapter; newElements must not be null.
     */
    public void setNewElements(final List<Item> newElements) {
        itemsList.addAll(new ArrayList<Item>(newElements));
    }

    /**
     * Applies the theme's text color to the profile name and its background color to the row on
     * every bind.
     */
    private void setStyleApp(final View view) {
        SharedUtils.getSharedPrefs(context);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        ((TextView) view.findViewById(R.id.name_profile)).setTextColor(context.getResources()
                .getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        view.findViewById(R.id.categories_layout)
                .setBackgroundColor(context.getResources()
                        .getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
    }


    public interface OnClickListener {
        void onClick(final Item item, final View view, int selectedItem);
    }
}
