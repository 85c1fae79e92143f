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
import battery.saver.charger.adapters.ProfilesListAdapterNew;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.ProfileItem;
import battery.saver.charger.dialogs.ShowProfileDialogNew;
import battery.saver.charger.utils.DividerItemDecoration;
import battery.saver.charger.utils.ProfilesUtils;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.sql.SQLException;

/**
 * Lists the stored profiles of the profile table; a picked profile is shown and applied by
 * ShowProfileDialogNew.
 */
public class ProfilesListActivityNew extends BaseActivity implements ProfilesListAdapterNew.OnClickListener,
        ShowProfileDialogNew.OnClickedFuckingShit {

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
                startActivity(new Intent(ProfilesListActivityNew.this, CreateNewProfileActivityNew.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same refresh also serves as the OnClickedFuckingShit callback of
        // ShowProfileDialogNew.
        initData();
    }

    @Override
    public void initData() {
        SharedUtils.getSharedPrefs(this);
        // This list has no list types: the highlight is always the applied profile.
        ProfilesListAdapterNew profilesListAdapter = new ProfilesListAdapterNew(this, this, SharedPreferencesFile.getCurentProfile());
        recyclerView.setAdapter(profilesListAdapter);
        // Reads the profile table, not the item table of ProfilesListActivity.
        profilesListAdapter.setLists(ProfilesUtils.getProfileItemList());
        profilesListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(final ProfileItem item, View view, int pos) {
        switch (view.getId()) {
            case R.id.edit_profile_image:
                Intent intent = new Intent(this, ProfileActivityNew.class);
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
                                    // Deletes from the profile table. A failure is only printed
                                    // and the list is not rebuilt.
                                    HelperFactory.getHelper().getProfileItemDAO().deleteItem(item.getId());
                                    initData();
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).show();
                break;
            default:
                // Passing this lets the dialog call initData to rebuild the list.
                ShowProfileDialogNew.showProfileDialog(this, item, pos, this);
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item, the home arrow included, goes back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
