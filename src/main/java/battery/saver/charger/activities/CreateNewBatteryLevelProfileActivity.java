/*
 * Collects the settings of a new battery-level rule and saves them as a BatteryLevelItem row. The
 * values live in SharedPreferencesFile. Each time the screen comes to the front, onResume reads
 * them, builds a preview item with the active flag forced to false, and gives the adapter a
 * three-row list (level, profile, charge profile) together with that item. A tap on the first row
 * opens the numbers dialog. The save text reads the same keys again, this time including the
 * stored active flag, inserts the item through the DAO and then closes the screen.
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

public class CreateNewBatteryLevelProfileActivity extends BaseActivity implements CreateNewBatteryLevelProfileAdapter.OnClickListener {
    /**
     * Replaced by a new adapter on every onResume, so the rows show the values stored at that
     * moment rather than those seen at onCreate.
     */
    private CreateNewBatteryLevelProfileAdapter profileAdapter;
    private RecyclerView recyclerView;
    /**
     * Preview item rebuilt in each onResume; acceptProfile builds its own local item and does not
     * read this field.
     */
    private BatteryLevelItem newProfile;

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

        getIntent().getExtras();

        // Must run after setContentView, because it colours views that it finds by id in this
        // layout.
        setStyleApp();

        TextView saveProfileTextView = (TextView) findViewById(R.id.save_profile_text);

        // The row is inserted and then the screen always finishes, because acceptProfile catches
        // its own exceptions and so never stops the finish call.
        saveProfileTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptProfile();
                finish();
            }
        });
    }

    /**
     * Row callback from the adapter. The branch for the value view and the branch for any other
     * view do the same thing, and only for position 0, the level row; taps on rows 1 and 2 do
     * nothing here. This activity is passed as both arguments of the dialog call.
     */
    @Override
    public void onClick(String text_item, View view, int position) {

        switch (view.getId()) {
            case R.id.value_profile:
                if (position == 0)
                    BatteryLevelNumbersDialog.showNumbersDialog(Constants.BATTERY_LVL_CREATE, this, this);
                break;
            default:
                if (position == 0)
                    BatteryLevelNumbersDialog.showNumbersDialog(Constants.BATTERY_LVL_CREATE, this, this);
                break;
        }
    }

    /**
     * Builds the saved item from the shared keys rather than from newProfile, so it stores
     * whatever the keys hold when save is tapped. For example, a stored level of 30 gives the text
     * "30%" and the level 30. Any exception, from a read or from the DAO insert, is printed and
     * swallowed, so the caller is never told that a save failed.
     */
    private void acceptProfile() {
        try {
            // In this class every static SharedPreferencesFile access comes right after a
            // getSharedPrefs call with this activity, and each read below keeps that pairing.
            SharedUtils.getSharedPrefs(CreateNewBatteryLevelProfileActivity.this);
            String batteryLevelText = String.valueOf(SharedPreferencesFile.getBatteryLevelProfileLvl()) + "%";
            SharedUtils.getSharedPrefs(CreateNewBatteryLevelProfileActivity.this);
            int batteryLevelLvl = SharedPreferencesFile.getBatteryLevelProfileLvl();
            SharedUtils.getSharedPrefs(CreateNewBatteryLevelProfileActivity.this);
            String batteryLevelProfile = SharedPreferencesFile.getBatteryLevelProfileProfile();
            SharedUtils.getSharedPrefs(CreateNewBatteryLevelProfileActivity.this);
            int batteryLevelProfileId = SharedPreferencesFile.getBatteryLevelProfileProfileId();
            SharedUtils.getSharedPrefs(CreateNewBatteryLevelProfileActivity.this);
            String batteryLevelProfileCharge = SharedPreferencesFile.getBatteryLevelProfileProfileCharge();
            SharedUtils.getSharedPrefs(CreateNewBatteryLevelProfileActivity.this);
            int batteryLevelProfileChargeId = SharedPreferencesFile.getBatteryLevelProfileProfileChargeId();
            SharedUtils.getSharedPrefs(CreateNewBatteryLevelProfileActivity.this);
            // Unlike the preview built in onResume, the saved row takes its active flag from the
            // stored key.
            boolean batteryLevelIsActive = SharedPreferencesFile.getBatteryLevelProfileIsActive();

            BatteryLevelItem newProfile = new BatteryLevelItem(batteryLevelText, batteryLevelLvl, batteryLevelProfile, batteryLevelProfileId,
                    batteryLevelProfileCharge, batteryLevelProfileChargeId, batteryLevelIsActive);

            HelperFactory.getHelper().getBatteryLevelItemDAO().create(newProfile);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Only the default back behaviour runs, so leaving this way never saves.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's up arrow, is handled as back, so leaving
        // through the menu never saves either.
        item.getItemId();
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is rebuilt on every resume, so values stored while the screen was in the
        // background appear when it returns. A failure anywhere in this block is printed, and the
        // rest of the setup is skipped.
        try {
            SharedUtils.getSharedPrefs(CreateNewBatteryLevelProfileActivity.this);
            String batteryLevelText = String.valueOf(SharedPreferencesFile.getBatteryLevelProfileLvl()) + "%";
            SharedUtils.getSharedPrefs(CreateNewBatteryLevelProfileActivity.this);
            int batteryLevelLvl = SharedPreferencesFile.getBatteryLevelProfileLvl();
            SharedUtils.getSharedPrefs(CreateNewBatteryLevelProfileActivity.this);
            String batteryLevelProfile = SharedPreferencesFile.getBatteryLevelProfileProfile();
            SharedUtils.getSharedPrefs(CreateNewBatteryLevelProfileActivity.this);
            int batteryLevelProfileId = SharedPreferencesFile.getBatteryLevelProfileProfileId();
            SharedUtils.getSharedPrefs(CreateNewBatteryLevelProfileActivity.this);
            String batteryLevelProfileCharge = SharedPreferencesFile.getBatteryLevelProfileProfileCharge();
            SharedUtils.getSharedPrefs(CreateNewBatteryLevelProfileActivity.this);
            int batteryLevelProfileChargeId = SharedPreferencesFile.getBatteryLevelProfileProfileChargeId();

            // The preview's active flag is fixed at false; the stored flag is read only when
            // saving.
            newProfile = new BatteryLevelItem(batteryLevelText, batteryLevelLvl, batteryLevelProfile, batteryLevelProfileId,
                    batteryLevelProfileCharge, batteryLevelProfileChargeId, false);


            // Row order matters: position 0 must be the level, because onClick opens the numbers
            // dialog only for that position.
            final List<String> profileInfoList = new ArrayList<>();
            profileInfoList.add(String.valueOf(newProfile.getBatteryLevelLvl()));
            profileInfoList.add(String.valueOf(newProfile.getBatteryLevelProfile()));
            profileInfoList.add(String.valueOf(newProfile.getBatteryLevelProfileCharge()));

            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            // A new adapter replaces the previous one on each resume. This activity is passed as
            // both constructor arguments.
            profileAdapter = new CreateNewBatteryLevelProfileAdapter(this,  this);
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

    /**
     * A dialog dismissal triggers no refresh in this class; the rows are rebuilt only in onResume.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }


    /**
     * Reads the stored theme number and uses it as the index into three parallel colour arrays:
     * the toolbar background, the list background and the save text colour. The number must be a
     * valid index for each array, or the lookup throws. Theme 0, for example, takes the first
     * entry of each array.
     */
    private void setStyleApp() {
        SharedUtils.getSharedPrefs(CreateNewBatteryLevelProfileActivity.this);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();

        findViewById(R.id.my_awesome_toolbar).setBackgroundColor(getResources().getColor(Constants.COLOR_TAB_BACKGROUND[numberTheme]));
        findViewById(R.id.recyclerView).setBackgroundColor(getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));

        ((TextView) findViewById(R.id.save_profile_text)).setTextColor(getResources().getColor(Constants.COLOR_OPTIMIZE_TEXT[numberTheme]));
    }
}
