/*
 * Holds a coin's square bitmap and position: update moves it down a fixed step, and the pickup
 * rectangle is rebuilt from position and bitmap size on each request.
 */
package calnetro.games.fightterrorism;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

//the coin a destroyed enemy drops, moving down the road to the player

public class Coins {

    private Bitmap coin;
    private float x;
    private float y;
    /**
     * Pixels added to y per update, whatever the frame time.
     */
    private int speed = 10;
    /**
     * One Rect reused by every call, so a caller keeping it sees it overwritten on the next call.
     */
    private Rect pickupCollision = new Rect();

    public Coins(Context context, Game game) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.coin);
        // scaled to a tenth of the screen width
        int size = (int) (game.screenWidth / 10);
        // For a 1080-pixel-wide screen this gives a 108 by 108 square.
        coin = Bitmap.createScaledBitmap(bitmap, size, size, false);
    }

    public void update() {
        y += speed;
    }

    public Bitmap getBitmap() {
        return coin;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public Rect getPickupCollision() {
        pickupCollision.set((int) x, (int) y, (int) (x + coin.getWidth()), (int) (y + coin.getHeight()));
        return pickupCollision;
    }
}
