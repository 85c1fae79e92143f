// Stand-in for the MaterialTabs library's it.neokree.materialtabs.MaterialTabHost, which no registry
// serves. A row of icon tabs of equal width on the primary colour; the selected one is marked in the
// accent colour. A tap selects a tab and tells the listeners (onTabUnselected to the tab left, then
// onTabSelected; onTabReselected for the selected tab); setSelectedNavigationItem only moves the mark.
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialTabHost extends LinearLayout {
    private final List<MaterialTab> tabs = new ArrayList<MaterialTab>();
    private int selectedPosition = 0;
    private int primaryColor = Color.DKGRAY;
    private int accentColor = Color.WHITE;
    private int iconColor = Color.WHITE;

    public MaterialTabHost(Context context) {
        this(context, null);
    }

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(primaryColor);
    }

    public MaterialTab newTab() {
        return new MaterialTab(getContext(), this);
    }

    public void addTab(MaterialTab tab) {
        tab.setPosition(tabs.size());
        tabs.add(tab);
        addView(tab.getView(), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        tab.applyColors();
    }

    public void setSelectedNavigationItem(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        selectedPosition = position;
        applyColors();
    }

    public void setPrimaryColor(int color) {
        primaryColor = color;
        setBackgroundColor(color);
    }

    public void setAccentColor(int color) {
        accentColor = color;
        applyColors();
    }

    public void setIconColor(int color) {
        iconColor = color;
        applyColors();
    }

    int getSelectedPosition() {
        return selectedPosition;
    }

    int getAccentColor() {
        return accentColor;
    }

    int getIconColor() {
        return iconColor;
    }

    void onTabClicked(MaterialTab tab) {
        MaterialTabListener listener = tab.getTabListener();
        if (tab.getPosition() == selectedPosition) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        MaterialTab left = selectedPosition < tabs.size() ? tabs.get(selectedPosition) : null;
        setSelectedNavigationItem(tab.getPosition());
        if (left != null && left.getTabListener() != null) {
            left.getTabListener().onTabUnselected(left);
        }
        if (listener != null) {
            listener.onTabSelected(tab);
        }
    }

    private void applyColors() {
        for (MaterialTab tab : tabs) {
            tab.applyColors();
        }
    }
}
