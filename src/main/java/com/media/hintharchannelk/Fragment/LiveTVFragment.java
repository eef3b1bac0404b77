/*
 * Plays one fixed live stream in an embedded player whose lifecycle follows the fragment.
 * onCreateView wires a VideoControlsView and the VideoPlayerView to each other as listeners and
 * sets the stream URL. It also makes the resize button open the full-screen activity. onResume
 * prepares the player and takes audio focus, onPause releases both, and onDestroy destroys the
 * player, so preparing and releasing run in pairs. A permanent loss of audio focus pauses
 * playback, and the end of playback finishes the host activity.
 */
package com.media.hintharchannelk.Fragment;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.media.hintharchannelk.ExoPlayer.controls.ControlsContainer;
import com.media.hintharchannelk.ExoPlayer.controls.VideoControlsView;
import com.media.hintharchannelk.ExoPlayer.exoplayer.VideoPlayerView;
import com.media.hintharchannelk.ExoPlayer.interfaces.IEndedListener;
import com.media.hintharchannelk.R;

/**
 * A simple Fragment subclass.
 */
public class LiveTVFragment extends Fragment implements IEndedListener , AudioManager.OnAudioFocusChangeListener{
    private static final String TAG = LiveTVFragment.class.getSimpleName();

    public static final String EXTRA_URL = "extra_url";

    private VideoPlayerView mPlayerView;
    private AudioManager mAudioManager;
    ImageButton btn_click;
    public LiveTVFragment() {
        // Required empty public constructor
    }
    int i = 1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_player, container, false);

        mPlayerView =  view.findViewById(R.id.player_view);
        btn_click = view.findViewById(R.id.btn_resixe);
        VideoControlsView controlsView = new VideoControlsView(getActivity());
        // Control events go to the player view, and the player's progress and buffering events
        // come back to the controls, so each is the other's listener.
        controlsView.setControlsListener(mPlayerView);

        ControlsContainer controlsContainer =view. findViewById(R.id.controls_container);
        controlsContainer.addView(controlsView);

        mPlayerView.setPlayerListener(controlsView);
        mPlayerView.setEndedListener(this);

        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        // The URL is only stored here; the player is prepared later, in onResume.
        mPlayerView.setUrl("http://104275ooyala-lh.akamaihd.net/i/forevergroup_03@449367/master.m3u8");

      btn_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-screen activity is started with no extras, so this stream URL is not
                // passed to it.
                Intent intent = new Intent(getActivity(), LiveTVFragmentFullScreen.class);
                startActivity(intent);
            }
        });

        return view;
    }
    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first one, and pairs with releasePlayer in onPause.
        mPlayerView.preparePlayer();
        // Audio focus is requested again on every resume, and given up on every pause.
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

    }

    @Override
    public void onPause() {
        super.onPause();

        // Releasing here means the stream stops whenever the fragment is not in the foreground.
        mPlayerView.releasePlayer();
        mAudioManager.abandonAudioFocus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mPlayerView.destroyPlayer();
    }

    private void showError() {
        Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    @Override
    public void onEnded() {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only a permanent loss pauses playback; a transient loss or regaining focus is ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            mPlayerView.onPause();
        }
    }
}
