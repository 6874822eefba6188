// Stand-in for the Solritia ads library: the ad events that the app listens to.
package com.solritia.appacheads;

public interface SolriTiaAdsListener {
    void onFailed();

    void onAdLoaded();

    void onAdClosed();
}
