/*
 * Full-screen launch screen that opens MainActivity either after the user closes an interstitial
 * or after a 5-second wait.
 */
package com.solritia.dancefloorforfingersscreen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows an interstitial if one loads within 5 seconds, otherwise opens MainActivity. mStarted makes
 * sure only one of these paths runs.
 */
public class SplashActivity extends AppCompatActivity {
InterstitialAd mInterstitialAd;
    boolean mStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate, ahead of any content.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // mStarted is set before the ad is shown, so a timer that fires while the ad is on
                // screen cannot also open MainActivity.
                if (!mStarted)
                {mStarted = true;
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                // This runs only after an ad shown by onAdLoaded closes, so it needs no mStarted
                // check.
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        Handler delayedStart = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (!mStarted)
                {mStarted = true;
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

            }

        };
        // After 5000 ms, if no ad has been shown, MainActivity opens directly and any later ad
        // load is ignored.
        delayedStart.postDelayed(r,5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash that was left or recreated opens no MainActivity of its own.
        mStarted = true;
    }
}
