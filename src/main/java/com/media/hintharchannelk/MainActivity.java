/*
 * Hosts every screen as a fragment in R.id.container, starting with HomeFragment; the one
 * options-menu item pushes the Live TV chooser. It also holds the Volley request queue that the
 * screens share.
 */
package com.media.hintharchannelk;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.media.hintharchannelk.Fragment.HomeFragment;
import com.media.hintharchannelk.Fragment.LiveTVChooserFragment;

/**
 * The launcher: hosts the app's screens in its container, starting on Home.
 */
public class MainActivity extends AppCompatActivity {
    private static RequestQueue requestQueue;

    /** The app's one request queue, so that no screen starts dispatcher threads of its own. */
    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // Built once from the application context, so the static queue holds no activity that
            // may later be destroyed, and its dispatcher threads are reused by every screen.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores the shown fragment itself, and adding
        // Home again would stack a second one.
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
        // Any selected item opens the chooser (onCreateOptionsMenu adds only one), and the back
        // stack lets Back return to the previous screen.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new LiveTVChooserFragment())
                .addToBackStack(null)
                .commit();
        return true;
    }
}
