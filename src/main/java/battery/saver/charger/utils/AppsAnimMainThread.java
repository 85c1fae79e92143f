/*
 * Runs a drawing loop on its own thread for an AppsAnimSurfaceView: each pass locks the surface's
 * canvas, draws into it and posts it back. The first 100 frames are drawn without advancing the
 * view's state, and after that update() runs before each draw. The loop ends when
 * setRunning(false) is called or the view reports isStop().
 */
package battery.saver.charger.utils;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

import battery.saver.charger.widgets.AppsAnimSurfaceView;

public class AppsAnimMainThread extends Thread{

	private static final String TAG = AppsAnimMainThread.class.getSimpleName();
	/**
	 * volatile, so the loop sees a setRunning call made from another thread.
	 */
	private volatile boolean running;
	private boolean isFirst = true;
	private SurfaceHolder surfaceHolder;
	private AppsAnimSurfaceView gamePanel;


	public AppsAnimMainThread(SurfaceHolder surfaceHolder, AppsAnimSurfaceView gamePanel)
	{
		this.surfaceHolder = surfaceHolder;
		this.gamePanel = gamePanel;

	}

	public void setRunning(boolean running)
	{
		this.running = running;
	}

	@SuppressLint("WrongCall")
	@Override
	public void run()
	{
		
		Log.d("StartStart", "Starting game loop");

		int i = 0;

		while (running)
		{
			Canvas canvas = null;

			try
			{
				// Once the view is stopped, the thread ends without locking a canvas.
				if (!gamePanel.isStop()) {
					canvas = this.surfaceHolder.lockCanvas();
					
					synchronized (surfaceHolder)
					{
						// the first 100 frames are only drawn, without updating the state
						if (i < 100) {
							this.gamePanel.onDraw(canvas);
							i++;
						} else {
							this.gamePanel.update();
							this.gamePanel.onDraw(canvas);
						}
					}
				} else {
					running = false;
				}
			}
			finally
			{
				// in case of an exception the surface is not left in
				// an inconsistent state
				if (canvas != null)
				{
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			} // end finally
			
		}
	}
}
