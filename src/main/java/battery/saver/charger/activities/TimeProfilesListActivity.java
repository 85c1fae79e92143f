/*
 * Lists the stored time profiles and routes the user to edit, delete or create one. On opening, it
 * saves the current system screen brightness into the preference store. Each resume reloads the
 * list from ProfilesUtils into a new adapter, so changes made on the edit and create screens
 * appear on return. A delete calls onResume directly after removing the row, which reloads the
 * list in the same way.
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
import battery.saver.charger.adapters.TimeProfilesListAdapter;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.TimeProfileItem;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.DividerItemDecoration;
import battery.saver.charger.utils.ProfilesUtils;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TimeProfilesListActivity extends BaseActivity implements TimeProfilesListAdapter.OnClickListener {

    private RecyclerView recyclerView;
    private FloatingActionButton fabButton;
    /**
     * Replaced on each resume by the list that ProfilesUtils returns.
     */
    private List<TimeProfileItem> profilesList;
    private TimeProfilesListAdapter profilesListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profiles_list_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.profiles));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Stores the system brightness setting, an int, as a float preference; if the setting is
        // missing, the exception is printed and the preference is left unchanged.
        ContentResolver cResolver = this.getContentResolver();
        try {
            SharedUtils.getSharedPrefs(this);
            SharedPreferencesFile.setProfileBrightness((float) android.provider.Settings.System.getInt(cResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS));
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Looked up once here; onResume attaches its click listener and relies on onCreate having
        // run first, which the lifecycle ensures.
        fabButton = (FloatingActionButton) this.findViewById(R.id.myFAB);
    }

    @Override
    public void onClick(final TimeProfileItem item, View v, int itemPosition) {
        switch (v.getId()) {
            case R.id.edit_profile_image:
                Intent intent = new Intent(TimeProfilesListActivity.this, TimeProfileActivity.class);
                // This key must match the one TimeProfileActivity reads, or the editor opens with
                // no profile selected.
                intent.putExtra("time_selected_profile", item);
                startActivity(intent);
                break;
            case R.id.delete_profile_image:
                AlertDialog alertDelete = new AlertDialog.Builder(TimeProfilesListActivity.this).setMessage(
                        R.string.dialog_delete_profile)
                        .setNegativeButton(
                                getString(R.string.cancel_text),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .setPositiveButton(getString(R.string.ok_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Deletes the row by id, then calls onResume to reload the
                                    // list from storage; on a database error, the list on screen
                                    // stays as it was.
                                    HelperFactory.getHelper().getTimeProfileItemDAO().deleteItem(item.getId());
                                    onResume();
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).create();
                alertDelete.show();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onResume() {
        super.onResume();
        setStyleApp();
        if (profilesList == null) {
            profilesList = new ArrayList<>();
        }
        // Clears the old list, after which the reference is replaced by a fresh list from
        // ProfilesUtils.
        profilesList.clear();
        profilesList = ProfilesUtils.getTimeProfileList();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // A new adapter on every resume, so edits and deletions show up straight away.
        profilesListAdapter = new TimeProfilesListAdapter(this, this);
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
        // The listener is set again on each resume; it opens the screen that creates a new time
        // profile.
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TimeProfilesListActivity.this, CreateNewTimeProfileActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, acts as back.
        item.getItemId();
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * numberTheme indexes both colour arrays, so it must be a valid index in each of them.
     */
    private void setStyleApp() {
        SharedUtils.getSharedPrefs(this);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        findViewById(R.id.my_awesome_toolbar).setBackgroundColor(getResources().getColor(Constants.COLOR_TAB_BACKGROUND[numberTheme]));
        findViewById(R.id.recyclerView).setBackgroundColor(getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
    }
}
