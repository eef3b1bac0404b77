package com.media.hintharchannelk.Fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.media.hintharchannelk.R;

/**
 * Shows the live player alone, full screen (see the theme in the manifest).
 */
public class LiveTVFragmentFullScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new LiveTVFragment()).commit();
        }
    }
}
