/*
 * Shows a themed screen whose install button opens a link from string resources in whichever app
 * handles viewing it. Other clicks go to the base activity, and any menu item closes the screen.
 */
package battery.saver.charger.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import battery.saver.charger.R;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

public class AdCleanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_cleaner_layout);
        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        // Colors are applied after setContentView because setStyleApp looks up views in that
        // layout.
        setStyleApp();
        findViewById(R.id.install).setOnClickListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.install:
                // If no installed app can handle the view intent, startActivity throws
                // ActivityNotFoundException.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.ad_market_link)));
                startActivity(browserIntent);
                break;

            default:
                super.onClick(v);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            default:
                break;

        }
        // Every menu item, including the toolbar home button, falls through to going back before
        // the base handling runs.
        onBackPressed();


        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the saved theme index and uses it to pick colors from the Constants arrays, so the
     * index must be within range of each array.
     */
    private void setStyleApp(){
        SharedUtils.getSharedPrefs(AdCleanActivity.this);
        int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        findViewById(R.id.my_awesome_toolbar).setBackgroundColor(getResources().getColor(Constants.COLOR_TAB_BACKGROUND[numberTheme]));
        findViewById(R.id.ad_layout).setBackgroundColor(getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
        findViewById(R.id.drawer_layout).setBackgroundColor(getResources().getColor(Constants.COLOR_PAGER_BACKGROUND[numberTheme]));
    }
}
