/*
 * Runs the drawing loop for a TestAppsAnimSurfaceView on its own thread. Each pass locks the
 * surface canvas and has the view draw; after a fixed number of still frames, it also advances the
 * animation before the canvas is posted. The loop ends when setRunning(false) is called or when
 * the view reports it has stopped. It then shows the app wall on the UI thread through the
 * context, which must be an Activity for the cast to succeed.
 */
package battery.saver.charger.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

import battery.saver.charger.widgets.TestAppsAnimSurfaceView;

public class TestAppsAnimMainThread extends Thread {

    private static final String TAG = TestAppsAnimMainThread.class.getSimpleName();

    /**
     * Volatile, so that setRunning called from another thread, such as the view's
     * surfaceDestroyed, is seen by the loop.
     */
    private volatile boolean running;
    public void setRunning(boolean running) {
        this.running = running;
    }

    private SurfaceHolder surfaceHolder;
    private TestAppsAnimSurfaceView gamePanel;
    private boolean isFirst = true;

    private Context context;

    public TestAppsAnimMainThread(Context context,SurfaceHolder surfaceHolder, TestAppsAnimSurfaceView gamePanel) {
        this.surfaceHolder = surfaceHolder;
        this.gamePanel = gamePanel;
        this.context = context;
    }

    @SuppressLint("WrongCall")
    @Override
    public void run() {
        Canvas canvas;
        Log.d("StartStart", "Starting game loop");
        // Counts still frames: the first 70 passes only draw, and update starts on pass 71.
        int i = 0;
        while (running) {
            canvas = null;

            try {
                if (!gamePanel.isStop()) {
                    canvas = this.surfaceHolder.lockCanvas();

                    synchronized (surfaceHolder) {
                        // draw still frames first, then start animating
                        if(i < 70) {
                            this.gamePanel.onDraw(canvas);
                            i++;
                        } else {
                            this.gamePanel.update();
                            this.gamePanel.onDraw(canvas);
                        }
                    }
                } else {
                    // Once the view stops, no canvas is locked and the loop exits at its next
                    // check.
                    running = false;
                }

            } finally {
                // lockCanvas can return null, so only a canvas that was actually locked is posted.
                // The view's onDraw ignores a null canvas.
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(context!=null) {
                    AppUtils.showAppwall(context, true);
                }
            }
        });
    }
}
