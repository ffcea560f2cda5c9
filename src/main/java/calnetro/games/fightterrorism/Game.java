package calnetro.games.fightterrorism;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Hosts the GamePanel and its overlays: the pause button and word, the score text, the pause page
 * and the game-over page. Game events reach this activity through the handler.
 */
public class Game extends Activity {


    //various messages to be sent to other classes
    static final int UPDATE_SCORE = 0;
    /**
     * These values travel in Message.what, and the handler reacts to each one independently.
     */
    static final int DEATH = 1;
    static final int LOST = 2;
    // generate total score of player
    private int TotalCoins = 0;
    //to call all other classes
    private GamePanel panel;
    private RelativeLayout gameroot;
    // views for pausing the game and displaying pause image and text for score
    private View pausePage;
    private View gameOverPage;
    private ImageView pauseImage;
    private TextView pauseWord;
    private TextView scores;
    // contol  dynamic positioning of the scoreboard
    private RelativeLayout.LayoutParams paramScore;
    // handling of font style throughout the game
    private TextView gameOverText;
    private Typeface font;


    SharedPreferences pref;
    SharedPreferences.Editor edit;
    MediaPlayer mainMusic;
    // Getting the screen height and width for setting the ScaledBitmap
    float screenHeight;
    float screenWidth;

    ProgressBar progressBar;


    private ImageView restart_button;
    private ImageView menu2_button;



