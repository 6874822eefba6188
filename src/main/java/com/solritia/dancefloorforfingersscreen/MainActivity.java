/*
 * Hosts the screens as fragments in R.id.layout and handles each tap that the fragments report
 * through OnSelectedButtonListener. The flow runs from the start screen to the track choice, the
 * game and the end screen, with a yes/no overlay that offers a video before the third track. It
 * also sets up three ad sources, a one-stream SoundPool for the click sound, and, at creation,
 * writes a bundled image to SAVE_PATH so the share buttons have a file to attach. countADS is a
 * throttle shared by showADS and showGoogleADS: they show an ad only when it exceeds 1 and then
 * reset it, while other taps only raise it.
 */
package com.solritia.dancefloorforfingersscreen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.solritia.appacheads.AdsDialog;
import com.solritia.appacheads.SolriTiaAdsListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements OnSelectedButtonListener {

    public static final int HIT_SOUND_ID = 1;
    public SoundPool soundPool;
    public Map<Integer, Integer> soundMap;
    public int volume;
    /**
     * True while the third track is locked. The flag is not saved, so each onCreate locks the
     * track again.
     */
    private boolean mVideoAD;
    private InterstitialAd mInterstitialAd;
    AdsDialog solritiaADS;
    /**
     * Counts showADS attempts. Even values try the Google interstitial and odd values try the
     * Solritia ad.
     */
    int ads = 1;
    /**
     * Starting at 1 makes the first ad call show nothing and only raise the counter to 2.
     */
    int countADS = 1;
    /**
     * Computed once when the class loads. saveBitmap writes this file and shareResult attaches it.
     */
    public static final String SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES + "/DanceFingers/result.png";
    private static final String APP_FB = "com.facebook.android";
    private static final String APP_VK = "com.vkontakte.android";
    private static final String APP_Insta = "com.instagram.android";

    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the window and the
        // inflated views use it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        UnityAds.initialize(this, getString(R.string.Unity_ID), null);
        mVideoAD = true;
        //Google AD
        MobileAds.initialize(getApplicationContext(), getString(R.string.AdMob_banner_bottom));
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A shown interstitial cannot be shown again, so a new one is requested each time
                // one closes.
                requestNewInterstitial();
            }
        });
        // Until this first load finishes, isLoaded is false and both showGoogleADS and showADS
        // skip showing.
        requestNewInterstitial();
        //SolritiaADS
        solritiaADS = new AdsDialog();
        solritiaADS.setListener(new SolriTiaAdsListener() {
            @Override
            public void onFailed() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                requestNewSolritiaADS();
            }
        });
        requestNewSolritiaADS();
        initializeSoundEffects(this);
        // A recreated activity gets its screens back from savedInstanceState.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            StartFragment startFragment = new StartFragment();
            fragmentTransaction.add(R.id.layout, startFragment, "start_fragment");
            fragmentTransaction.commit();
        }
        Bitmap viewBmp = BitmapFactory.decodeResource(getResources(), R.drawable.frame2);
        // The image is written on every creation and replaces any earlier file at SAVE_PATH.
        saveBitmap(viewBmp);
    }


    private void requestNewSolritiaADS() {

        String solritiaId = "YOUR_SOLRITIA_APP_ID";

        solritiaADS.LoadAd(solritiaId, getApplicationContext());
    }

    /**
     * An ad is attempted only when countADS > 1. The counter and the alternation both advance even
     * if nothing was loaded. Starting from countADS=1, ads=1: call 1 shows nothing and sets
     * countADS to 2. Call 2 tries the Solritia ad (odd) and resets the counter to 1. Call 3 shows
     * nothing. Call 4 tries the Google ad.
     */
    public void showADS() {
        if (countADS > 1) {
            if (ads % 2 == 0) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            } else {
                if (solritiaADS.isLoaded()) {
                    solritiaADS.show(this.getSupportFragmentManager(), "tag");
                }
            }
            countADS = 0;
            ads++;
        }
        countADS++;
    }

    /**
     * Shows the interstitial only if it is loaded and countADS exceeds 1, then resets the counter
     * to 0 before the final increment. Example: from 1 the call shows nothing and leaves 2. If the
     * ad is still not loaded, the next call leaves 3. Once the ad is loaded, the next call shows
     * it and leaves 1.
     */
    public void showGoogleADS() {
        if (mInterstitialAd.isLoaded() && countADS > 1) {
            mInterstitialAd.show();
            countADS = 0;

        }
        countADS++;
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void initializeSoundEffects(Context context) {
        // Only one stream can play at a time, so a new click sound stops one that is still
        // playing.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        AudioManager audioManager = (AudioManager) context.getSystemService(AUDIO_SERVICE);
        // The volume is read once here, so later changes to the music volume do not reach
        // playSound.
        this.volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.soundMap = new HashMap<Integer, Integer>();
        this.soundMap.put(HIT_SOUND_ID, this.soundPool.load(context, R.raw.hit, 1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundPool.release();
    }

    private void playSound() {
        if (this.soundPool != null) {
            this.soundPool.play(HIT_SOUND_ID, this.volume, this.volume, 1, 0, 1f);
        }

    }

    @Override
    public void onStartFragment(int id) {
        playSound();

        // Id 1 counts toward an ad through showGoogleADS and opens the track choice on the back
        // stack with the current lock. Id 2 opens the link from the appelsin string and only
        // raises countADS, which brings the next ad closer.
        switch (id) {
            case 1:
                showGoogleADS();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                SelectedFragment selectedFragment = new SelectedFragment();
                selectedFragment.setLock(mVideoAD);
                fragmentTransaction.replace(R.id.layout, selectedFragment, "selected_fragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case 2:
                countADS++;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.appelsin)));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onSelectedFragment(int id) {
        playSound();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        GameFragment gameFragment = new GameFragment();
        // Ids 1 and 2 start those tracks. Id 3 starts its track only once unlocked; otherwise it
        // overlays the yes/no dialog and raises countADS instead of showing an ad.
        switch (id) {
            case 1:
                showGoogleADS();
                gameFragment.setMode(1);
                fragmentTransaction.replace(R.id.layout, gameFragment, "game_Fragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case 2:
                showGoogleADS();
                gameFragment.setMode(2);
                fragmentTransaction.replace(R.id.layout, gameFragment, "game_Fragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case 3:
                if (mVideoAD) {
                    countADS++;
                    DialogFragment dialogFragment = new DialogFragment();
                    // The dialog is added into R.id.dialogLayout on top of the track screen
                    // without a back-stack entry. onBackPressed and onDialogSelected remove it by
                    // its tag.
                    fragmentTransaction.add(R.id.dialogLayout, dialogFragment, "dialog_fragment");
                    fragmentTransaction.commit();
                } else {
                    showGoogleADS();
                    gameFragment.setMode(3);
                    fragmentTransaction.replace(R.id.layout, gameFragment, "game_Fragment");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
                break;
        }
    }

    @Override
    public void onGameFragment() {
        showGoogleADS();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        EndFragment endFragment = new EndFragment();
        // The end screen takes the game's back-stack entry, so back returns to the track choice.
        fragmentManager.popBackStack();
        fragmentTransaction.replace(R.id.layout, endFragment, "end_fragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onDialogSelected(int id) {
        playSound();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // 1 (no) removes the dialog. 2 (yes) plays the video only when Unity Ads is ready;
        // otherwise a wait toast shows and the dialog stays. The -1 sent for a background tap
        // matches no case.
        switch (id) {
            case 1:
                fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_fragment"));
                fragmentTransaction.commit();
                break;

            case 2:
                if (UnityAds.isInitialized() & UnityAds.isReady()) {
                    UnityAds.show(this);
                    // The lock is lifted as soon as the video is shown, and the open track screen
                    // is updated in place through setLock.
                    mVideoAD = false;
                    SelectedFragment selectedFragment = (SelectedFragment) fragmentManager.findFragmentByTag("selected_fragment");
                    selectedFragment.setLock(mVideoAD);
                    fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_fragment"));
                    fragmentTransaction.commit();
                } else {
                    Toast.makeText(this, getString(R.string.wait), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onEndClickButton(int id) {
        // Ids 1 to 3 share to the apps in APP_VK, APP_FB and APP_Insta. Id 4 goes back through
        // onBackPressed, which may show an ad. Every id raises countADS first.
        playSound();
        countADS++;

        switch (id) {
            case 1:
                shareResult(APP_VK);
                break;
            case 2:
                shareResult(APP_FB);
                break;
            case 3:
                shareResult(APP_Insta);
                break;
            case 4:
                onBackPressed();
                break;

        }
    }

    /**
     * Does nothing unless the target app is installed. The PNG at SAVE_PATH is sent as a file URI
     * together with the share text, and setPackage directs it to that app only.
     */
    private void shareResult(String pack) {
        if (isAppInstall(pack)) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(SAVE_PATH)));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
            shareIntent.setPackage(pack);
            startActivity(shareIntent);
        }
    }

    /**
     * A null package info and a NameNotFoundException both count as not installed, and both show
     * the same pack toast.
     */
    private boolean isAppInstall(String pack) {
        boolean appInstalled;
        PackageManager pm = getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(pack, 0);
            appInstalled = info != null;
            if (!appInstalled) {
                Toast.makeText(getApplicationContext(), getString(R.string.pack), Toast.LENGTH_SHORT).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
            Toast.makeText(getApplicationContext(), getString(R.string.pack), Toast.LENGTH_SHORT).show();
        }
        return appInstalled;
    }

    /**
     * Creates any missing parent folders, then writes the bitmap as a PNG. Any exception along the
     * way shows the no_save toast instead of being thrown.
     */
    private void saveBitmap(Bitmap b) {
        File pic = new File(SAVE_PATH);
        try {
            if (!pic.getParentFile().exists()) {
                pic.getParentFile().mkdirs();
            }
            pic.createNewFile();
            FileOutputStream fos = new FileOutputStream(pic);
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_save), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When the dialog exists, back only removes it if it is visible and never leaves the current
     * screen. Otherwise, if the back stack has entries, showADS runs before the normal back
     * navigation; with no entries, back goes straight to the default handling with no ad.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag("dialog_fragment");

        if (dialogFragment != null) {
            if (dialogFragment.isVisible()) {
                fragmentTransaction.remove(dialogFragment);
                fragmentTransaction.commit();
            }
        } else {
            if (fragmentManager.getBackStackEntryCount() != 0) {
                showADS();
            }
            super.onBackPressed();

        }

    }
}
