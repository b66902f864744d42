package adwords.fl.com.awords.Utils;

import adwords.fl.com.awords.Entity.MyAds;

import android.content.Context;
import android.view.View;

/**
 * Click listener that logs a click on a MyAds entry and opens its URL in the Play Store.
 */
final class MyAdsClickListener implements View.OnClickListener {
    private final MyAds myAds;
    private final Context context;

    MyAdsClickListener(MyAds myAds, Context context) {
        this.myAds = myAds;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Utils.logEvent("MYADS_Click", myAds.getUrl());
        Utils.gotoPlayStore(context, myAds.getUrl());
    }
}
