package com.media.hintharchannelk;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.media.hintharchannelk.Fragment.HomeFragment;
import com.media.hintharchannelk.Fragment.LiveTVChooserFragment;

/**
 * The launcher: hosts the app's screens in its container, starting on Home.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Live TV");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new LiveTVChooserFragment())
                .addToBackStack(null)
                .commit();
        return true;
    }
}
