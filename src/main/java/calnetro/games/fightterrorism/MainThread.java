/*
 * Runs the frame loop on its own thread while running is set: each pass measures seconds since the
 * last pass, updates and ticks the panel unless paused, draws and posts the canvas under the
 * holder's monitor, then sleeps out the rest of the frame. setRunning(false) ends the loop after
 * the current pass; the flag is volatile so another thread's write is seen.
 */
package calnetro.games.fightterrorism;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

//the game loop: updates, ticks and draws the panel at a steady frame rate

public class MainThread extends Thread {

    private static final int FPS = 30;
    private SurfaceHolder surfaceHolder;
    private GamePanel panel;
    private volatile boolean running;

    public MainThread(SurfaceHolder surfaceHolder, GamePanel panel) {
        this.surfaceHolder = surfaceHolder;
        this.panel = panel;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        // Integer division: 1000 / 30 gives 33 ms, about 30 frames a second.
        long frameTime = 1000 / FPS;
        long lastFrame = System.nanoTime();
        while (running) {
            long start = System.nanoTime();
            //seconds since the last frame
            float delta = (start - lastFrame) / 1000000000f;
            lastFrame = start;
            Canvas canvas = null;
            try {
                canvas = surfaceHolder.lockCanvas();
                synchronized (surfaceHolder) {
                    //the game stands still while it is paused
                    if (!panel.game_pause) {
                        panel.update(delta);
                        panel.tick(delta);
                    }
                    panel.draw(canvas);
                }
            } finally {
                // lockCanvas can return null, so only a canvas actually obtained is posted.
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
            //sleeping the rest of the frame
            long wait = frameTime - (System.nanoTime() - start) / 1000000;
            if (wait > 0) {
                try {
                    sleep(wait);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
