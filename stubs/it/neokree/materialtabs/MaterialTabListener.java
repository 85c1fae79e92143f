// Stand-in for the MaterialTabs library's it.neokree.materialtabs.MaterialTabListener, which no
// registry serves.
package it.neokree.materialtabs;

public interface MaterialTabListener {
    void onTabSelected(MaterialTab tab);

    void onTabReselected(MaterialTab tab);

    void onTabUnselected(MaterialTab tab);
}
