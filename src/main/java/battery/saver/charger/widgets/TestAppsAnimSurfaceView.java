/*
 * Collects the same set of user-installed app icons as the row animation, but places them evenly
 * on a circle around the screen center, with a trash icon in the middle. A TestAppsAnimMainThread,
 * started when the surface is first created, draws the scene and, after its still frames, calls
 * update. update passes one icon at a time to updateNew until that icon's getRadius() is no longer
 * positive, then moves on to the next icon. After the last icon, or at once when there are no
 * icons, isStop ends the loop.
 */
package battery.saver.charger.widgets;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import battery.saver.charger.R;
import battery.saver.charger.models.AppsAnimIconTest;
import battery.saver.charger.utils.AppUtils;
import battery.saver.charger.utils.TestAppsAnimMainThread;

import java.util.ArrayList;
import java.util.List;

public class TestAppsAnimSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = TestAppsAnimSurfaceView.class.getSimpleName();
    private TestAppsAnimMainThread thread;
    private Runnable runnable;
    private Handler handler;

    private boolean isFirstLine = true;
    private boolean isEndLine = false;

    private List<AppsAnimIconTest> droidList;
    private List<List<AppsAnimIconTest>> allDroidList;
    private boolean isStop = false;
    /**
     * Index of the icon currently being animated, not of a row.
     */
    private int numberLine = 0;
    private int iconSize;
    private int num = 1;
    private Context context;

    /**
     * Drawn last in onDraw, so it appears above the circle icons.
     */
    private AppsAnimIconTest trashItem;

    /**
     * Screen center and circle radius, set in dataInit and passed to each icon and to updateNew.
     */
    private int centerX = 0, centerY = 0,radius = 0;

    public TestAppsAnimSurfaceView(Context context) {
        super(context);
        dataInit(context);
        this.context = context;
    }
    public TestAppsAnimSurfaceView(Context context, AttributeSet attrs)
    {
        super(context,attrs);
        dataInit(context);
        this.context = context;
    }

    public void dataInit(Context context) {

        // Called from both constructors. It registers this view as the holder callback and creates
        // the loop thread that surfaceCreated starts.
        getHolder().addCallback(this);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> allProcInfos = new ArrayList<ActivityManager.RunningServiceInfo>();
        List<ActivityManager.RunningServiceInfo> newAllProcInfos = new ArrayList<ActivityManager.RunningServiceInfo>();
        allProcInfos.addAll(AppUtils.getSpecialAppsList(context));

        List<Bitmap> iconsList = new ArrayList<>();

        if(allProcInfos!=null) {
            for (int i = 0; i < allProcInfos.size(); i++) {
                try {
                    ApplicationInfo ai = context.getPackageManager().getApplicationInfo(allProcInfos.get(i).service.getPackageName(), 0);

//                  DONT SHOW THIS APP TO LIST
                    if (!allProcInfos.get(i).service.getPackageName().contains(context.getPackageName())) {
                        if (allProcInfos.get(i).service.getPackageName() != "") {
                            // System apps are left out, so only user-installed packages get an
                            // icon.
                            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

//                              ADD IN LIST
                                newAllProcInfos.add(allProcInfos.get(i));

                                Drawable drawable = context.getPackageManager().getApplicationIcon(allProcInfos.get(i).service.getPackageName());
                                // Any icon, bitmap, adaptive or vector, is drawn into a bitmap
                                // of its own size.
                                Bitmap icon = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                Canvas iconCanvas = new Canvas(icon);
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

        centerX = width / 2;
        centerY = height / 2;

        iconSize = width / 8;
        // Keeps the circle inside the screen width: on a 1080 px screen, centerX is 540, iconSize
        // 135 and radius 395.
        radius = centerX - iconSize - 10;

        // place icons evenly on a circle around the center
        for(int i = 0;i < iconsList.size();i++) {
            // Angles start at 2π/n, so the last icon sits at 2π, to the right of the center.
            // Because y grows downward, with 4 icons on a 1080×1920 screen the first icon, at π/2,
            // goes to (540, 1355).
            int nowX = (int) ( centerX + radius * Math.cos(( 2* Math.PI * (i+1)) / iconsList.size()));
            int nowY = (int) (centerY + radius * Math.sin(( 2* Math.PI * (i+1)) / iconsList.size()));
            droidList.add(new AppsAnimIconTest(iconsList.get(i), nowX, nowY, iconSize,radius));
        }

        // The cast requires icon_trash to be a bitmap drawable resource; any other drawable type
        // throws ClassCastException here.
        Bitmap trashBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_trash)).getBitmap();
        // The trash icon is sized width/6, larger than the circle icons at width/8.
        trashItem = new AppsAnimIconTest(trashBitmap, centerX, centerY, width / 6,radius);

// create the game loop thread
        thread = new TestAppsAnimMainThread(context,getHolder(), this);
        setFocusable(true);

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // A thread can start only once, so the loop starts on the first surface creation. A
        // surface created again later starts no new loop.
        if(thread.getState() == Thread.State.NEW) {
            thread.setRunning(true);
            thread.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "Surface is being destroyed");
        boolean retry = true;
        thread.setRunning(false);
        while (retry) {
            try {
                // Waits for the loop, told to stop above, to end; interrupts are ignored and the
                // join is retried.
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

            // A fixed background color is used here, unlike the themed color in the row animation.
            canvas.drawColor(context.getResources().getColor(R.color.colorPagerBackgroundDraw));

            Log.d("qwerty","draw");

            for(int i = 0;i < droidList.size();i++){
                droidList.get(i).draw(canvas);
            }

            trashItem.draw(canvas);

        }
    }

    public boolean isStop() {
        return isStop;
    }

    public void update(){
        Log.d("qwerty","update");
        // An empty icon list stops the animation at once, so droidList.get(numberLine) is reached
        // only when there is at least one icon.
        if(droidList.size() != 0) {
            // Each call either moves the current icon one step or, once its getRadius() is 0 or
            // less, switches to the next icon; the call that switches moves nothing.
            if (droidList.get(numberLine).getRadius() > 0) {
                droidList.get(numberLine).updateNew(centerX, centerY, numberLine, droidList.size());
            } else {
                // Example with 3 icons: after icons 0 and 1 finish, numberLine is 2. When icon 2
                // finishes, numberLine equals size - 1, so isStop is set.
                if (numberLine < droidList.size() - 1) {
                    numberLine++;
                } else {
                    isStop = true;
                }
            }
        } else {
            isStop=true;
        }
    }

}
