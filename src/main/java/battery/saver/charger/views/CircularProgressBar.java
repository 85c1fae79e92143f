package battery.saver.charger.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring with the progress drawn as an arc from the top, clockwise, and a title in its centre.
 */
public class CircularProgressBar extends View {

    private static final float STROKE_DP = 10;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();
    private String title = "";
    private int progress;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width in pixels from dp, so the ring keeps its thickness across densities: 10 dp
        // at density 2 is 20 px.
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_DP, getResources().getDisplayMetrics());
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setFakeBoldText(true);
    }

    /**
     * @param colorResId a colour resource, not a colour
     */
    public void setColorProgress(int colorResId) {
        progressPaint.setColor(getResources().getColor(colorResId));
        invalidate();
    }

    /**
     * @param colorResId a colour resource for the ring behind the progress
     */
    public void setColorProgressDefault(int colorResId) {
        backgroundPaint.setColor(getResources().getColor(colorResId));
        invalidate();
    }

    public void setTitleColor(int color) {
        titlePaint.setColor(color);
        invalidate();
    }

    /**
     * @param size the title's size in sp
     */
    public void setSizeTextTitle(int size) {
        titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setHasShadow(boolean hasShadow) {
        if (hasShadow) {
            progressPaint.setShadowLayer(4, 0, 2, 0x55000000);
        } else {
            progressPaint.clearShadowLayer();
        }
        invalidate();
    }

    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    /**
     * @param progress 0 to 100; values outside are clamped
     */
    public void setProgress(int progress) {
        // Clamping keeps the sweep in onDraw between 0 and 360 degrees.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the oval is inset by half the stroke; without this
        // the outer half of the ring would be cut off at the view's edge.
        float inset = backgroundPaint.getStrokeWidth() / 2;
        // The ring fits the shorter side and is centred on the other one: a 300 × 200 view gets a
        // 200 circle starting 50 from the left.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        circleBounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(circleBounds, 0, 360, false, backgroundPaint);
        // -90 starts at the top. The float multiply keeps fractions: 33 gives 118.8 degrees, and
        // 25 gives 90.
        canvas.drawArc(circleBounds, -90, 360f * progress / 100, false, progressPaint);
        // The ascent is negative and the descent positive, so subtracting half their sum puts the
        // middle of the text on the ring's centre.
        float baseline = circleBounds.centerY() - (titlePaint.descent() + titlePaint.ascent()) / 2;
        canvas.drawText(title, circleBounds.centerX(), baseline, titlePaint);
    }
}
