// Stand-in for the Telveza ads SDK's com.telveza.ads.appwall.utils.RecyclerViewFooterAdapterImpl, the
// app wall list adapter that HelpfulHints and HelpfulHintsOffline extend, which no registry serves.
// One row per item added (nulls allowed). Rows of the base's own types go to the overridable
// onCreate/onBind methods; rows of the subclasses' types (2 and 4 to 6) are left to them and bound
// with nothing.
package com.telveza.ads.appwall.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telveza.ads.ad.AdParameters;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewFooterAdapterImpl extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_BASIC_ITEM = 0;
    public static final int VIEW_TYPE_CLEANER = 1;
    public static final int VIEW_TYPE_FAT = 3;

    private final List<c> items = new ArrayList<c>();

    public RecyclerViewFooterAdapterImpl(RecyclerView recyclerView, List<c> data, d listener,
            AdParameters parameters, boolean isInfinite, boolean isNeedBigOffer,
            String incentTitle, boolean isIncent) {
        if (data != null) {
            items.addAll(data);
        }
    }

    public void addItems(List<c> newItems) {
        if (newItems != null) {
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_BASIC_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_BASIC_ITEM) {
            return onCreateBasicItemViewHolder(parent, viewType);
        }
        return new PromoHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_BASIC_ITEM:
                onBindBasicItemView(holder, position);
                break;
            case VIEW_TYPE_CLEANER:
                onBindCleanerView(holder, position);
                break;
            case VIEW_TYPE_FAT:
                onBindFatView(holder, position);
                break;
            default:
                // 2 and 4 to 6: the subclasses' own rows, bound when they are created
                break;
        }
    }

    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new PromoHolder(new View(parent.getContext()));
    }

    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindCleanerView(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindFatView(RecyclerView.ViewHolder holder, int position) {
    }

    public static class PromoHolder extends RecyclerView.ViewHolder {
        public PromoHolder(View itemView) {
            super(itemView);
        }
    }
}
