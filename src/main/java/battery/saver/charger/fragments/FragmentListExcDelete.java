/*
 * Removes apps from the exception set. The app list is the static
 * ExceptionListActivity.appInfosAM, shown through AppExcListAppAdapter in REMOVE mode. The button
 * clears the exception flag on each checked app, then rebuilds the CreateLinkUtils set from
 * scratch out of every app still flagged, and saves it. The adapter is rebuilt on visibility to
 * pick up apps added in FragmentListExcAdd.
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

import battery.saver.charger.R;
import battery.saver.charger.activities.ExceptionListActivity;
import battery.saver.charger.adapters.AppExcListAppAdapter;
import battery.saver.charger.enumerations.TypeAction;
import battery.saver.charger.models.AppInfoAM;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.CreateLinkUtils;
import battery.saver.charger.utils.SharedPreferencesFile;

public class FragmentListExcDelete extends Fragment implements View.OnClickListener {

    private View view;
    private int numberTheme;
    private ListView listApp;
    private AppExcListAppAdapter listAppAdapter;

    public static FragmentListExcDelete newInstance() {
        return new FragmentListExcDelete();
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

        view = inflater.inflate(R.layout.fragment_list_exc_delete, null);
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        // initView assigns listApp, which setStyleApp then colors, so this order is required.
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
            case R.id.button_delete_exception_app: {
                CreateLinkUtils.initMapCreatedLink();
                // The set is emptied and refilled from the flags below, not edited in place.
                // Example: with A and B both exceptions and B checked, the saved set becomes just
                // A.
                CreateLinkUtils.clearArrayCreatedLink();
                if (ExceptionListActivity.appInfosAM != null && ExceptionListActivity.appInfosAM.size() > 0) {
                    for (int i = 0; i < ExceptionListActivity.appInfosAM.size(); i++) {
                        AppInfoAM appInfo = ExceptionListActivity.appInfosAM.get(i);

                        if (appInfo.isCheck()) {
                            ExceptionListActivity.appInfosAM.get(i).setIsException(false);
                            ExceptionListActivity.appInfosAM.get(i).setCheck(false);
                        }

                        // appInfo is the same object changed just above, so a row unchecked in
                        // this pass is already false here and is left out.
                        if (appInfo.getIsException()){
                            CreateLinkUtils.addArrayCreatedLink(appInfo.getPackageName());
                        }
                    }
                }
                CreateLinkUtils.saveCreatedLink();
                // resetData(true) matches the true flag this adapter was built with.
                listAppAdapter.resetData(true);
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
            listAppAdapter = new AppExcListAppAdapter(getActivity(), true, TypeAction.REMOVE);
            listApp.setAdapter(listAppAdapter);
            listApp.setVisibility(View.VISIBLE);
        } else {
            listApp.setVisibility(View.GONE);
        }
        Button buttonDeleteApp = (Button) view.findViewById(R.id.button_delete_exception_app);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        // The button color comes from the theme's entry in COLOR_OPTIMIZE_RED, so numberTheme must
        // be in range.
        drawable.setColor(getResources().getColor(Constants.COLOR_OPTIMIZE_RED[numberTheme]));

        // setBackground exists only from JELLY_BEAN; older versions take the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            buttonDeleteApp.setBackgroundDrawable(drawable);
        } else {
            buttonDeleteApp.setBackground(drawable);
        }

        buttonDeleteApp.setOnClickListener(this);

    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        if (isVisible) {
            CreateLinkUtils.initMapCreatedLink();

            if (listApp == null || ExceptionListActivity.appInfosAM == null || ExceptionListActivity.appInfosAM.size() <= 0)
                return;

            listApp = (ListView) view.findViewById(R.id.list_app);
            // A new adapter rereads the shared list, so apps added in the other tab appear here.
            listAppAdapter = new AppExcListAppAdapter(getActivity(), true, TypeAction.REMOVE);
            listApp.setAdapter(listAppAdapter);
            listAppAdapter.notifyDataSetChanged();


        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the link map each time the fragment starts.
        CreateLinkUtils.initMapCreatedLink();
    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
