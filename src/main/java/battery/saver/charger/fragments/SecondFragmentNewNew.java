/*
 * Lists stored profiles, loaded through ProfilesUtils, in a RecyclerView with two tabs that switch
 * between manual and automatic mode, a floating button to create a profile, and edit, delete and
 * detail actions on each row. onCreateView saves the current system screen brightness, wires up
 * the tab clicks and registers this fragment with TimeProfileService.TimeProfileReceiver. onResume
 * rebuilds the whole list through initData, and it is also called by the tab clicks, by a delete
 * and by autoProfileChanged. Mode, current profile, current auto profile, brightness and theme
 * number all live in static SharedPreferencesFile state, with a SharedUtils.getSharedPrefs call
 * placed before the accesses.
 */
package battery.saver.charger.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import battery.saver.charger.R;
import battery.saver.charger.activities.CreateNewProfileActivityNew;
import battery.saver.charger.activities.ProfileActivityNew;
import battery.saver.charger.adapters.ProfilesListAdapterNew;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.ProfileItem;
import battery.saver.charger.dialogs.ShowProfileDialogNew;
import battery.saver.charger.interfaces.AutoProfileListener;
import battery.saver.charger.receivers.TimeProfileService;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.DividerItemDecoration;
import battery.saver.charger.utils.ProfilesUtils;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SecondFragmentNewNew extends Fragment implements ProfilesListAdapterNew.OnClickListener,
        ShowProfileDialogNew.OnClickedFuckingShit, AutoProfileListener {
    private LinearLayout cardViewManual;
    private LinearLayout cardViewAuto;
    private RecyclerView recyclerView;
    private FloatingActionButton fabButton;
    private ProfilesListAdapterNew profilesListAdapter;
    /**
     * Set only by the int constructor and not kept in the arguments bundle, so an instance
     * re-created through the no-arg constructor holds 0.
     */
    private int num;
    private SharedPreferencesFile sharedPreferencesFile;
    /**
     * Root of the inflated layout, kept so initData can find the RecyclerView again when it runs
     * from onResume and callbacks outside onCreateView.
     */
    private View mainView;
    private TextView textViewManual;
    private TextView textViewAuto;
    /**
     * Replaced on every initData call by the list ProfilesUtils returns; the new adapter is handed
     * this same reference.
     */
    private List<ProfileItem> profilesList;
    private static List<String> profileList;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public SecondFragmentNewNew() {
        super();
    }

    @SuppressLint("ValidFragment")
    public SecondFragmentNewNew(int num) {
        this.num = num;
    }

    public static SecondFragmentNewNew newInstance(int num) {
        SecondFragmentNewNew listViewFragment = new SecondFragmentNewNew(num);
        return listViewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields across activity re-creation instead of creating a new
        // fragment.
        this.setRetainInstance(true);
        this.sharedPreferencesFile = new SharedPreferencesFile(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root is returned unattached and its layout_*
        // attributes are not resolved against a container.
        final View view = inflater.inflate(R.layout.second_fragment_new_layout, null);
        mainView = view;
        ContentResolver cResolver = getActivity().getContentResolver();
        // Reads the system screen brightness, which Android keeps as an int from 0 to 255, and
        // stores it as a float profile brightness that autoProfileChanged later divides by 255. If
        // the setting is missing, the exception is only printed and the previously stored value
        // stays.
        try {
            SharedUtils.getSharedPrefs(getActivity());
            SharedPreferencesFile.setProfileBrightness((float) Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS));
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        profileList = new ArrayList<>();
        profileList.add(getResources().getString(R.string.text_value_profiles));
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Added once per view here, because initData runs on every resume and each
        // addItemDecoration call would add another divider.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        fabButton = (FloatingActionButton) view.findViewById(R.id.myFAB);
        cardViewManual = (LinearLayout) view.findViewById(R.id.manual_layout);
        cardViewAuto = (LinearLayout) view.findViewById(R.id.auto_layout);

        textViewManual = (TextView) view.findViewById(R.id.manual_text);
        textViewAuto = (TextView) view.findViewById(R.id.auto_text);

        // Switches to manual mode: clears the automatic flag, gives the manual label the ON color
        // and the auto label the OFF color for the current theme, resets the current auto profile
        // to -1, then calls onResume to rebuild the list.
        cardViewManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedUtils.getSharedPrefs(getActivity());
                SharedPreferencesFile.setIsAutomatic(false);
                SharedUtils.getSharedPrefs(getActivity());
                textViewManual.setTextColor(getResources().getColor(Constants.COLOR_TEXT_PROFILE_TUMB_ON[SharedPreferencesFile.getNumberThemeApp()]));
                SharedUtils.getSharedPrefs(getActivity());
                textViewAuto.setTextColor(getResources().getColor(Constants.COLOR_TEXT_PROFILE_TUMB_OFF[SharedPreferencesFile.getNumberThemeApp()]));
                SharedUtils.getSharedPrefs(getActivity());
                SharedPreferencesFile.setCurentAutoProfile(-1);
                onResume();
            }
        });

        // Mirror of the manual tab: it highlights the auto label, sets the automatic flag, and
        // also resets the current auto profile to -1 before rebuilding the list.
        cardViewAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedUtils.getSharedPrefs(getActivity());
                textViewAuto.setTextColor(getResources().getColor(Constants.COLOR_TEXT_PROFILE_TUMB_ON[SharedPreferencesFile.getNumberThemeApp()]));
                SharedUtils.getSharedPrefs(getActivity());
                textViewManual.setTextColor(getResources().getColor(Constants.COLOR_TEXT_PROFILE_TUMB_OFF[SharedPreferencesFile.getNumberThemeApp()]));
                SharedUtils.getSharedPrefs(getActivity());
                SharedPreferencesFile.setIsAutomatic(true);
                SharedUtils.getSharedPrefs(getActivity());
                SharedPreferencesFile.setCurentAutoProfile(-1);
                onResume();
            }
        });

        // Registered through a static method on the receiver class, so autoProfileChanged can be
        // called back from there.
        TimeProfileService.TimeProfileReceiver.setListener(this);

        // Must come after cardViewAuto and cardViewManual are looked up, because setStyleApp
        // colors them directly.
        setStyleApp(view);

        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the list and its adapter from stored data, including after the edit
        // or create activities this fragment starts.
        initData();
    }

    @Override
    public void onClick(final ProfileItem profileItem, View view, int position) {
        // Dispatches on the id of the clicked child view: the edit and delete icons have their own
        // cases, and any other view opens the details dialog.
        switch (view.getId()) {
            case R.id.edit_profile_image:
                Intent intent = new Intent(getActivity(), ProfileActivityNew.class);
                // The chosen profile is passed to ProfileActivityNew as an extra under the key
                // selected_profile.
                intent.putExtra("selected_profile", profileItem);
                startActivity(intent);

                break;
            case R.id.delete_profile_image:
                // Deletion happens only on the positive button. It removes the profile by id,
                // resets the current profile to -1 and reloads the list via onResume; any failure
                // is only printed.
                final AlertDialog alertDelete = new AlertDialog.Builder(
                        getActivity()).setMessage(R.string.dialog_delete_profile)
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
                                    HelperFactory.getHelper().getProfileItemDAO().deleteItem(profileItem.getId());
                                    SharedUtils.getSharedPrefs(getActivity());
                                    SharedPreferencesFile.setCurentProfile(-1);
                                    onResume();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }).create();
                alertDelete.show();
                break;
            default:
                try {
                    // The profile is fetched again by id from the database before the dialog
                    // opens, and this fragment is passed as the dialog's callback along with the
                    // row position.
                    ProfileItem item = HelperFactory.getHelper().getProfileItemDAO().getItem(profileItem.getId());
                    ShowProfileDialogNew.showProfileDialog(getActivity(), item, position, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }


    private void setStyleApp(View view) {
        SharedUtils.getSharedPrefs(getActivity());
        // The theme number indexes COLOR_PAGER_BACKGROUND and COLOR_TAB_BACKGROUND directly, so it
        // must be within both arrays.
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        view.findViewById(R.id.recyclerView).
                setBackgroundColor(getResources().
                        getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
        cardViewAuto.setBackgroundColor(getResources().
                getColor(Constants.COLOR_TAB_BACKGROUND[numberTheme]));
        cardViewManual.setBackgroundColor(getResources().
                getColor(Constants.COLOR_TAB_BACKGROUND[numberTheme]));
        SharedUtils.getSharedPrefs(getActivity());
        // Label colors follow the saved mode: the active mode's label gets the ON color and the
        // other gets the OFF color, matching what the tab click handlers set.
        if (!SharedPreferencesFile.isAutomatic()) {
            ((TextView) view.findViewById(R.id.manual_text)).setTextColor(getResources()
                    .getColor(Constants.COLOR_TEXT_PROFILE_TUMB_ON[numberTheme]));

            ((TextView) view.findViewById(R.id.auto_text)).setTextColor(getResources()
                    .getColor(Constants.COLOR_TEXT_PROFILE_TUMB_OFF[numberTheme]));
        } else {
            ((TextView) view.findViewById(R.id.auto_text)).setTextColor(getResources()
                    .getColor(Constants.COLOR_TEXT_PROFILE_TUMB_ON[numberTheme]));

            ((TextView) view.findViewById(R.id.manual_text)).setTextColor(getResources()
                    .getColor(Constants.COLOR_TEXT_PROFILE_TUMB_OFF[numberTheme]));
        }

    }

    /**
     * Rebuilds the list from scratch: it reloads the profiles, then creates a new layout manager
     * and a new adapter marked with the current profile id, and sets the create button's listener
     * again. Any exception is only printed, so if loading fails before setAdapter, the previous
     * adapter stays in place.
     */
    @Override
    public void initData() {
        try {
            if (profilesList == null) {
                profilesList = new ArrayList<>();
            }
            // Clearing empties the old list, which the previous adapter still holds, before the
            // field is pointed at the freshly loaded one.
            profilesList.clear();
            profilesList = ProfilesUtils.getProfileItemList();

            recyclerView = (RecyclerView) mainView.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);

            SharedUtils.getSharedPrefs(getActivity());
            // The current profile id is read on each rebuild, so after a delete, which sets it to
            // -1, the new adapter receives -1.
            profilesListAdapter = new ProfilesListAdapterNew(
                    getActivity(), this, SharedPreferencesFile.getCurentProfile());

            recyclerView.setAdapter(profilesListAdapter);

            profilesListAdapter.setLists(profilesList);
            profilesListAdapter.notifyDataSetChanged();

            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }
            });

            fabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), CreateNewProfileActivityNew.class);
                    startActivity(intent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the list first, then, only while attached to an activity, sets the window brightness
     * to the stored brightness divided by 255; for example, a stored 128 gives 128 / 255f ≈ 0.502.
     */
    @Override
    public void autoProfileChanged() {
        onResume();
        if (getActivity() != null) {
            WindowManager.LayoutParams layoutpars = getActivity().getWindow().getAttributes();
            SharedUtils.getSharedPrefs(getActivity());
            layoutpars.screenBrightness = SharedPreferencesFile.getProfileBrightness() / 255f;
            getActivity().getWindow().setAttributes(layoutpars);
        }
    }
}
