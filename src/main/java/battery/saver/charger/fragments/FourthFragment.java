/*
 * Lists running services in a RecyclerView. Each row can be killed after a confirm dialog, and the
 * floating button kills every checked row and then opens OptimizeActivityFourth. Every kill first
 * stores an OptimizeAppItem whose time is now plus Constants.APP_LIFE_TIME through the DAO, then
 * signals the pid and asks ActivityManager to end the package's background processes. Two static
 * lists, allProcInfos and killAppList, are shared by every instance. onResume runs
 * changeCurrentPosition, which shows or drops the banner, then initActivityManager, which
 * refreshes allProcInfos and calls initList to rebuild the adapter from
 * AppUtils.getSpecialAppsList.
 */
package battery.saver.charger.fragments;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import battery.saver.charger.R;
import battery.saver.charger.activities.OptimizeActivityFourth;
import battery.saver.charger.adapters.FourthFragmentAdapter;
import battery.saver.charger.db.factory.HelperFactory;
import battery.saver.charger.db.tables.OptimizeAppItem;
import battery.saver.charger.interfaces.ICurrentPagePositionChange;
import battery.saver.charger.models.KillApp;
import battery.saver.charger.utils.AppUtils;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.DividerItemDecoration;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import com.telveza.ads.views.BannerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment")
public class FourthFragment extends Fragment implements FourthFragmentAdapter.OnClickListener, ICurrentPagePositionChange {

    /**
     * Replaced by a new adapter on each initList call, so the dialog and button handlers update
     * whichever adapter was built last.
     */
    private FourthFragmentAdapter fourthFragmentAdapter;
    private boolean isWhiteList = false;
    private ActivityManager.RunningAppProcessInfo runningAppProcessInfo;
    private boolean isOptimizeTime = false;
    /**
     * Static, so it is shared by all instances. The constructor, setUserVisibleHint and
     * initActivityManager write it, and initList only checks that it is non-null before building
     * the list.
     */
    public static List<ActivityManager.RunningServiceInfo> allProcInfos;
    private RecyclerView recyclerView;
    /**
     * This instance's inflated root view, which initList and every KillApp built here use.
     */
    private View viewOne;
    private SharedPreferencesFile sharedPreferencesFile;
    /**
     * Static and index-parallel to the service list given to the adapter: one KillApp per row,
     * whose isCheck the floating button reads.
     */
    public static List<KillApp> killAppList;
    /**
     * Last pager page index passed to changeCurrentPosition; onResume replays it to decide on the
     * banner.
     */
    private int position = 0;
    protected LinearLayout bannerLayout;
    protected BannerView bannerView;

    /**
     * No-argument form the framework uses when it re-creates the fragment; allProcInfos then keeps
     * whatever static value it already holds.
     */
    public FourthFragment() {
    }

