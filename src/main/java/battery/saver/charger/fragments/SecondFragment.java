/*
 * Shows a themed vertical list with two localized entries, profiles and schedule, through a
 * SecondFragmentAdapter that reports row clicks back to this fragment. onCreateView colors the
 * list from the saved theme number, builds the items and attaches the adapter. onResume only asks
 * that adapter to redraw, so it depends on onCreateView having run first. Tapping the first row
 * stores the main profile-list type in SharedPreferencesFile and opens ProfilesListActivity; other
 * rows do nothing.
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
import battery.saver.charger.activities.ProfilesListActivity;
import battery.saver.charger.adapters.SecondFragmentAdapter;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.DividerItemDecoration;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SecondFragment extends Fragment  implements SecondFragmentAdapter.OnClickListener {

    private RecyclerView recyclerView;
    private SecondFragmentAdapter secondFragmentAdapter;
    /**
     * Set only by the int constructor and not written to the arguments bundle, so a copy the
     * system rebuilds with the no-arg constructor holds 0.
     */
    private int num;

    private SharedPreferencesFile sharedPreferencesFile;
    /**
     * Static, so every instance shares it; each onCreateView call replaces it with a new list
     * before handing it to the adapter.
     */
    private static List<String> profileList;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public SecondFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public SecondFragment(int num) {

        this.num = num;
    }

    public static SecondFragment newInstance(int num) {
        SecondFragment listViewFragment = new SecondFragment(num);
        return listViewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields across activity re-creation, such as a rotation,
        // instead of building a new fragment.
        this.setRetainInstance(true);
        this.sharedPreferencesFile = new SharedPreferencesFile(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root comes back unattached and its layout_*
        // attributes are not resolved against a container.
        final View view = inflater.inflate(R.layout.second_fragment_layout, null);

        setStyleApp(view);

        profileList = new ArrayList<>();
        // Row order matters: index 0 is the profiles entry that onClick handles, and index 1 is
        // the schedule entry.
        profileList.add(getResources().getString(R.string.text_value_profiles));
        profileList.add(getResources().getString(R.string.text_value_schedule));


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
        // Relies on onCreateView, which creates the adapter, running before onResume in the
        // fragment lifecycle.
        secondFragmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(String item, int position) {
        switch (position) {
            case 0:
                SharedUtils.getSharedPrefs(getActivity());
                // The list type is written before startActivity, so it is already stored when
                // ProfilesListActivity starts.
                SharedPreferencesFile.setProfileListType(Constants.PROFILE_LIST_MAIN);
                Intent intent = new Intent(getActivity(), ProfilesListActivity.class);
                startActivity(intent);

                break;
            default:
                break;
        }
    }


    private void setStyleApp(View view) {
        SharedUtils.getSharedPrefs(getActivity());
        // The saved theme number indexes COLOR_PAGER_BACKGROUND directly, so it must lie within
        // that array; theme 0 picks its first color.
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        view.findViewById(R.id.recyclerView).
                setBackgroundColor(getResources().
                        getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));

    }


}