    /**
     * Created with the activity on the main thread, so messages sent from the game thread run the
     * view changes below on the UI thread.
     */
    final Handler handler=new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what==UPDATE_SCORE) { i_get_coins(); }
            if (msg.what==DEATH)
            {
                // DEATH does not show the losing screen itself; it posts LOST on this same
                // handler, which then calls i_loose.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //the losing screen is shown 100 ms after the death
                        Message msg= handler.obtainMessage();
                        msg.what=LOST;
                        handler.sendMessage(msg);
                    }
                },100);
            }
            if (msg.what==LOST){ i_loose(); }
            super.handleMessage(msg);}};

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState );

        //removing title bar and top notification bar for maximizing screen view
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must follow requestWindowFeature, which the platform rejects once content has been set;
        // the findViewById calls below also need this layout.
        setContentView(R.layout.activity_game);

        //listening to phone state
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        TelephonyMgr.listen(new TeleListener(), PhoneStateListener.LISTEN_CALL_STATE);

        //Shared preferences for saving total score whenever a player come back to the main screen
        pref = getSharedPreferences("PlayerData", 0);
        edit = pref.edit();
        //calling function which defines behavior of pause page and root layout the contains all
        //other layout
        settingPausePageandRoot();


        // Screen dimensions initialization
        DisplayMetrics dm = new DisplayMetrics();
        // Must be filled in before the GamePanel is built, since its constructor reads
        // game.screenWidth and game.screenHeight.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels; screenWidth = dm.widthPixels;

        //Initializing and setting views for the game including the pause button
        panel = new GamePanel(getApplicationContext(), this,screenWidth,screenHeight );
        pauseImage.setVisibility(View.VISIBLE);
        // Children added later draw on top, so the panel stays underneath and the pause and
        // game-over pages cover everything.
        gameroot.addView(panel);
        gameroot.addView(pauseImage);
        gameroot.addView(pauseWord);
        //score text displayer
        gameroot.addView(scores, paramScore);
        gameroot.addView(pausePage);
        gameroot.addView(gameOverPage);
        //the pause page layout view
        pausePage.setVisibility(View.GONE);
        //the game over page layout view
        gameOverPage.setVisibility(View.GONE);

        //clicking the pause image shows the pause page and stops the game
        pauseImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pausePage.setVisibility(View.VISIBLE);
                pauseImage.setVisibility(View.GONE);
                // GamePanel.draw and its touch handling do nothing while this is set.
                panel.game_pause = true;
            }
        });


        // handling resuming the game
        ImageView continue_button = (ImageView)findViewById(R.id.continue_button);
        ImageView menu_button = (ImageView)findViewById(R.id.menu_button);
        restart_button=(ImageView)findViewById(R.id.restart_button);
        menu2_button=(ImageView)findViewById(R.id.menu2_button);


        continue_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pausePage.setVisibility(View.GONE);
                pauseImage.setVisibility(View.VISIBLE);
                panel.game_pause = false;
            }
        });

        //Handling pause menu back buttton for returning to main when pressed

        menu_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //main game will be stopped before changing to main activity
                panel.thread.setRunning(false);
                // Adds this run's coins to the stored total, e.g. stored 40 plus TotalCoins 15
                // saves 55. commit writes synchronously, so the value is saved before MainActivity
                // starts.
                int mainscore = pref.getInt("score", 0);
                int total = TotalCoins+mainscore;
                edit.putInt("score", total);
                edit.commit();

                Intent i = new Intent(Game.this,MainActivity.class);
                // If MainActivity is already in the task, the activities above it are cleared
                // instead of a new copy being stacked.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        //Handling restarting the game

        restart_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Coins are saved before restarting because the new Game starts with TotalCoins at
                // 0.
                int mainscore = pref.getInt("score", 0);
                int total = TotalCoins+mainscore;
                edit.putInt("score", total);
                edit.commit();
                new Progress().execute();
            }
        });
        //Handling game over menu button for returning to main when pressed

        menu2_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //main game will be stopped before changing to main activity
                panel.thread.setRunning(false);
                int mainscore = pref.getInt("score", 0);
                int total = TotalCoins+mainscore;
                edit.putInt("score", total);
                edit.commit();

                Intent i = new Intent(Game.this,MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        //integrating the background music mainplay(setting the desired music to the engine)
        mainMusic = MediaPlayer.create(Game.this,R.raw.game_background);
        //setting the looping and volume
        mainMusic.setVolume(0.3f,0.3f);
        mainMusic.setLooping(true);
        mainMusic.start();


    }
    @Override
    protected void onStop() {
        if(mainMusic.isPlaying()){mainMusic.stop();}
        super.onStop();
    }

    @Override
    protected void onPause() {
        if(mainMusic.isPlaying()){mainMusic.pause();}
        super.onPause();
    }

    /*handling losing screen*/
    protected void i_loose()
    {
        if(mainMusic.isPlaying()){mainMusic.stop();}
        // The end tune replaces the background track. It is not set to loop, so it plays once, and
        // onStop and onPause now act on this player.
        mainMusic = MediaPlayer.create(Game.this,R.raw.start_end);
        mainMusic.start();
        // Stops drawing and touch input behind the game-over page.
        panel.game_pause = true;
        pauseImage.setVisibility(View.GONE);
        //including the layout view for the gameover page
        gameOverPage.setVisibility(View.VISIBLE);
        //setting text for the gameover page indicating the game is over
        gameOverText =(TextView)findViewById( R.id.textView1 );
        font = Typeface.createFromAsset(getAssets(), "fonts/HVD_Peace.ttf");
        gameOverText.setTypeface( font );
    }

    protected void i_get_coins()
    {
        // Each collected coin is worth 5, so three coins show "Score : 15".
        TotalCoins=TotalCoins+5;
        scores.setText("Score : "+TotalCoins);
    }



    //initializing and defining other views for countinous functionality of the game
    private void settingPausePageandRoot()
    {
        progressBar=(ProgressBar)findViewById(R.id.progress_circular_game);
        //the pause image
        pauseImage = new ImageView(getApplicationContext());
        pauseImage.setImageDrawable(getResources().getDrawable(R.drawable.pause));
        // The rules on pauseWord and scores find the pause image by this id, so it must stay
        // distinct from the other ids in gameroot, such as the 2 given to scores.
        pauseImage.setId(1);
        int w = (int) getResources().getDimension(R.dimen.pause_image_width);
        int h = (int) getResources().getDimension(R.dimen.pause_image_height);


        scores = new TextView(getApplicationContext());
        paramScore = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (w,h);
        pauseImage.setLayoutParams(params);
        //the word on the pause image, pinned to its edges so that it hides with it
        pauseWord = new TextView(getApplicationContext());
        pauseWord.setText(R.string.pause);
        pauseWord.setTextColor(Color.WHITE);
        pauseWord.setGravity(Gravity.CENTER);
        // The zero size is overridden by the four alignment rules below, which stretch the word to
        // the pause image's bounds; centre gravity puts the text in its middle.
        RelativeLayout.LayoutParams paramWord = new RelativeLayout.LayoutParams(0, 0);
        for (int edge : new int[] {RelativeLayout.ALIGN_LEFT, RelativeLayout.ALIGN_TOP,
                RelativeLayout.ALIGN_RIGHT, RelativeLayout.ALIGN_BOTTOM}) {
            paramWord.addRule(edge, pauseImage.getId());
        }
        pauseWord.setLayoutParams(paramWord);
        paramScore.addRule(RelativeLayout.BELOW, pauseImage.getId());
        scores.setId(2);
        scores.setLayoutParams(paramScore);
        scores.setText("Score : " + TotalCoins);
        scores.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        scores.setTextColor(Color.WHITE);

        LayoutInflater myInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(getApplicationContext().LAYOUT_INFLATER_SERVICE);
        // With no parent given, layout attributes on the layout's root are not applied; addView
        // later gives the page default wrap-content params.
        pausePage = myInflater.inflate(R.layout.pause_layout, null, false);
        //root layout that will contain all the layouts
        gameroot = (RelativeLayout)findViewById(R.id.gameroot);
        gameOverPage = myInflater.inflate(R.layout.game_over, null,false);

    }



    //redifinitn the backpressed load of androind to stop the game and directly pause instead in case user press back
    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the game; it opens the pause page instead.
        pausePage.setVisibility(View.VISIBLE);
        pauseImage.setVisibility(View.GONE);
        panel.game_pause = true;

    }
    /**
     * Shows the spinner on the UI thread, relaunches the game off it, then hides the spinner once
     * the background work ends.
     */
    public class Progress extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                panel.thread.setRunning(false);
                // Starts a fresh Game and finishes this one, so the restart runs onCreate again
                // with a new panel.
                Intent i = new Intent( Game.this,Game.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                // Keeps the spinner up for 5 seconds before onPostExecute hides it.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
        }
    }



    //handling phone call and activate phone listener call be used to auto-pause the game
    public class TeleListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            // Only ringing pauses the game. When the call ends nothing resumes it, and the player
            // uses the continue button.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                pausePage.setVisibility(View.VISIBLE);
                pauseImage.setVisibility(View.GONE);
                panel.game_pause = true;
            }
        }}}
