/*
 * Robolectric tests that drive the track 1 game through MainActivity's own buttons, advancing the
 * main looper by hand. openTrackOne gives every media source a fixed length, starts the activity,
 * taps play and then the first track, and keeps the GameFragment found by tag. The helpers click,
 * idle and countDown step the looper so that posted work and timers run on demand. The tests cover
 * the countdown text, the four-second limit without a tap, track completion, pause and resume, and
 * recreation of the activity.
 */
package com.solritia.dancefloorforfingersscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game on track 1, played through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class GameFragmentTest {
    /**
     * The eight pad views of the game layout, tapped in this order by the first test.
     */
    static final int[] PADS = {R.id.imageView4, R.id.imageView5, R.id.imageView6, R.id.imageView7,
            R.id.imageView12, R.id.imageView9, R.id.imageView10, R.id.imageView11};
    ActivityController<MainActivity> controller;
    MainActivity main;
    FragmentManager fm;
    GameFragment game;

    @Before
    public void openTrackOne() {
        // The host's part: the media that MediaPlayer.create reads.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        fm = main.getSupportFragmentManager();
        // Play opens the track choice and track 1 then opens the game; each click idles the looper
        // so the transactions are committed before the lookup below.
        click(R.id.imageViewPlay);
        click(R.id.imageViewTrack1);
        game = (GameFragment) fm.findFragmentByTag("game_Fragment");
    }

    void click(int id) {
        main.findViewById(id).performClick();
        // Runs the work the click posted, so fragment changes and listeners have finished before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void idle(long millis) {
        // Moves the looper clock forward by the given time and runs every task that falls due on
        // the way; this is how the game's timers are made to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    boolean ended() {
        // The end screen exists only once the game has ended, so its presence is the test for an
        // ended game.
        return fm.findFragmentByTag("end_fragment") != null;
    }

    void countDown() {
        click(R.id.textViewReady);
        assertTrue(game.mediaPlayer.isPlaying());
    }

    @Test
    public void countdownThenEveryPadKeepsTheGameGoingUntilFourSecondsIdle() {
        // A pad tap before the countdown, then 5 s, must not end the game, so the idle limit is
        // not yet running.
        click(PADS[0]);
        idle(5000);
        assertFalse(ended());

        TextView count = main.findViewById(R.id.textView);
        // No idle after this tap, so the loop below can watch each countdown step as it happens.
        main.findViewById(R.id.textViewReady).performClick();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.textViewReady).getVisibility());
        List<String> seen = new ArrayList<>();
        // Runs one looper task at a time until the track plays and records each change of the
        // text; 10000 caps the loop if playback never starts.
        for (int frame = 0; frame < 10000 && !game.mediaPlayer.isPlaying(); frame++) {
            String text = count.getText().toString();
            // Consecutive repeats are dropped, so several tasks showing the same number count
            // once.
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(text)) {
                seen.add(text);
            }
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(Arrays.asList("3", "2", "1", "GO!!!"), seen);
        assertEquals(View.INVISIBLE, count.getVisibility());

        // A tap every 3 s stays under the four-second limit across all eight pads; the final 1 s
        // then makes 4 s without a tap, which must end the game.
        for (int pad : PADS) {
            click(pad);
            idle(3000);
            assertFalse(ended());
        }
        idle(1000);
        assertTrue(fm.findFragmentByTag("end_fragment").isVisible());
    }

    @Test
    public void trackCompletionEndsTheGame() {
        countDown();
        // Fires the completion listener directly rather than waiting out the 100 s track.
        shadowOf(game.mediaPlayer).invokeCompletionListener();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ended());
    }

    @Test
    public void pauseHoldsOffCompletionAndChecksAndResumePlaysOn() {
        countDown();
        click(PADS[0]);
        controller.pause();
        assertFalse(game.mediaPlayer.isPlaying());
        // 5 s passes the idle limit, and completion is then fired, both while paused; neither may
        // bring up the end screen.
        idle(5000);
        shadowOf(game.mediaPlayer).invokeCompletionListener();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag("end_fragment"));
        controller.resume();
        assertTrue(game.mediaPlayer.isPlaying());
    }

    @Test
    public void recreationRestoresTheGameInItsModeAndNothingOverIt() {
        // recreate destroys and rebuilds the activity, so the activity, fragment manager and game
        // references are all replaced.
        main = controller.recreate().get();
        fm = main.getSupportFragmentManager();
        ViewGroup layout = main.findViewById(R.id.layout);
        // A single child shows the restored game has no other screen's view stacked with it.
        assertEquals(1, layout.getChildCount());
        game = (GameFragment) fm.findFragmentById(R.id.layout);
        assertEquals(1, game.mMode);
        // The restored game must still count down and start its player.
        countDown();
    }
}
