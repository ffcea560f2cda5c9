package calnetro.games.fightterrorism;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

//the player vehicle, its position and collision rect

public class PlayerVehicle
{

    int scaledPlayer_Width;
    int scaledPlayer_Height;
    int playerIndex;
    public Bitmap playerImage;
    /**
     * Static, so GamePanel reads it through the class, and the latest vehicle built replaces it.
     */
    static Bitmap vehicleplayer;
    //the elementt which will hold detection
    public Rect detectCollision;
    //location details
    float y;
    float x;
    //screen dimensions
    float screenHeight;
    float screenWidth;
    //our player shared preferences
    SharedPreferences pref;
    int[] player = {

            R.drawable.player_1,
            R.drawable.player_2,
            R.drawable.player_3,
            R.drawable.player_4,
            R.drawable.player_5,
            R.drawable.player_6

    };
    //constructor for our vehicle
    public PlayerVehicle(Context context ,GamePanel panel,float screenWidth,float screenHeight)
    {
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;

        // scaled car width so that its doesnt appear big in the screen
        scaledPlayer_Width = (int)(screenWidth / 4);
        scaledPlayer_Height = (int)(screenHeight / 4);

        //player selection from the shared prefrences
        pref = context.getSharedPreferences("PlayerData", 0);
        // Defaults to 0. The stored value must be 0 to 5 to index the player array.
        playerIndex = pref.getInt("player", 0);

        playerImage = BitmapFactory.decodeResource(context.getResources(),player[playerIndex]);

        //scaling the player image to a quarter of the screen

        vehicleplayer = scaledBitmap(playerImage, scaledPlayer_Width, scaledPlayer_Height);

        //coordinates for the car

        y=screenHeight - vehicleplayer.getHeight();
        x=(screenWidth/2)-(vehicleplayer.getWidth()/2);

        //for detecting collision
        detectCollision=new Rect((int)x,(int)y,vehicleplayer.getWidth(),vehicleplayer.getHeight());
        // The edges cover the scaled bitmap at (x, y).
        detectCollision.left=(int)x;
        detectCollision.top=(int)y;
        detectCollision.right=(int)(x+vehicleplayer.getWidth());
        detectCollision.bottom=(int)(y+vehicleplayer.getHeight());
    }

    public void draw(Canvas canvas)
    {
        //putting our car in appropriate place

        canvas.drawBitmap(vehicleplayer, x, y, null);
    }
    public void update(Canvas canvas)
    {

    }

    //used to reSize car
    public Bitmap scaledBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        // Stretches to exactly the wanted size without keeping the aspect ratio: a 540 by 960
        // image drawn into 270 by 480 scales by 0.5 on both axes.
        Bitmap output = Bitmap.createBitmap(wantedWidth, wantedHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Matrix m = new Matrix();
        m.setScale((float) wantedWidth / bitmap.getWidth(), (float) wantedHeight / bitmap.getHeight());
        canvas.drawBitmap(bitmap, m, null);
        return output;
    }

    //getters and setters for the player
    public float getX(){return x;}
    public float getY(){return y;}

    public Rect getDetectCollision()
    {
        return detectCollision;
    }
    public void setX(float x)
    {
        this.x = x;
    }
    public void setY(float y)
    {
        this.y = y;
    }
}
