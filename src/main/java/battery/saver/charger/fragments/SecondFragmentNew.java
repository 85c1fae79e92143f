/*
 * Shows a themed vertical list through a SecondFragmentAdapter that reports row clicks back to
 * this fragment, and turns each clicked position into the start of another screen. onCreateView
 * applies the saved theme color, fills the list with one localized profiles entry and attaches the
 * adapter. onResume only asks the adapter to redraw, so it relies on onCreateView having run.
 * Position 0 also records the main profile-list type in SharedPreferencesFile before opening
 * ProfilesListActivityNew.
 */
package battery.saver.charger.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import battery.saver.charger.R;
import battery.saver.charger.activities.BatteryLevelsListActivity;
import battery.saver.charger.activities.ProfilesListActivityNew;
import battery.saver.charger.activities.TimeProfilesListActivity;
import battery.saver.charger.adapters.SecondFragmentAdapter;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.DividerItemDecoration;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SecondFragmentNew extends Fragment implements SecondFragmentAdapter.OnClickListener {
    private RecyclerView recyclerView;
    private SecondFragmentAdapter secondFragmentAdapter;
    /**
     * Set only by the int constructor and not stored in the arguments bundle, so a copy the system
     * re-creates with the no-arg constructor holds 0.
     */
    private int num;
    private SharedPreferencesFile sharedPreferencesFile;
    /**
     * Static and therefore shared by every instance; each onCreateView call replaces it with a
     * fresh list that the adapter then receives.
     */
    private static List<String> profileList;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public SecondFragmentNew() {
        super();
    }

    @SuppressLint("ValidFragment")
    public SecondFragmentNew(int num) {
        this.num = num;
    }

    public static SecondFragmentNew newInstance(int num) {
        SecondFragmentNew listViewFragment = new SecondFragmentNew(num);
        return listViewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its adapter and fields, across activity re-creation instead of
        // building a new fragment.
        this.setRetainInstance(true);
        this.sharedPreferencesFile = new SharedPreferencesFile(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root is returned unattached and its layout_*
        // attributes are not applied against a container.
        final View view = inflater.inflate(R.layout.second_fragment_layout, null);

        setStyleApp(view);

        profileList = new ArrayList<>();
        // Only one entry is added, so the adapter starts with a single row at position 0.
        profileList.add(getResources().getString(R.string.text_value_profiles));

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        secondFragmentAdapter = new SecondFragmentAdapter(getActivity(), this);

        recyclerView.setAdapter(secondFragmentAdapter);

        secondFragmentAdapter.setLists(profileList);
        secondFragmentAdapter.notifyDataSetChanged();

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        return view;

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Works only after onCreateView has created the adapter, which the fragment lifecycle
        // guarantees by running it before onResume.
        secondFragmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(String item, int position) {
        // Positions map to screens: 0 opens ProfilesListActivityNew, 1 opens
        // TimeProfilesListActivity and 2 opens BatteryLevelsListActivity; any other position is
        // ignored.
        switch (position) {
            case 0:
                SharedUtils.getSharedPrefs(getActivity());
                // The main list type is stored before the activity starts, so it is already in
                // place when ProfilesListActivityNew reads shared state.
                SharedPreferencesFile.setProfileListType(Constants.PROFILE_LIST_MAIN);
                Intent intent = new Intent(getActivity(), ProfilesListActivityNew.class);
                startActivity(intent);

                break;
            case 1:
                Intent intentTime = new Intent(getActivity(), TimeProfilesListActivity.class);
                startActivity(intentTime);
                break;
            case 2:
                Intent intentEnergy = new Intent(getActivity(), BatteryLevelsListActivity.class);
                startActivity(intentEnergy);
                break;
            default:
                break;
        }
    }


    private void setStyleApp(View view) {
        SharedUtils.getSharedPrefs(getActivity());
        // The theme number is used directly as an index into COLOR_PAGER_BACKGROUND, so it must
        // stay within that array's bounds; 0 selects the first color.
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        view.findViewById(R.id.recyclerView).
                setBackgroundColor(getResources().
                        getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));

    }

}
