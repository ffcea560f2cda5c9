/*
 * Tests the store: paging through vehicles with the arrows, buying one with the saved score, and
 * starting a game with a bought vehicle, then building that Game from the started intent to check
 * the choice reaches its panel. A second test checks that asking for an interstitial ad while none
 * has loaded neither starts an activity nor finishes the store.
 */
package calnetro.games.fightterrorism;

import static calnetro.games.fightterrorism.GameTest.panel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private static String text(Store store, int id) {
        return ((TextView) store.findViewById(id)).getText().toString();
    }

    private static boolean shown(Store store, int id) {
        return store.findViewById(id).isShown();
    }

    // prices go by the vehicle's index: the first vehicle is free, the second costs price[1]
    @Test
    public void storeSellsAndStartsVehicles() {
        SharedPreferences playerData = RuntimeEnvironment.getApplication().getSharedPreferences("PlayerData", 0);
        // 4500 covers the second vehicle's 4000 but, after buying it, not the third's 8000.
        playerData.edit().putInt("score", 4500).commit();
        PausedExecutorService executor = new PausedExecutorService();
        // Holds Play's background task until runAll, so the progress view can be seen while it
        // waits.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        Store store = Robolectric.buildActivity(Store.class).setup().get();
        assertEquals("Score : 4500", text(store, R.id.score));

        // the left arrow on the first vehicle changes nothing
        store.findViewById(R.id.left_nav).performClick();
        assertEquals(0, store.mViewPager.getCurrentItem());
        // The free first vehicle offers Play at once.
        assertTrue(shown(store, R.id.play_store));

        store.findViewById(R.id.right_nav).performClick();
        assertEquals(1, store.mViewPager.getCurrentItem());
        assertEquals("Price : 4000", text(store, R.id.price));
        assertTrue(shown(store, R.id.buy_store));
        assertFalse(shown(store, R.id.play_store));

        store.findViewById(R.id.buy_store).performClick();
        // 4500 - 4000 leaves 500, saved and shown.
        assertEquals(500, playerData.getInt("score", 0));
        assertEquals("Score : 500", text(store, R.id.score));
        // The purchase is recorded as 1 under player2 in the PlayerType preferences.
        assertEquals(1, store.getSharedPreferences("PlayerType", 0).getInt("player2", 0));
        assertTrue(shown(store, R.id.play_store));
        assertFalse(shown(store, R.id.buy_store));

        store.findViewById(R.id.right_nav).performClick();
        assertEquals("Price : 8000", text(store, R.id.price));
        // 500 is short of 8000 and the vehicle is not owned, so neither Buy nor Play shows.
        assertFalse(shown(store, R.id.buy_store));
        assertFalse(shown(store, R.id.play_store));

        // back on the bought vehicle: Play starts the game with it
        store.findViewById(R.id.left_nav).performClick();
        // An owned vehicle shows no price.
        assertFalse(shown(store, R.id.price));
        store.findViewById(R.id.play_store).performClick();
        assertTrue(shown(store, R.id.progress_store));
        executor.runAll();
        // Running the task saves the shown vehicle's index 1 as both player and bullet.
        assertEquals(1, playerData.getInt("player", 0));
        assertEquals(1, playerData.getInt("bullet", 0));
        Intent started = shadowOf(store).getNextStartedActivity();
        assertEquals(Game.class.getName(), started.getComponent().getClassName());

        // Set here as gameController does, since this Game is built from the started intent
        // instead.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Game game = Robolectric.buildActivity(Game.class, started).setup().get();
        // The panel's vehicle takes index 1 from the saved choice.
        assertEquals(1, ((PlayerVehicle) ReflectionHelpers.getField(panel(game), "playerVehicle")).playerIndex);
    }

    @Test
    public void noAdIsShownWhileNoneHasLoaded() {
        Store store = Robolectric.buildActivity(Store.class).setup().get();

        // No ad has loaded, so the call must start nothing and leave the store open.
        store.displayInterstitial();

        assertNull(shadowOf(store).getNextStartedActivity());
        assertFalse(store.isFinishing());
    }
}
