/*
 * Extends the appwall footer adapter to interleave three hint cards with the rows the base class
 * supplies. getItemViewType decides for each position whether the row is the promo row, one of the
 * hints in an order shuffled at construction, or a base-class row, and onCreateViewHolder inflates
 * the matching layout. Preferences are opened lazily from the RecyclerView's context and read
 * again on every view-type lookup.
 */
package battery.saver.charger.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import battery.saver.charger.R;
import battery.saver.charger.dialogs.SettingsDialog;

import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.appwall.utils.RecyclerViewFooterAdapterImpl;
import com.telveza.ads.appwall.utils.c;
import com.telveza.ads.appwall.utils.d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class HelpfulHints extends RecyclerViewFooterAdapterImpl implements DialogInterface.OnDismissListener {
    private SharedPreferences sharedPreferences;
    private RecyclerView recyclerView;

    private final int ITEM_VIEW_TYPE_HINT_FIRST = 4;
    private final int ITEM_VIEW_TYPE_HINT_SECOND = 5;
    private final int ITEM_VIEW_TYPE_HINT_THIRD = 6;

    private List<Integer> list;

    public HelpfulHints(RecyclerView recyclerView, List<c> data, d appwallClickListener,
            AdParameters parameters, boolean isInfinite, boolean isNeedBigOffer,
            String incentTitle, boolean isIncent) {
        super(recyclerView, data, appwallClickListener, parameters, isInfinite, isNeedBigOffer,
                incentTitle, isIncent);

        final int ITEM_NUMBER_HINTS = 3;
        list = new ArrayList<>(ITEM_NUMBER_HINTS);
        list.add(ITEM_VIEW_TYPE_HINT_FIRST);
        list.add(ITEM_VIEW_TYPE_HINT_SECOND);
        list.add(ITEM_VIEW_TYPE_HINT_THIRD);
        // The shuffle runs once per adapter, so hint order differs between instances but stays
        // stable while this one is shown.
        Collections.shuffle(list, new Random());

        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder;

        // Type 2 is the promo row chosen by getItemViewType. It uses the base class's PromoHolder
        // with this app's promo layout.
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.appwall_promo, parent, false);
            holder = new RecyclerViewFooterAdapterImpl.PromoHolder(view);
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
                                // Only the skins hint reacts to taps. It opens the settings dialog
                                // with this adapter as the dismiss listener, whose onDismiss does
                                // nothing.
                                SettingsDialog.showSettingDialog(v.getContext(), HelpfulHints.this);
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
        } else {
            // Every type except 2 and 4 to 6 is built by the base class.
            holder = super.onCreateViewHolder(parent, viewType);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int dataViewType = 2;
        final int add = 1;
        sharedPreferences = getSharedPreferences();
        
        String shareResultText = sharedPreferences.getString("share_result_text", "");

        // Even positions 2, 4 and 6 map to list indexes 0, 1 and 2. For example, position 4 gives
        // 4 / 2 − 1 = 1, the second shuffled hint, while position 8 gives 3 and falls through to
        // the next test. Position 0 stays type 2 only when the share text is non-empty; every
        // other position goes to the base class.
        if (position > add && position % 2 == 0 && (position / 2) - add <= 2) {
            dataViewType = list.get((position / 2) - add);
        } else if (TextUtils.isEmpty(shareResultText) || position != 0){
            dataViewType = super.getItemViewType(position);
        }
        return dataViewType;
    }

    /**
     * Caches the preferences on first use. It reads through recyclerView, so it works only after
     * the constructor has stored that field.
     */
    public SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = recyclerView.getContext()
                    .getSharedPreferences("APPWALL_PREFS", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
