/*
 * Shows the menu layout and wires its two buttons: play starts the Game activity and store starts
 * the Store activity, neither finishing the menu, so going back from either returns here.
 */
package calnetro.games.fightterrorism;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

//the main menu: reaches the game and the store

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the buttons are looked up, or findViewById returns null.
        setContentView(R.layout.activity_main);

        findViewById(R.id.play_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Game.class));
            }
        });
        findViewById(R.id.store_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Store.class));
            }
        });
    }
}
