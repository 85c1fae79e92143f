/*
 * Lets the user edit one stored time profile: a start time, an end time and a profile value.
 * onCreate copies the chosen profile's fields into the static SharedPreferencesFile store.
 * onResume rebuilds the displayed rows from that store on every resume. The row clicks open number
 * dialogs that edit the time fields, and acceptProfile writes the store's values back onto the
 * database row with the same id when the save text is tapped. Because these steps meet only
 * through the preference store, onCreate must load the store before onResume reads it and before
 * acceptProfile saves it.
 */
package battery.saver.charger.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import battery.saver.charger.R;
import battery.saver.charger.adapters.CreateNewTimeProfileAdapter;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.TimeProfileItem;
import battery.saver.charger.dialogs.TimeProfileDialog;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.DividerItemDecoration;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeProfileActivity extends BaseActivity implements CreateNewTimeProfileAdapter.OnClickListener {

    private RecyclerView recyclerView;
    private CreateNewTimeProfileAdapter profileAdapter;
    /**
     * Profile read from the "time_selected_profile" extra; acceptProfile uses its id to find the
     * row to overwrite, so a save only happens when it is set.
     */
    private TimeProfileItem selectedProfile;
    /**
     * Rebuilt from the preference values on every resume and handed to the adapter; this class
     * never writes it to the database.
     */
    private TimeProfileItem newProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_layout);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.new_profile);
        }
        // Extras can be absent; then selectedProfile stays null and no values are copied into the
        // preference store.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            selectedProfile = (TimeProfileItem) b.getSerializable("time_selected_profile");
        }
        // The copy below sits inside the action bar check, so it runs only when both a named
        // profile and an action bar exist.
        if (TimeProfileActivity.this != null && selectedProfile != null && selectedProfile.getTimeProfileName() != null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(selectedProfile.getTimeProfileName());
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // Copies each field of the chosen profile into the preference store; the dialogs
                // opened from onClick and the rebuild in onResume read from there, not from
                // selectedProfile.
                SharedUtils.getSharedPrefs(this);
                SharedPreferencesFile.setTimeProfileMinuteFrom(selectedProfile.getTimeProfileMinuteFrom());
                SharedUtils.getSharedPrefs(this);
                SharedPreferencesFile.setTimeProfileSecondFrom(selectedProfile.getTimeProfileSecondFrom());
                SharedUtils.getSharedPrefs(this);
                SharedPreferencesFile.setTimeProfileMinuteTo(selectedProfile.getTimeProfileMinuteTo());
                SharedUtils.getSharedPrefs(this);
                SharedPreferencesFile.setTimeProfileSecondTo(selectedProfile.getTimeProfileSecondTo());
                SharedUtils.getSharedPrefs(this);
                SharedPreferencesFile.setTimeProfileProfile(selectedProfile.getTimeProfileProfile());
                SharedUtils.getSharedPrefs(this);
                SharedPreferencesFile.setTimeProfileProfileId(selectedProfile.getTimeProfileProfileId());
                SharedUtils.getSharedPrefs(this);
                SharedPreferencesFile.setTimeProfileIsActive(selectedProfile.isActive());
                SharedUtils.getSharedPrefs(this);
                // Sets the current-profile value to 0 each time a named profile is loaded.
                SharedPreferencesFile.setTimeProfileCurentProfile(0);
            }
        }
        TextView saveProfileTextView = (TextView) findViewById(R.id.save_profile_text);
        saveProfileTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edits are written before finish(), and the screen closes even if the save
                // fails, because acceptProfile catches its own exceptions.
                acceptProfile();
                finish();
            }
        });
    }

    @Override
    public void onClick(String item, View v, int itemPosition) {
        v.getId();
        // Row 0 edits the start time and row 1 the end time; row 2, the profile value, opens
        // nothing from this handler.
        if (itemPosition == 0) {
            TimeProfileDialog.showNumbersDialog(Constants.TIME_EDIT, Constants.TIME_FROM, this, this);
        } else if (itemPosition == 1) {
            TimeProfileDialog.showNumbersDialog(Constants.TIME_EDIT, Constants.TIME_TO, this, this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * Reads the edited times from the preference store and builds a display name from them. It
     * then fetches the existing row by selectedProfile's id and overwrites its fields with the
     * preference values, so the record is updated in place and no new row is created.
     */
    private void acceptProfile() {
        try {
            SharedUtils.getSharedPrefs(this);
            String minuteFrom = String.valueOf(SharedPreferencesFile.getTimeProfileMinuteFrom());
            SharedUtils.getSharedPrefs(this);
            String secondFrom = String.valueOf(SharedPreferencesFile.getTimeProfileSecondFrom());
            SharedUtils.getSharedPrefs(this);
            String minuteTo = String.valueOf(SharedPreferencesFile.getTimeProfileMinuteTo());
            SharedUtils.getSharedPrefs(this);
            String secondTo = String.valueOf(SharedPreferencesFile.getTimeProfileSecondTo());
            SharedUtils.getSharedPrefs(this);
            // Pads values below ten with a leading zero: a stored 5 gives 5 / 10 = 0, which is
            // below 1, so the text becomes "05"; a stored 12 gives 1 and stays "12".
            if (SharedPreferencesFile.getTimeProfileMinuteFrom() / 10 < 1) {
                SharedUtils.getSharedPrefs(this);
                minuteFrom = "0" + String.valueOf(SharedPreferencesFile.getTimeProfileMinuteFrom());
            }
            SharedUtils.getSharedPrefs(this);
            if (SharedPreferencesFile.getTimeProfileSecondFrom() / 10 < 1) {
                SharedUtils.getSharedPrefs(this);
                secondFrom = "0" + String.valueOf(SharedPreferencesFile.getTimeProfileSecondFrom());
            }
            SharedUtils.getSharedPrefs(this);
            if (SharedPreferencesFile.getTimeProfileMinuteTo() / 10 < 1) {
                SharedUtils.getSharedPrefs(this);
                minuteTo = "0" + String.valueOf(SharedPreferencesFile.getTimeProfileMinuteTo());
            }
            SharedUtils.getSharedPrefs(this);
            if (SharedPreferencesFile.getTimeProfileSecondTo() / 10 < 1) {
                SharedUtils.getSharedPrefs(this);
                secondTo = "0" + String.valueOf(SharedPreferencesFile.getTimeProfileSecondTo());
            }
            // For a start of 5:30 and an end of 12:0, the padding above produces "05:30 - 12:00".
            String profileName = minuteFrom + ":" + secondFrom + " - " + minuteTo + ":" + secondTo;
            TimeProfileItem item = HelperFactory.getHelper().getTimeProfileItemDAO()
                    .getItem(selectedProfile.getId());
            item.setTimeProfileName(profileName);
            SharedUtils.getSharedPrefs(this);
            item.setTimeProfileMinuteFrom(SharedPreferencesFile.getTimeProfileMinuteFrom());
            SharedUtils.getSharedPrefs(this);
            item.setTimeProfileSecondFrom(SharedPreferencesFile.getTimeProfileSecondFrom());
            SharedUtils.getSharedPrefs(this);
            item.setTimeProfileMinuteTo(SharedPreferencesFile.getTimeProfileMinuteTo());
            SharedUtils.getSharedPrefs(this);
            item.setTimeProfileSecondTo(SharedPreferencesFile.getTimeProfileSecondTo());
            SharedUtils.getSharedPrefs(this);
            item.setTimeProfileProfile(SharedPreferencesFile.getTimeProfileProfile());
            SharedUtils.getSharedPrefs(this);
            item.setTimeProfileProfileId(SharedPreferencesFile.getTimeProfileProfileId());
            SharedUtils.getSharedPrefs(this);
            item.setIsActive(SharedPreferencesFile.getTimeProfileIsActive());
            // Persists every field set above; any exception, including a failed lookup, is only
            // printed.
            HelperFactory.getHelper().getTimeProfileItemDAO().update(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow enabled in onCreate, leads back to the previous
        // screen.
        item.getItemId();
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Runs after onCreate and again on each return to this screen, so the rows reflect the
        // latest values in the preference store.
        super.onResume();
        setStyleApp();
        try {
            SharedUtils.getSharedPrefs(this);
            String minuteFrom = String.valueOf(SharedPreferencesFile.getTimeProfileMinuteFrom());
            SharedUtils.getSharedPrefs(this);
            String secondFrom = String.valueOf(SharedPreferencesFile.getTimeProfileSecondFrom());
            SharedUtils.getSharedPrefs(this);
            String minuteTo = String.valueOf(SharedPreferencesFile.getTimeProfileMinuteTo());
            SharedUtils.getSharedPrefs(this);
            String secondTo = String.valueOf(SharedPreferencesFile.getTimeProfileSecondTo());
            SharedUtils.getSharedPrefs(this);
            // Uses the same zero padding as acceptProfile, so the rows and the saved name show the
            // same text.
            if (SharedPreferencesFile.getTimeProfileMinuteFrom() / 10 < 1) {
                SharedUtils.getSharedPrefs(this);
                minuteFrom = "0" + String.valueOf(SharedPreferencesFile.getTimeProfileMinuteFrom());
            }
            SharedUtils.getSharedPrefs(this);
            if (SharedPreferencesFile.getTimeProfileSecondFrom() / 10 < 1) {
                SharedUtils.getSharedPrefs(this);
                secondFrom = "0" + String.valueOf(SharedPreferencesFile.getTimeProfileSecondFrom());
            }
            SharedUtils.getSharedPrefs(this);
            if (SharedPreferencesFile.getTimeProfileMinuteTo() / 10 < 1) {
                SharedUtils.getSharedPrefs(this);
                minuteTo = "0" + String.valueOf(SharedPreferencesFile.getTimeProfileMinuteTo());
            }
            SharedUtils.getSharedPrefs(this);
            if (SharedPreferencesFile.getTimeProfileSecondTo() / 10 < 1) {
                SharedUtils.getSharedPrefs(this);
                secondTo = "0" + String.valueOf(SharedPreferencesFile.getTimeProfileSecondTo());
            }
            String profileName = minuteFrom + ":" + secondFrom + " - " + minuteTo + ":" + secondTo;
            SharedUtils.getSharedPrefs(this);
            // Built only from the preference store; if onCreate copied no profile in, these are
            // whatever values the store already held.
            newProfile = new TimeProfileItem(profileName, SharedPreferencesFile.getTimeProfileMinuteFrom(),
                    SharedPreferencesFile.getTimeProfileSecondFrom(), SharedPreferencesFile.getTimeProfileMinuteTo(),
                    SharedPreferencesFile.getTimeProfileSecondTo(), SharedPreferencesFile.getTimeProfileProfile(),
                    SharedPreferencesFile.getTimeProfileProfileId(), SharedPreferencesFile.getTimeProfileIsActive());
            // Three rows in a fixed order: start time, end time, profile value; onClick depends on
            // this order for positions 0 and 1.
            List<String> profileInfoList = new ArrayList<>();
            profileInfoList.add(minuteFrom + ":" + secondFrom);
            profileInfoList.add(minuteTo + ":" + secondTo);
            profileInfoList.add(String.valueOf(newProfile.getTimeProfileProfile()));
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);

            // A new adapter is created on each resume and replaces the previous one along with its
            // data.
            profileAdapter = new CreateNewTimeProfileAdapter(this, this);
            recyclerView.setAdapter(profileAdapter);
            profileAdapter.setLists(profileInfoList, newProfile);
            profileAdapter.notifyDataSetChanged();
            // The divider is added on the first resume only, so resumes do not stack them.
            if (recyclerView.getItemDecorationCount() == 0)
                recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            // Both callbacks are empty, so scrolling triggers nothing.
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * numberTheme indexes three colour arrays, so it must be a valid index in each of them or the
     * lookup throws.
     */
    private void setStyleApp() {
        SharedUtils.getSharedPrefs(this);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        findViewById(R.id.my_awesome_toolbar).setBackgroundColor(getResources().getColor(Constants.COLOR_TAB_BACKGROUND[numberTheme]));
        findViewById(R.id.recyclerView).setBackgroundColor(getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
        ((TextView) findViewById(R.id.save_profile_text)).setTextColor(getResources()
                .getColor(Constants.COLOR_OPTIMIZE_TEXT[numberTheme]));
    }
}
