// Stand-in for the Solritia ads library (no ad network here): a blank placeholder ad shown as an
// empty dialog. LoadAd makes it loaded; dismissing it clears it and tells onAdClosed.
package com.solritia.appacheads;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

public class AdsDialog extends DialogFragment {
    private SolriTiaAdsListener listener;
    private boolean loaded;

    public void setListener(SolriTiaAdsListener adsListener) {
        listener = adsListener;
    }

    public void LoadAd(String appId, Context context) {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        loaded = false;
        listener.onAdClosed();
    }
}
