package battery.saver.charger.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import battery.saver.charger.R;
import battery.saver.charger.adapters.ProfilesListAdapter;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.Item;
import battery.saver.charger.dialogs.ShowProfileDialog;
import battery.saver.charger.utils.DividerItemDecoration;
import battery.saver.charger.utils.ProfilesUtils;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;
import battery.saver.charger.utils.Constants;

import java.sql.SQLException;

/**
 * Lists the stored profiles. The list type its caller stored says what a picked profile is for:
 * 0 applies it, 1 to 3 choose it for a battery-level, on-charge or time rule.
 */
public class ProfilesListActivity extends BaseActivity implements ProfilesListAdapter.OnClickListener {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profiles_list_layout);
        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.profiles));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        ((FloatingActionButton) findViewById(R.id.myFAB)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfilesListActivity.this, CreateNewProfileActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called before the SharedPreferencesFile reads below, as in the other screens here; its
        // result is not used.
        SharedUtils.getSharedPrefs(this);
        // A new adapter on each resume, so the rows and the highlighted profile show changes made
        // in the screens this one opens.
        ProfilesListAdapter profilesListAdapter = new ProfilesListAdapter(this, this, getCurentProfile());
        recyclerView.setAdapter(profilesListAdapter);
        profilesListAdapter.setLists(ProfilesUtils.getItemList());
        profilesListAdapter.notifyDataSetChanged();
    }

    /**
     * The list type decides which preference holds the highlighted profile. Type 0 and any unknown
     * type fall back to the applied profile.
     */
    private int getCurentProfile() {
        switch (SharedPreferencesFile.getProfileListType()) {
            case Constants.PROFILE_LIST_BATTERY_LEVEL:
                return SharedPreferencesFile.getBatteryLevelProfileCurentProfile();
            case Constants.PROFILE_LIST_BATTERY_LEVEL_CHARGE:
                return SharedPreferencesFile.getBatteryLevelProfileCurentProfileCharge();
            case Constants.PROFILE_LIST_TIME_PROFILE:
                return SharedPreferencesFile.getTimeProfileCurentProfile();
            default:
                return SharedPreferencesFile.getCurentProfile();
        }
    }

    @Override
    public void onClick(final Item item, View view, int selectedItem) {
        switch (view.getId()) {
            case R.id.edit_profile_image:
                Intent intent = new Intent(this, ProfileActivity.class);
                // The key "selected_profile" must match the one the edit screen reads.
                intent.putExtra("selected_profile", item);
                startActivity(intent);
                break;
            case R.id.delete_profile_image:
                new AlertDialog.Builder(this).setMessage(R.string.dialog_delete_profile)
                        .setNegativeButton(getString(R.string.cancel_text), null)
                        .setPositiveButton(getString(R.string.ok_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // A failed delete is only printed and the list is left as it
                                    // was.
                                    HelperFactory.getHelper().getItemDAO().deleteItem(item.getId());
                                    // Rebuilds the adapter so the deleted row goes away.
                                    onResume();
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).show();
                break;
            default:
                // Any other click on a row opens the profile with the stored list type, which
                // decides whether it is applied or chosen for a rule.
                ShowProfileDialog.showProfileDialog(this, this, item, selectedItem, SharedPreferencesFile.getProfileListType());
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Every options item, the home arrow included, goes back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
