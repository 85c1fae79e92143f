/*
 * Adds apps to the exception set. The list of apps comes from the static
 * ExceptionListActivity.appInfosAM, shown through AppExcListAppAdapter in ADD mode. The button
 * marks each checked app as an exception, adds its package name to CreateLinkUtils, and saves that
 * set. Because FragmentListExcDelete edits the same static list, the adapter here is rebuilt
 * whenever this tab becomes visible, and CreateLinkUtils reloads its map on onStart and on
 * visibility.
 */
package battery.saver.charger.fragments;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import battery.saver.charger.R;
import battery.saver.charger.activities.ExceptionListActivity;
import battery.saver.charger.adapters.AppExcListAppAdapter;
import battery.saver.charger.enumerations.TypeAction;
import battery.saver.charger.models.AppInfoAM;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.CreateLinkUtils;
import battery.saver.charger.utils.SharedPreferencesFile;

public class FragmentListExcAdd extends Fragment implements View.OnClickListener {

    /**
     * This instance's inflated layout; setUserVisibleHint reads it.
     */
    private View view;
    /**
     * Read once per view creation, so a theme change only shows after the view is inflated again.
     */
    private int numberTheme;

    private ListView listApp;
    private AppExcListAppAdapter listAppAdapter;

    public static FragmentListExcAdd newInstance() {
        return new FragmentListExcAdd();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The saved state is passed to super only above HONEYCOMB; on older versions nothing is
        // written.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
            super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_list_exc_add, null);
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        // initView must run before setStyleApp, because setStyleApp colors listApp, which initView
        // assigns.
        initView(view);
        setStyleApp(view);


        return view;


    }
    @Override
    public void onClick(View v) {
        // The adapter is null when appInfosAM was empty at creation, so the button then does
        // nothing.
        if (listAppAdapter == null)
            return;

        switch (v.getId()) {
            case R.id.button_add_exception_app: {
                boolean isOneChecked = false;
                if (ExceptionListActivity.appInfosAM != null && ExceptionListActivity.appInfosAM.size() > 0) {
                    for (int i = 0; i < ExceptionListActivity.appInfosAM.size(); i++) {
                        AppInfoAM appInfo = ExceptionListActivity.appInfosAM.get(i);
                        if (appInfo.isCheck()) {
                            CreateLinkUtils.addArrayCreatedLink(ExceptionListActivity.appInfosAM.get(i).getPackageName());
                            // Clearing the check after marking stops a second press from adding
                            // the same package again.
                            ExceptionListActivity.appInfosAM.get(i).setIsException(true);
                            ExceptionListActivity.appInfosAM.get(i).setCheck(false);
                            // Only tracks whether any row was checked, so one toast appears
                            // however many apps were added.
                            if (!isOneChecked)
                                isOneChecked = true;

                        }
                    }
                }
                if (isOneChecked) {
                    Toast.makeText(getContext(), R.string.label_add_explist_successfully, Toast.LENGTH_LONG).show();
                }
                // Saved even when nothing was checked, writing the set back unchanged.
                CreateLinkUtils.saveCreatedLink();
                listAppAdapter.resetData(false);
                listAppAdapter.notifyDataSetChanged();

                break;
            }default:;
        }

    }

    private void setStyleApp(View view) {
        view.findViewById(R.id.root).
                setBackgroundResource(Constants.COLOR_CARD_BACKGROUND[numberTheme]);
        listApp.setBackgroundResource(Constants.COLOR_CARD_BACKGROUND[numberTheme]);
    }
    private void initView(View view) {
        listApp = (ListView) view.findViewById(R.id.list_app);

        // With no apps the list is hidden and no adapter is made, which makes onClick return
        // early.
        if (ExceptionListActivity.appInfosAM != null && ExceptionListActivity.appInfosAM.size() > 0) {
            listAppAdapter = new AppExcListAppAdapter(getActivity(), false, TypeAction.ADD);
            listApp.setAdapter(listAppAdapter);
            listApp.setVisibility(View.VISIBLE);
        } else {
            listApp.setVisibility(View.GONE);
        }
        Button buttonAddApp = (Button) view.findViewById(R.id.button_add_exception_app);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        drawable.setColor(getResources().getColor(R.color.colorButtonOptimize));

        // setBackground exists only from JELLY_BEAN; older versions take the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            buttonAddApp.setBackgroundDrawable(drawable);
        } else {
            buttonAddApp.setBackground(drawable);
        }

        buttonAddApp.setOnClickListener(this);

    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        if (isVisible) {
            CreateLinkUtils.initMapCreatedLink();

            if (listApp == null || ExceptionListActivity.appInfosAM == null || ExceptionListActivity.appInfosAM.size() <= 0)
                return;

            listApp = (ListView) view.findViewById(R.id.list_app);
            // A new adapter rereads the shared list, so exceptions removed in the delete tab show
            // here again.
            listAppAdapter = new AppExcListAppAdapter(getActivity(), false, TypeAction.ADD);
            listApp.setAdapter(listAppAdapter);
            listAppAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the link map so the next button press adds to the current stored set.
        CreateLinkUtils.initMapCreatedLink();
    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
