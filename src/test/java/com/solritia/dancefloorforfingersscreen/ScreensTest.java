/*
 * Robolectric tests that walk the screens MainActivity hosts by clicking their buttons and idling
 * the main looper after each click. They cover the start screen, the track choice with its lock on
 * track 3, the unlock dialog, the end screen's share buttons and back button, and the ad counters
 * in MainActivity. Each test starts from a fresh activity built in launch, with every media source
 * reporting a 60 s track.
 */
package com.solritia.dancefloorforfingersscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The screens that MainActivity hosts, used through their buttons. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    MainActivity main;
    FragmentManager fm;

    @Before
    public void launch() {
        // A 60 s track with no preparation delay; the end screen test ends its game by firing the
        // completion listener, not by playback time.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        fm = main.getSupportFragmentManager();
    }

    void click(int id) {
        main.findViewById(id).performClick();
        // Runs the click's posted work, so fragment transactions are committed before a test looks
        // them up by tag.
        shadowOf(Looper.getMainLooper()).idle();
    }

    boolean lockShown() {
        // Looks the lock up through the activity's current views, so it checks whichever track
        // choice is on screen.
        return main.findViewById(R.id.imageViewLock).getVisibility() == View.VISIBLE;
    }

    @Test
    public void startScreenOpensLockedTrackChoiceBackPopsItAndMoreApps() {
        click(R.id.imageViewPlay);
        assertTrue(fm.findFragmentByTag("selected_fragment").isVisible());
        // Play puts the track choice on the back stack as its single entry, which lets
        // onBackPressed below return to the start screen.
        assertEquals(1, fm.getBackStackEntryCount());
        assertTrue(lockShown());
        // The tap also plays the hit sound through the activity's SoundPool.
        assertTrue(shadowOf(main.soundPool).wasResourcePlayed(R.raw.hit));

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, fm.getBackStackEntryCount());
        assertTrue(fm.findFragmentByTag("start_fragment").isVisible());
        click(R.id.imageViewMore);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // More apps opens a view intent for the URI held in the appelsin string.
        assertEquals(Uri.parse(main.getString(R.string.appelsin)), intent.getData());
    }

    @Test
    public void tracksOpenTheGameInTheirModeAndTrackThreeOnlyWhenUnlocked() {
        click(R.id.imageViewPlay);
        // Tracks 1 and 2 each open the game with their number as mMode; back returns to the track
        // choice before the next track.
        for (int mode = 1; mode <= 2; mode++) {
            click(mode == 1 ? R.id.imageViewTrack1 : R.id.imageViewTrack2);
            assertEquals(mode, ((GameFragment) fm.findFragmentByTag("game_Fragment")).mMode);
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        click(R.id.imageViewTrack3);
        // While locked, track 3 opens no game but the unlock dialog, placed in dialogLayout rather
        // than in the main container.
        assertNull(fm.findFragmentByTag("game_Fragment"));
        assertEquals(R.id.dialogLayout, fm.findFragmentByTag("dialog_fragment").getId());

        // YES unlocks, so the next tap on track 3 opens the game in mode 3.
        click(R.id.imageViewYES);
        click(R.id.imageViewTrack3);
        assertEquals(3, ((GameFragment) fm.findFragmentByTag("game_Fragment")).mMode);
    }

    @Test
    public void unlockDialogButtonsBackgroundAndBack() {
        click(R.id.imageViewPlay);
        click(R.id.imageViewTrack3);
        // NO closes the dialog without unlocking.
        click(R.id.imageViewNO);
        assertNull(fm.findFragmentByTag("dialog_fragment"));

        click(R.id.imageViewTrack3);
        // The dialog's own background, not the activity's container of the same id.
        fm.findFragmentByTag("dialog_fragment").getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A tap on the dialog's background leaves it open.
        assertTrue(fm.findFragmentByTag("dialog_fragment").isVisible());
        // Back removes the dialog and leaves the track choice showing.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag("dialog_fragment"));
        assertTrue(fm.findFragmentByTag("selected_fragment").isVisible());

        click(R.id.imageViewTrack3);
        // The lock stays shown until YES; after YES it is hidden and the dialog is closed.
        assertTrue(lockShown());
        click(R.id.imageViewYES);
        assertFalse(lockShown());
        assertNull(fm.findFragmentByTag("dialog_fragment"));
    }

    @Test
    public void endScreenSharesToInstalledAppsAndGoesBack() {
        click(R.id.imageViewPlay);
        click(R.id.imageViewTrack1);
        GameFragment game = (GameFragment) fm.findFragmentByTag("game_Fragment");
        // Firing completion ends the game and brings up the end screen.
        shadowOf(game.mediaPlayer).invokeCompletionListener();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fm.findFragmentByTag("end_fragment").isVisible());

        click(R.id.imageViewVK);
        // With none of the share apps installed, the tap starts nothing and shows the pack string
        // as a toast.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.pack), ShadowToast.getTextOfLatestToast());

        int[] buttons = {R.id.imageViewVK, R.id.imageViewFB, R.id.imageViewInsta};
        String[] packages = {"com.vkontakte.android", "com.facebook.android", "com.instagram.android"};
        // Each share app is installed just before its button is tapped; the send intent must
        // target that package and carry the saved picture as a PNG stream along with the share
        // text.
        for (int i = 0; i < 3; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = packages[i];
            shadowOf(main.getPackageManager()).installPackage(info);
            click(buttons[i]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, intent.getAction());
            assertEquals(packages[i], intent.getPackage());
            assertEquals("image/png", intent.getType());
            assertEquals(Uri.fromFile(new File(MainActivity.SAVE_PATH)), intent.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals(main.getString(R.string.share), intent.getStringExtra(Intent.EXTRA_TEXT));
        }

        // Back from the end screen returns to the track choice.
        click(R.id.imageViewBack);
        Fragment selected = fm.findFragmentByTag("selected_fragment");
        assertTrue(selected.isVisible());
        // The end screen is gone: the track choice is alone in the container.
        ViewGroup layout = main.findViewById(R.id.layout);
        assertEquals(1, layout.getChildCount());
        // Requiring the only child to be the track choice's own view rules out a leftover game
        // view in the container.
        assertSame(selected.getView(), layout.getChildAt(0));
    }

    @Test
    public void adsFollowTheirCounters() {
        // showADS: call 1 nothing, call 2 the Solritia ad, call 3 nothing, call 4 the Google one.
        main.showADS();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag("tag"));
        main.showADS();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(main.solritiaADS, fm.findFragmentByTag("tag"));
        // The dialog is dismissed so that the null checks after calls 3 and 4 are not met by this
        // earlier ad.
        main.solritiaADS.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        main.showADS();
        main.showADS();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag("tag"));
        // After four calls ads stands at 3 and countADS at 1, the value the next block starts
        // from.
        assertEquals(3, main.ads);
        assertEquals(1, main.countADS);

        // showGoogleADS resets the counter only when the interstitial is shown.
        main.showGoogleADS();
        // From 1 the first call only raises countADS to 2; the second call shows the interstitial
        // and leaves the counter at 1.
        assertEquals(2, main.countADS);
        main.showGoogleADS();
        assertEquals(1, main.countADS);
    }
}
