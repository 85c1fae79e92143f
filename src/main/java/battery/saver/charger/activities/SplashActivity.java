package battery.saver.charger.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher, also opened from the notifications: opens the main screen and closes.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has no layout: each launch goes straight on, and finish() takes this activity off the
        // back stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
