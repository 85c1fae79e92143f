package battery.saver.charger.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import battery.saver.charger.R;
import battery.saver.charger.dialogs.SettingsDialog;
import battery.saver.charger.dialogs.SupportDialog;
import battery.saver.charger.utils.SharedPreferencesFile;

/**
 * Base of the app's screens: the menu behind the menu icon, and the profile brightness applied to
 * the window. Subclasses handle the dismiss of the dialogs they open.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * The menu ids are also the items' order in the popup, and the switch below matches on them,
     * so each id must stay unique.
     */
    private static final int MENU_SKINS = 0;
    private static final int MENU_EXCEPTIONS = 1;
    private static final int MENU_SETTINGS = 2;
    private static final int MENU_SUPPORT = 3;

    @Override
    public void onClick(View v) {
        // Clicks on views other than the menu icon are ignored here.
        if (v.getId() == R.id.icon_menu) {
            showMenu(v);
        }
    }

    private void showMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        popupMenu.getMenu().add(0, MENU_SKINS, MENU_SKINS, R.string.skins);
        popupMenu.getMenu().add(0, MENU_EXCEPTIONS, MENU_EXCEPTIONS, R.string.list_of_exceptions);
        popupMenu.getMenu().add(0, MENU_SETTINGS, MENU_SETTINGS, R.string.menu_settings);
        popupMenu.getMenu().add(0, MENU_SUPPORT, MENU_SUPPORT, R.string.menu_support);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case MENU_SKINS:
                        startActivity(new Intent(BaseActivity.this, SkinActivity.class));
                        break;
                    case MENU_EXCEPTIONS:
                        startActivity(new Intent(BaseActivity.this, ExceptionListActivity.class));
                        break;
                    case MENU_SETTINGS:
                        SettingsDialog.showSettingDialog(BaseActivity.this, BaseActivity.this);
                        break;
                    case MENU_SUPPORT:
                        showSupportDialog();
                        break;
                }
                // Every click counts as handled, even an id outside the four items.
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * SupportDialog.send checks the form and dismisses the dialog itself once the message is sent,
     * so the send button's listener is set after show() to keep the dialog open on a bad form.
     */
    private void showSupportDialog() {
        final SupportDialog supportDialog = new SupportDialog();
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.menu_support)
                .setView(supportDialog.getView(this))
                .setPositiveButton(R.string.menu_send, null)
                .setNegativeButton(R.string.cancel_text, null)
                .create();
        // The dialog's buttons exist only once it is shown, so getButton below must come after
        // show().
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportDialog.send(dialog);
            }
        });
    }

    /**
     * The stored profile brightness is on the system's 0 to 255 scale, the window's on 0 to 1. No
     * stored value leaves the window at the system brightness.
     */
    protected void changeBrightness() {
        // The preference file is named by SharedPreferencesFile's simple class name; only the
        // presence of the key is checked here.
        if (getSharedPreferences(SharedPreferencesFile.class.getSimpleName(), MODE_PRIVATE)
                .contains(SharedPreferencesFile.PROFILE_BRIGHTNESS)) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // The division is done in float: a stored 128 gives about 0.50 and 255 gives 1.0. In
            // int, every value under 255 would give 0.
            layoutParams.screenBrightness = SharedPreferencesFile.getProfileBrightness() / 255f;
            getWindow().setAttributes(layoutParams);
        }
    }
}
