// Stand-in for the MaterialTabs library's it.neokree.materialtabs.MaterialTab, which no registry
// serves. One icon tab of a MaterialTabHost: the icon tinted in the icon colour (dimmed unless
// selected) over a bottom line drawn in the accent colour while the tab is selected.
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MaterialTab {
    private final MaterialTabHost host;
    private final FrameLayout view;
    private final ImageView icon;
    private final View mark;
    private MaterialTabListener listener;
    private int position = -1;

    MaterialTab(Context context, MaterialTabHost host) {
        this.host = host;
        float density = context.getResources().getDisplayMetrics().density;
        view = new FrameLayout(context);
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int padding = (int) (12 * density);
        icon.setPadding(padding, padding, padding, padding);
        view.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mark = new View(context);
        view.addView(mark, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (3 * density), Gravity.BOTTOM));
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialTab.this.host.onTabClicked(MaterialTab.this);
            }
        });
    }

    public MaterialTab setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable != null ? drawable.mutate() : null);
        applyColors();
        return this;
    }

    public MaterialTab setTabListener(MaterialTabListener listener) {
        this.listener = listener;
        return this;
    }

    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    MaterialTabListener getTabListener() {
        return listener;
    }

    View getView() {
        return view;
    }

    void applyColors() {
        Drawable drawable = icon.getDrawable();
        if (drawable != null) {
            drawable.setColorFilter(host.getIconColor(), PorterDuff.Mode.SRC_IN);
        }
        boolean selected = host.getSelectedPosition() == position;
        view.setSelected(selected);
        icon.setAlpha(selected ? 1f : 0.6f);
        mark.setBackgroundColor(selected ? host.getAccentColor() : Color.TRANSPARENT);
    }
}
