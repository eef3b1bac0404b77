/*
 * Robolectric tests that start the full-screen live TV activity, point its player at a WAV served
 * by a loopback HttpServer, and advance the main looper in small steps so playback can move
 * forward. Setup runs create and start, sets the URL, and only then runs postCreate, resume and
 * visible, so the URL is in place before those later lifecycle steps. The server's handler blocks
 * on a latch until a test counts it down, which lets a test see the buffering state before any
 * bytes arrive. Teardown also counts the latch down, so a handler that is still waiting can
 * finish.
 */
package com.media.hintharchannelk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.media.hintharchannelk.ExoPlayer.controls.VideoControlsView;
import com.media.hintharchannelk.ExoPlayer.exoplayer.VideoPlayerView;
import com.media.hintharchannelk.Fragment.LiveTVFragment;
import com.media.hintharchannelk.Fragment.LiveTVFragmentFullScreen;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The live player in its full-screen activity, playing a short WAV from a loopback server instead
 * of the live stream. The server holds the file back until a test releases it.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTVPlayerTest {
    private ActivityController<LiveTVFragmentFullScreen> controller;
    private LiveTVFragment fragment;
    private VideoPlayerView player;
    private VideoControlsView controls;
    private ViewGroup bar;
    private HttpServer server;
    /**
     * Count of one: a single countDown frees every waiting handler, and further countDowns, as in
     * teardown after a test has already released it, do nothing.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void playTwoSecondsOfSilence() throws Exception {
        controller = Robolectric.buildActivity(LiveTVFragmentFullScreen.class).create().start();
        fragment = (LiveTVFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        player = fragment.getView().findViewById(R.id.player_view);
        controls = (VideoControlsView) ((ViewGroup) fragment.getView().findViewById(R.id.controls_container)).getChildAt(0);
        // The tests rely on fixed child positions. In the controls, 0 is the buffering view and 1
        // is the bar. In the bar, 0 is the play/pause button, 1 the seek bar and 2 the duration
        // text. Reordering the layout breaks these casts.
        bar = (ViewGroup) controls.getChildAt(1);
        // 16-bit mono PCM at 8 kHz: a 44-byte header, then two seconds of zeros.
        ByteBuffer wav = ByteBuffer.allocate(44 + 32000).order(ByteOrder.LITTLE_ENDIAN);
        // Header fields: the RIFF size is the file size minus 8 (32044 - 8). Format 1 is PCM with
        // 1 channel at 8000 Hz. The byte rate is 8000 × 2 bytes = 16000, with a block align of 2
        // and 16 bits per sample. The 32000 data bytes are 16000 bytes/s × 2 s, and they stay zero
        // from allocate.
        wav.put("RIFF".getBytes()).putInt(36 + 32000).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(32000);
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/silence.wav", exchange -> {
            try {
                // Blocks this handler thread, not the test thread, until release; if interrupted,
                // it returns without sending a response.
                release.await();
            } catch (InterruptedException e) {
                return;
            }
            exchange.sendResponseHeaders(200, wav.capacity());
            // array() returns the whole 32044-byte backing array whatever the buffer's position
            // is, so it matches the length sent above.
            exchange.getResponseBody().write(wav.array());
            exchange.close();
        });
        server.start();
        player.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/silence.wav");
        controller.postCreate(null).resume().visible();
    }

    @After
    public void stopServer() {
        // Releases the latch before stopping, so a handler still parked in await does not keep
        // waiting; stop(0) does not wait for exchanges to finish.
        release.countDown();
        server.stop(0);
    }

    /**
     * Each round sleeps 2 ms of real time so player threads can work, then moves the looper clock
     * on by 10 ms. The condition is checked before each round, so play(5000, ...) runs at most 500
     * rounds, about 1 s of real sleep.
     */
    private void play(long millis, BooleanSupplier until) throws InterruptedException {
        for (long t = 0; t < millis && !until.getAsBoolean(); t += 10) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private int progress() {
        return ((SeekBar) bar.getChildAt(1)).getProgress();
    }

    @Test
    public void playerAndControlsTalkBothWays() throws Exception {
        View buffering = controls.getChildAt(0);
        final TextView duration = (TextView) bar.getChildAt(2);
        Button playPause = (Button) bar.getChildAt(0);
        assertEquals(View.VISIBLE, buffering.getVisibility());
        // Clicking before any data has arrived is expected to leave the player paused, which the
        // "Play" label shows.
        playPause.performClick();
        assertEquals("Play", playPause.getText().toString());
        release.countDown();
        // Waits for the duration text to be filled in; the 2-second file should show as 00:02.
        play(5000, () -> duration.length() > 0);
        assertEquals("00:02", duration.getText().toString());
        assertEquals(View.GONE, buffering.getVisibility());

        // The bar starts hidden, and a tap on the controls view shows it.
        assertEquals(View.GONE, bar.getVisibility());
        controls.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Calls the listener directly with fromUser true, as a drag to 500 would. The test expects
        // 1000 at the end of the clip, and the progress should stay at 500 while paused.
        controls.onProgressChanged((SeekBar) bar.getChildAt(1), 500, true);
        play(1000, () -> false);
        assertEquals(500, progress());

        playPause.performClick();
        play(5000, () -> progress() == 1000);
        assertEquals(1000, progress());
    }

    @Test
    public void onlyAPermanentFocusLossPausesAndTheEndFinishes() throws Exception {
        AudioManager audio = (AudioManager) controller.get().getSystemService(Context.AUDIO_SERVICE);
        assertEquals(fragment, shadowOf(audio).getLastAudioFocusRequest().listener);
        // After a permanent loss the player is expected to pause, so the clip never ends and the
        // activity is not finishing even after 5 s of looper time.
        fragment.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        release.countDown();
        play(5000, () -> controller.get().isFinishing());
        assertFalse(controller.get().isFinishing());

        player.onPlay();
        // A transient loss is expected not to pause, so playback reaches the end and the activity
        // finishes; pausing it should then abandon focus with the same listener.
        fragment.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        play(5000, () -> controller.get().isFinishing());
        assertTrue(controller.get().isFinishing());
        controller.pause();
        assertEquals(fragment, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void fullScreenShowsThePlayerAlone() {
        LiveTVFragmentFullScreen activity = controller.get();
        assertNull(activity.getSupportActionBar());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The resize button starts the full-screen activity again, even from inside it.
        fragment.getView().findViewById(R.id.btn_resixe).performClick();
        assertEquals(LiveTVFragmentFullScreen.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
