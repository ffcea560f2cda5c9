/*
 * Runs the play field on a SurfaceView: it builds the background, player vehicle, enemies, coins,
 * explosions and sounds, then moves and draws them through update, tick and draw. update moves
 * enemies and coins and checks bullet, player and coin collisions, while tick moves the bullets.
 * Outcomes go back to the owning Game through its handler as UPDATE_SCORE and DEATH messages.
 * Touch events move the player along the bottom and add bullets. Game sets game_pause, which only
 * draw and onTouchEvent check, and Game reads thread to stop the loop before leaving.
 */
package calnetro.games.fightterrorism;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Random;

public class GamePanel extends SurfaceView implements
        SurfaceHolder.Callback
{
    /**
     * Replaced in surfaceCreated whenever the current thread has already been started, so callers
     * must read this field again rather than keep an old reference.
     */
    public MainThread thread;
    public boolean isGameOver;
    //backcground
    private Background background;
    private PlayerVehicle playerVehicle;
    private SoundManager sManager;
    private Enemy [] enemies;
    //coins
    private Coins[] coins;
    private Boom boom;
    private Boom boomShadow;
    /**
     * Sizes both the enemies and coins arrays, so coin i always belongs to enemy i.
     */
    private int enemyCount = 2;
    Bullets TempBullet;
    public Rect detectCollision;
    private Game game;
    float bullet_axisY;
    /**
     * Last lane index picked, shared by the constructor and update so that two picks in a row
     * never land in the same lane.
     */
    int referrence = 0;
    /**
     * Starts at 2 and grows by 4 at each speed step in AccelerateEnemySpeed, and is passed to
     * every enemy update.
     */
    int speedFactor = 2;
    int distroyEnemyCount = 0;
    /**
     * Kill count needed for the next speed step; it doubles after each step.
     */
    int factor = 10;
    /**
     * Damage per bullet hit, chosen from the player index in retrievePlayerParameters; it stays 0
     * for an index outside 0 to 5.
     */
    int healthDiscount;
    private ArrayList<Bullets> b= new ArrayList<Bullets>();
    /**
     * Only draw and onTouchEvent check this flag; update and tick run regardless.
     */
    public boolean game_pause;
    public GamePanel(Context context,Game Passedgame,float screenWidth,float screenHeight)
    {super(context);
        //add the callback to the surface holder to intercept events
        getHolder().addCallback(this);
        game=Passedgame;

        //creating mainthread the game is running through
        thread=new MainThread(getHolder(),this);
        //defining class objects
        background =new Background(getContext(),game.screenWidth,game.screenHeight,this);
        playerVehicle=new PlayerVehicle(getContext(),this,game.screenWidth, game.screenHeight);
        // Must run after playerVehicle exists, because it reads playerIndex from it.
        retrievePlayerParameters();
        sManager=new SoundManager(this.getContext());
        // Sound ids used by playSound below: 1 fire, 2 enemy explosion, 3 player death, 4 coin
        // pickup, 5 laser.
        sManager.addSound(1, R.raw.fire);
        sManager.addSound(2, R.raw.enemy_explosion);
        sManager.addSound(3, R.raw.player_death);
        sManager.addSound(4, R.raw.collect_coins);
        sManager.addSound(5, R.raw.lazer);
        //the surface can handle event
        setFocusable(true);
        //for enemies
        enemies = new Enemy[enemyCount];
        //for coins
        coins= new Coins[enemyCount];
        isGameOver=false;
        // used to get random enemies
        for (int i = 0; i<enemyCount; i++) {

            Random rand = new Random();
            int ref = rand.nextInt(5);
            // nextInt(5) gives 0 to 4, and a repeat of the previous lane is bumped by one, so the
            // lane can reach 5. For example, previous 4 and roll 4 gives 5.
            if(ref != referrence)
            {
                enemies[i]=new Enemy(getContext(),screenWidth,screenHeight,ref, speedFactor,game);
            }
            else
            {
                ref = ref + 1;
                enemies[i]=new Enemy(getContext(),screenWidth,screenHeight,ref, speedFactor,game);
            }
            referrence = ref;
            coins[i] = new Coins(getContext(),game);
            // Coins wait off screen at x -1000 until their enemy is destroyed.
            coins[i].setX(-1000);
        }
        boom = new Boom(getContext());
        boomShadow = new Boom(getContext());
    }

    public void surfaceChanged(SurfaceHolder holder, int  format,int width,int height)
    {

    }
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        //a thread runs only once: a recreated surface gets a new mainthread
        if (thread.getState() != Thread.State.NEW) {
            thread = new MainThread(getHolder(), this);
        }
        //setting mainthread running, looping
        thread.setRunning(true);
        thread.start();
    }

    //destroying thread when exiting game
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {     boolean retry = true;
        thread.setRunning(false);
        // Retries join after any interrupt, so this method returns only once the loop thread has
        // really ended and no longer touches the surface.
        while(retry)
        {try {thread.join();
            retry = false;
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
        }}
    }

    //going through the game lists and drawing the elements
    @SuppressLint("WrongCall")
    public void draw(Canvas canvas)
    {
        // While paused, nothing is painted onto the canvas for that frame.
        if (!game_pause) {
            if (canvas != null) {
                background.draw(canvas);
                playerVehicle.draw(canvas);
                bulletDraw(canvas);
                for (int i = 0; i < enemyCount; i++) {
                    //first the enemies
                    canvas.drawBitmap(enemies[i].getBitmap(), enemies[i].getX(), enemies[i].getY(), enemies[i].paint);
                    //then the coins
                    canvas.drawBitmap(coins[i].getBitmap(), coins[i].getX(), coins[i].getY(), null);
                }
                canvas.drawBitmap(boom.getBitmap(), boom.getX(), boom.getY(), null);
                canvas.drawBitmap(boomShadow.getBitmapShadow(), boomShadow.getXShadow(), boomShadow.getYShadow(), null);
            }
        }}
    //updating all movements
    public void update(float delta)
    {
        // the parameters passed to this method is used to identify the amount of enemies to be destroyed so that next level can be triggered
        AccelerateEnemySpeed(distroyEnemyCount, factor);
        background.update(delta);
        // Both explosions are parked off screen at the start of every update, so an explosion
        // shows only in the frame where a hit or death set its position.
        boom.setXBoom(-1000);boom.setYBoom(-1000);
        boomShadow.setXBoom(-1000);boomShadow.setYBoom(-1000);
        //picking random lanes for the enemies, but avoiding the same lane twice in a row
        for (int i = 0; i<enemyCount; i++){
            Random prng= new Random();
            int ref = prng.nextInt(5);
            if(ref != referrence)
            {
                enemies[i].update(delta, ref, speedFactor);
            }
            else
            {
                ref = ref + 1;
                enemies[i].update(delta, ref, speedFactor);
            }
            referrence = ref;
            coins[i].update();

            //detecting collision between bullets and enemie
            for(int j=0; j<b.size();j++){
            // Each bullet is tested against each enemy. A hitting bullet is moved to x -1000
            // rather than removed from the list.
            if (Rect.intersects(b.get(j).getDetectCollision(), enemies[i].getDetectCollision())) {
                // if hitted
                sManager.playSound(2);
                enemies[i].health = enemies[i].health - healthDiscount;
                enemies[i].isHitted = true;
                //set the shadow bitmap for the explosion



                boomShadow.setXBoomShadow(enemies[i].getX());
                boomShadow.setYBoomShadow(enemies[i].getY());
                //apply color filter or performing porterduff mode to the current bitmap
                enemies[i].paint = new Paint();
                // LightingColorFilter with RED and no added colour keeps only the red channel,
                // which tints the hit enemy red; a new Paint is made on every hit.
                ColorFilter filter = new LightingColorFilter(Color.RED,0);
                enemies[i].paint.setColorFilter(filter);
                b.get(j).setX(-1000);

                // Only health of exactly 0 counts as destroyed. In that case the explosion and the
                // enemy's coin take the enemy's position, and the enemy is moved to screenHeight +
                // 100 to be placed again.
                if (enemies[i].health == 0)
                {
                    boom.setXBoom(enemies[i].getX());
                    boom.setYBoom(enemies[i].getY());
                    coins[i].setX(enemies[i].getX());
                    coins[i].setY(enemies[i].getY());

                    // For repositioning the enemy again
                    enemies[i].setY(game.screenHeight + 100);
                    // Read by AccelerateEnemySpeed at the start of the next update; it is never
                    // reset.
                    distroyEnemyCount++;
                }
            }
        }
            //detecting collision between player and enemies


            if (Rect.intersects(playerVehicle.getDetectCollision(), enemies[i].getDetectCollision())) {
                //the player dies
                sManager.playSound(3);
                boom.setXBoom(playerVehicle.getX() - 20);
                boom.setYBoom(playerVehicle.getY());
                // DEATH is sent on every update in which the rects overlap, and Game turns each
                // one into a LOST message 100 ms later.
                Message msg= game.handler.obtainMessage();
                msg.what=Game.DEATH;
                game.handler.sendMessage(msg);

            }


            //collecting coin by the player
            if (Rect.intersects(playerVehicle.getDetectCollision(), coins[i].getPickupCollision())) {
                sManager.playSound(4);

                Message msg= game.handler.obtainMessage();
                msg.what=Game.UPDATE_SCORE;
                game.handler.sendMessage(msg);

                coins[i].setX(-1000);
                coins[i].setY(-1000);}}
    }


    //increases the enemy speed once the number of destroyed enemies reaches the current factor
    private void AccelerateEnemySpeed(int distroyEnemyCount, int _factor)
    {
        // Integer division makes this true while kills are between factor and 2*factor-1. With 10
        // kills and factor 10, speed goes 2 to 6 and factor becomes 20; then 10/20 is 0 until 20
        // kills, which gives speed 10 and factor 40.
        if(distroyEnemyCount / _factor == 1) {
            speedFactor += 4;
            factor = _factor * 2;
        }
    }
    //manipulating the player vehicle
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {switch(event.getAction())
    {case MotionEvent.ACTION_MOVE:
        if(!game_pause) {
            // A drag moves the player only while the touch leaves room for the vehicle's full
            // width. The y position never changes, and the collision rect is rebuilt from x and y.
            if (event.getX() < game.screenWidth - PlayerVehicle.vehicleplayer.getWidth()) {
                playerVehicle.x = event.getX();
                playerVehicle.detectCollision.left = (int) playerVehicle.x;
                playerVehicle.detectCollision.top = (int) playerVehicle.y;
                playerVehicle.detectCollision.right = (int) (playerVehicle.x + playerVehicle.vehicleplayer.getWidth());
                playerVehicle.detectCollision.bottom = (int) (playerVehicle.y + playerVehicle.vehicleplayer.getHeight());

            }
        }

        break;

        case MotionEvent.ACTION_DOWN:
            if(!game_pause) {
                // A press left of the last vehicle width puts the player there and fires. A press
                // inside that last strip clamps x to screenWidth minus the width and fires. A
                // press exactly on the boundary fires nothing.
                if (event.getX() < game.screenWidth - PlayerVehicle.vehicleplayer.getWidth()) {
                    playerVehicle.x = event.getX();

                    addBullet(new Bullets(getContext(), playerVehicle.getX(), playerVehicle.getY(), this));

                    // Player indexes 4 and 5 fire with the laser sound; all others use the normal
                    // fire sound.
                    if (playerVehicle.playerIndex == 4 || playerVehicle.playerIndex == 5) {
                        sManager.playSound(5);
                    } else {
                        sManager.playSound(1);
                    }
                } else if (event.getX() > game.screenWidth - PlayerVehicle.vehicleplayer.getWidth()
                        & event.getX() < game.screenWidth) {
                    playerVehicle.x = game.screenWidth - PlayerVehicle.vehicleplayer.getWidth();
                    addBullet(new Bullets(getContext(), playerVehicle.getX(), playerVehicle.getY(), this));

                    if (playerVehicle.playerIndex == 4 || playerVehicle.playerIndex == 5) {
                        sManager.playSound(5);
                    } else {
                        sManager.playSound(1);
                    }
                }
                // Rebuilt on every unpaused press, even when neither branch moved the player.
                playerVehicle.detectCollision.left = (int) playerVehicle.x;
                playerVehicle.detectCollision.top = (int) playerVehicle.y;
                playerVehicle.detectCollision.right = (int) (playerVehicle.x + playerVehicle.vehicleplayer.getWidth());
                playerVehicle.detectCollision.bottom = (int) (playerVehicle.y + playerVehicle.vehicleplayer.getHeight());
            }
            break;
    }return true;
    }
    //moving the bullets and keeping the last bullet's collision rect
    public void tick(float dt){
        // Moves every bullet and leaves detectCollision holding the last bullet's rect; with an
        // empty list the field keeps its previous value, which is null until the first bullet.
        for(int i=0;i<b.size();i++)
        { TempBullet=b.get(i);
            TempBullet.tick(dt);
            detectCollision =TempBullet.getDetectCollision();}
    }
    //drawing the bullets
    public void bulletDraw(Canvas canvas){
        for(int i=0;i<b.size();i++)
        {   TempBullet=b.get(i);
            TempBullet.draw(canvas);
        }}
    //adding bullets to the arrayList of bullets
    public void addBullet(Bullets block){
        b.add(block);
    }
    //removing bullets from the arrayList
    public void removeBullet(Bullets block){
        b.remove(block);
    }
    /**
     * Returns the rect stored by the latest tick, which belongs only to the last bullet in the
     * list.
     */
    public Rect getDCollision(){
        return detectCollision;
    }

    void retrievePlayerParameters()
    {
        int key = playerVehicle.playerIndex;

        // Index 0 or 1 gives 60 damage per hit, 2 or 3 gives 80, 4 gives 120 and 5 gives 240.
        switch(key)
        {
            case 0:
                healthDiscount = 60;
                break;

            case 1:
                healthDiscount = 60;

                break;

            case 2:
                healthDiscount = 80;

                break;

            case 3:
                healthDiscount = 80;

                break;

            case 4:
                healthDiscount = 120;

                break;

            case 5:
                healthDiscount = 240;

                break;
        }
    }

}
