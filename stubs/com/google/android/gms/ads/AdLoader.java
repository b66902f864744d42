/* Ad service stand-in: the loading shared by the banner and the interstitial; it never finds an ad. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class AdLoader {
    AdListener adListener;

    /** Tells the listener set by then that loading failed, as the real service does after a request. */
    void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdListener.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
