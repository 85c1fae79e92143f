/*
 * Adapter that adds placeholder items to the base class and shows an optional share-result promo
 * row followed by the three hint cards in a fixed order. getItemViewType maps positions to types
 * depending on whether "share_result_text" is set, and onCreateViewHolder inflates the layout for
 * that type. PromoHolder reads the promo text, label, tracking event and value from the same
 * preferences file. The bind methods are empty because every view gets its content when it is
 * created.
 */
package battery.saver.charger.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import battery.saver.charger.R;
import battery.saver.charger.dialogs.SettingsDialog;

import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.appwall.utils.RecyclerViewFooterAdapterImpl;
import com.telveza.ads.appwall.utils.c;
import com.telveza.ads.appwall.utils.d;
import com.telveza.ads.tracking.ModernTracker;

import java.util.ArrayList;
import java.util.List;

public class HelpfulHintsOffline extends RecyclerViewFooterAdapterImpl implements DialogInterface.OnDismissListener {
    private SharedPreferences sharedPreferences;
    private RecyclerView recyclerView;

    private final int ITEM_VIEW_TYPE_HINT_FIRST = 4;
    private final int ITEM_VIEW_TYPE_HINT_SECOND = 5;
    private final int ITEM_VIEW_TYPE_HINT_THIRD = 6;

    private List<Integer> list;

    private AdParameters adParameters;

    private Context mContext;

    public HelpfulHintsOffline(RecyclerView recyclerView, List<c> data, d appwallClickListener,
            AdParameters parameters, boolean isInfinite, boolean isNeedBigOffer,
                               String incentTitle, boolean isIncent, Context context) {
        super(recyclerView, data, appwallClickListener, parameters, isInfinite, isNeedBigOffer,
                incentTitle, isIncent);

        final int ITEM_NUMBER_HINTS = 3;
        // Unlike HelpfulHints, the list is not shuffled, so the hints always appear as skins,
        // charge, then temperature unit.
        list = new ArrayList<>(ITEM_NUMBER_HINTS);
        list.add(ITEM_VIEW_TYPE_HINT_FIRST);
        list.add(ITEM_VIEW_TYPE_HINT_SECOND);
        list.add(ITEM_VIEW_TYPE_HINT_THIRD);

        // mContext must be set before the getSharedPreferences call below, which opens the
        // preferences through it; reversing the order would throw a NullPointerException.
        mContext = context;

        // Null placeholders are added: three for the hints, plus one for the promo row when share
        // text exists. The promo placeholder is decided once here, while getItemViewType checks
        // the preference again on every call.
        List<c> itemList = new ArrayList<>();
        itemList.add(null);
        itemList.add(null);
        itemList.add(null);

        sharedPreferences = getSharedPreferences();

        final String shareResultText = sharedPreferences.getString("share_result_text", "");
        if (!TextUtils.isEmpty(shareResultText))
            itemList.add(null);

        super.addItems(itemList);

        this.recyclerView = recyclerView;

        adParameters = parameters;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Type 2 uses this class's inner PromoHolder rather than the base one, so the promo row
        // gets the share-button wiring. Types other than 2 and 4 to 6 leave holder null, but
        // getItemViewType here returns only those four values.
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.appwall_promo, parent, false);
            holder = new PromoHolder(view);
        } else if (viewType >= ITEM_VIEW_TYPE_HINT_FIRST && viewType <= ITEM_VIEW_TYPE_HINT_THIRD) {

            View view = null;

            switch (viewType) {
                case ITEM_VIEW_TYPE_HINT_FIRST:
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.appwall_item_hint_skins, parent, false);
                    break;
                case ITEM_VIEW_TYPE_HINT_SECOND:
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.appwall_item_hint_charge, parent, false);
                    break;
                case ITEM_VIEW_TYPE_HINT_THIRD:
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.appwall_item_hint_temperature_unit, parent, false);
                    break;
            }

            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (viewType) {
                            case ITEM_VIEW_TYPE_HINT_FIRST:
                                // Only the skins hint opens the settings dialog; the charge and
                                // temperature hints have a click listener that does nothing.
                                SettingsDialog.showSettingDialog(v.getContext(), HelpfulHintsOffline.this);
                                break;
                        }
                    }
                });
            }

            assert view != null;
            holder = new RecyclerView.ViewHolder(view) {
                @Override
                public String toString() {
                    return "";
                }
            };
        }

        return holder;
    }

    @Override
    public void onBindCleanerView(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public void onBindFatView(RecyclerView.ViewHolder cleanerViewHolder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder basicViewHolder, int position) {
    }

    @Override
    public int getItemViewType(int position) {
        int dataViewType = 2;
        sharedPreferences = getSharedPreferences();

        int need = 0;
        final String shareResultText = sharedPreferences.getString("share_result_text", "");
        if (!TextUtils.isEmpty(shareResultText))
            need = 1;

        // With share text, need is 1: position 0 fails both tests and stays 2, the promo row, and
        // positions 1 to 3 give list indexes 0 to 2, which are types 4, 5 and 6. Without share
        // text, positions 0 to 2 give 4, 5 and 6. Any later position gets 5 from the else branch.
        if (position >= need && position - need <= 2) {
            Log.d("PPPP", position+ "--" + String.valueOf(list.get(position - need)));
            dataViewType = list.get(position - need);
        } else if (TextUtils.isEmpty(shareResultText) || position != 0){
            // Positions past the hints reuse the charge-hint type.
            dataViewType = ITEM_VIEW_TYPE_HINT_SECOND;
        }
        return dataViewType;
    }

    /**
     * Lazily opens the same "APPWALL_PREFS" file as HelpfulHints, but through the context passed
     * to the constructor rather than the RecyclerView's.
     */
    public SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences("APPWALL_PREFS", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    @Override
	public void onDismiss(DialogInterface dialog) {
	}




    /**
     * A non-static inner holder, so it can reach the outer adapter's preferences, adParameters and
     * recyclerView. All four preference values are read once, when the holder is built.
     */
    public class PromoHolder extends RecyclerView.ViewHolder {

        public PromoHolder(View itemView) {
            super(itemView);
            final Context context = itemView.getContext();
            SharedPreferences sharedPreferences = getSharedPreferences();
            final String shareResultText = sharedPreferences.getString("share_result_text", "");
            String resultLabel = sharedPreferences.getString("result_label", "");
            final String eventToClick = sharedPreferences.getString("event_to_click", "");
            final String valueOfferWall = sharedPreferences.getString("value_offerwall", "");
            TextView label = (TextView) itemView.findViewById(R.id.result_text_appwall);
            TextView resultSize = (TextView) itemView.findViewById(R.id.result_size);
            label.setText(resultLabel);
            View button = itemView.findViewById(R.id.share_result_button);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click first sends the stored event name with the ad parameters as a map.
                    // It then opens a chooser for a plain-text send intent that carries the share
                    // text, with the chooser title taken from a string resource.
                    ModernTracker.getInstance(context)
                            .sendEvent(eventToClick, adParameters.toMap());
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareResultText);
                    shareIntent.setType("text/plain");
                    recyclerView.getContext().startActivity(
                            Intent.createChooser(shareIntent, context.getString(R.string.shareWithI)));
                }
            });
            resultSize.setText(valueOfferWall);

            // Replaces the inflated view's layout params with LinearLayout params of full width
            // and wrapped height.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        }



    }
}
