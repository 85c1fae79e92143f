/*
 * Lists the stored battery-level profiles and lets the user open one for editing, delete one after
 * confirmation, or start creating a new one from the floating button. The list is reloaded from
 * ProfilesUtils on every resume, so returning from the edit or create screens, or a deletion,
 * shows fresh data. onCreate also records the current system screen brightness in shared
 * preferences.
 */
package battery.saver.charger.activities;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import battery.saver.charger.R;
import battery.saver.charger.adapters.BatteryLevelsListAdapter;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.BatteryLevelItem;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.DividerItemDecoration;
import battery.saver.charger.utils.ProfilesUtils;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BatteryLevelsListActivity extends BaseActivity implements BatteryLevelsListAdapter.OnClickListener{

    private RecyclerView recyclerView;
    private FloatingActionButton fabButton;
    private BatteryLevelsListAdapter profilesListAdapter;
    /**
     * Replaced with a newly loaded list on every resume.
     */
    private List<BatteryLevelItem> profilesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.profiles_list_layout);
        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.profiles));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ContentResolver cResolver = getContentResolver();
        try {
            SharedUtils.getSharedPrefs(BatteryLevelsListActivity.this);
            // Without a default value, getInt throws SettingNotFoundException when the brightness
            // setting is absent, and the stored brightness is then left unchanged. The integer
            // level is cast to float for storage.
            SharedPreferencesFile.setProfileBrightness((float) Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS));
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Only the button is looked up here; its click listener is attached in onResume.
        fabButton = (FloatingActionButton) findViewById(R.id.myFAB);
    }

    @Override
    public void onClick(BatteryLevelItem item, View view, int number) {
        switch (view.getId()){
            case R.id.edit_profile_image:
                Intent intent = new Intent(this, BatteryLevelProfileActivity.class);
                // The item travels as a Serializable extra under the key the profile screen reads.
                intent.putExtra("battery_level_selected_profile", item);
                startActivity(intent);
                break;

            case R.id.delete_profile_image:
                // The dialog captures item so the confirmed deletion acts on the row that was
                // tapped.
                AlertDialog alertDelete = new AlertDialog.Builder(this)
                        .setMessage(R.string.dialog_delete_profile)
                        .setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(getString(R.string.ok_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // After deleting by id, onResume is called directly to reload
                                    // and redraw the list; if deletion throws SQLException the
                                    // list is left as shown.
                                    HelperFactory.getHelper().getBatteryLevelItemDAO().deleteItem(item.getId());
                                    onResume();
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .create();
                alertDelete.show();
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setStyleApp();

        // The old list object is emptied before the field is pointed at the freshly loaded one.
        if (profilesList == null) {
            profilesList = new ArrayList<>();
        }
        profilesList.clear();
        profilesList = ProfilesUtils.getBatteryLevelList();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is built each resume rather than reusing the previous one.
        profilesListAdapter = new BatteryLevelsListAdapter(this, this);
        recyclerView.setAdapter(profilesListAdapter);
        profilesListAdapter.setLists(profilesList);
        profilesListAdapter.notifyDataSetChanged();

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
        // The listener is reassigned on every resume; the create screen needs no extras.
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BatteryLevelsListActivity.this, CreateNewBatteryLevelProfileActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            default:
                break;
        }
        // Every menu item, including the up arrow enabled in onCreate, goes back before the base
        // handling.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Uses the saved theme index to pick toolbar and list colors; the index must lie within both
     * arrays.
     */
    private void setStyleApp(){
        SharedUtils.getSharedPrefs(BatteryLevelsListActivity.this);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        findViewById(R.id.my_awesome_toolbar).setBackgroundColor(getResources().getColor(Constants.COLOR_TAB_BACKGROUND[numberTheme]));
        findViewById(R.id.recyclerView).setBackgroundColor(getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
    }
}
