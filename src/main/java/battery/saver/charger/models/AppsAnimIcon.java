package battery.saver.charger.models;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * An app icon of the optimizer animation. It is drawn centred on its point, so it shrinks in
 * place, and moves by velocityY on each update (negative moves it up).
 */
public class AppsAnimIcon {

    private Bitmap bitmap;
    private final int x;
    private int y;
    private int preY;
    private final float velocityY;

    /**
     * @param size the icon's size when the bitmap is first drawn
     * @param preY the y the row above must pass before this row moves
     */
    public AppsAnimIcon(Bitmap bitmap, int x, int y, int size, int preY, int unused, float velocityY) {
        // Scaled only here: setBitmap stores its bitmap unscaled. With filter false, the bitmap is
        // scaled without smoothing.
        this.bitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
        this.x = x;
        this.y = y;
        this.preY = preY;
        this.velocityY = velocityY;
    }

    public void draw(Canvas canvas) {
        // Centred on (x, y): a 48 px icon at x 100 is drawn from 76. Odd sizes round down by
        // integer division.
        canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2, null);
    }

    public void update() {
        // The sum is cut back to an int each update: at y 100, velocity -2.5 gives 97 and 2.5
        // gives 102.
        y += velocityY;
    }

    public int getY() {
        return y;
    }

    public int getPreY() {
        return preY;
    }

    public void setPreY(int preY) {
        this.preY = preY;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
