/*
 * Posts a new Utils.AdsClosedEvent to the default EventBus whenever the dialog button it handles
 * is pressed; the dialog and the pressed action are not read.
 */
package adwords.fl.com.awords.Utils;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.greenrobot.eventbus.EventBus;

final class AdsClosedDialogCallback implements MaterialDialog.SingleButtonCallback {
    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        EventBus.getDefault().post(new Utils.AdsClosedEvent());
    }
}
