/*
 * Shows a paged gallery of six unlockable player images, lets the user spend a stored score to
 * unlock one, and starts the game with the chosen player. onCreate loads an interstitial ad that
 * shows as soon as it loads, wires the views, and reads the score from the "PlayerData"
 * preferences and the unlock flags from "PlayerType". The left and right buttons move a shared tab
 * index through the pager and decide from that page's unlock flag and price whether buy, play or
 * neither is shown. Buying writes the unlock flag and the reduced score; playing saves the current
 * page as the player and bullet choice, then runs Progress to open the game.
 */
package calnetro.games.fightterrorism;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Store extends Activity {

    /**
     * Pager images, one per player; index i matches price[i] and playerKey[i], and the array
     * length sets the adapter's page count.
     */
    int[] mResources = {
            R.drawable.rsz_a_1,
            R.drawable.rsz_a_2,
            R.drawable.rsz_a_3,
            R.drawable.rsz_a_4,
            R.drawable.rsz_a_5,
            R.drawable.rsz_a_6
    };

    int score;
    TextView scoreTxt;
    TextView priceTxt;
    ImageButton leftNav;
    ImageButton rightNav;
    int index;
    /**
     * Unlock cost per page; page 0 is unlocked at start, so the nav handlers never show its price.
     */
    private int price[] = {2000,4000,8000,10000,15000,25000};

    ViewPager mViewPager;
    Typeface font;
    /**
     * Page index that only the nav buttons change in this class; buy uses it to pick the price and
     * key, while play reads the pager position directly.
     */
    int tab;

    ImageView buy;
    ImageView play;
    ProgressBar progressBar;
    InterstitialAd mInterstitialAd;

    /**
     * pref holds the score and the chosen player and bullet; sharedpref holds one unlock flag per
     * playerKey entry.
     */
    SharedPreferences pref,sharedpref;
    SharedPreferences.Editor edit,edit2;

    /**
     * Keys of the unlock flags in sharedpref: a value of 1 means unlocked, and a missing key reads
     * as 0, meaning locked.
     */
    private String playerKey[] = {"player1","player2","player3","player4","player5","player6"};

    private InterstitialAd interstitialad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);

        //Ads

        AdRequest adrequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        interstitialad = new InterstitialAd(this);
        interstitialad.setAdUnitId(getString(R.string.store_interstitial));
        interstitialad.loadAd(adrequest);
        // The listener shows the ad the moment loading finishes, so it appears over the store
        // without any user action.
        interstitialad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });

        scoreTxt = (TextView)findViewById(R.id.score);
        priceTxt = (TextView)findViewById(R.id.price);
        mViewPager = (ViewPager)findViewById(R.id.viewpager);
        progressBar = (ProgressBar)findViewById(R.id.progress_store);
        leftNav = (ImageButton)findViewById(R.id.left_nav);
        rightNav = (ImageButton)findViewById(R.id.right_nav);
        play = (ImageView)findViewById(R.id.play_store);
        buy = (ImageView)findViewById(R.id.buy_store);
        font = Typeface.createFromAsset(getAssets(),"fonts/TangoLatin.otf");


        CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(this);
        mViewPager.setAdapter(mCustomPagerAdapter);

        // The pager starts on page 0, so the price text is filled for page 0 but then hidden.
        tab = mViewPager.getCurrentItem();
        priceTxt.setText("Price : "+price[tab]);
        priceTxt.setTypeface(font);
        priceTxt.setVisibility(View.GONE);


        pref = getSharedPreferences("PlayerData",0);
        edit = pref.edit();

        //Shared preferences for player type
        sharedpref = getSharedPreferences("PlayerType",0);
        edit2 = sharedpref.edit();
        // Written on every onCreate, so player1 is always unlocked; the other flags keep their
        // stored values.
        edit2.putInt(playerKey[0],1);//only the first player is unlocked right in the beginning
        edit2.commit();

        // A missing score reads as 0, which is below every price, so no buy button can appear
        // until points are earned.
        score = pref.getInt("score",0);
        scoreTxt.setText("Score : "+score);
        scoreTxt.setTypeface(font);
        // Buy starts hidden because page 0 is the unlocked player1 and needs no purchase.
        buy.setVisibility(View.GONE);
        leftNav.setVisibility(View.VISIBLE);
        rightNav.setVisibility(View.VISIBLE);


        leftNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves back only from pages 1 to 5, so tab never drops below 0; for example, tab
                // 3 becomes 2 and shows "Price : 8000".
                if(tab > 0 && tab <= 5) {
                    tab -= 1;
                    mViewPager.setCurrentItem(tab);

                    //price visibility
                    if(tab == 0){
                        priceTxt.setVisibility(View.GONE);
                    }else{
                        priceTxt.setVisibility(View.VISIBLE);
                        priceTxt.setText("Price : " + price[tab]);
                    }

                    //if player is unlocked check the shared preference for the key and value
                    int k = sharedpref.getInt(playerKey[tab],0);
                    if(k == 0){
                        if(score >= price[tab]) {
                            buy.setVisibility(View.VISIBLE);
                            play.setVisibility(View.GONE);
                        }else if(score < price[tab]){
                            buy.setVisibility(View.GONE);
                            play.setVisibility(View.GONE);
                        }

                    }
                    else if(k == 1){
                        play.setVisibility(View.VISIBLE);
                        buy.setVisibility(View.GONE);
                        priceTxt.setVisibility(View.GONE);
                    }
                }
            }
        });
        rightNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves forward only from pages 0 to 4, so tab never passes 5, the last index of
                // price and playerKey; the display logic below repeats the left button's logic.
                if(tab >= 0 && tab < 5) {
                    tab += 1;
                    mViewPager.setCurrentItem(tab);

                    //price visibility
                    if(tab == 0){
                        priceTxt.setVisibility(View.GONE);
                    }else{
                        priceTxt.setVisibility(View.VISIBLE);
                        priceTxt.setText("Price : " + price[tab]);
                    }

                    //if player is unlocked check the shared preference for the key and value
                    int k = sharedpref.getInt(playerKey[tab],0);
                    if(k == 0){
                        if(score >= price[tab]) {
                            buy.setVisibility(View.VISIBLE);
                            play.setVisibility(View.GONE);
                        }else if(score < price[tab]){
                            buy.setVisibility(View.GONE);
                            play.setVisibility(View.GONE);
                        }

                    }
                    else if(k == 1){
                        play.setVisibility(View.VISIBLE);
                        buy.setVisibility(View.GONE);
                        priceTxt.setVisibility(View.GONE);
                    }
                }
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the pager's own position and stores the same index as both the player and
                // the bullet choice for the game screen.
                index = mViewPager.getCurrentItem();
                edit.putInt("player",index);
                edit.putInt("bullet",index);
                edit.commit();
                // Progress shows the spinner, then starts the game activity and finishes this one.
                new Progress().execute();
            }
        });
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buy is visible only after a nav handler found score >= price[tab], so the new
                // score is not negative; for example, 12000 - 10000 on page 3 leaves 2000.
                edit2.putInt(playerKey[tab],1); //player is unlocked
                edit2.commit();
                int totalScore = score - price[tab];
                score = totalScore;
                // The score field is updated too, so later nav checks compare against the reduced
                // amount.
                edit.putInt("score",totalScore);
                edit.commit();
                scoreTxt.setText("Score : "+totalScore);
                scoreTxt.setTypeface(font);
                buy.setVisibility(View.GONE);
                play.setVisibility(View.VISIBLE);
            }
        });
    }   //on create

    /**
     * Supplies one page per mResources entry, each an inflated pager_item showing that drawable,
     * and adds or removes pages from the container as the pager requests.
     */
    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mResources.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the LinearLayout roots returned by instantiateItem, so a reference
            // comparison identifies them.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            imageView.setImageResource(mResources[position]);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * Hands off to the game: the spinner turns on first, the background step launches the game and
     * finishes this activity, and after a five-second wait the spinner is hidden again.
     */
    public class Progress extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try{
                Intent i = new Intent(Store.this,Game.class);
                // If Game is already in the task, CLEAR_TOP closes the activities above it and
                // brings it forward instead of stacking a new instance.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                Thread.sleep(5000);
            }catch(InterruptedException e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
        }
    }
    /**
     * Shows the interstitial only once it has loaded; it is called from onAdLoaded, where that
     * check passes.
     */
    protected void displayInterstitial() {  // Ads

        if (interstitialad.isLoaded()) {
            interstitialad.show();
        }
    }
}
