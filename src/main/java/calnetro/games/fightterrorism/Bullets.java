/*
 * Models a player's shot. It reads the chosen bullet skin from the "PlayerData" preferences,
 * starts at a given point, moves up a fixed step per tick and keeps a collision rectangle in step
 * with its position. Its centring and scaled size come from the static PlayerVehicle.vehicleplayer
 * bitmap, which must already exist when a bullet is built.
 */
package calnetro.games.fightterrorism;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

public class Bullets {

    /**
     * The stored "bullet" preference indexes these six drawables; a stored value outside 0..5
     * throws ArrayIndexOutOfBoundsException in the constructor.
     */
    int[] bulletType = {
            R.drawable.bullet_1,
            R.drawable.bullet_2,
            R.drawable.bullet_3,
            R.drawable.bullet_4,
            R.drawable.bullet_5,
            R.drawable.bullet_6,
    };
    SharedPreferences pref;
    int bulletIndex;
    private float y;
    private float x;
    Bitmap bullets;
    Bitmap bulletScaled;
    private Rect detectCollision;
    float scW, scH;
    public Bullets(Context context, float x1, float y1, GamePanel panel){
        this.y = y1;
        this.x = x1;
        pref = context.getSharedPreferences("PlayerData", Context.MODE_PRIVATE);
        bulletIndex = pref.getInt("bullet", 0);
        bullets = BitmapFactory.decodeResource(context.getResources(), bulletType[bulletIndex]);
        // getWidth()/2 is integer division before widening to float: a 201x300 vehicle gives
        // 100x150.
        scW = PlayerVehicle.vehicleplayer.getWidth()/2;
        scH = PlayerVehicle.vehicleplayer.getHeight()/2;
        bulletScaled = scaledBitmap(bullets,(int) scW,(int) scH);
        detectCollision = new Rect((int)x1, (int) y1, bullets.getWidth(), bullets.getHeight());
    }

    public void tick(float dt)
    {
        // Moves 100 pixels up per call; dt is not used, so the distance depends only on how often
        // tick runs.
        y -= 100;
        // The box is rebuilt from the new position with the bitmap's size as right and bottom, so
        // it covers the drawn area.
        detectCollision.left = (int) x;
        detectCollision.top = (int) y;
        detectCollision.right = (int) (x + bullets.getWidth());
        detectCollision.bottom = (int) (y + bullets.getHeight());
    }

    public void draw(Canvas canvas)
    {
        // centered horizontally on the player's vehicle
        canvas.drawBitmap(bullets, x+(PlayerVehicle.vehicleplayer.getWidth() - bullets.getWidth())/2, y, null);
    }


    public Rect getDetectCollision() {
        return detectCollision;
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

    /**
     * Draws the source through a scale matrix into a new ARGB_8888 bitmap of exactly the wanted
     * size; a zero wanted size makes createBitmap throw.
     */
    public Bitmap scaledBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        Bitmap output = Bitmap.createBitmap(wantedWidth, wantedHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Matrix m = new Matrix();
        m.setScale((float) wantedWidth / bitmap.getWidth(), (float) wantedHeight / bitmap.getHeight());
        canvas.drawBitmap(bitmap, m, null);
        return output;
    }

}
