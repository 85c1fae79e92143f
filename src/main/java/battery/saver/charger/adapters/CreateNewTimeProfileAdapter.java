/*
 * Binds a time-profile editor as three rows, selected by position: a start time, an end time and a
 * profile choice, each showing its string from itemsList. A tap on a whole row, or on the value of
 * either time row, calls the OnClickListener with the row string, the tapped view and the
 * position. A tap on the profile row's value instead sets the profile list type in
 * SharedPreferencesFile and starts ProfilesListActivity. setLists replaces the list contents, and
 * the row count follows the list size.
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
import battery.saver.charger.db.tables.TimeProfileItem;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class CreateNewTimeProfileAdapter extends
		RecyclerView.Adapter<CreateNewTimeProfileAdapter.ViewHolder> {
	private final OnClickListener onclick;
	private List<String> itemsList;
	private Context context;
	private Drawable iconBitmap;
	private ApplicationInfo ai;
	private final int displayHeight;
	private int displayWidth;
	private TimeProfileItem selectedProfile;

	public static interface OnClickListener {
		/**
		 * Gets the tapped view and position as well as the string, so the caller can tell which
		 * row was tapped.
		 */
		public void onClick(String item, View viewItem, int position);

	}

	public CreateNewTimeProfileAdapter(Context context, OnClickListener onClickListener) {
		onclick = onClickListener;
		itemsList = new ArrayList<String>();
		this.context = context;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();

	}

	/**
	 * A null list is ignored, and then the previous profile is kept as well.
	 */
	public void setLists(List<String> itemsList, TimeProfileItem selectedProfile) {
		if (itemsList != null) {
			this.itemsList.clear();
			this.itemsList.addAll(itemsList);
			this.selectedProfile = selectedProfile;
		}
	}

	@Override
	public CreateNewTimeProfileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.battery_level_profile_item, parent, false);
		CreateNewTimeProfileAdapter.ViewHolder vh = new ViewHolder(v);

		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		final View view = holder.view;
		setStyleApp(view);
		TextView name = (TextView) view.findViewById(R.id.name_profile);
		final TextView value = (TextView) view.findViewById(R.id.value_profile);

		name.setVisibility(View.VISIBLE);
		value.setVisibility(View.VISIBLE);

		final LinearLayout layoutMainImage = (LinearLayout) view.findViewById(R.id.categories_layout);
		// Every row gets the same height, a tenth of the display height captured in the
		// constructor.
		layoutMainImage.getLayoutParams().height = displayHeight / 10;

		switch (position) {
		case 0:
			name.setText(context.getResources().getString(R.string.time_profile_time_from_text));
			value.setText(itemsList.get(position));
			value.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					onclick.onClick(itemsList.get(position), view ,position);
				}
			});
			break;
		case 1:

			name.setText(context.getResources().getString(R.string.time_profile_time_to_text));
			value.setText(itemsList.get(position));
			value.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					onclick.onClick(itemsList.get(position), view ,position);
				}
			});
			break;
		case 2:
			name.setText(context.getResources().getString(R.string.battery_lvl_profile_profile_text));
			value.setText(itemsList.get(position));
			// The value label has its own click listener, so a tap on it opens the profile list
			// instead of reaching the row listener set below.
			value.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					SharedUtils.getSharedPrefs(context);
					// The list type has to be stored before the activity starts, and the shared
					// preferences are obtained first so that setter can write it.
					SharedPreferencesFile.setProfileListType(Constants.PROFILE_LIST_TIME_PROFILE);
					Intent intent = new Intent(context, ProfilesListActivity.class);
					context.startActivity(intent);
				}
			});
			break;
		}	
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onclick.onClick(itemsList.get(position),view ,position);
			}
		});

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return (null != itemsList ? itemsList.size() : 0);
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		private final View view;

		public ViewHolder(View v) {
			super(v);
			view = v;

		}
	}

	/**
	 * Appends a copy of the given strings without notifying the RecyclerView, so the caller has to
	 * refresh it.
	 */
	public void setNewElements(List<String> newElements) {
		itemsList.addAll(new ArrayList<String>(newElements));
	}

	/**
	 * Name and value labels use different color arrays, both indexed by the current theme number.
	 */
	private void setStyleApp(View view) {

		// Set style in depend of theme;
		SharedUtils.getSharedPrefs(context);
		int numberTheme = SharedPreferencesFile.getNumberThemeApp();

		TextView nameItem = (TextView) view.findViewById(R.id.name_profile);
		nameItem.setTextColor(context.getResources().getColor(
				(Constants.COLOR_CHARGING_END_VALUE[numberTheme])));

		TextView valueItem = (TextView) view.findViewById(R.id.value_profile);
		valueItem.setTextColor(context.getResources().getColor(
				(Constants.COLOR_CHARGING_END_TEXT[numberTheme])));

		View elementCategories = view.findViewById(R.id.categories_layout);
		elementCategories.setBackgroundColor(context.getResources().getColor(
				Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
	}

}
