/*
 * Robolectric tests of the Game activity, plus static helpers the other test classes import:
 * building the activity, pulling the panel, its first enemy and its sound pool out by reflection,
 * and sending touches. Loop tests fire the surface callbacks by hand so the panel's real loop
 * thread runs, sleep real time, compare enemy positions and stop the thread before returning.
 * Other tests cover pausing by button, back key and incoming call, music following the activity's
 * lifecycle, touch steering and firing, and the laser vehicle chosen in saved preferences.
 */
package calnetro.games.fightterrorism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    // the host's part: Robolectric's MediaPlayer plays only media it has been told of
    static ActivityController<Game> gameController() {
        // Every data source gets an empty MediaInfo, set before setup() so the music the activity
        // starts while being created can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        return Robolectric.buildActivity(Game.class).setup();
    }

    static GamePanel panel(Game game) {
        return ReflectionHelpers.getField(game, "panel");
    }

    static Enemy enemy(Game game) {
        return ((Enemy[]) ReflectionHelpers.getField(panel(game), "enemies"))[0];
    }

    static boolean soundPlayed(Game game, int rawResId) {
        // The shadow pool records each resource played, so a sound can be checked after the fact.
        SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(panel(game), "sManager"), "soundPool");
        return shadowOf(pool).wasResourcePlayed(rawResId);
    }

    static void touch(GamePanel panel, int action, float x) {
        // Arguments are down time, event time, action, x, y and meta state; y is fixed at 400 and
        // only x is varied.
        panel.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 400, 0));
    }

    // the host creates the surface: the panel starts its loop
    private static void createSurface(GamePanel panel) {
        // The fake holder keeps the callbacks the panel registered; calling them is what starts
        // its loop.
        for (SurfaceHolder.Callback callback : shadowOf(panel).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(panel.getHolder());
        }
    }

    // leaving the app destroys the surface; done on its own thread so that a hang fails the test
    private static void destroySurface(GamePanel panel) throws InterruptedException {
        Thread host = new Thread(() -> {
            for (SurfaceHolder.Callback callback : shadowOf(panel).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceDestroyed(panel.getHolder());
            }
        });
        host.start();
        // Waits at most 2 s; a thread still alive afterwards fails the test.
        host.join(2000);
        assertFalse(host.isAlive());
    }

    private static void stopLoop(GamePanel panel) throws InterruptedException {
        // Clears the flag, then waits up to 2 s for the current loop thread to end so it does not
        // outlive the test.
        panel.thread.setRunning(false);
        panel.thread.join(2000);
        assertFalse(panel.thread.isAlive());
    }

    @Test
    public void loopMovesTheGameUntilStopped() throws Exception {
        Game game = gameController().get();
        GamePanel panel = panel(game);
        float startY = enemy(game).getY();
        assertTrue(game.mainMusic.isPlaying());

        createSurface(panel);
        Thread.sleep(300);
        assertTrue(enemy(game).getY() > startY);

        // returning to the app creates the surface again and the loop goes on
        destroySurface(panel);
        // Sampled after the surface is gone; movement after recreation shows a loop running again.
        float leftY = enemy(game).getY();
        createSurface(panel);
        Thread.sleep(300);
        assertTrue(enemy(game).getY() > leftY);
        stopLoop(panel);
    }

    @Test
    public void pauseStopsTheGameAndContinueResumesIt() throws Exception {
        Game game = gameController().get();
        GamePanel panel = panel(game);
        createSurface(panel);

        // View 1 is the pause button.
        game.findViewById(1).performClick();
        assertTrue(game.findViewById(R.id.continue_button).isShown());
        assertFalse(game.findViewById(1).isShown());
        // The wait lets any pass already under way finish before the position is sampled.
        Thread.sleep(100);
        float pausedY = enemy(game).getY();
        Thread.sleep(200);
        // Exact equality: a paused loop only draws and moves nothing.
        assertEquals(pausedY, enemy(game).getY(), 0);

        game.findViewById(R.id.continue_button).performClick();
        assertFalse(game.findViewById(R.id.continue_button).isShown());
        Thread.sleep(200);
        assertTrue(enemy(game).getY() > pausedY);

        // Back pauses the round instead of leaving it.
        game.onBackPressed();
        assertTrue(game.findViewById(R.id.continue_button).isShown());
        assertTrue(panel.game_pause);
        stopLoop(panel);
    }

    @Test
    public void incomingCallPausesTheGame() {
        Game game = gameController().get();
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);

        // The pause is checked without idling, so the call state must reach the game as soon as it
        // is set.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");

        assertTrue(game.findViewById(R.id.continue_button).isShown());
        assertTrue(panel(game).game_pause);
    }

    @Test
    public void musicPausesAndStopsWithTheActivity() {
        ActivityController<Game> controller = gameController();
        ShadowMediaPlayer music = shadowOf(controller.get().mainMusic);

        // onPause pauses the music rather than stopping it.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, music.getState());
        // onStop stops only music that still plays: after onPause it stays paused
        controller.stop();
        assertFalse(controller.get().mainMusic.isPlaying());
    }

    @Test
    public void touchMovesTheVehicleAndFires() {
        Game game = gameController().get();
        GamePanel panel = panel(game);
        PlayerVehicle vehicle = ReflectionHelpers.getField(panel, "playerVehicle");
        List<Bullets> bullets = ReflectionHelpers.getField(panel, "b");

        // A tap moves the vehicle's left edge and collision box to the tapped x and fires one
        // bullet with the normal gun sound.
        touch(panel, MotionEvent.ACTION_DOWN, 100);
        assertEquals(100, vehicle.getX(), 0);
        assertEquals(100, vehicle.getDetectCollision().left);
        assertEquals(1, bullets.size());
        assertTrue(soundPlayed(game, R.raw.fire));
        assertFalse(soundPlayed(game, R.raw.lazer));

        // a touch at the right edge keeps the vehicle on screen
        touch(panel, MotionEvent.ACTION_DOWN, game.screenWidth - 1);
        // The x is clamped to screenWidth minus the vehicle width.
        assertEquals(game.screenWidth - PlayerVehicle.vehicleplayer.getWidth(), vehicle.getX(), 0);
        assertEquals(2, bullets.size());

        // a drag moves the vehicle without firing
        touch(panel, MotionEvent.ACTION_MOVE, 50);
        assertEquals(50, vehicle.getX(), 0);
        assertEquals(2, bullets.size());
    }

    @Test
    public void laserVehiclesFireWithTheLaserSound() {
        // Saved before the activity is built so the game starts with vehicle and bullet 4.
        RuntimeEnvironment.getApplication().getSharedPreferences("PlayerData", 0)
                .edit().putInt("player", 4).putInt("bullet", 4).commit();
        Game game = gameController().get();

        touch(panel(game), MotionEvent.ACTION_DOWN, 100);
        assertTrue(soundPlayed(game, R.raw.lazer));
        assertFalse(soundPlayed(game, R.raw.fire));
        // The laser's 120 against 240 enemy health means two hits per kill instead of four.
        assertEquals(120, panel(game).healthDiscount);
    }
}
