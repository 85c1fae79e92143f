/*
 * Opens one stored profile from the launching intent, lists its settings as rows and saves edits
 * back to the database. onCreate seeds the "New" draft preferences through changeNewProfileData
 * and also writes the profile's battery level, time range and type straight into shared
 * preferences, where the adapter's rows can change them. The save action, acceptProfile, copies
 * all of those values into the database row, then promotes the drafts to the current-profile
 * preferences before finishing. Back restores brightness from the current-profile preference, and
 * onResume redraws the rows.
 */
package battery.saver.charger.activities;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import battery.saver.charger.R;
import battery.saver.charger.adapters.ProfileAdapterNew;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.ProfileItem;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.DividerItemDecoration;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivityNew extends BaseActivity implements ProfileAdapterNew.OnClickListener{

    private RecyclerView recyclerView;
    private ProfileAdapterNew profileAdapter;
    /**
     * Null when no "selected_profile" extra was passed; then no list or save action is set up and
     * onResume skips its refresh.
     */
    private ProfileItem selectedProfile;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_layout);

        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            selectedProfile = (ProfileItem) bundle.getSerializable("selected_profile");
        }
        setStyleApp();

        // A named profile and an action bar are both required; otherwise only the themed layout
        // shows.
        if (selectedProfile != null && selectedProfile.getProfileName() != null && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(selectedProfile.getProfileName());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Must run before the adapter exists, so the drafts reflect this profile and not one
            // edited earlier.
            changeNewProfileData();

            // Eight rows in fixed order: name, type, wifi, screen timeout, bluetooth, brightness,
            // vibration, sound effects. Wifi, bluetooth and brightness are dereferenced, so they
            // must be non-null.
            List<String> profileInfoList = new ArrayList<>();
            profileInfoList.add(selectedProfile.getProfileName());
            profileInfoList.add(String.valueOf(selectedProfile.getProfileType()));
            profileInfoList.add(selectedProfile.getProfileWifi().toString());
            profileInfoList.add(String.valueOf(selectedProfile.getProfileScreenTimeout()));
            profileInfoList.add(selectedProfile.getProfileBluetooth().toString());
            profileInfoList.add(selectedProfile.getProfileBrightness().toString());
            profileInfoList.add(String.valueOf(selectedProfile.getProfileVibration()));
            profileInfoList.add(String.valueOf(selectedProfile.getProfileSoundEffects()));

            // Battery level, time range and type have no "New" drafts; their working values live
            // in these preferences and acceptProfile reads them back from here.
            SharedUtils.getSharedPrefs(this);
            SharedPreferencesFile.setBatteryLevelProfileLvl(selectedProfile.getBatteryLevelLvl());

            // The time range is stored as four parts: minute and second for the start and for the
            // end.
            SharedUtils.getSharedPrefs(this);
            SharedPreferencesFile.setTimeProfileMinuteFrom(selectedProfile.getTimeProfileMinuteFrom());
            SharedUtils.getSharedPrefs(this);
            SharedPreferencesFile.setTimeProfileSecondFrom(selectedProfile.getTimeProfileSecondFrom());
            SharedUtils.getSharedPrefs(this);
            SharedPreferencesFile.setTimeProfileMinuteTo(selectedProfile.getTimeProfileMinuteTo());
            SharedUtils.getSharedPrefs(this);
            SharedPreferencesFile.setTimeProfileSecondTo(selectedProfile.getTimeProfileSecondTo());

            // Writes the profile type, which acceptProfile later copies back into the row.
            SharedUtils.getSharedPrefs(this);
            SharedPreferencesFile.setProfileCustomType(selectedProfile.getProfileType());


            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);

            recyclerView.setLayoutManager(layoutManager);
            profileAdapter = new ProfileAdapterNew(this, this);
            recyclerView.setAdapter(profileAdapter);

            // The adapter receives the display strings and the profile object together.
            profileAdapter.setLists(profileInfoList, selectedProfile);
            profileAdapter.notifyDataSetChanged();

            recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }
            });

            TextView saveProfileTextView = (TextView) findViewById(R.id.save_profile_text);
            saveProfileTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // acceptProfile catches its own exceptions, so the screen closes whether or
                    // not the save succeeded.
                    acceptProfile();

                    finish();
                }
            });
        }
    }



    @Override
    public void onClick(String param) {

    }

    /**
     * Reloads the row by id and overwrites every editable field. If getItem returns null, the
     * first setter throws and nothing is saved or promoted.
     */
    private void acceptProfile(){
        try {
            // getSharedPrefs is called before each SharedPreferencesFile access in this class.
            ProfileItem item = HelperFactory.getHelper().getProfileItemDAO().getItem(selectedProfile.getId());

            SharedUtils.getSharedPrefs(this);
            item.setProfileName(SharedPreferencesFile.getProfileNameNew());
            SharedUtils.getSharedPrefs(this);
            item.setProfileWifi(SharedPreferencesFile.getProfileWifiNew());
            SharedUtils.getSharedPrefs(this);
            item.setProfileScreenTimeout(SharedPreferencesFile.getProfileScreenTimeoutNew());
            SharedUtils.getSharedPrefs(this);
            item.setProfileBluetooth(SharedPreferencesFile.getProfileBluetoothNew());
            SharedUtils.getSharedPrefs(this);
            item.setProfileBrightness(SharedPreferencesFile.getProfileBrightnessNew());
            SharedUtils.getSharedPrefs(this);
            item.setProfileVibration(SharedPreferencesFile.getProfileVibrationNew());
            SharedUtils.getSharedPrefs(this);
            item.setProfileSoundEffects(SharedPreferencesFile.getProfileSoundEffectsNew());

            // These values come from the working preferences seeded in onCreate, not from "New"
            // drafts.
            SharedUtils.getSharedPrefs(this);
            item.setTimeProfileMinuteFrom(SharedPreferencesFile.getTimeProfileMinuteFrom());
            SharedUtils.getSharedPrefs(this);
            item.setTimeProfileSecondFrom(SharedPreferencesFile.getTimeProfileSecondFrom());
            SharedUtils.getSharedPrefs(this);
            item.setTimeProfileMinuteTo(SharedPreferencesFile.getTimeProfileMinuteTo());
            SharedUtils.getSharedPrefs(this);
            item.setTimeProfileSecondTo(SharedPreferencesFile.getTimeProfileSecondTo());

            SharedUtils.getSharedPrefs(this);
            item.setBatteryLevelLvl(SharedPreferencesFile.getBatteryLevelProfileLvl());

            SharedUtils.getSharedPrefs(this);
            item.setProfileType(SharedPreferencesFile.getProfileCustomType());
            // Persisting happens before the promotion below, so a failed update leaves the
            // current-profile preferences untouched.
            HelperFactory.getHelper().getProfileItemDAO().update(item);

            // Only the seven draft settings are promoted to current-profile preferences. Time
            // range, battery level and type are stored only in the database row.
            SharedUtils.getSharedPrefs(this);
            SharedUtils.getSharedPrefs(this);
            SharedPreferencesFile.setProfileName(SharedPreferencesFile.getProfileNameNew());
            SharedUtils.getSharedPrefs(this);
            SharedUtils.getSharedPrefs(this);
            SharedPreferencesFile.setProfileWifi(SharedPreferencesFile.getProfileWifiNew());
            SharedUtils.getSharedPrefs(this);
            SharedUtils.getSharedPrefs(this);
            SharedPreferencesFile.setProfileScreenTimeout(SharedPreferencesFile.getProfileScreenTimeoutNew());
            SharedUtils.getSharedPrefs(this);
            SharedUtils.getSharedPrefs(this);
            SharedPreferencesFile.setProfileBluetooth(SharedPreferencesFile.getProfileBluetoothNew());
            SharedUtils.getSharedPrefs(this);
            SharedUtils.getSharedPrefs(this);
            SharedPreferencesFile.setProfileBrightness(SharedPreferencesFile.getProfileBrightnessNew());
            SharedUtils.getSharedPrefs(this);
            SharedUtils.getSharedPrefs(this);
            SharedPreferencesFile.setProfileVibration(SharedPreferencesFile.getProfileVibrationNew());
            SharedUtils.getSharedPrefs(this);
            SharedUtils.getSharedPrefs(this);
            SharedPreferencesFile.setProfileSoundEffects(SharedPreferencesFile.getProfileSoundEffectsNew());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Copies the seven basic settings of selectedProfile into the "New" draft preferences; an
     * exception stops the copy at that field.
     */
    private void changeNewProfileData(){
        try {
            SharedUtils.getSharedPrefs(this);
            SharedPreferencesFile.setProfileNameNew(selectedProfile.getProfileName());
            SharedUtils.getSharedPrefs(this);
            SharedPreferencesFile.setProfileWifiNew(selectedProfile.getProfileWifi());
            SharedUtils.getSharedPrefs(this);
            SharedPreferencesFile.setProfileScreenTimeoutNew(selectedProfile.getProfileScreenTimeout());
            SharedUtils.getSharedPrefs(this);
            SharedPreferencesFile.setProfileBluetoothNew(selectedProfile.getProfileBluetooth());
            SharedUtils.getSharedPrefs(this);
            SharedPreferencesFile.setProfileBrightnessNew(selectedProfile.getProfileBrightness());
            SharedUtils.getSharedPrefs(this);
            SharedPreferencesFile.setProfileVibrationNew(selectedProfile.getProfileVibration());
            SharedUtils.getSharedPrefs(this);
            SharedPreferencesFile.setProfileSoundEffectsNew(selectedProfile.getProfileSoundEffects());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Uses the current-profile brightness, not the draft, so backing out without saving restores
     * the last accepted level.
     */
    @Override
    public void onBackPressed() {
        ContentResolver cResolver = getContentResolver();
        SharedUtils.getSharedPrefs(this);
        Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS,
                SharedPreferencesFile.getProfileBrightness().intValue());
        Window window = getWindow();
        WindowManager.LayoutParams layoutpars = window.getAttributes();
        SharedUtils.getSharedPrefs(this);
        // Converts the 0 to 255 stored level to the window's 0.0 to 1.0 scale, e.g. 255 / 255f
        // gives 1.0.
        layoutpars.screenBrightness = SharedPreferencesFile.getProfileBrightness() / 255f;
        window.setAttributes(layoutpars);
        super.onBackPressed();
    }

    /**
     * Any menu item, including the up arrow, is treated as back, so it also triggers the
     * brightness restore.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The saved theme number must be a valid index into each of the three Constants color arrays.
     * It runs before the profile check, so the screen is themed even with no profile.
     */
    private void setStyleApp(){
        SharedUtils.getSharedPrefs(this);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        findViewById(R.id.my_awesome_toolbar).setBackgroundColor(getResources().getColor(Constants.COLOR_TAB_BACKGROUND[numberTheme]));
        findViewById(R.id.recyclerView).setBackgroundColor(getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
        ((TextView)findViewById(R.id.save_profile_text)).setTextColor(getResources().getColor(Constants.COLOR_OPTIMIZE_TEXT[numberTheme]));
    }

    /**
     * Rebinds every row each time the activity returns to the foreground.
     */
    @Override
    public void onResume(){
        super.onResume();

        // profileAdapter stays null when onCreate skipped setup, hence the check.
        if (profileAdapter != null){
            profileAdapter.notifyDataSetChanged();
        }
    }
}
