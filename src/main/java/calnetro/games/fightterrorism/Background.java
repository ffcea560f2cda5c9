/*
 * Stretches a road image to the screen size and draws it as stacked copies shifted by a scroll
 * offset y. update lowers y with elapsed time, and draw wraps it back by one image height so the
 * road seems to scroll without end.
 */
package calnetro.games.fightterrorism;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class Background {
    int y = 0, x = 0;
    GamePanel panel;
    Bitmap background;
    private int tileCount;
    private int speed;

    public Background(Context context, float screenW, float screenH, GamePanel panel) {
        this.panel = panel;
        background = BitmapFactory.decodeResource(context.getResources(), R.drawable.road);
        // getResizedBitmap takes height before width, so the image becomes exactly screen size.
        background = getResizedBitmap(background, (int) screenH, (int) screenW);
        // The image is already screen height, so this is normally 2: one copy fills the screen and
        // the second covers the gap as it slides.
        tileCount = (int) ((screenH / background.getHeight()) + 1);
    }

    protected void draw(Canvas canvas) {
        // tile the road vertically, scrolled by y
        for (int i = 0; i < tileCount; i++) {
            if (canvas != null) {
                canvas.drawBitmap(background, x, ((background.getHeight() * i) + y) * -1, null);
            }
        }
        // With height 1920, y=-1925 becomes -5, which looks identical because the copies are the
        // same.
        if (Math.abs(y) > background.getHeight()) {
            y += background.getHeight();
        }
    }

    void update(float dt) {
        y -= (1000 * dt);
    }

    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }
}
