/*
 * Holds an explosion image and a smoke image that share one position, starting at -1000,-1000. The
 * boom and shadow setters and getters all read and write the same x and y, so both images are
 * always placed together.
 */
package calnetro.games.fightterrorism;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Boom {

    private Bitmap boom;
    private Bitmap boomSmoke;
    private float y;
    private float x;
    public Boom(Context context){
        boom = BitmapFactory.decodeResource(context.getResources(), R.drawable.boom);
        boomSmoke = BitmapFactory.decodeResource(context.getResources(), R.drawable.boom_shadow);
        // The -1000 start keeps both images far off screen until a caller positions them.
        x = -1000; y = -1000;
    }

    public void setXBoom(float x){
        this.x = x;
    }

    public void setYBoom(float y){
        this.y = y;
    }

    public void setXBoomShadow(float x){
        this.x = x;
    }
    public void setYBoomShadow(float y){
        this.y = y;
    }

    public Bitmap getBitmap() {
        return boom;
    }
    public Bitmap getBitmapShadow() {
        return boomSmoke;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getXShadow() {
        return x;
    }

    public float getYShadow() {
        return y;
    }
}
