/*
 * Models an enemy vehicle. It picks one of eleven images at random, scales it to a fifth of screen
 * width by a quarter of screen height, and starts just above the top edge in the lane given by
 * drawingposition. Each update moves it down by its speed, adds 30 more once it is past two thirds
 * of game.screenHeight, and respawns it at the top once it passes twice the screen height. The
 * collision rectangle is refreshed at the end of every update.
 */
package calnetro.games.fightterrorism;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

public class Enemy {
    public int health;
    public Paint paint;
    int speedFactor;
    boolean isHitted;
    private Bitmap enemyPic;
    private float x;
    private float y;
    private float screenW;
    private float screenH;
    private float lineWidth;
    private int[] enemiesPics = {
            R.drawable.enemy_1,
            R.drawable.enemy_2,
            R.drawable.enemy_3,
            R.drawable.enemy_4,
            R.drawable.enemy_5,
            R.drawable.enemy_6,
            R.drawable.enemy_7,
            R.drawable.enemy_8,
            R.drawable.enemy_9,
            R.drawable.enemy_10,
            R.drawable.enemy_11
    };
    int enemyIndex;
    private int speed = 1;
    private Rect detectCollision;
    Game game;
    int scaledEnemy_Width;
    int scaledEnemy_Height;
    private Bitmap enemyImage;

    public Enemy(Context context, float width, float height, int drawingposition, int speedFactor, Game game) {
        screenW = width;
        screenH = height;
        this.speedFactor = speedFactor;
        this.game = game;
        // Five equal lanes: lane n starts at x = n*width/5, so lane 2 on a 1080-wide screen is at
        // 432.
        lineWidth = width / 5;
        paint = null;
        isHitted = false;
        health = 240;
        Random generator = new Random();
        enemyIndex = generator.nextInt(enemiesPics.length);
        enemyPic = BitmapFactory.decodeResource(context.getResources(), enemiesPics[enemyIndex]);
        scaledEnemy_Width = (int) (width / 5);
        scaledEnemy_Height = (int) (height / 4);
        enemyImage = scaledBitmap(enemyPic, scaledEnemy_Width, scaledEnemy_Height);
        // nextInt(2) yields 0 or 1, so speed is speedFactor or speedFactor+1 pixels per update.
        speed = generator.nextInt(2) + speedFactor;
        x = drawingposition * lineWidth;
        // Starting a full image height above zero lets the enemy slide into view instead of
        // appearing.
        y = -enemyImage.getHeight();
        detectCollision = new Rect((int) x, (int) y, enemyImage.getWidth(), enemyImage.getHeight());
    }

    /**
     * dt is not used; drawingposition and speedFactor only matter when the enemy respawns.
     */
    public void update(float dt, int drawingposition, int speedFactor) {
        y += speed;
        if (y > ((game.screenHeight * 2.0F) / 3.0F)) {
            // Past the two-thirds line it speeds off the screen: a speed of 3 moves 33 per update.
            y += 30;
            // far below the screen: respawn at the top with fresh state
            if (y > screenH * 2) {
                // Clearing paint and restoring 240 health makes a hit enemy reappear undamaged.
                paint = null;
                health = 240;
                Random random = new Random();
                speed = random.nextInt(2) + speedFactor;
                y = -enemyImage.getHeight();
                // The lane is chosen by the caller at respawn, so it can differ from the first
                // lane.
                x = drawingposition * lineWidth;
            }
        }
        // right and bottom are absolute edges, so the box matches the drawn image at its current
        // position.
        detectCollision.left = (int) x;
        detectCollision.top = (int) y;
        detectCollision.right = (int) (x + enemyImage.getWidth());
        detectCollision.bottom = (int) (y + enemyImage.getHeight());
    }

    public Bitmap getBitmap() {
        return enemyImage;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getSpeed() {
        return speed;
    }

    public Rect getDetectCollision() {
        return detectCollision;
    }

    /**
     * Uses the same matrix scaling into a fresh ARGB_8888 bitmap as Bullets, giving an exact
     * lane-sized image.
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
