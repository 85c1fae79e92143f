/*
 * Opens one stored profile from the launching intent, shows its settings as rows in a list and
 * lets the user save edits back. onCreate copies the profile into the "New" draft preferences
 * through changeNewProfileData and hands a string list plus the profile to ProfileAdapter. Tapping
 * save runs acceptProfile, which writes the draft values to the database row, then to the
 * current-profile preferences, then applies them through SettingsUtils before finishing. Going
 * back instead restores screen brightness from the current-profile preference.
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
import battery.saver.charger.adapters.ProfileAdapter;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.Item;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.DividerItemDecoration;
import battery.saver.charger.utils.SettingsUtils;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends BaseActivity implements ProfileAdapter.OnClickListener{

    private RecyclerView recyclerView;
    private ProfileAdapter profileAdapter;
    /**
     * Null when the intent has no extras or no "selected_profile" entry; then onCreate builds no
     * list and wires no save action.
     */
    private Item selectedProfile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_layout);

        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            selectedProfile = (Item) bundle.getSerializable("selected_profile");
        }
        setStyleApp();

        // Every later step needs a named profile and an action bar, so a missing one leaves only
        // the themed, empty layout.
        if (selectedProfile != null && selectedProfile.getProfileName() != null && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(selectedProfile.getProfileName());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Must run before the adapter is created, so the draft preferences start equal to the
            // stored profile rather than to whatever an earlier screen left in them.
            changeNewProfileData();

            // Row order is fixed: name, wifi, screen timeout, bluetooth, brightness, vibration,
            // sound effects, seven entries. Wifi, bluetooth and brightness must be non-null
            // because toString is called on them directly.
            List<String> profileInfoList = new ArrayList<>();
            profileInfoList.add(selectedProfile.getProfileName());
            profileInfoList.add(selectedProfile.getProfileWifi().toString());
            profileInfoList.add(String.valueOf(selectedProfile.getProfileScreenTimeout()));
            profileInfoList.add(selectedProfile.getProfileBluetooth().toString());
            profileInfoList.add(selectedProfile.getProfileBrightness().toString());
            profileInfoList.add(String.valueOf(selectedProfile.getProfileVibration()));
            profileInfoList.add(String.valueOf(selectedProfile.getProfileSoundEffects()));

            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);

            recyclerView.setLayoutManager(layoutManager);
            profileAdapter = new ProfileAdapter(this, this);
            recyclerView.setAdapter(profileAdapter);

            // The adapter gets both the display strings and the profile object itself.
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
                    // acceptProfile swallows its own exceptions, so finish always runs and the
                    // screen closes even when nothing was saved.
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
     * Reloads the row by id instead of updating selectedProfile, so the database copy is the one
     * changed. If getItem returns null, the first setter throws and the catch stops every later
     * step.
     */
    private void acceptProfile(){
        try {
            Item item = HelperFactory.getHelper().getItemDAO().getItem(selectedProfile.getId());

            // getSharedPrefs is called before each SharedPreferencesFile read or write throughout
            // this class.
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
            // The database update comes before the preference copy, so if it throws the
            // current-profile preferences and device settings stay unchanged.
            HelperFactory.getHelper().getItemDAO().update(item);

            // Promotes each draft value to its current-profile counterpart, the values
            // onBackPressed and other screens read.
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

            // Runs last, after the current-profile preferences hold the new values.
            SettingsUtils.acceptSettings(ProfileActivity.this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Seeds the seven "New" draft preferences from selectedProfile; any exception is printed and
     * the rest of the fields are left as they were.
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
     * Reads the current-profile brightness, not the draft, so leaving without saving puts
     * brightness back to the last accepted value.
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
        // Maps the stored 0 to 255 level to the window's 0.0 to 1.0 range, e.g. 128 / 255 gives
        // about 0.502.
        layoutpars.screenBrightness = SharedPreferencesFile.getProfileBrightness() / (float) 255;
        window.setAttributes(layoutpars);
        super.onBackPressed();
    }

    /**
     * Every menu item, the up arrow included, is handled as a back press, so it also restores
     * brightness.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The saved theme number indexes three color arrays in Constants, so it must be a valid index
     * in each of them. It runs before the profile check, so the layout is themed even when no
     * profile was passed.
     */
    private void setStyleApp(){
        SharedUtils.getSharedPrefs(this);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        findViewById(R.id.my_awesome_toolbar).setBackgroundColor(getResources().getColor(Constants.COLOR_TAB_BACKGROUND[numberTheme]));
        findViewById(R.id.recyclerView).setBackgroundColor(getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
        ((TextView)findViewById(R.id.save_profile_text)).setTextColor(getResources().getColor(Constants.COLOR_OPTIMIZE_TEXT[numberTheme]));
    }
}
