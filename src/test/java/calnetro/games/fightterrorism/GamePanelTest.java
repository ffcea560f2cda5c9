/*
 * Drives the panel by hand, without its loop thread, calling tick and update with zero delta and
 * reading private fields through GameTest's reflection helpers. One test follows bullets wearing
 * an enemy down to a kill, a coin drop and a speed-up, one a coin falling onto the vehicle, one an
 * enemy reaching the vehicle and ending the round. Main-looper idling runs the UI work the panel
 * posts.
 */
package calnetro.games.fightterrorism;

import static calnetro.games.fightterrorism.GameTest.enemy;
import static calnetro.games.fightterrorism.GameTest.gameController;
import static calnetro.games.fightterrorism.GameTest.panel;
import static calnetro.games.fightterrorism.GameTest.soundPlayed;
import static calnetro.games.fightterrorism.GameTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GamePanelTest {

    private static Coins coin(GamePanel panel) {
        return ((Coins[]) ReflectionHelpers.getField(panel, "coins"))[0];
    }

    // a bullet fired just below the enemy, moved onto it by one tick
    private static void shoot(GamePanel panel, Enemy enemy) {
        panel.addBullet(new Bullets(panel.getContext(), enemy.getX(), enemy.getY() + 110, panel));
        panel.tick(0);
        panel.update(0);
    }

    @Test
    public void bulletsWearEnemiesDownUntilTheyExplodeAndDropACoin() {
        Game game = gameController().get();
        GamePanel panel = panel(game);
        Enemy enemy = enemy(game);
        enemy.setY(0);
        assertNull(enemy.paint);

        shoot(panel, enemy);
        // Each hit takes 60 off 240: four hits give 180, 120, 60, then 0.
        assertEquals(240 - 60, enemy.health);
        assertNotNull(enemy.paint);
        // The explosion sound already plays on the first, non-fatal hit.
        assertTrue(soundPlayed(game, R.raw.enemy_explosion));

        shoot(panel, enemy);
        shoot(panel, enemy);
        // Read before the last shot, since the kill moves the enemy to screenHeight + 100.
        float x = enemy.getX(), y = enemy.getY();
        shoot(panel, enemy);
        assertEquals(0, enemy.health);
        // The coin starts at the dead enemy's x and below its last y.
        assertEquals(x, coin(panel).getX(), 0);
        assertTrue(coin(panel).getY() > y);
        assertEquals(game.screenHeight + 100, enemy.getY(), 0);
        assertEquals(1, panel.distroyEnemyCount);

        // the kills reaching the factor speed the enemies up
        panel.distroyEnemyCount = 10;
        panel.update(0);
        // Ten kills reach the threshold: speed rises by 4 from 2 and the threshold becomes 20.
        assertEquals(2 + 4, panel.speedFactor);
        assertEquals(20, panel.factor);
        panel.update(0);
        // Ten kills are now below 20, so a second update raises nothing.
        assertEquals(2 + 4, panel.speedFactor);
    }

    @Test
    public void vehicleCollectsTheCoinForFivePoints() {
        Game game = gameController().get();
        GamePanel panel = panel(game);
        PlayerVehicle vehicle = ReflectionHelpers.getField(panel, "playerVehicle");
        Coins coin = coin(panel);
        coin.setX(vehicle.getX());
        coin.setY(vehicle.getY() - 50);

        panel.update(0);
        // One update moves the coin by its speed of 10, from 50 to 40 above the vehicle.
        assertEquals(vehicle.getY() - 40, coin.getY(), 0);
        for (int i = 0; i < 5; i++) {
            panel.update(0);
        }
        // Runs the score update the panel posts to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(soundPlayed(game, R.raw.collect_coins));
        assertEquals("Score : 5", ((TextView) game.findViewById(2)).getText().toString());
        // The collected coin is parked off screen at x = -1000.
        assertEquals(-1000, coin.getX(), 0);
    }

    @Test
    public void enemyOnTheVehicleEndsTheGame() {
        Game game = gameController().get();
        GamePanel panel = panel(game);
        Enemy enemy = enemy(game);
        // A tap at the enemy's x places the vehicle beneath it.
        touch(panel, MotionEvent.ACTION_DOWN, enemy.getX());
        PlayerVehicle vehicle = ReflectionHelpers.getField(panel, "playerVehicle");
        enemy.setY(vehicle.getY());

        panel.update(0);
        assertTrue(soundPlayed(game, R.raw.player_death));
        shadowOf(Looper.getMainLooper()).idle();
        // The restart button is not up at once: it appears only after 100 ms of looper time.
        assertFalse(game.findViewById(R.id.restart_button).isShown());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(game.findViewById(R.id.restart_button).isShown());
        assertTrue(panel.game_pause);
        // View 1 is the pause button, hidden when the round ends; the music keeps playing.
        assertFalse(game.findViewById(1).isShown());
        assertTrue(game.mainMusic.isPlaying());
    }
}
