package battery.saver.charger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.SeekBar;

import battery.saver.charger.AppHost;
import battery.saver.charger.R;
import battery.saver.charger.stubs.LocalHttpServer;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    @Test
    public void quizAtFifthLaunchStoresAnswersAndSendsMessage() throws Exception {
        // While the property is set, the feedback goes to this local server.
        LocalHttpServer server = LocalHttpServer.start(0);
        System.setProperty(LocalHttpServer.BASE_PROPERTY, server.getBaseUrl());
        try {
            // Battery data the main screen shows on launch.
            AppHost.sendBattery(60, 0, 300);
            // The device's Google services answer the device id the feedback carries.
            Robolectric.setupContentProvider(GServices.class, "com.google.android.gsf.gservices");
            // The app holds its prefs in statics that outlive a test in this JVM: start from this test's.
            new SharedPreferencesFile(AppHost.app());
            // A launch count of 5 makes the main screen offer the quiz in a dialog.
            SharedUtils.getSharedPrefs(AppHost.app()).setLaunchCount(5);
            Activity main = AppHost.launch().get();

            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.idle();
            Activity quiz = AppHost.follow(main).get();
            assertTrue(quiz instanceof QuizActivity);

            quiz.findViewById(R.id.toggleButton1).performClick();
            quiz.findViewById(R.id.quiz_next).performClick();
            // Gender is not chosen yet, so the first next is refused with a toast.
            assertEquals(quiz.getString(R.string.select_gender), ShadowToast.getTextOfLatestToast());

            ((SeekBar) quiz.findViewById(R.id.age)).setProgress(27);
            quiz.findViewById(R.id.toggleButton2).performClick();
            quiz.findViewById(R.id.quiz_next).performClick();
            // Age is not the raw bar value: 27 on the bar is stored as 30.
            assertEquals(30, SharedUtils.getSharedPrefs(quiz).getAge());
            assertEquals("female", SharedUtils.getSharedPrefs(quiz).getGender());

            quiz.findViewById(R.id.quiz_next).performClick();
            // An empty message keeps the quiz open.
            assertEquals(quiz.getString(R.string.message_is_empty), ShadowToast.getTextOfLatestToast());
            assertFalse(quiz.isFinishing());

            ((EditText) quiz.findViewById(R.id.message)).setText("More profiles please");
            quiz.findViewById(R.id.quiz_next).performClick();
            assertTrue(quiz.isFinishing());

            // The request is sent off the main thread, so wait up to 100 × 50 ms = 5 s, running
            // the looper between tries.
            for (int i = 0; i < 100 && server.getReceivedRequests().isEmpty(); i++) {
                Thread.sleep(50);
                AppHost.idle();
            }
            assertEquals(1, server.getReceivedRequests().size());
            assertEquals("/imp-server/mailkit", server.getReceivedRequests().get(0).getPath());
            Map<String, String> form = server.getReceivedRequests().get(0).getForm();
            assertEquals("More profiles please", form.get("message"));
            assertEquals("Suggestion from quiz", form.get("name"));
            // The udid is GServices' android_id in upper-case hex: 1234567890 becomes 499602D2.
            assertEquals(Long.toHexString(1234567890L).toUpperCase(), form.get("udid"));
        } finally {
            // Cleared so later tests in this JVM do not post to a stopped server.
            System.clearProperty(LocalHttpServer.BASE_PROPERTY);
            server.stop();
        }
    }

    /** Google services' settings: one key and value per row, as a device has them. */
    public static class GServices extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"key", "value"});
            // args[0] is the key asked for; any other key gets an empty cursor.
            if ("android_id".equals(args[0])) cursor.addRow(new Object[]{"android_id", "1234567890"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
