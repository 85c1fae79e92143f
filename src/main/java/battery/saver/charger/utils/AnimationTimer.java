package battery.saver.charger.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.widget.ImageView;

public class AnimationTimer  {

	private static int currentFrame;
	private static CountDownTimer countDownTimer;
	/**
	 * Shows drawables named nameIcon + index, cycling through indices 0 to countFrame-1, with one
	 * step every time ms for 40 seconds. The state is static, so a new animation cancels the one
	 * before, and destroy() cancels the current one.
	 */
	public static void startAnimation(final Context context, final ImageView image, final String nameIcon, final int countFrame, int time) {
		destroy();
		currentFrame = 0;
		countDownTimer = new CountDownTimer(40000, time) {
			@Override
			public void onFinish() {
			}
			@Override
			public void onTick(long millisUntilFinished) {
				// getIdentifier returns 0 when no drawable has that name. getDrawable(0) then
				// throws NotFoundException, which is swallowed, so the frame is skipped.
				int id = context.getResources().getIdentifier(nameIcon + currentFrame, "drawable", context.getPackageName());
				try {
					image.setImageDrawable(context.getResources().getDrawable(id));
				} catch (Resources.NotFoundException e) {
					
				}
				// Wraps to 0 after the last frame. For example, with countFrame 3 the sequence is
				// 0,1,2,0,...
				currentFrame = (currentFrame + 1) < countFrame ? (currentFrame + 1) : 0;
			}
		}.start();
	}
	
	public static void destroy() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
}
