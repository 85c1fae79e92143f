/*
 * Screen that assembles a new time profile from values held in SharedPreferencesFile and stores it
 * in the database. onResume reads the start pair, end pair, profile name and profile id. It builds
 * a TimeProfileItem and a three-row list of start time, end time and profile name, and hands both
 * to a fresh CreateNewTimeProfileAdapter. Tapping row 0 or 1 opens TimeProfileDialog, but the rows
 * only show new values after the next onResume rebuilds them. The save text reads the same values
 * again, writes a new item through the DAO and closes the screen.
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
import battery.saver.charger.adapters.CreateNewTimeProfileAdapter;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.TimeProfileItem;
import battery.saver.charger.dialogs.TimeProfileDialog;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.DividerItemDecoration;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's click listener so that row taps in the list arrive at onClick with the
 * row position.
 */
public class CreateNewTimeProfileActivity extends BaseActivity implements CreateNewTimeProfileAdapter.OnClickListener{
    /**
     * Looked up again and reassigned on every onResume.
     */
    private RecyclerView recyclerView;
    /**
     * Built from the stored values in each onResume and shown by the adapter; acceptProfile builds
     * and saves its own item rather than this one.
     */
    private TimeProfileItem newProfile;
    /**
     * A new adapter is created on each resume, so this holds only the latest one.
     */
    private CreateNewTimeProfileAdapter profileAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyleApp and the save listener look up views in this layout, so it must be set before
        // them.
        setContentView(R.layout.profile_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.new_profile);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Needs the toolbar, list and save text from the layout, and the theme index it reads must
        // be within the Constants colour arrays.
        setStyleApp();

        Bundle extras = getIntent().getExtras();

