/*
 * Tests the way in and the ways out: the launcher intent resolves to MainActivity, whose buttons
 * start Game and Store, and the Game's menu and restart buttons fold the round's coins into the
 * saved score before leaving. Started activities are read from the shadow's record rather than
 * launched.
 */
package calnetro.games.fightterrorism;

import static calnetro.games.fightterrorism.GameTest.gameController;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String nextStarted(Activity activity) {
        // Each call takes the next recorded start intent off the shadow's queue.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static SharedPreferences playerData() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PlayerData", 0);
    }

    // two coins collected in a round started with 100 saved
    private static Game gameWithTwoCoins() {
        playerData().edit().putInt("score", 100).commit();
        Game game = gameController().get();
        // Each message counts one coin; at 5 points a coin, two make 10.
        game.handler.sendEmptyMessage(Game.UPDATE_SCORE);
        game.handler.sendEmptyMessage(Game.UPDATE_SCORE);
        // Idling delivers both messages before the game is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    // the program's start: the launcher activity, resolved as the host resolves it
    @Test
    public void launcherOpensTheMainMenu() throws Exception {
        // Limited to this package so only the app's own launcher entry can match.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);

        // Built from the resolved name with the launcher intent, as the host would start it.
        Activity menu = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        menu.findViewById(R.id.play_button).performClick();
        assertEquals(Game.class.getName(), nextStarted(menu));
        menu.findViewById(R.id.store_button).performClick();
        assertEquals(Store.class.getName(), nextStarted(menu));
    }

    @Test
    public void menuButtonsSaveTheScoreAndGoBackToTheMenu() {
        // Both buttons run the same checks on a fresh game each; the score is reset to 100 per
        // pass, so 110 holds both times.
        for (int button : new int[] {R.id.menu_button, R.id.menu2_button}) {
            Game game = gameWithTwoCoins();

            game.findViewById(button).performClick();

            // 100 saved plus 10 from two coins.
            assertEquals(110, playerData().getInt("score", 0));
            assertEquals(MainActivity.class.getName(), nextStarted(game));
            assertTrue(game.isFinishing());
        }
    }

    @Test
    public void restartSavesTheScoreAndStartsANewGame() {
        PausedExecutorService executor = new PausedExecutorService();
        // Background work of AsyncTasks queues on this executor until runAll, so the pending state
        // can be checked.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        Game game = gameWithTwoCoins();
        View progress = game.findViewById(R.id.progress_circular_game);
        assertFalse(progress.isShown());

        game.findViewById(R.id.restart_button).performClick();
        assertEquals(110, playerData().getInt("score", 0));
        // The progress circle shows while the restart's background task waits.
        assertTrue(progress.isShown());

        executor.runAll();
        assertEquals(Game.class.getName(), nextStarted(game));
        assertTrue(game.isFinishing());
        // Idling delivers the task's completion on the main thread, after which the circle is
        // hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShown());
    }
}
