/*
 * Edits one stored battery-level profile through a draft kept in SharedPreferencesFile. onCreate
 * copies the profile passed in the intent into the draft. onResume rebuilds a BatteryLevelItem
 * from the draft and shows its level, profile and charge profile as three list rows, and clicking
 * a row can open the level dialog. Tapping save writes the draft back onto the database row with
 * the same id and closes the screen. Because the draft lives in shared preferences rather than in
 * fields, onResume rereads it each time the screen returns.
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
import battery.saver.charger.adapters.CreateNewBatteryLevelProfileAdapter;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.BatteryLevelItem;
import battery.saver.charger.dialogs.BatteryLevelNumbersDialog;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.DividerItemDecoration;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class BatteryLevelProfileActivity extends BaseActivity implements CreateNewBatteryLevelProfileAdapter.OnClickListener{
    
    private RecyclerView recyclerView;
    /**
     * newProfile is rebuilt from the draft on each resume; selectedProfile is the item from the
     * intent and stays null when no extras arrive.
     */
    private BatteryLevelItem newProfile, selectedProfile;
    private CreateNewBatteryLevelProfileAdapter profileAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_layout);
        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.new_profile);
        }

        Bundle bundle = getIntent().getExtras();
        // The key must match the one the list screen uses when starting this activity.
        if (bundle!=null) selectedProfile = (BatteryLevelItem) bundle.getSerializable("battery_level_selected_profile");

        // The draft is seeded only when a selected profile with a name exists and the action bar
        // is present; otherwise earlier draft values are left as they were.
        if (this != null && selectedProfile != null && selectedProfile.getBatteryLevelName() != null && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(selectedProfile.getBatteryLevelName());

            // The up arrow is enabled only in this seeded case, but any menu item leads back
            // anyway.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            SharedUtils.getSharedPrefs(BatteryLevelProfileActivity.this);
            // Each draft field is written right after a getSharedPrefs call, the same pairing used
            // for every read.
            SharedPreferencesFile.setBatteryLevelProfileLvl(selectedProfile.getBatteryLevelLvl());

            SharedUtils.getSharedPrefs(BatteryLevelProfileActivity.this);
            SharedPreferencesFile.setBatteryLevelProfileProfile(selectedProfile.getBatteryLevelProfile());

            SharedUtils.getSharedPrefs(BatteryLevelProfileActivity.this);
            SharedPreferencesFile.setBatteryLevelProfileProfileId(selectedProfile.getBatteryLevelProfileId());

            SharedUtils.getSharedPrefs(BatteryLevelProfileActivity.this);
            SharedPreferencesFile.setBatteryLevelProfileProfileCharge(selectedProfile.getBatteryLevelProfileCharge());

            SharedUtils.getSharedPrefs(BatteryLevelProfileActivity.this);
            SharedPreferencesFile.setBatteryLevelProfileProfileChargeId(selectedProfile.getBatteryLevelProfileChargeId());
            SharedUtils.getSharedPrefs(BatteryLevelProfileActivity.this);

            SharedPreferencesFile.setBatteryLevelProfileIsActive(selectedProfile.isActive());

            SharedUtils.getSharedPrefs(BatteryLevelProfileActivity.this);
            SharedPreferencesFile.setBatteryLevelProfileCurentProfile(0);
            SharedUtils.getSharedPrefs(BatteryLevelProfileActivity.this);
            SharedPreferencesFile.setBatteryLevelProfileCurentProfileCharge(0);
        }

        TextView saveProfileTextView = (TextView) findViewById(R.id.save_profile_text);

        saveProfileTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The update runs synchronously before finish, so the row is written before the
                // screen closes; a failed save is only printed and the screen still closes.
                acceptProfile();
                finish();
            }
        });
    }

    @Override
    public void onClick(String item, View view, int number) {
        switch (view.getId()) {
            case R.id.value_profile:
                if (number == 0) {
                    BatteryLevelNumbersDialog.showNumbersDialog(Constants.BATTERY_LVL_EDIT, this, this);
                }
                break;
            default:
                if (number == 0) {
                    BatteryLevelNumbersDialog.showNumbersDialog(Constants.BATTERY_LVL_EDIT, this, this);
                }
                break;

        }
    }

    /**
     * The row is reloaded by id so any fields the draft does not cover keep their stored values,
     * and then each draft value overwrites its counterpart. If selectedProfile is null or the
     * lookup fails, the exception is printed and nothing is updated.
     */
    private void acceptProfile() {
        try {
            BatteryLevelItem profile = HelperFactory.getHelper().getBatteryLevelItemDAO().getItem(selectedProfile.getId());

            SharedUtils.getSharedPrefs(BatteryLevelProfileActivity.this);
            // The display name is derived from the level, e.g. a draft level of 30 gives the name
            // "30%".
            profile.setBatteryLevelName(String.valueOf(SharedPreferencesFile.getBatteryLevelProfileLvl()) + "%");

            SharedUtils.getSharedPrefs(BatteryLevelProfileActivity.this);
            profile.setBatteryLevelLvl(SharedPreferencesFile.getBatteryLevelProfileLvl());

            SharedUtils.getSharedPrefs(BatteryLevelProfileActivity.this);
            profile.setBatteryLevelProfile(SharedPreferencesFile.getBatteryLevelProfileProfile());

            SharedUtils.getSharedPrefs(BatteryLevelProfileActivity.this);
            profile.setBatteryLevelProfileId(SharedPreferencesFile.getBatteryLevelProfileProfileId());

            SharedUtils.getSharedPrefs(BatteryLevelProfileActivity.this);
            profile.setBatteryLevelProfileCharge(SharedPreferencesFile.getBatteryLevelProfileProfileCharge());

            SharedUtils.getSharedPrefs(BatteryLevelProfileActivity.this);
            profile.setBatteryLevelProfileChargeId(SharedPreferencesFile.getBatteryLevelProfileProfileChargeId());

            SharedUtils.getSharedPrefs(BatteryLevelProfileActivity.this);
            profile.setIsActive(SharedPreferencesFile.getBatteryLevelProfileIsActive());

            HelperFactory.getHelper().getBatteryLevelItemDAO().update(profile);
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

        switch (item.getItemId()) {
            default:
                break;

        }
        onBackPressed();


        return super.onOptionsItemSelected(item);
    }

    /**
     * Everything below is rebuilt from the draft on every resume, so a new adapter and list
     * replace the previous ones; any failure is printed and leaves the list as it was.
     */
    @Override
    public void onResume() {
        super.onResume();
        setStyleApp();

        try {
            SharedUtils.getSharedPrefs(BatteryLevelProfileActivity.this);
            // Same name rule as on save: level 30 becomes "30%".
            String s = String.valueOf(SharedPreferencesFile.getBatteryLevelProfileLvl()) + "%";

            SharedUtils.getSharedPrefs(BatteryLevelProfileActivity.this);
            int batteryLevelProfileLvl = SharedPreferencesFile.getBatteryLevelProfileLvl();

            SharedUtils.getSharedPrefs(BatteryLevelProfileActivity.this);
            String batteryLevelProfileProfile = SharedPreferencesFile.getBatteryLevelProfileProfile();

            SharedUtils.getSharedPrefs(BatteryLevelProfileActivity.this);
            int batteryLevelProfileProfileId = SharedPreferencesFile.getBatteryLevelProfileProfileId();

            SharedUtils.getSharedPrefs(BatteryLevelProfileActivity.this);
            String batteryLevelProfileProfileCharge = SharedPreferencesFile.getBatteryLevelProfileProfileCharge();

            SharedUtils.getSharedPrefs(BatteryLevelProfileActivity.this);
            int batteryLevelProfileProfileChargeId = SharedPreferencesFile.getBatteryLevelProfileProfileChargeId();

            SharedUtils.getSharedPrefs(BatteryLevelProfileActivity.this);
            boolean batteryLevelProfileIsActive = SharedPreferencesFile.getBatteryLevelProfileIsActive();

            newProfile = new BatteryLevelItem(s, batteryLevelProfileLvl, batteryLevelProfileProfile, batteryLevelProfileProfileId, batteryLevelProfileProfileCharge, batteryLevelProfileProfileChargeId, batteryLevelProfileIsActive);

            List<String> profileInfoList = new ArrayList<>();
            // Row order is level, profile, charge profile; String.valueOf turns a null profile
            // name into the text "null" rather than failing.
            profileInfoList.add(String.valueOf(newProfile.getBatteryLevelLvl()));
            profileInfoList.add(String.valueOf(newProfile.getBatteryLevelProfile()));
            profileInfoList.add(String.valueOf(newProfile.getBatteryLevelProfileCharge()));
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            // A fresh adapter is created on each resume and given the rows together with the
            // rebuilt item.
            profileAdapter = new CreateNewBatteryLevelProfileAdapter(this, this);
            recyclerView.setAdapter(profileAdapter);
            profileAdapter.setLists(profileInfoList, newProfile);
            profileAdapter.notifyDataSetChanged();
            // The divider is added on the first resume only, so resumes do not stack them.
            if (recyclerView.getItemDecorationCount() == 0)
                recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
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

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Applied on every resume, so a theme change made elsewhere shows when this screen returns;
     * the theme index selects from three color arrays and must be in range of each.
     */
    private void setStyleApp(){
        SharedUtils.getSharedPrefs(BatteryLevelProfileActivity.this);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        findViewById(R.id.my_awesome_toolbar).setBackgroundColor(getResources().getColor(Constants.COLOR_TAB_BACKGROUND[numberTheme]));
        findViewById(R.id.recyclerView).setBackgroundColor(getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
        ((TextView)findViewById(R.id.save_profile_text)).setTextColor(getResources().getColor(Constants.COLOR_OPTIMIZE_TEXT[numberTheme]));
    }
}