    @SuppressLint("ValidFragment")
    public FourthFragment(List<ActivityManager.RunningServiceInfo> allProcInfos) {
        this.allProcInfos = allProcInfos;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public static FourthFragment newInstance(List<ActivityManager.RunningServiceInfo> allProcInfos) {
        FourthFragment listViewFragment = new FourthFragment(allProcInfos);

        return listViewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields across activity re-creation.
        setRetainInstance(true);

        sharedPreferencesFile = new SharedPreferencesFile(getActivity().getApplicationContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fourth_fragment_layout, null);
        bannerLayout = (LinearLayout) view.findViewById(R.id.banner_layout);
        bannerView = (BannerView) view.findViewById(R.id.banner_view);
        // Stored so initList and the click handlers can find child views and build KillApp items
        // after onCreateView returns.
        viewOne = view;


        // The static list may still hold items from an earlier view, so it is emptied before any
        // rows are built.
        if (killAppList == null)
            killAppList = new ArrayList<>();
        else {
            killAppList.clear();
        }
        // When allProcInfos is still null, as on a first start through the no-argument
        // constructor, the list is first built in onResume or setUserVisibleHint.
        if (allProcInfos !=null) {
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            // The divider is added here only, once per inflated view; initList runs many times and
            // would stack extra decorations.
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

            initList();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            ActivityManager activityManager = (ActivityManager) getActivity().
                    getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for every running service with no cap.
            allProcInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
            initList();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the banner on pause; onResume loads it again only if the last position was 3.
        bannerDestroy();
    }

    @Override
    public void onClick(final ActivityManager.RunningServiceInfo processInfo) {
        AlertDialog alertDelete = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.dialog_kill_process)
                .setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.ok_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {



                        // record the package with a timestamp one hour ahead
                        OptimizeAppItem optimizeAppItem = new OptimizeAppItem(processInfo.service.getPackageName(), new Date().getTime() + Constants.APP_LIFE_TIME);
                        try {
                            // A failure to store the record is only printed, and the kill goes
                            // ahead anyway.
                            HelperFactory.getHelper().getOptimizeAppItemDAO().create(optimizeAppItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                           }
                        android.os.Process.sendSignal(processInfo.pid, android.os.Process.SIGNAL_KILL);
                        android.os.Process.sendSignal(processInfo.pid, android.os.Process.SIGNAL_QUIT);
                        android.os.Process.killProcess(processInfo.pid);
                        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningServiceInfo> procInfos;
                        // Asks the system to end the package's background processes by name,
                        // independent of the pid signals above.
                        activityManager.killBackgroundProcesses(processInfo.service.getPackageName());
                        procInfos = new ArrayList<>();
                        procInfos.addAll(AppUtils.getSpecialAppsList(getActivity()));
                        killAppList.clear();
                        for (int i = 0; i < procInfos.size(); i++) {
                            // Every rebuilt row starts checked (true), so the floating button acts
                            // on all rows the user has not unchecked.
                            killAppList.add(new KillApp(viewOne, procInfos.get(i).pid, procInfos.get(i).service.getPackageName(), true));

                        }
                        fourthFragmentAdapter.setLists(procInfos, killAppList);
                        fourthFragmentAdapter.notifyDataSetChanged();
                        // Calling onResume directly reruns the banner logic and
                        // initActivityManager, which rebuilds the list and replaces the adapter
                        // just updated above.
                        onResume();


                    }
                }).create();
        alertDelete.show();
    }


