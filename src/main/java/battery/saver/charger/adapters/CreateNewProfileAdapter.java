/*
 * Binds a fixed set of profile-editor rows in a RecyclerView, choosing what each row shows from
 * its position alone: row 0 is a name field, rows 1, 3, 5 and 6 are checkbox toggles, and rows 2
 * and 4 are value labels that open a screen-timeout or brightness dialog. Edits go to the "New"
 * fields of SharedPreferencesFile, and the code calls SharedUtils.getSharedPrefs(context) before
 * it reads or writes them. A tap on a row passes that row's string from itemsList to the caller's
 * OnClickListener. setLists must run before binding, because the row count comes from the list and
 * rows 2 and 4 read selectedProfile.
 */
package battery.saver.charger.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import battery.saver.charger.R;
import battery.saver.charger.db.tables.Item;
import battery.saver.charger.dialogs.BrightnessDialog;
import battery.saver.charger.dialogs.ScreenTimeoutDialog;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class CreateNewProfileAdapter extends
		RecyclerView.Adapter<CreateNewProfileAdapter.ViewHolder> {
	/**
	 * Receives the itemsList string of a tapped row; it is called from the row click handler set
	 * in onBindViewHolder.
	 */
	private final OnClickListener onclick;
	/**
	 * The adapter owns this list: setLists clears and refills it rather than keeping the caller's
	 * list, so later changes to the caller's list do not reach the adapter.
	 */
	private List<String> itemsList;
	private Context context;
	private Drawable iconBitmap;
	private ApplicationInfo ai;
	/**
	 * Read once in the constructor and used to size rows, so a later change in display size does
	 * not resize them.
	 */
	private final int displayHeight;
	private int displayWidth;
	private Item selectedProfile;

	public static interface OnClickListener {
		public void onClick(String item);
	}

	/**
	 * Takes the default display size at construction time, so rows get the same heights for the
	 * adapter's whole life.
	 */
	public CreateNewProfileAdapter(Context context, OnClickListener onClickListener) {
		onclick = onClickListener;
		itemsList = new ArrayList<String>();
		this.context = context;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();
	}

	/**
	 * A null list is ignored, and then the previous profile is kept too. selectedProfile must be
	 * set here before rows 2 and 4 are bound, because they read it without a null check.
	 */
	public void setLists(List<String> itemsList, Item selectedProfile) {
		if (itemsList != null) {
			this.itemsList.clear();
			this.itemsList.addAll(itemsList);
			this.selectedProfile = selectedProfile;
		}
	}

	/**
	 * Every row inflates the same layout, and onBindViewHolder hides or shows its widgets per
	 * position. attachToRoot is false because RecyclerView attaches the view itself.
	 */
	@Override
	public CreateNewProfileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_item,
				parent, false);
		CreateNewProfileAdapter.ViewHolder vh = new ViewHolder(v);

		return vh;
	}

	@Override
	public void onBindViewHolder(CreateNewProfileAdapter.ViewHolder holder, final int position) {
		final View view = holder.view;
		setStyleApp(view);
		final EditText editTextName = (EditText) view.findViewById(R.id.edit_text_name);
		final TextInputLayout textInputLayout = (TextInputLayout) view
				.findViewById(R.id.input_layout_name);

		TextView name = (TextView) view.findViewById(R.id.name_profile);
		final TextView value = (TextView) view.findViewById(R.id.value_profile);
		final ImageView iconImage = (ImageView) view.findViewById(R.id.icon_image);
		final CheckBox checkBox = (CheckBox) view.findViewById(R.id.profile_checkBox);
		checkBox.setOnCheckedChangeListener(null); // a reused view's listener is its former row's
		final LinearLayout checkBoxLayout = (LinearLayout) view.findViewById(R.id.checkbox_layout);

		// Views are recycled, so every widget is reset to the checkbox-row layout first; otherwise
		// a view that last showed row 0 would keep its name and checkbox hidden when reused.
		name.setVisibility(View.VISIBLE);
		iconImage.setVisibility(View.VISIBLE);
		checkBox.setVisibility(View.VISIBLE);
		value.setVisibility(View.GONE);
		editTextName.setVisibility(View.GONE);
		textInputLayout.setVisibility(View.GONE);
		checkBoxLayout.setVisibility(View.VISIBLE);

		final LinearLayout layoutMainImage = (LinearLayout) view.findViewById(R.id.categories_layout);
		// Reset for the same reason: row 0 sets a taller height, and a reused view would keep it.
		// With a 1920-pixel display this gives 192 pixels, and row 0's divisor of 7 gives 274.
		layoutMainImage.getLayoutParams().height = displayHeight / 10;

		SharedUtils.getSharedPrefs(context);
		final int numberTheme = SharedPreferencesFile.getNumberThemeApp();

		// Positions above 6 match no case and keep only the reset layout, with no text or icon
		// set.
		switch (position) {
		case 0:
			name.setVisibility(View.GONE);
			iconImage.setVisibility(View.GONE);
			checkBox.setVisibility(View.GONE);
			checkBoxLayout.setVisibility(View.GONE);
			editTextName.setVisibility(View.VISIBLE);
			textInputLayout.setVisibility(View.VISIBLE);
			layoutMainImage.getLayoutParams().height = displayHeight / 7;
			break;
		case 1:
			name.setText(context.getResources().getString(R.string.profile_item_text_wifi));
			checkBox.setChecked(SharedPreferencesFile.getProfileWifiNew());
			iconImage.setImageDrawable(context.getResources().getDrawable(
					(Constants.ICON_WIFI[numberTheme])));

			break;
		case 2:
			name.setText(context.getResources().getString(
					R.string.profile_item_text_screen_timeout));
			checkBox.setVisibility(View.GONE);
			checkBoxLayout.setVisibility(View.GONE);
			value.setVisibility(View.VISIBLE);

			// The label is rounded down to whole minutes: 45 shows as "45" plus the seconds text,
			// and 90 becomes 90 / 60 = 1, shown with the minutes text.
			if (selectedProfile.getProfileScreenTimeout() < 60)
				value.setText(String.valueOf(selectedProfile.getProfileScreenTimeout())
						+ context.getResources().getString(R.string.sec));
			else
				value.setText(String.valueOf(selectedProfile.getProfileScreenTimeout() / 60)
						+ context.getResources().getString(R.string.minutes));
			iconImage.setImageDrawable(context.getResources().getDrawable(
					(Constants.ICON_SCREEN_TIMEOUT[numberTheme])));

			// A new dialog is built on every bind and then only shown when the value label is
			// tapped.
			final ScreenTimeoutDialog screenTimeoutDialog = new ScreenTimeoutDialog();
			final AlertDialog alertScreenTimeout = new AlertDialog.Builder(context)
					.setView(screenTimeoutDialog.getView(context))

					.setPositiveButton(context.getString(R.string.ok_text),
							new DialogInterface.OnClickListener() {
								// OK reads the "New" timeout, which is the pending choice, and
								// formats it with the same seconds-or-minutes rule as the initial
								// label.
								public void onClick(DialogInterface dialog, int which) {
									SharedUtils.getSharedPrefs(context);
									if (SharedPreferencesFile.getProfileScreenTimeoutNew() < 60) {
										SharedUtils.getSharedPrefs(context);
										value.setText(String.valueOf(SharedPreferencesFile
												.getProfileScreenTimeoutNew())
												+ context.getResources().getString(R.string.sec));
									} else {
										SharedUtils.getSharedPrefs(context);
										value.setText(String.valueOf(SharedPreferencesFile
												.getProfileScreenTimeoutNew() / 60)
												+ context.getResources().getString(R.string.minutes));
									}
								}
							}).create();
			alertScreenTimeout.setOnCancelListener(new DialogInterface.OnCancelListener() {

				// Cancel redraws the label from the non-"New" timeout preference instead of the
				// pending choice.
				public void onCancel(DialogInterface dialogInterface) {
					SharedUtils.getSharedPrefs(context);
					if (SharedPreferencesFile.getProfileScreenTimeout() < 60) {
						SharedUtils.getSharedPrefs(context);
						value.setText(String.valueOf(SharedPreferencesFile
								.getProfileScreenTimeout())
								+ context.getResources().getString(R.string.sec));
					} else {
						SharedUtils.getSharedPrefs(context);
						value.setText(String.valueOf(SharedPreferencesFile
								.getProfileScreenTimeout() / 60)
								+ context.getResources().getString(R.string.minutes));
					}
				}
			});

			value.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alertScreenTimeout.show();
				}
			});
			break;
		case 3:
			name.setText(context.getResources().getString(R.string.profile_item_text_bluetooth));
			checkBox.setChecked(SharedPreferencesFile.getProfileBluetoothNew());
			iconImage.setImageDrawable(context.getResources().getDrawable(
					(Constants.ICON_BLUETOOTH[numberTheme])));
			break;
		case 4:
			name.setText(context.getResources().getString(R.string.profile_item_text_brightness));
			iconImage.setImageDrawable(context.getResources().getDrawable(
					(Constants.ICON_BRIGHTNESS[numberTheme])));
			checkBox.setVisibility(View.GONE);
			checkBoxLayout.setVisibility(View.GONE);
			value.setVisibility(View.VISIBLE);
			// The stored brightness is 0..255, so 128 gives 128 / 255 * 100 = 50.19, cut by the
			// int cast to "50%".
			value.setText(String.valueOf((int) (selectedProfile.getProfileBrightness() / 255f * 100)) + "%");

			final BrightnessDialog brightnessDialog = new BrightnessDialog();
			final AlertDialog alert = new AlertDialog.Builder(context)
					.setView(brightnessDialog.getView(context))
					.setPositiveButton(context.getString(R.string.ok_text),
							new DialogInterface.OnClickListener() {
								// OK applies the "New" brightness in three places in turn: the
								// system brightness setting, this activity's window, and the
								// label.
								public void onClick(DialogInterface dialog, int which) {
									ContentResolver cResolver = context.getContentResolver();
									SharedUtils.getSharedPrefs(context);
									android.provider.Settings.System.putInt(cResolver,
											android.provider.Settings.System.SCREEN_BRIGHTNESS,
											SharedPreferencesFile.getProfileBrightnessNew().intValue());
									// context must be an Activity here, or this cast throws
									// ClassCastException.
									Window window = ((Activity) context).getWindow();

									WindowManager.LayoutParams layoutpars = window
											.getAttributes();

									SharedUtils.getSharedPrefs(context);
									// window brightness expects 0..1, the stored value is 0..255
									layoutpars.screenBrightness = SharedPreferencesFile
											.getProfileBrightnessNew() / (float) 255;

									window.setAttributes(layoutpars);
									SharedUtils.getSharedPrefs(context);
									value.setText(String.valueOf((int) (SharedPreferencesFile
											.getProfileBrightnessNew()/(float)255 * 100)) + "%");
								}
							}).create();

			alert.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialogInterface) {
					// Restore the profile's brightness when the dialog is cancelled
					SharedUtils.getSharedPrefs(context);
					// Copies selectedProfile's brightness back into the non-"New" preference, then
					// applies that value to the system setting and the window, the same way the OK
					// path does.
					SharedPreferencesFile.setProfileBrightness(selectedProfile
							.getProfileBrightness());
					ContentResolver cResolver = context.getContentResolver();
					SharedUtils.getSharedPrefs(context);
					android.provider.Settings.System.putInt(cResolver,
							android.provider.Settings.System.SCREEN_BRIGHTNESS,
							SharedPreferencesFile.getProfileBrightness().intValue());
					Window window = ((Activity) context).getWindow();
					WindowManager.LayoutParams layoutpars = window.getAttributes();
					SharedUtils.getSharedPrefs(context);
					layoutpars.screenBrightness = SharedPreferencesFile
							.getProfileBrightness() / (float) 255;
					window.setAttributes(layoutpars);
					value.setText(String.valueOf((int) (selectedProfile
							.getProfileBrightness() / (float) 255 * 100)) + "%");
				}
			});

			value.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alert.show();
				}
			});


			break;
		case 5:
			name.setText(context.getResources().getString(
					R.string.profile_item_text_vibration_feedback));
			checkBox.setChecked(SharedPreferencesFile.getProfileVibrationNew() != 0);
			iconImage.setImageDrawable(context.getResources().getDrawable(
					(Constants.ICON_VIBRATION[numberTheme])));
			break;
		case 6:
			name.setText(context.getResources()
					.getString(R.string.profile_item_text_sound_effects));
			checkBox.setChecked(SharedPreferencesFile.getProfileSoundEffectsNew() != 0);
			iconImage.setImageDrawable(context.getResources().getDrawable(
					(Constants.ICON_SOUND[numberTheme])));
			break;
		}

		// position is the one captured at this bind, so the string passed is itemsList at that
		// index.
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onclick.onClick(itemsList.get(position));
			}
		});

		// Only the checkbox rows 1, 3, 5 and 6 write anything. Changes go to the "New" preference
		// fields, which those rows show, not to selectedProfile.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			// The listener is set only after setChecked above, so showing the stored state during
			// binding does not write it back. Positions 0, 2 and 4 match no case and write
			// nothing.
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (checkBox.isChecked())
					switch (position) {
					case 1:
						SharedUtils.getSharedPrefs(context);
						SharedPreferencesFile.setProfileWifiNew(true);
						break;
					case 3:
						SharedUtils.getSharedPrefs(context);
						SharedPreferencesFile.setProfileBluetoothNew(true);
						break;
					case 5:
						SharedUtils.getSharedPrefs(context);
						SharedPreferencesFile.setProfileVibrationNew(1);
						break;
					case 6:
						SharedUtils.getSharedPrefs(context);
						SharedPreferencesFile.setProfileSoundEffectsNew(1);
						break;
					}
				else
					switch (position) {
					case 1:
						SharedUtils.getSharedPrefs(context);
						SharedPreferencesFile.setProfileWifiNew(false);
						break;
					case 3:
						SharedUtils.getSharedPrefs(context);
						SharedPreferencesFile.setProfileBluetoothNew(false);
						break;
					case 5:
						SharedUtils.getSharedPrefs(context);
						SharedPreferencesFile.setProfileVibrationNew(0);
						break;
					case 6:
						SharedUtils.getSharedPrefs(context);
						SharedPreferencesFile.setProfileSoundEffectsNew(0);
						break;
					}
			}
		});

		// Only a key-down Enter stores the name; text typed without pressing Enter is not saved by
		// this listener. Returning true consumes that Enter event.
		editTextName.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// If the event is a key-down event on the "enter" button
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					SharedUtils.getSharedPrefs(context);
					SharedPreferencesFile.setProfileNameNew(editTextName.getText().toString());
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		// The row count is the list size, so a list shorter than seven strings leaves the later
		// rows out.
		return (null != itemsList ? itemsList.size() : 0);
	}

	/**
	 * Keeps only the row's root view; onBindViewHolder looks up the child widgets again on each
	 * bind.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		private final View view;

		public ViewHolder(View v) {
			super(v);
			view = v;

		}
	}


	/**
	 * Appends a copy of the given strings without notifying the RecyclerView, so the caller has to
	 * trigger a refresh. A null argument throws NullPointerException when the copy is made.
	 */
	public void setNewElements(List<String> newElements) {
		itemsList.addAll(new ArrayList<String>(newElements));
	}

	/**
	 * The theme number indexes the Constants color arrays, so it has to be a valid index into
	 * them. Both the name field and the name label get the same value color.
	 */
	private void setStyleApp(View view) {

		// Set style in depend of theme;
		SharedUtils.getSharedPrefs(context);
		int numberTheme = SharedPreferencesFile.getNumberThemeApp();

		TextView nameItem = (TextView) view.findViewById(R.id.edit_text_name);
		nameItem.setTextColor(context.getResources().getColor(
				(Constants.COLOR_CHARGING_END_VALUE[numberTheme])));

		nameItem = (TextView) view.findViewById(R.id.name_profile);
		nameItem.setTextColor(context.getResources().getColor(
				(Constants.COLOR_CHARGING_END_VALUE[numberTheme])));

		TextView valueItem = (TextView) view.findViewById(R.id.value_profile);
		valueItem.setTextColor(context.getResources().getColor(
				(Constants.COLOR_CHARGING_END_VALUE[numberTheme])));

		View elementCategories = view.findViewById(R.id.categories_layout);
		elementCategories.setBackgroundColor(context.getResources().getColor(
				Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
	}

}
