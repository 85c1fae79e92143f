package battery.saver.charger;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: starts the app as the phone would and prints what the main screen shows.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Services the app started on creation run first, so they are up when the battery
        // broadcast goes out.
        AppHost.runStartedServices();
        // 76 %, on battery, 31.2 °C.
        AppHost.sendBattery(76, 0, 312);
        Activity main = AppHost.launch().get();
        // Lets updates posted on opening reach the views before they are read.
        AppHost.idle();

        System.out.println("Screen:    " + main.getClass().getSimpleName());
        // The main screen must be an AppCompatActivity with a support action bar, or this line
        // throws.
        System.out.println("Title:     " + ((AppCompatActivity) main).getSupportActionBar().getTitle());
        System.out.println("Tabs:      " + ((ViewGroup) main.findViewById(R.id.materialTabHost)).getChildCount());
        System.out.println("Pages:     " + ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        System.out.println("Battery:   " + ((TextView) main.findViewById(R.id.battery_percent)).getText());
        System.out.println("Time left: " + ((TextView) main.findViewById(R.id.charging_end_time_text)).getText());

        View decor = main.getWindow().getDecorView();
        // The decor view has its laid-out size after setup. Native graphics mode makes the drawing
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Relative to the working directory, which is the project root under mvn.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
