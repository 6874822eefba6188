/*
 * Robolectric test of launch: SplashActivity starts MainActivity exactly once, and MainActivity
 * comes up with its start screen and a saved picture. The test reads the next started activity
 * from the splash's shadow and advances the looper past the splash's fallback timer to see that
 * nothing else starts. It then builds MainActivity from the captured intent.
 */
package com.solritia.dancefloorforfingersscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/** The splash screen opens MainActivity once, which shows the start screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensMainActivityWithStartScreenAndSavedPicture() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The interstitial loaded, was shown and closed: MainActivity opens.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The 5 s fallback does not open a second one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // getNextStartedActivity removes the intent it returns, so null here means nothing has
        // started since the first check.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // MainActivity is built from the very intent the splash sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Fragment start = main.getSupportFragmentManager().findFragmentByTag("start_fragment");
        assertTrue(start instanceof StartFragment);
        // The start screen sits in the activity's main container.
        assertEquals(R.id.layout, start.getId());
        assertTrue(start.isVisible());
        // A non-empty file at SAVE_PATH shows MainActivity wrote its picture during setup.
        assertTrue(new File(MainActivity.SAVE_PATH).length() > 0);
    }
}
