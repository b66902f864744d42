/*
 * A dialog button handler that holds one MyAds entry and a Context. On a press it logs
 * Utils.EVENT_MYADS_CLICK with the entry's URL, then passes that same URL to Utils.gotoPlayStore.
 * The dialog and the pressed action are ignored.
 */
package adwords.fl.com.awords.Utils;

import adwords.fl.com.awords.Entity.MyAds;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class MyAdsDialogCallback implements MaterialDialog.SingleButtonCallback {
    final MyAds myAds;
    final Context context;
    MyAdsDialogCallback(MyAds myAds, Context context) {
        this.myAds = myAds;
        this.context = context;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        Utils.logEvent(Utils.EVENT_MYADS_CLICK,myAds.getUrl());
        Utils.gotoPlayStore(context,myAds.getUrl());
    }
}