    /**
     * Does nothing until viewOne exists. It applies the theme colors, refills killAppList, and,
     * only if allProcInfos is non-null, attaches a new layout manager, adapter and button handler
     * each time it runs.
     */
    public void initList() {
        if (viewOne != null) {
            setStyleApp(viewOne);
            if (killAppList == null)
                killAppList = new ArrayList<>();
            else {
                killAppList.clear();
            }
            if (allProcInfos != null) {
                List<ActivityManager.RunningServiceInfo> newAllProcInfos = new ArrayList<>();
                // The rows come from AppUtils.getSpecialAppsList; allProcInfos only gates whether
                // this block runs.
                newAllProcInfos.addAll(AppUtils.getSpecialAppsList(getActivity()));

                for (int i = 0; i < newAllProcInfos.size(); i++) {
                    killAppList.add(new KillApp(viewOne, newAllProcInfos.get(i).pid, newAllProcInfos.get(i).service.getPackageName(), true));
                }

                recyclerView = (RecyclerView) viewOne.findViewById(R.id.recyclerView);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                fourthFragmentAdapter = new FourthFragmentAdapter(getActivity(), this);
                recyclerView.setAdapter(fourthFragmentAdapter);
                fourthFragmentAdapter.setLists(newAllProcInfos, killAppList);
                fourthFragmentAdapter.notifyDataSetChanged();
                recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                });
                viewOne.findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<ActivityManager.RunningServiceInfo> procInfos;
                        ActivityManager activityManager;
                        for (int i = 0; i < killAppList.size(); i++) {
                            // Skips unchecked rows and any package whose name contains this app's
                            // package name, so with an own package "a.b", both "a.b" and
                            // "a.b.helper" survive.
                            if (!killAppList.get(i).getPackageName().contains(getActivity().getPackageName()) && killAppList.get(i).isCheck()) {
                                // record the package with a timestamp one hour ahead
                                OptimizeAppItem optimizeAppItem = new OptimizeAppItem(killAppList.get(i).getPackageName(), new Date().getTime() + Constants.APP_LIFE_TIME);
                                try {
                                    HelperFactory.getHelper().getOptimizeAppItemDAO().create(optimizeAppItem);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                 }
                                android.os.Process.sendSignal(killAppList.get(i).getPid(), android.os.Process.SIGNAL_QUIT);
                                android.os.Process.killProcess(killAppList.get(i).getPid());
                                activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                                activityManager.killBackgroundProcesses(killAppList.get(i).getPackageName());
                            }
                        }
                        // After the loop the list is rebuilt from a fresh query, with every row
                        // checked again, before the next screen opens.
                        procInfos = new ArrayList<>();
                        procInfos.addAll(AppUtils.getSpecialAppsList(getActivity()));
                        killAppList.clear();
                        for (int i = 0; i < procInfos.size(); i++) {
                            killAppList.add(new KillApp(viewOne, procInfos.get(i).pid, procInfos.get(i).service.getPackageName(), true));

                        }
                        fourthFragmentAdapter.setLists(procInfos, killAppList);
                        fourthFragmentAdapter.notifyDataSetChanged();
                        Intent intent = new Intent(getActivity(), OptimizeActivityFourth.class);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * The stored theme number indexes the Constants color arrays, so it must lie within their
     * bounds.
     */
    private void setStyleApp(View view) {
        // Called for its side effect before the static theme read; its return value is discarded.
        SharedUtils.getSharedPrefs(getActivity());
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        view.findViewById(R.id.main_fragment_layout).setBackgroundColor(getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
        view.findViewById(R.id.kill_process_top_layout).setBackgroundColor(getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
        view.findViewById(R.id.kill_process_top_text).setBackgroundColor(getResources().getColor(Constants.COLOR_OPTIMIZE_TOP[numberTheme]));
        ((TextView) view.findViewById(R.id.kill_process_top_text)).setTextColor(getResources().getColor(Constants.COLOR_OPTIMIZE_TEXT[numberTheme]));
        view.findViewById(R.id.recyclerView).setBackgroundColor(getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
    }

    /**
     * Skipped when detached, because both the system service and initList need the activity.
     */
    private void initActivityManager() {
        if (getActivity() != null) {
            ActivityManager activityManager = (ActivityManager) getActivity().
                    getSystemService(Context.ACTIVITY_SERVICE);
            allProcInfos = activityManager.getRunningServices(Integer.MAX_VALUE);

            initList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        changeCurrentPosition(position);
        initActivityManager();

    }

    @Override
    public void changeCurrentPosition(int position) {
        this.position = position;
        if (3 == position) {
            initBanner();
        } else {
            bannerDestroy();
        }
    }
    /**
     * Needs both views from onCreateView. The layout becomes visible only when an ad loads and is
     * hidden on failure.
     */
    protected void initBanner() {
        if (bannerView != null && bannerLayout != null) {
            bannerView.loadAd(AppUtils.getAdParams(getActivity()));
            bannerView.setListener(new BannerView.Listener() {
                @Override
                public void onAdLoaded() {
                    bannerLayout.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAdLoadFailed() {
                    bannerLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Null checks let this run both before the view exists and after onDestroy has cleared
     * bannerView.
     */
    private void bannerDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bannerDestroy();
        // Cleared so later bannerDestroy or initBanner calls skip the destroyed view.
        bannerView = null;
    }
}
