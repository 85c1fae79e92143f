/*
 * Shows a checkable list of apps taken from ExceptionListActivity.getListAm, one row per AppInfoAM
 * with its icon, name and a check box. The checked state lives on the AppInfoAM objects: a tap on
 * a row's box flips that entry's isCheck flag, and every later bind reads the flag back into the
 * box. Colours come from Constants arrays indexed by a theme number read once in the constructor.
 * resetData swaps in a new list without notifying the list view, so the caller has to trigger the
 * redraw.
 */
package battery.saver.charger.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import battery.saver.charger.R;
import battery.saver.charger.activities.ExceptionListActivity;
import battery.saver.charger.enumerations.TypeAction;
import battery.saver.charger.models.AppInfoAM;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.SharedPreferencesFile;

import java.util.ArrayList;
import java.util.List;

public class AppExcListAppAdapter extends BaseAdapter
{

    /**
     * Rows are shown in this list's order; the position given to getView and getItem indexes
     * straight into it.
     */
    private List<AppInfoAM>  appInfos;
    private final Context   context;
    /**
     * Read only in the constructor, so a theme change takes effect only in a newly created
     * adapter. It is used as the index into the Constants colour arrays.
     */
    private int numberTheme;
    static public class ViewHolder
    {
        TextView  nameApp;
        ImageView iconApp;
    }

    /**
     * Wrapping the result in a new ArrayList means adding or removing rows here leaves the source
     * list alone. The AppInfoAM elements are still shared, so check toggles show up on both sides.
     */
    public void resetData(boolean isEx)
    {
        appInfos = ExceptionListActivity.getListAm(isEx);
        appInfos = new ArrayList<>(appInfos);
    }

    private TypeAction typeAction;

    public AppExcListAppAdapter(Context context, boolean isEx, TypeAction type)
    {
        this.context = context;
        appInfos = ExceptionListActivity.getListAm(isEx);
        this.typeAction = type;
        numberTheme =SharedPreferencesFile.getNumberThemeApp();
    }

    /**
     * Every row reports itself as enabled, so none is skipped for clicks or focus.
     */
    @Override
    public boolean isEnabled(int key)
    {
        return true;
    }

    @Override
    public int getCount()
    {
        return appInfos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return appInfos.get(position);
    }

    @Override
    public long getItemId(int i)
    {
        // The id is just the position, so it does not stay stable across resetData.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        // With no apps, this hides the list's parent and the header found under the grandparent.
        if (appInfos.size() == 0)
        {
            ((View) view.getParent()).setVisibility(View.GONE);
            ((View) view.getParent().getParent()).findViewById(R.id.header)
                                                 .setVisibility(View.GONE);
        }
        ViewHolder holder = new ViewHolder();
        // A fresh row is inflated and its name and icon views are cached in the tag; a recycled
        // row reuses the cached holder.
        if (view == null)
        {
            view = ((Activity) context).getLayoutInflater()
                                       .inflate(R.layout.item_exception_app, null);
            holder.nameApp = (TextView) view.findViewById(R.id.name_app);
            holder.iconApp = (ImageView) view.findViewById(R.id.icon_app);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        CardView exceptionCardView = (CardView) view.findViewById(R.id.item_app_exception);
        exceptionCardView.setCardBackgroundColor(context.getResources().getColor(Constants.COLOR_CARD_BACKGROUND[numberTheme]));
        CheckBox checkApp = (CheckBox) view.findViewById(R.id.check_app);
        // The listener is rebuilt on every bind, so it always captures the position this row
        // currently shows. It only flips the model flag, because the box has already toggled
        // itself on screen.
        checkApp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                appInfos.get(position)
                        .setCheck(!appInfos.get(position)
                                .isCheck());
            }
        });
        // setChecked does not fire the OnClickListener set above, so restoring the state here
        // never flips the model flag a second time.
        checkApp.setChecked(appInfos.get(position)
                                    .isCheck());

        holder.nameApp.setText(appInfos.get(position)
                                       .getNameApp());
        holder.nameApp.setTextColor(context.getResources().getColor(Constants.COLOR_CHARGING_END_VALUE[numberTheme]));
        holder.iconApp.setImageDrawable(appInfos.get(position)
                                                .getIconApp());



        return view;
    }
}
