package battery.saver.charger.models;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * An app icon of the circular optimizer animation: it sits on a circle around the centre and
 * moves in to the centre, its radius falling on each update until it reaches 0.
 */
public class AppsAnimIconTest {

    /**
     * Number of updates for an icon to reach the centre; a larger radius gives a larger step.
     */
    private static final int STEPS = 20;

    private final Bitmap bitmap;
    private int x;
    private int y;
    private int radius;
    private final int step;

    public AppsAnimIconTest(Bitmap bitmap, int x, int y, int size, int radius) {
        // Scaled once here so draw() never scales per frame.
        this.bitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
        this.x = x;
        this.y = y;
        this.radius = radius;
        // At least 1 so the radius always reaches 0: radius 200 gives step 10 (20 updates), radius
        // 15 gives 15 / 20 = 0, raised to 1.
        this.step = Math.max(1, radius / STEPS);
    }

    public void draw(Canvas canvas) {
        // Radius 0 means the icon has arrived at the centre, and it is no longer drawn.
        if (radius > 0) {
            canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2, null);
        }
    }

    public int getRadius() {
        return radius;
    }

    /**
     * Moves one step toward the centre along the icon's own angle, which index and count give as
     * on the circle it was placed on.
     */
    public void updateNew(int centerX, int centerY, int index, int count) {
        radius = Math.max(0, radius - step);
        // With count 4, index 0 gives 2π·1/4 = π/2.
        double angle = (2 * Math.PI * (index + 1)) / count;
        x = (int) (centerX + radius * Math.cos(angle));
        y = (int) (centerY + radius * Math.sin(angle));
    }
}
