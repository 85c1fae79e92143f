/*
 * Lets the user pick one of three app skins from thumbnails and, if the choice differs from the
 * stored one, saves it and restarts the app's launch activity. getView reads the stored theme
 * number into the static numberSkin and wires each thumbnail's click to change it. saveSettings
 * reads that same field when Apply is pressed, so getView must run first.
 */
package battery.saver.charger.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import battery.saver.charger.R;
import battery.saver.charger.utils.SharedUtils;

public class SkinDialog {

    private static View view;
    /**
     * Selection shared between the thumbnail listeners and saveSettings: 0, 1 or 2 for the first,
     * second or third thumbnail.
     */
    private static int numberSkin = 0;

    public static void showSkinDialog(final Context context) {
        AlertDialog alert = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog_Alert)
                .setView(getView(context))
                .setNegativeButton(context.getString(R.string.apply), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveSettings(context);
                    }
                })
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        alert.show();
    }

    private static View getView(Context context) {
        view = View.inflate(context, R.layout.skin_dialog, null);
        numberSkin = SharedUtils.getSharedPrefs(context).getNumberThemeApp();
        final ImageView skinOne = (ImageView) view.findViewById(R.id.skin_1);
        final ImageView skinTwo = (ImageView) view.findViewById(R.id.skin_2);
        final ImageView skinThree = (ImageView) view.findViewById(R.id.skin_3);
        // The selected thumbnail gets zero padding and the others 12 pixels, so the selected one
        // looks larger. A stored number other than 0, 1 or 2 leaves the layout's own padding
        // untouched.
        switch (numberSkin) {
            case 0:
                skinOne.setPadding(0, 0, 0, 0);
                skinTwo.setPadding(12, 12, 12, 12);
                skinThree.setPadding(12, 12, 12, 12);
                break;
            case 1:
                skinOne.setPadding(12, 12, 12, 12);
                skinTwo.setPadding(0, 0, 0, 0);
                skinThree.setPadding(12, 12, 12, 12);
                break;
            case 2:
                skinOne.setPadding(12, 12, 12, 12);
                skinTwo.setPadding(12, 12, 12, 12);
                skinThree.setPadding(0, 0, 0, 0);
                break;
        }
        skinOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberSkin = 0;
                skinOne.setPadding(0, 0, 0, 0);
                skinTwo.setPadding(12,12,12,12);
                skinThree.setPadding(12,12,12,12);
            }
        });
        skinTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberSkin = 1;
                skinOne.setPadding(12,12,12,12);
                skinTwo.setPadding(0,0,0,0);
                skinThree.setPadding(12,12,12,12);
            }
        });
        skinThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberSkin = 2;
                skinOne.setPadding(12,12,12,12);
                skinTwo.setPadding(12,12,12,12);
                skinThree.setPadding(0,0,0,0);
            }
        });
        return view;
    }

    private static void saveSettings(final Context context) {
        // Only a changed choice is saved, and a negative value is stored as 0.
        if (SharedUtils.getSharedPrefs(context).getNumberThemeApp() != numberSkin) {
            SharedUtils.getSharedPrefs(context).setNumberThemeApp(numberSkin < 0 ? 0 : numberSkin);
            // The launch intent from the package manager carries FLAG_ACTIVITY_NEW_TASK, so adding
            // CLEAR_TASK replaces the whole task. Finishing this Activity then leaves the app
            // starting over from its launch activity.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            ((Activity) context).finish();
        }
    }
}
