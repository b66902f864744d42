/* Ad service stand-in: a banner view that never loads an ad; its listener hears that loading failed. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final AdLoader adLoader = new AdLoader();

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        adLoader.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        adLoader.load();
    }
}