        TextView save = (TextView) findViewById(R.id.save_profile_text);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen closes even if acceptProfile fails, because that method catches its
                // own exceptions and only prints them.
                acceptProfile();
                finish();
            }
        });
    }

    /**
     * Only the position matters: 0 opens the dialog for the start time and 1 for the end time. Row
     * 2, the profile name, or any other position does nothing.
     */
    @Override
    public void onClick(String s, View view, int position) {
        switch (view.getId()) {}
        if(position == 0){
            TimeProfileDialog.showNumbersDialog(Constants.TIME_CREATE, Constants.TIME_FROM, CreateNewTimeProfileActivity.this, this);
        }
        else if(position == 1){
            TimeProfileDialog.showNumbersDialog(Constants.TIME_CREATE, Constants.TIME_TO, CreateNewTimeProfileActivity.this, this);
        }
    }

    /**
     * Empty, so closing a dialog does not refresh the list; the rows are rebuilt only in onResume.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {}

    /**
     * Re-reads every value from SharedPreferencesFile instead of using newProfile, so it saves
     * whatever is stored at the moment of the tap. Each save creates a new row through the DAO.
     * Any exception, whether from the reads or the insert, is printed and nothing is saved.
     */
    private void acceptProfile(){
        try {
            // Items saved here are always created with this flag set to false.
            boolean editorTimeProfile = false;

            SharedUtils.getSharedPrefs(this);
            String fromHour = String.valueOf(SharedPreferencesFile.getTimeProfileMinuteFrom());
            SharedUtils.getSharedPrefs(this);
            String fromMinute = String.valueOf(SharedPreferencesFile.getTimeProfileSecondFrom());
            SharedUtils.getSharedPrefs(this);
            String toHour = String.valueOf(SharedPreferencesFile.getTimeProfileMinuteTo());
            SharedUtils.getSharedPrefs(this);
            String toMinute = String.valueOf(SharedPreferencesFile.getTimeProfileSecondTo());

            // Pad single-digit values with a leading zero
            SharedUtils.getSharedPrefs(this);
            // Integer division by 10 is below 1 for values 0 to 9, so those get a leading zero: 7
            // becomes "07" while 12 stays "12".
            if (SharedPreferencesFile.getTimeProfileMinuteFrom() / 10 < 1) {
                SharedUtils.getSharedPrefs(this);
                fromHour = "0" + String.valueOf(SharedPreferencesFile.getTimeProfileMinuteFrom());
            }
            SharedUtils.getSharedPrefs(this);
            if (SharedPreferencesFile.getTimeProfileSecondFrom() / 10 < 1) {
                SharedUtils.getSharedPrefs(this);
                fromMinute = "0" + String.valueOf(SharedPreferencesFile.getTimeProfileSecondFrom());
            }
            SharedUtils.getSharedPrefs(this);
            if (SharedPreferencesFile.getTimeProfileMinuteTo() / 10 < 1) {
                SharedUtils.getSharedPrefs(this);
                toHour = "0" + String.valueOf(SharedPreferencesFile.getTimeProfileMinuteTo());
            }
            SharedUtils.getSharedPrefs(this);
            if (SharedPreferencesFile.getTimeProfileSecondTo() / 10 < 1) {
                SharedUtils.getSharedPrefs(this);
                toMinute = "0" + String.valueOf(SharedPreferencesFile.getTimeProfileSecondTo());
            }

            // For stored values 7, 5, 12 and 30 this gives "07:05 - 12:30".
            String createTime = fromHour + ":" + fromMinute + " - " + toHour + ":" + toMinute;

            SharedUtils.getSharedPrefs(this);
            // The item keeps the raw unpadded numbers alongside the formatted text.
            int timeProfileMinuteFrom = SharedPreferencesFile.getTimeProfileMinuteFrom();
            SharedUtils.getSharedPrefs(this);
            int timeProfileSecondFrom = SharedPreferencesFile.getTimeProfileSecondFrom();
            SharedUtils.getSharedPrefs(this);
            int timeProfileMinuteTo = SharedPreferencesFile.getTimeProfileMinuteTo();
            SharedUtils.getSharedPrefs(this);
            int timeProfileSecondTo = SharedPreferencesFile.getTimeProfileSecondTo();
            SharedUtils.getSharedPrefs(this);
            String timeProfileProfile = SharedPreferencesFile.getTimeProfileProfile();
            SharedUtils.getSharedPrefs(this);
            int timeProfileProfileId = SharedPreferencesFile.getTimeProfileProfileId();

            TimeProfileItem timeProfileItem = new TimeProfileItem(createTime,
                    timeProfileMinuteFrom,
                    timeProfileSecondFrom,
                    timeProfileMinuteTo,
                    timeProfileSecondTo,
                    timeProfileProfile,
                    timeProfileProfileId,
                    editorTimeProfile);

            // Inserts through the DAO of the shared database helper; a failure here lands in the
            // catch below.
            HelperFactory.getHelper().getTimeProfileItemDAO().create(timeProfileItem);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Every menu item, not only the home-up arrow, goes back through onBackPressed before the
     * default handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the whole screen from stored values on every resume, so values changed while the
     * activity was not in front appear when it returns. An exception is printed and leaves the
     * list as it was.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            SharedUtils.getSharedPrefs(this);
            String fromHour = String.valueOf(SharedPreferencesFile.getTimeProfileMinuteFrom());
            SharedUtils.getSharedPrefs(this);
            String fromMinute = String.valueOf(SharedPreferencesFile.getTimeProfileSecondFrom());
            SharedUtils.getSharedPrefs(this);
            String toHour = String.valueOf(SharedPreferencesFile.getTimeProfileMinuteTo());
            SharedUtils.getSharedPrefs(this);
            String toMinute = String.valueOf(SharedPreferencesFile.getTimeProfileSecondTo());

            // Pad single-digit values with a leading zero
            SharedUtils.getSharedPrefs(this);
            if (SharedPreferencesFile.getTimeProfileMinuteFrom() / 10 < 1) {
                SharedUtils.getSharedPrefs(this);
                fromHour = "0" + String.valueOf(SharedPreferencesFile.getTimeProfileMinuteFrom());
            }
            SharedUtils.getSharedPrefs(this);
            if (SharedPreferencesFile.getTimeProfileSecondFrom() / 10 < 1) {
                SharedUtils.getSharedPrefs(this);
                fromMinute = "0" + String.valueOf(SharedPreferencesFile.getTimeProfileSecondFrom());
            }
            SharedUtils.getSharedPrefs(this);
            if (SharedPreferencesFile.getTimeProfileMinuteTo() / 10 < 1) {
                SharedUtils.getSharedPrefs(this);
                toHour = "0" + String.valueOf(SharedPreferencesFile.getTimeProfileMinuteTo());
            }
            SharedUtils.getSharedPrefs(this);
            if (SharedPreferencesFile.getTimeProfileSecondTo() / 10 < 1) {
                SharedUtils.getSharedPrefs(this);
                toMinute = "0" + String.valueOf(SharedPreferencesFile.getTimeProfileSecondTo());
            }

            // Same "07:05 - 12:30" format as in acceptProfile, stored as the item's display text.
            String createTime = fromHour + ":" + fromMinute + " - " + toHour + ":" + toMinute;

            SharedUtils.getSharedPrefs(this);
            int timeProfileMinuteFrom = SharedPreferencesFile.getTimeProfileMinuteFrom();
            SharedUtils.getSharedPrefs(this);
            int timeProfileSecondFrom = SharedPreferencesFile.getTimeProfileSecondFrom();
            SharedUtils.getSharedPrefs(this);
            int timeProfileMinuteTo = SharedPreferencesFile.getTimeProfileMinuteTo();
            SharedUtils.getSharedPrefs(this);
            int timeProfileSecondTo = SharedPreferencesFile.getTimeProfileSecondTo();
            SharedUtils.getSharedPrefs(this);
            String timeProfileProfile = SharedPreferencesFile.getTimeProfileProfile();
            SharedUtils.getSharedPrefs(this);
            int timeProfileProfileId = SharedPreferencesFile.getTimeProfileProfileId();

            // The last argument matches the false flag that acceptProfile uses.
            newProfile = new TimeProfileItem(createTime,
                    timeProfileMinuteFrom,
                    timeProfileSecondFrom,
                    timeProfileMinuteTo,
                    timeProfileSecondTo,
                    timeProfileProfile,
                    timeProfileProfileId,
                    false);

            // Row order must match onClick: index 0 is the start time, 1 the end time and 2 the
            // profile name.
            List<String> timeList = new ArrayList<>();
            timeList.add(fromHour + ":" + fromMinute);
            timeList.add(toHour + ":" + toMinute);
            timeList.add(String.valueOf(newProfile.getTimeProfileProfile()));

            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);

            // A new adapter on each resume discards the previous one; setLists then fills it with
            // the rows and the profile item.
            profileAdapter = new CreateNewTimeProfileAdapter(this, this);
            recyclerView.setAdapter(profileAdapter);
            profileAdapter.setLists(timeList, newProfile);
            profileAdapter.notifyDataSetChanged();

            // The divider is added on the first resume only, so resumes do not stack them.
            if (recyclerView.getItemDecorationCount() == 0)
                recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Colours the toolbar, list background and save text from three parallel Constants arrays
     * indexed by the stored theme number, so that number must be a valid index into each.
     */
    private void setStyleApp() {
        SharedUtils.getSharedPrefs(this);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);

        toolbar.setBackgroundColor(getResources().getColor(Constants.COLOR_TAB_BACKGROUND[numberTheme]));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));

        TextView textView = (TextView) findViewById(R.id.save_profile_text);
        textView.setTextColor(getResources().getColor(Constants.COLOR_OPTIMIZE_TEXT[numberTheme]));
    }
}
