/*
 * Builds a new settings profile (name, Wi-Fi, screen timeout, Bluetooth, brightness, vibration and
 * sound effects, by the getters it uses) and stores it as an Item row. onCreate creates a default
 * item, copies its fields into the shared "New" keys and shows the same seven values as rows
 * through the adapter. Those keys hold the draft: the save text reads them back, inserts the
 * resulting Item and finishes the screen. Going back instead restores screen brightness from the
 * stored profile brightness, both in the system setting and for this window.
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
import battery.saver.charger.adapters.CreateNewProfileAdapter;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.Item;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.DividerItemDecoration;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class CreateNewProfileActivity extends BaseActivity implements CreateNewProfileAdapter.OnClickListener {
    private CreateNewProfileAdapter profileAdapter;
    private RecyclerView recyclerView;
    /**
     * Default draft created once in onCreate. Its values seed the shared keys and the rows, but
     * saving reads the keys, not this object.
     */
    private Item newProfile;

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

        // Runs right after setContentView, before any row exists, because it needs only the
        // toolbar, the list and the save view from the layout.
        setStyleApp();

        getIntent().getExtras();

        // These defaults are copied into the shared keys on the next line, so a save with no edits
        // stores exactly these values.
        newProfile = new Item("New", false, 15, false, 255f, 0, 0);
        changeNewProfileData();

        // Seven rows in a fixed order. Boxed values go through toString, so a Float shows with a
        // decimal part (255f becomes "255.0") and a Boolean shows as "false" or "true".
        final List<String> profileInfoList = new ArrayList<>();
        profileInfoList.add(newProfile.getProfileName());
        profileInfoList.add(newProfile.getProfileWifi().toString());
        profileInfoList.add(String.valueOf(newProfile.getProfileScreenTimeout()));
        profileInfoList.add(newProfile.getProfileBluetooth().toString());
        profileInfoList.add(newProfile.getProfileBrightness().toString());
        profileInfoList.add(String.valueOf(newProfile.getProfileVibration()));
        profileInfoList.add(String.valueOf(newProfile.getProfileSoundEffects()));


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        profileAdapter = new CreateNewProfileAdapter(this,  this);
        recyclerView.setAdapter(profileAdapter);
        profileAdapter.setLists(profileInfoList, newProfile);
        profileAdapter.notifyDataSetChanged();

        // No count check is needed here, because onCreate runs once per activity instance and so
        // the divider is added once.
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
     * Saves the draft as it is stored at tap time, reading each "New" key after a getSharedPrefs
     * call with this activity; newProfile is not read. Only the DAO insert is inside the try, so
     * an exception from one of the reads goes up to the save click handler instead of being
     * printed.
     */
    private void acceptProfile() {
        SharedUtils.getSharedPrefs(CreateNewProfileActivity.this);
        String profileNameNew = SharedPreferencesFile.getProfileNameNew();
        SharedUtils.getSharedPrefs(CreateNewProfileActivity.this);
        Boolean profileWifiNew = SharedPreferencesFile.getProfileWifiNew();
        SharedUtils.getSharedPrefs(CreateNewProfileActivity.this);
        int profileScreenTimeoutNew = SharedPreferencesFile.getProfileScreenTimeoutNew();
        SharedUtils.getSharedPrefs(CreateNewProfileActivity.this);
        Boolean profileBluetoothNew = SharedPreferencesFile.getProfileBluetoothNew();
        SharedUtils.getSharedPrefs(CreateNewProfileActivity.this);
        Float profileBrightnessNew = SharedPreferencesFile.getProfileBrightnessNew();
        SharedUtils.getSharedPrefs(CreateNewProfileActivity.this);
        int profileVibrationNew = SharedPreferencesFile.getProfileVibrationNew();
        SharedUtils.getSharedPrefs(CreateNewProfileActivity.this);
        int profileSoundEffectsNew = SharedPreferencesFile.getProfileSoundEffectsNew();

        final Item item = new Item(profileNameNew, profileWifiNew, profileScreenTimeoutNew, profileBluetoothNew, profileBrightnessNew, profileVibrationNew, profileSoundEffectsNew);
        try {
            HelperFactory.getHelper().getItemDAO().create(item);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies each field of newProfile into its shared "New" key, overwriting whatever an earlier
     * session left there, so the draft starts from the defaults.
     */
    private void changeNewProfileData() {
        try {
            SharedUtils.getSharedPrefs(CreateNewProfileActivity.this);
            SharedPreferencesFile.setProfileNameNew(newProfile.getProfileName());
            SharedUtils.getSharedPrefs(CreateNewProfileActivity.this);
            SharedPreferencesFile.setProfileWifiNew(newProfile.getProfileWifi());
            SharedUtils.getSharedPrefs(CreateNewProfileActivity.this);
            SharedPreferencesFile.setProfileScreenTimeoutNew(newProfile.getProfileScreenTimeout());
            SharedUtils.getSharedPrefs(CreateNewProfileActivity.this);
            SharedPreferencesFile.setProfileBluetoothNew(newProfile.getProfileBluetooth());
            SharedUtils.getSharedPrefs(CreateNewProfileActivity.this);
            SharedPreferencesFile.setProfileBrightnessNew(newProfile.getProfileBrightness());
            SharedUtils.getSharedPrefs(CreateNewProfileActivity.this);
            SharedPreferencesFile.setProfileVibrationNew(newProfile.getProfileVibration());
            SharedUtils.getSharedPrefs(CreateNewProfileActivity.this);
            SharedPreferencesFile.setProfileSoundEffectsNew(newProfile.getProfileSoundEffects());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaving without saving writes the stored profile brightness to the system setting and to
     * this window. It uses the getProfileBrightness key, not the draft's "New" key. The default
     * back handling then closes the screen.
     */
    @Override
    public void onBackPressed() {


        ContentResolver cResolver = this.getContentResolver();
        SharedUtils.getSharedPrefs(CreateNewProfileActivity.this);
        // intValue truncates the stored Float, so 127.9 is written as 127.
        Settings.System.putInt(cResolver,
                Settings.System.SCREEN_BRIGHTNESS, SharedPreferencesFile.getProfileBrightness().intValue());
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutpars = window.getAttributes();
        SharedUtils.getSharedPrefs(CreateNewProfileActivity.this);
        // The window's screenBrightness field takes a value from 0 to 1, the stored value is 0..255.
        layoutpars.screenBrightness = SharedPreferencesFile.getProfileBrightness() / (float) 255;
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
        SharedUtils.getSharedPrefs(CreateNewProfileActivity.this);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();

        findViewById(R.id.my_awesome_toolbar).setBackgroundColor(getResources().getColor(Constants.COLOR_TAB_BACKGROUND[numberTheme]));
        findViewById(R.id.recyclerView).setBackgroundColor(getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));

        ((TextView) findViewById(R.id.save_profile_text)).setTextColor(getResources().getColor(Constants.COLOR_OPTIMIZE_TEXT[numberTheme]));
    }
}
