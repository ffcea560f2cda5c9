/*
 * Keys SoundPool sample ids by the game's own index: addSound loads a raw resource under an index,
 * playSound plays it once at full volume and normal rate, with up to five streams at a time.
 */
package calnetro.games.fightterrorism;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

//the game's short sounds, registered under an index and played by it

public class SoundManager {

    private Context context;
    private SoundPool soundPool;
    private SparseIntArray soundIds = new SparseIntArray();

    public SoundManager(Context context) {
        this.context = context;
        soundPool = new SoundPool.Builder().setMaxStreams(5).build();
    }

    public void addSound(int index, int rawResId) {
        soundIds.put(index, soundPool.load(context, rawResId, 1));
    }

    public void playSound(int index) {
        // An index never added reads as 0, which matches no loaded sample.
        soundPool.play(soundIds.get(index), 1, 1, 1, 0, 1f);
    }
}
