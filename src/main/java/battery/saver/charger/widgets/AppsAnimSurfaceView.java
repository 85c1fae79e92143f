/*
 * Builds a grid of icons for the apps returned by AppUtils.getSpecialAppsList and animates it row
 * by row on a SurfaceView. dataInit keeps only installed, non-system packages other than this app,
 * and renders each icon into a bitmap three times its natural size. It lays the icons out in rows
 * starting at half the screen width down. A loop thread starts when the surface is created and is
 * joined when it is destroyed. update moves rows until the current row's last icon reaches the top
 * band, shrinks that row away, then moves on to the next row, setting isStop after the last one.
 */
package battery.saver.charger.widgets;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import battery.saver.charger.models.AppsAnimIcon;
import battery.saver.charger.utils.AppUtils;
import battery.saver.charger.utils.AppsAnimMainThread;
import battery.saver.charger.utils.Constants;
import battery.saver.charger.utils.SharedPreferencesFile;
import battery.saver.charger.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class AppsAnimSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = AppsAnimSurfaceView.class.getSimpleName();
    private AppsAnimMainThread thread;
    private Runnable runnable;
    private Handler handler;

    private boolean isFirstLine = true;
    private boolean isEndLine = false;

    /**
     * Row being filled during layout. It is cleared and reused for each row, so only copies of it
     * go into allDroidList.
     */
    private List<AppsAnimIcon> droidList;
    /**
     * Rows in layout order, each a separate list; update works through them one at a time starting
     * at index 0.
     */
    private List<List<AppsAnimIcon>> allDroidList;
    private boolean isStop = false;
    /**
     * Index of the row update is working on. It only grows, up to allDroidList.size() - 1.
     */
    private int numberLine = 0;
    private int iconSize;
    private int num = 1;
    /**
     * True once the current row has been shrunk to 1×1. The next update then moves on to the
     * following row or stops.
     */
    private boolean isClear = false;
    /**
     * Pixels taken off an icon's width on each shrink step. Because of integer division, a 1920 px
     * tall screen gives 7.
     */
    private int compressionRatio;
    private Context context;

    public AppsAnimSurfaceView(Context context) {
        super(context);
        dataInit(context);
        this.context = context;
    }
    public AppsAnimSurfaceView(Context context, AttributeSet attrs)
    {
        super(context,attrs);
        dataInit(context);
        this.context = context;
    }

    /**
     * Called from both constructors. It registers this view as the holder callback and creates the
     * loop thread that surfaceCreated starts.
     */
    public void dataInit(Context context) {

        getHolder().addCallback(this);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> allProcInfos = new ArrayList<ActivityManager.RunningServiceInfo>();
        List<ActivityManager.RunningServiceInfo> newAllProcInfos = new ArrayList<ActivityManager.RunningServiceInfo>();
        allProcInfos.addAll(AppUtils.getSpecialAppsList(context));

        List<Bitmap> iconsList = new ArrayList<>();

        if(allProcInfos!=null) {
            for (int i = 0; i < allProcInfos.size(); i++) {
                try {
                    // getApplicationInfo throws NameNotFoundException for a package that is not
                    // installed. The catch below prints it, and that entry gets no icon.
                    ApplicationInfo ai = context.getPackageManager().getApplicationInfo(allProcInfos.get(i).service.getPackageName(), 0);

//                  DONT SHOW THIS APP TO LIST
                    if (!allProcInfos.get(i).service.getPackageName().contains(context.getPackageName())) {
                        if (allProcInfos.get(i).service.getPackageName() != "") {
                            // Apps flagged FLAG_SYSTEM are left out, so only user-installed
                            // packages get an icon.
                            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

//                              ADD IN LIST
                                newAllProcInfos.add(allProcInfos.get(i));

                                Drawable drawable = context.getPackageManager().getApplicationIcon(allProcInfos.get(i).service.getPackageName());
                                // Any icon, bitmap, adaptive or vector, is drawn into a bitmap
                                // of its own size.
                                Bitmap icon = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                Canvas iconCanvas = new Canvas(icon);
                                // Setting the bounds to the bitmap's full size makes the drawable
                                // fill the bitmap exactly.
                                drawable.setBounds(0, 0, iconCanvas.getWidth(), iconCanvas.getHeight());
                                drawable.draw(iconCanvas);

//                                Scale bitmap by 3

                                icon = Bitmap.createScaledBitmap(icon,icon.getWidth() * 3,icon.getHeight() * 3,false);


                                iconsList.add(icon);
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        droidList = new ArrayList<>();
        allDroidList = new ArrayList<>();

        // Worked layout for a 1080 px wide screen: iconSize is 180 and spacing 270, so the first
        // row sits at y 540 with x values 135, 405, 675 and 945. The next x, 1215, is not below
        // 990, so that icon opens a second row at y 810.
        int firstX = width / 8;
        int nowX = width / 8;
        int nowY = width / 2;

        iconSize = width / 6;

        // Integer division happens before the negation, so a 1920 px tall screen gives -19.0. The
        // value is passed to every icon as its last argument.
        float velocityYScale = -((height / 100));

//        1080 /270 = 4
        compressionRatio = height / 270;

        for(int i = 0;i < iconsList.size();i++) {
            if(nowX < width - iconSize / 2) {
                // The icon that opens a new row is placed at firstX without advancing nowX, so the
                // next icon would land on top of it; this step moves that next icon one spacing to
                // the right. The first row skips the step because its first icon already advanced
                // nowX.
                if(nowX == firstX && !isFirstLine) {
                    nowX = nowX + iconSize + iconSize / 2;
                }
                droidList.add(new AppsAnimIcon(iconsList.get(i), nowX, nowY, iconSize, nowY,0,velocityYScale));
                nowX = nowX + iconSize + iconSize / 2;
            } else {
                allDroidList.add(new ArrayList<>(droidList));
                isFirstLine = false;
                nowX = width / 8;
                nowY = nowY + iconSize + iconSize / 2;
                droidList.clear();
                droidList.add(new AppsAnimIcon(iconsList.get(i), nowX, nowY, iconSize, nowY,0,velocityYScale));
            }
        }

        // The last, partly filled row is added here; with no icons this adds one empty row, on
        // which update stops the animation at once.
        allDroidList.add(new ArrayList<>(droidList));

        // Animation begins with the top row.
        numberLine = 0;

// create the game loop thread
        thread = new AppsAnimMainThread(getHolder(), this);
        setFocusable(true);

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            // A thread can't be started twice, so a surface created again gets a new loop, which
            // goes on from where the animation was.
            if (thread.getState() != Thread.State.NEW) {
                thread = new AppsAnimMainThread(getHolder(), this);
            }
            thread.setRunning(true);
            thread.start();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG, "Surface is being destroyed");
            boolean retry = true;
            thread.setRunning(false);
            while (retry) {
                try {
                    // Waits for the loop, told to stop above, to end its frame; interrupts are
                    // swallowed and the join is retried.
                    thread.join();
                    retry = false;
                } catch (InterruptedException e) {
                    // try again and again
                }
            }
            Log.d(TAG, "Thread was shut down cleanly");
        }

        @Override
        public void onDraw(Canvas canvas) {
            if(canvas != null) {
                SharedUtils.getSharedPrefs(context);
                int numberTheme = SharedPreferencesFile.getNumberThemeApp();
                // The theme number read from the shared preferences selects the background color.
                // It must be a valid index into COLOR_PAGER_BACKGROUND_DRAW.
                canvas.drawColor(context.getResources().getColor(Constants.COLOR_PAGER_BACKGROUND_DRAW[numberTheme]));

                // Every row is drawn on each frame, including earlier rows already shrunk to 1×1.
                for(int i = 0;i < allDroidList.size();i++){
                    for(int j = 0;j < allDroidList.get(i).size();j++) {
                        allDroidList.get(i).get(j).draw(canvas);
                    }
                }

            }
        }

    public boolean isStop() {
        return isStop;
    }

    /**
     * Advances the animation by one step. Every branch reads allDroidList.get(numberLine), so
     * numberLine must stay below the row count; the else branch at the end keeps it there by
     * stopping at the last row.
     */
    public void update(){

        // With no icons the only row is empty, and the animation stops at once.
        if (allDroidList.get(numberLine).isEmpty()) {
            isStop = true;
        }
        for(int k = 0;k < allDroidList.get(numberLine).size();k++) {

            // While the current row's last icon has y greater than iconSize, the row's icons and
            // the lower rows are updated. Once that y is no greater than iconSize, the row shrinks
            // instead.
            if(!isClear) {

//              Check if last drawing circle was less than border for start ranging
                if(allDroidList.get(numberLine).get(allDroidList.get(numberLine).size() - 1).getY() > iconSize) {

//                   GET CYCLES IN CURRENT LINE
                    allDroidList.get(numberLine).get(k).update();


//                  GET CYCLES IN LOWER LINE
                    for(int i = numberLine + 1;i < allDroidList.size();i++) {
                        // A lower row is updated only while its last icon's y is greater than the
                        // preY of the first icon in the row above. This whole pass over the lower
                        // rows runs once for every icon of the current row on each update.
                        for (int j = 0; j < allDroidList.get(i).size(); j++) {
//                          IF LAST CIRCLE IN LOWER LINE NOT COLUDE THEN WE CAN DRAW ANIMATE
                            if(allDroidList.get(i).get(allDroidList.get(i).size() - 1).getY() > allDroidList.get(i - 1).get(0).getPreY()) {
                                allDroidList.get(i).get(j).update();
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < allDroidList.get(numberLine).size(); i++) {
                        Bitmap oldBitmap = allDroidList.get(numberLine).get(i).getBitmap();
                        // Both dimensions use the old width, so icons stay square while shrinking.
                        // With a ratio of 7, a 432 px icon becomes 425×425.
                        if (oldBitmap.getWidth() - compressionRatio > 0) {
                            Bitmap newBitmap = Bitmap.createScaledBitmap(oldBitmap, oldBitmap.getWidth() - compressionRatio, oldBitmap.getWidth() - compressionRatio, false);
                            allDroidList.get(numberLine).get(i).setBitmap(newBitmap);
                        } else {
                            // When a step would bring the width to zero or below, the icon is set
                            // to 1×1, and isClear marks the row as done.
                            isClear = true;
                            Bitmap newBitmap = Bitmap.createScaledBitmap(oldBitmap, 1, 1, false);
                            allDroidList.get(numberLine).get(i).setBitmap(newBitmap);
                        }
                    }
                }
            } else {
//              CHECK IF THIS IS WAS NOT LAST STEP IN LOWER LINE
                if(numberLine < allDroidList.size() - 1) {
                    // For each row from the next one up to, but not including, the last, the first
                    // icon's current y is saved as its preY before the current row changes.
                    for(int j = numberLine + 1;j < allDroidList.size() -1;j++) {
                        allDroidList.get(j).get(0).setPreY(allDroidList.get(j).get(0).getY());
                    }
                    // Advancing numberLine and resetting isClear lets the next update start moving
                    // the new current row.
                    numberLine++;
                    isClear = false;
                } else {
                    isStop = true;
                }

            }

        }

    }

}
