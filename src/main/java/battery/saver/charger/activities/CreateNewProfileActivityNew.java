/*
 * Creates a ProfileItem and inserts it through the DAO. Besides the usual settings, the item
 * carries a profile type, a from and to pair of minute and second values, a battery level and a
 * custom type. onCreate seeds the shared "New" keys from a default item, resets the custom type,
 * time and battery keys, and shows eight rows through the adapter, with the name first and the
 * type second. The shared keys hold the draft, so saving reads all thirteen values back from them
 * and stores whatever they contain at that moment. onResume only redraws the existing adapter, and
 * going back restores screen brightness from the stored profile value.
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
import battery.saver.charger.adapters.CreateNewProfileAdapterNew;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.ProfileItem;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.DividerItemDecoration;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class CreateNewProfileActivityNew extends BaseActivity implements CreateNewProfileAdapterNew.OnClickListener {
    private CreateNewProfileAdapterNew profileAdapter;
    private RecyclerView recyclerView;
    /**
     * Default draft from onCreate. It seeds the keys and is handed to the adapter, but
     * acceptProfile never reads it.
     */
    private ProfileItem newProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.new_profile);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Runs right after setContentView, because it colours the toolbar, the list and the save
        // view found in that layout.
        setStyleApp();

        getIntent().getExtras();

        // The draft's values reach the shared keys through changeNewProfileData and the setters
        // below, so a save with no edits stores them.
        newProfile = new ProfileItem("New", false, 15, false, 255f, 0, 0, 0, 0, 0, 0, 0, -1);
        // Must run before the adapter is created, so that the keys already hold the defaults when
        // the rows first appear.
        changeNewProfileData();

        // Eight rows in a fixed order: name, type, Wi-Fi, timeout, Bluetooth, brightness,
        // vibration and sound effects. Boxed values go through toString, so a Float shows with a
        // decimal part, such as "255.0", and a Boolean shows as "true" or "false".
        final List<String> profileInfoList = new ArrayList<>();
        profileInfoList.add(newProfile.getProfileName());
        profileInfoList.add(String.valueOf(newProfile.getProfileType()));
        profileInfoList.add(newProfile.getProfileWifi().toString());
        profileInfoList.add(String.valueOf(newProfile.getProfileScreenTimeout()));
        profileInfoList.add(newProfile.getProfileBluetooth().toString());
        profileInfoList.add(newProfile.getProfileBrightness().toString());
        profileInfoList.add(String.valueOf(newProfile.getProfileVibration()));
        profileInfoList.add(String.valueOf(newProfile.getProfileSoundEffects()));

        // A single getSharedPrefs call comes before all six setters below, unlike the
        // one-call-per-access pattern elsewhere in this class.
        SharedUtils.getSharedPrefs(CreateNewProfileActivityNew.this);
        // Resets the custom type, times and battery level so those of an earlier session do not
        // carry over.
        SharedPreferencesFile.setProfileCustomType(-1);
        // The four time keys and the battery key take their values from the draft's getters, not
        // from literals, so they follow whatever the default constructor call sets.
        SharedPreferencesFile.setTimeProfileMinuteFrom(newProfile.getTimeProfileMinuteFrom());
        SharedPreferencesFile.setTimeProfileSecondFrom(newProfile.getTimeProfileSecondFrom());
        SharedPreferencesFile.setTimeProfileMinuteTo(newProfile.getTimeProfileMinuteTo());
        SharedPreferencesFile.setTimeProfileSecondTo(newProfile.getTimeProfileSecondTo());
        SharedPreferencesFile.setBatteryLevelProfileLvl(newProfile.getBatteryLevelLvl());

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        profileAdapter = new CreateNewProfileAdapterNew(this,  this);
        recyclerView.setAdapter(profileAdapter);
        // The adapter receives both the string rows and the draft item itself.
        profileAdapter.setLists(profileInfoList, newProfile);
        profileAdapter.notifyDataSetChanged();

        // Added once, because onCreate runs once per instance; adding it on a repeated path would
        // stack dividers.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        TextView saveProfileTextView = (TextView) findViewById(R.id.save_profile_text);

        // Saving inserts the row and then finishes. A failed insert is only printed, so the screen
        // closes either way.
        saveProfileTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptProfile();
                finish();
            }
        });
    }

    @Override
    public void onClick(String text_item) {

    }

    /**
     * Reads thirteen values, each after a getSharedPrefs call with this activity: the seven draft
     * fields, the from and to minutes and seconds, the battery level and the custom type. The
     * reads are outside the try, so an exception from one of them goes up to the save click
     * handler. Only a failing insert is printed and swallowed, after which the click still
     * finishes the screen.
     */
    private void acceptProfile() {
        SharedUtils.getSharedPrefs(CreateNewProfileActivityNew.this);
        String profileNameNew = SharedPreferencesFile.getProfileNameNew();
        SharedUtils.getSharedPrefs(CreateNewProfileActivityNew.this);
        Boolean profileWifiNew = SharedPreferencesFile.getProfileWifiNew();
        SharedUtils.getSharedPrefs(CreateNewProfileActivityNew.this);
        int profileScreenTimeoutNew = SharedPreferencesFile.getProfileScreenTimeoutNew();
        SharedUtils.getSharedPrefs(CreateNewProfileActivityNew.this);
        Boolean profileBluetoothNew = SharedPreferencesFile.getProfileBluetoothNew();
        SharedUtils.getSharedPrefs(CreateNewProfileActivityNew.this);
        Float profileBrightnessNew = SharedPreferencesFile.getProfileBrightnessNew();
        SharedUtils.getSharedPrefs(CreateNewProfileActivityNew.this);
        int profileVibrationNew = SharedPreferencesFile.getProfileVibrationNew();
        SharedUtils.getSharedPrefs(CreateNewProfileActivityNew.this);
        int profileSoundEffectsNew = SharedPreferencesFile.getProfileSoundEffectsNew();

        SharedUtils.getSharedPrefs(CreateNewProfileActivityNew.this);
        int timeProfileMinuteFrom = SharedPreferencesFile.getTimeProfileMinuteFrom();
        SharedUtils.getSharedPrefs(CreateNewProfileActivityNew.this);
        int timeProfileSecondFrom = SharedPreferencesFile.getTimeProfileSecondFrom();
        SharedUtils.getSharedPrefs(CreateNewProfileActivityNew.this);
        int timeProfileMinuteTo = SharedPreferencesFile.getTimeProfileMinuteTo();
        SharedUtils.getSharedPrefs(CreateNewProfileActivityNew.this);
        int timeProfileSecondTo = SharedPreferencesFile.getTimeProfileSecondTo();

        SharedUtils.getSharedPrefs(CreateNewProfileActivityNew.this);
        int batteryLevelProfileLvl = SharedPreferencesFile.getBatteryLevelProfileLvl();

        SharedUtils.getSharedPrefs(CreateNewProfileActivityNew.this);
        // Still -1 unless something wrote a type after onCreate reset this key.
        int profileCustomType = SharedPreferencesFile.getProfileCustomType();

        // Time and battery values are read from shared keys that this screen reset when it opened
        // and that the type dialogs write.
        final ProfileItem item = new ProfileItem(profileNameNew, profileWifiNew, profileScreenTimeoutNew, profileBluetoothNew, profileBrightnessNew, profileVibrationNew, profileSoundEffectsNew, timeProfileMinuteFrom, timeProfileSecondFrom, timeProfileMinuteTo, timeProfileSecondTo, batteryLevelProfileLvl, profileCustomType);
        try {
            // Inserts a new row each time; nothing here checks for an existing profile with the
            // same name.
            HelperFactory.getHelper().getProfileItemDAO().create(item);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the seven draft fields of newProfile into their shared "New" keys, overwriting values
     * from an earlier session. Any exception is printed, and the remaining keys are then left
     * unwritten.
     */
    private void changeNewProfileData() {
        try {
            SharedUtils.getSharedPrefs(CreateNewProfileActivityNew.this);
            SharedPreferencesFile.setProfileNameNew(newProfile.getProfileName());
            SharedUtils.getSharedPrefs(CreateNewProfileActivityNew.this);
            SharedPreferencesFile.setProfileWifiNew(newProfile.getProfileWifi());
            SharedUtils.getSharedPrefs(CreateNewProfileActivityNew.this);
            SharedPreferencesFile.setProfileScreenTimeoutNew(newProfile.getProfileScreenTimeout());
            SharedUtils.getSharedPrefs(CreateNewProfileActivityNew.this);
            SharedPreferencesFile.setProfileBluetoothNew(newProfile.getProfileBluetooth());
            SharedUtils.getSharedPrefs(CreateNewProfileActivityNew.this);
            SharedPreferencesFile.setProfileBrightnessNew(newProfile.getProfileBrightness());
            SharedUtils.getSharedPrefs(CreateNewProfileActivityNew.this);
            SharedPreferencesFile.setProfileVibrationNew(newProfile.getProfileVibration());
            SharedUtils.getSharedPrefs(CreateNewProfileActivityNew.this);
            SharedPreferencesFile.setProfileSoundEffectsNew(newProfile.getProfileSoundEffects());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaving without saving applies the stored profile brightness (the getProfileBrightness key,
     * not the draft's "New" key) to the system setting and to this window before the default back
     * handling closes the screen.
     */
    @Override
    public void onBackPressed() {


        ContentResolver cResolver = this.getContentResolver();
        SharedUtils.getSharedPrefs(CreateNewProfileActivityNew.this);
        // intValue truncates the stored Float, so 200.7 is written as 200.
        Settings.System.putInt(cResolver,
                Settings.System.SCREEN_BRIGHTNESS, SharedPreferencesFile.getProfileBrightness().intValue());
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutpars = window.getAttributes();
        SharedUtils.getSharedPrefs(CreateNewProfileActivityNew.this);
        // screenBrightness expects a value from 0 to 1, so the stored 0..255 value is divided.
        layoutpars.screenBrightness = SharedPreferencesFile.getProfileBrightness() / 255f;
        window.setAttributes(layoutpars);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow, goes through onBackPressed, so it restores
        // brightness and leaves without saving.
        item.getItemId();
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Uses the stored theme number as the index into three parallel colour arrays, for the toolbar
     * background, the list background and the save text. The number must be a valid index for each
     * array, or the lookup throws; theme 0 takes the first entry of each.
     */
    private void setStyleApp() {
        SharedUtils.getSharedPrefs(CreateNewProfileActivityNew.this);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();

        findViewById(R.id.my_awesome_toolbar).setBackgroundColor(getResources().getColor(Constants.COLOR_TAB_BACKGROUND[numberTheme]));
        findViewById(R.id.recyclerView).setBackgroundColor(getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));

        ((TextView) findViewById(R.id.save_profile_text)).setTextColor(getResources().getColor(Constants.COLOR_OPTIMIZE_TEXT[numberTheme]));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows without rebuilding profileInfoList, so any change shown after a resume
        // must come from data the adapter holds or reads while binding. profileAdapter is assigned
        // in onCreate, which runs before the first onResume, so it is never null here.
        profileAdapter.notifyDataSetChanged();
    }
}
